package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a search item. Type 1 options add their id to the list of their request key
 * (brand_ids without one), type 2 options set their request key to their key (e.g. city), an
 * empty key meaning all; in the redeem type item they add their key to redeem_types.
 */
public class SearchOption {
    private int option_id;
    private int option_type;
    private String option_request_key;
    private String option_title;
    private String option_key;
    private ImageBean image;
    private List<SearchOption> sub_options;

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int optionId) {
        this.option_id = optionId;
    }

    public int getOption_type() {
        return option_type;
    }

    public void setOption_type(int optionType) {
        this.option_type = optionType;
    }

    public String getOption_request_key() {
        return null == option_request_key ? "" : option_request_key;
    }

    public void setOption_request_key(String requestKey) {
        this.option_request_key = requestKey;
    }

    public String getOption_title() {
        return null == option_title ? "" : option_title;
    }

    public void setOption_title(String title) {
        this.option_title = title;
    }

    public String getOption_key() {
        return null == option_key ? "" : option_key;
    }

    public void setOption_key(String key) {
        this.option_key = key;
    }

    public ImageBean getImage() {
        return null == image ? new ImageBean() : image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public List<SearchOption> getSub_options() {
        return null == sub_options ? new ArrayList<>() : sub_options;
    }

    public void setSub_options(List<SearchOption> subOptions) {
        this.sub_options = subOptions;
    }
}

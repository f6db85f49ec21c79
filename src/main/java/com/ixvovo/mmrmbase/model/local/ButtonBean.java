package com.ixvovo.mmrmbase.model.local;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

/**
 * One configured button (main button, drawer item, navigation bar item, information item). Its
 * title and image are resource names looked up in the app's resources; a title that names no
 * string resource is shown as it is. The link block says where the button leads.
 */
public class ButtonBean {
    private int button_id;
    private String title;
    private ImageBean image;
    private LinkBlockBean link_block;

    public int getButton_id() {
        return button_id;
    }

    public void setButton_id(int button_id) {
        this.button_id = button_id;
    }

    public String getTitle(Context context) {
        if (title == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : title;
    }

    public ImageBean getImage() {
        return image != null ? image : new ImageBean();
    }

    public LinkBlockBean getLink_block() {
        return link_block;
    }

    /** Drawable names of a button's image; an empty name gives resource id 0. */
    public static class ImageBean {
        private String normal;

        public int getNormalResId(Context context) {
            if (normal == null || normal.isEmpty()) {
                return 0;
            }
            return context.getResources().getIdentifier(normal, "drawable", context.getPackageName());
        }
    }
}

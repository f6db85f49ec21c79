/*
 * The card is a single form item whose view comes from getLayoutId. Every setter finds its target
 * view by id in that view and returns this, so calls can be chained. Several setters are second
 * names that only forward to another, for example setName to setStoreName and setImageUrl to
 * setStoreImageUrl, so changing the first changes both. The showImage flag is read only inside
 * setStoreImageUrl.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * The card of the store selected on the store map (layout store_item_view): image, brand icon,
 * name, address, phone, brand name and distance. A tap on the card goes to the item click listener.
 */
public class StoreCardAdapter extends BaseFormItem {
    /**
     * Kept for the ImageHelper loads of the brand icon and the store image.
     */
    private final Context context;
    /**
     * Whether the store image may show. It is read only when setStoreImageUrl runs, so it must be
     * set before the URL to take effect.
     */
    private boolean showImage = true;

    public StoreCardAdapter(Context context) {
        super(context);
        this.context = context;
        // The indicator starts visible, which is the look of a card that is not selectable;
        // setSelectable(true) hides it.
        getView().findViewById(R.id.store_view_indicator).setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_item_view;
    }

    @Override
    public String getErrorMsg() {
        // Always null: the card takes no input, so it never reports a validation message.
        return null;
    }

    private StoreCardAdapter setText(int id, String text) {
        ((TextView) getView().findViewById(id)).setText(text);
        return this;
    }

    public StoreCardAdapter setStoreName(String name) {
        return setText(R.id.label, name);
    }

    public StoreCardAdapter setStoreTel(String tel) {
        return setText(R.id.store_view_tel, tel);
    }

    public StoreCardAdapter setStoreAddress(String address) {
        return setText(R.id.store_view_address, address);
    }

    public StoreCardAdapter setDistanceText(String distance) {
        return setText(R.id.store_view_distance, distance);
    }

    public StoreCardAdapter setBrandImageUrl(String url) {
        ImageHelper.loadImage(context, (ImageView) getView().findViewById(R.id.icon), url);
        return this;
    }

    public StoreCardAdapter setShowBrandImage(boolean show) {
        getView().findViewById(R.id.icon).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public StoreCardAdapter setStoreImageUrl(String url) {
        ImageView image = getView().findViewById(R.id.store_store_view_image);
        // For example, showImage true with an empty or null url hides the image. The load below
        // still runs with that url.
        image.setVisibility(showImage && !TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
        ImageHelper.loadImage(context, image, url);
        return this;
    }

    public StoreCardAdapter setName(String name) {
        return setStoreName(name);
    }

    public StoreCardAdapter setTel(String tel) {
        return setStoreTel(tel);
    }

    public StoreCardAdapter setAddress(String address) {
        return setStoreAddress(address);
    }

    public StoreCardAdapter setDistance(String distance) {
        return setDistanceText(distance);
    }

    public StoreCardAdapter setShowBrand(boolean show) {
        return setShowBrandImage(show);
    }

    /** The brand's name under the phone line; shown once set. */
    public StoreCardAdapter setBrandName(String name) {
        getView().findViewById(R.id.store_view_brand).setVisibility(View.VISIBLE);
        return setText(R.id.store_view_brand, name);
    }

    /** Shows or hides both the brand icon and the brand name. */
    public StoreCardAdapter setBrandVisible(boolean visible) {
        getView().findViewById(R.id.store_view_brand).setVisibility(visible ? View.VISIBLE : View.GONE);
        return setShowBrandImage(visible);
    }

    /** A selectable card picks its store rather than opening its details, so it has no arrow. */
    public StoreCardAdapter setSelectable(boolean selectable) {
        getView().findViewById(R.id.store_view_indicator).setVisibility(selectable ? View.GONE : View.VISIBLE);
        return this;
    }

    public StoreCardAdapter setDisplayImageUrl(String url) {
        return setStoreImageUrl(url);
    }

    public StoreCardAdapter setImageUrl(String url) {
        return setStoreImageUrl(url);
    }

    public void setImageVisible(boolean showImage) {
        setShowImage(showImage);
    }

    public void setImageEnabled(boolean showImage) {
        setShowImage(showImage);
    }

    public void setShowImage(boolean showImage) {
        // This only stores the flag. The image view keeps its current visibility until
        // setStoreImageUrl is called again.
        this.showImage = showImage;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        // The listener is set on the card's root view, so a tap anywhere on the card triggers it.
        getView().setOnClickListener(listener);
    }
}

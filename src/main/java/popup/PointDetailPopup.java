/*
 * Maps the point module's chained calls onto PointDetailDialog: the subtitle becomes the dialog's
 * content and the items become its meta list.
 */
package popup;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import dialog.PointDetailDialog;

import java.util.List;

/** The point record dialog (dialog.PointDetailDialog) under the names the point module uses. */
public class PointDetailPopup extends PointDetailDialog {

    public PointDetailPopup(Context context) {
        super(context);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep PointDetailPopup's methods.
     */
    @Override
    public PointDetailPopup setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public PointDetailPopup setSubtitle(String subtitle) {
        setContent(subtitle);
        return this;
    }

    public PointDetailPopup setItems(List<KeyValueBean> items) {
        setMeta(items);
        return this;
    }
}

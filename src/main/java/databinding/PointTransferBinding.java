package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

/**
 * The view binding of layout point_transfer (the Android build generates these; this build has
 * them by hand): its root and the form that holds the transfer's items.
 */
public final class PointTransferBinding {
    private final ScrollView rootView;
    public final FormView recyclerView;

    private PointTransferBinding(ScrollView rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static PointTransferBinding inflate(LayoutInflater inflater) {
        return new PointTransferBinding((ScrollView) inflater.inflate(R.layout.point_transfer, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelia.app.R;

/**
 * The view binding of layout point_transfer_history (the Android build generates these; this
 * build has them by hand): its root and the list of transfers.
 */
public final class PointTransferHistoryBinding {
    private final FrameLayout rootView;
    public final RecyclerView recyclerView;

    private PointTransferHistoryBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static PointTransferHistoryBinding inflate(LayoutInflater inflater) {
        return new PointTransferHistoryBinding((FrameLayout) inflater.inflate(R.layout.point_transfer_history, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}

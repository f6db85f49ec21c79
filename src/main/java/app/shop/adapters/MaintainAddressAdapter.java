/*
 * Shows maintainable shop addresses in a RecyclerView, one row per ShopMaintainAddressListData
 * with a title, a subtitle, an update button and a delete button. setViewHolder inflates the row
 * and applies theme backgrounds, colours and button labels once per holder. bindAddress fills the
 * texts and wires the buttons for each position. Clicks go to whichever update or delete listener
 * has been set; with no listener a click does nothing.
 */
package app.shop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfigHolder;
import theme.AppConfigManager;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.model.local.ShopMaintainAddressListData;

public class MaintainAddressAdapter extends RecyclerViewBaseAdapter {

    private MaintainAddressUpdateListener updateListener;
    private MaintainAddressDeleteListener deleteListener;

    public MaintainAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object data, int viewType) {
        // Every item is cast to ShopMaintainAddressListData, so the data list must hold only that
        // type.
        bindAddress(holder, (ShopMaintainAddressListData) data, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Styling is done here rather than in bindAddress because it is the same for every row and
        // only needs applying when a holder is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(ShopResourceIds.maintain_address_item, parent, false);
        MaintainAddressViewHolder vi = new MaintainAddressViewHolder(view);
        vi.container.setBackground(AppConfigManager.getInstance().getListItemBackground());
        vi.updateButton.setBackground(AppConfigManager.getInstance().getFilledButtonBackground());
        vi.updateButton.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_foreground_inside_filled_main_background").intValue());
        vi.updateButton.setText(AppConfigHolder.getInstance().getStringId("shopdeliveryaddrmaintain_update"));

        vi.deleteButton.setBackground(AppConfigManager.getInstance().getUnfilledButtonBackground());
        vi.deleteButton.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_foreground_inside_unfilled_third_text").intValue());
        vi.deleteButton.setText(AppConfigHolder.getInstance().getStringId("shopdeliveryaddrmaintain_delete"));

        vi.titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        vi.subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        return vi;
    }

    /**
     * Listeners are reattached on every bind so that a recycled holder's buttons act on the item
     * now shown, not the one bound before.
     */
    public void bindAddress(RecyclerView.ViewHolder holder, final ShopMaintainAddressListData item, int viewType) {
        final MaintainAddressViewHolder vH = (MaintainAddressViewHolder) holder;

        vH.titleText.setText(item.getTitle());
        vH.subtitleText.setText(item.getSubTitle());
        vH.updateButton.setOnClickListener(view -> handleUpdateClick(item, view));
        vH.deleteButton.setOnClickListener(view -> handleDeleteClick(item, view));

    }

    /**
     * Passing null stops delete clicks from being forwarded.
     */
    public void setDeleteListener(MaintainAddressDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setUpdateListener(MaintainAddressUpdateListener updateListener) {
        this.updateListener = updateListener;
    }


    /**
     * The listener field is read at click time, so setting or replacing it after binding still
     * takes effect for rows already on screen.
     */
    private void handleUpdateClick(ShopMaintainAddressListData bean, View view) {
        if (updateListener != null) {
            updateListener.onUpdate(bean);
        }
    }

    private void handleDeleteClick(ShopMaintainAddressListData bean, View view) {
        if (deleteListener != null) {
            deleteListener.onDelete(bean);
        }
    }

    /**
     * Caches the row's views by id. The enclosing adapter reads its private fields directly.
     */
    public static class MaintainAddressViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView titleText, subtitleText, updateButton, deleteButton;

        public MaintainAddressViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.address_container);
            titleText = itemView.findViewById(ViewIds.title_text);
            subtitleText = itemView.findViewById(ViewIds.subtitle_text);
            updateButton = itemView.findViewById(ViewIds.update_button);
            deleteButton = itemView.findViewById(ViewIds.delete_button);
        }
    }

    /**
     * Receives the address item whose delete button was tapped.
     */
    public interface MaintainAddressDeleteListener {
        void onDelete(ShopMaintainAddressListData data);
    }

    /**
     * Receives the address item whose update button was tapped.
     */
    public interface MaintainAddressUpdateListener {
        void onUpdate(ShopMaintainAddressListData data);
    }

}

/*
 * Binds card entries to card-shaped rows in a recycler list and tracks which card is currently
 * selected. setViewHolder inflates a row and applies fixed theme colors, drawables and strings
 * once per holder. onBindData casts each item and hands it to bindCardView, which fills per-card
 * content, wires three touch areas to callbacks or selection, and marks the selected row.
 * Selection lives in selectedCard, shared by all binds; changing it rebinds the whole list so
 * every row's select icon is recomputed. displayMode, fixed at construction, decides whether the
 * setting area or the code text is shown.
 */
package com.ixvovo.mmrmtappay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;

import config.AppConfigHolder;
import theme.AppConfigManager;

public class CardListAdapter extends RecyclerViewBaseAdapter {

    private OnCardSettingListener settingListener;
    private OnCardSelectListener selectListener;
    private RecyclerView.ViewHolder selectedHolder;
    private CardDataBean selectedCard;
    /**
     * Only 2 and 3 change row visibility in bindCardView; any other value keeps the layout's
     * defaults.
     */
    private int displayMode;

    public CardListAdapter(Context context, int displayMode) {
        super(context);
        this.displayMode = displayMode;
    }

    private void onCardSelectClick(CardDataBean data, View v) {
        if (selectListener != null) {
            selectListener.onCardSelect(data);
        }
    }

    private void onCardSettingClick(CardDataBean data, View v) {
        if (settingListener != null) {
            settingListener.onCardSetting(data);
        }
    }

    /**
     * Records the tapped card and rebinds every row, so the old selection's icon clears and the
     * new one is marked.
     */
    private void selectCardHolder(CardDataBean data, View v) {
        selectedCard = data;
        notifyDataSetChanged();
    }

    public CardDataBean getSelectedCard() {
        return selectedCard;
    }

    /**
     * Called for each bound position; every listener captures this row's data, so a recycled
     * holder always reports the card it currently shows.
     */
    public void bindCardView(RecyclerView.ViewHolder holder, CardDataBean data, int viewType) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        //init view
        cardViewHolder.cardContainer
                .setBackgroundResource(data.getCardBackground());
        cardViewHolder.cardNameText.setText(data.getCard_name());
        cardViewHolder.cardNumberText.setText(data.getCard_number());
        cardViewHolder.cardLogo.setImageResource(data.getCardTypeLogo());

        // The select area goes to the select listener, the pay area to the setting listener, and
        // the setting area to in-list selection.
        cardViewHolder.cardSelectArea.setOnClickListener(v -> onCardSelectClick(data, v));

        cardViewHolder.cardPayArea.setOnClickListener(v -> onCardSettingClick(data, v));

        cardViewHolder.cardSettingArea.setOnClickListener(v ->
                selectCardHolder(data, v));

        //init selectedHolder
        if (selectedCard == null || !getDataList().contains(selectedCard)) {
            selectedCard = data;
        }

        // Identity comparison, so a different object with equal content is not treated as
        // selected.
        if (selectedCard == data) {
            cardViewHolder.selectIcon.setSelected(true);
            selectedHolder = cardViewHolder;
        } else {
            cardViewHolder.selectIcon.setSelected(false);
        }

        // Mode 2 shows the code text and hides the setting area; mode 3 does the reverse. Since
        // displayMode never changes after construction, any other value leaves both views as
        // inflated on every row.
        switch (displayMode) {
            case 2:
                cardViewHolder.cardSettingArea.setVisibility(View.GONE);
                cardViewHolder.codeText.setVisibility(View.VISIBLE);
                break;
            case 3:
                cardViewHolder.cardSettingArea.setVisibility(View.VISIBLE);
                cardViewHolder.codeText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setSettingListener(OnCardSettingListener l) {
        this.settingListener = l;
    }

    public void setSelectListener(OnCardSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int viewType) {
        CardDataBean data = (CardDataBean) object;
        bindCardView(holder, data, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(LayoutIds.itemCardList, parent, false);

        CardViewHolder holder = new CardViewHolder(itemView);

        //set config setting to view
        holder.cardContainer
                .setBackgroundResource(AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_default_n"));
        holder.cardNameText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        holder.settingIcon.
                setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_wallet_card_setting_n"));
        holder.cardNumberText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        holder.chipIcon.setImageResource(AppConfigHolder.getInstance().getDrawableResId("img_wallet_card_chip_n"));
        holder.dividerView.setBackgroundColor(AppConfigHolder.getInstance().getColor("fixed_white"));

        holder.codeText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        holder.codeText.setText(AppConfigHolder.getInstance().getStringResId("tappaycardlist_b_code"));

        holder.selectIcon.setBackground(AppConfigManager.getInstance().getSelectIconDrawable());
        holder.chooseText.setText(AppConfigHolder.getInstance().getStringResId("tappaycardpay_b_choose"));
        holder.chooseText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));

        return holder;
    }

    public interface OnCardSettingListener {
        void onCardSetting(CardDataBean data);
    }

    public interface OnCardSelectListener {
        void onCardSelect(CardDataBean data);
    }

    /**
     * Looks up each child view once per holder, so binding avoids repeated findViewById calls.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout cardContainer;
        public TextView cardNameText;
        public TextView cardNumberText;
        public ImageView cardLogo;
        public LinearLayout cardSelectArea;
        public RelativeLayout cardSettingArea;
        public LinearLayout cardPayArea;
        public ImageView selectIcon;
        public ImageView settingIcon;
        public ImageView chipIcon;
        public View dividerView;
        public TextView codeText;
        public TextView chooseText;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardContainer = itemView.findViewById(ViewIds.cardContainer);
            cardNameText = itemView.findViewById(ViewIds.cardNameText);
            cardNumberText = itemView.findViewById(ViewIds.cardNumberText);
            cardLogo = itemView.findViewById(ViewIds.cardLogo);
            codeText = itemView.findViewById(ViewIds.codeText);
            cardSelectArea = itemView.findViewById(ViewIds.cardSelectArea);
            cardSettingArea = itemView.findViewById(ViewIds.cardSettingArea);
            selectIcon = itemView.findViewById(ViewIds.selectIcon);
            cardPayArea = itemView.findViewById(ViewIds.cardPayArea);
            settingIcon = itemView.findViewById(ViewIds.settingIcon);
            chipIcon = itemView.findViewById(ViewIds.chipIcon);
            dividerView = itemView.findViewById(ViewIds.dividerView);
            chooseText = itemView.findViewById(ViewIds.chooseText);
        }
    }
}

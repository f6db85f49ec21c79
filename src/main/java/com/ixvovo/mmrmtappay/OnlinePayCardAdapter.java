/*
 * Shows the cards available for online payment as RecyclerView rows, each with issuer, card
 * number, card type logo and a pay button. setViewHolder inflates the row and applies default
 * styling. onBindData then forwards each TapPayOnlinePayInfo to bindItem, which fills in the
 * card's own background and text and wires its clicks. Card and pay clicks go to listeners set
 * through setCardListener and setPayListener; with none set, clicks do nothing.
 */
package com.ixvovo.mmrmtappay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfigHolder;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;

public class OnlinePayCardAdapter extends RecyclerViewBaseAdapter {

    /**
     * Both listeners are read at click time, so setting them after rows are bound still takes
     * effect.
     */
    private PayClickListener payListener;

    private CardClickListener cardListener;

    public OnlinePayCardAdapter(Context context) {
        super(context);
    }

    public void bindItem(final RecyclerView.ViewHolder holder, final TapPayOnlinePayInfo onlinePayInfo, int position) {
        final OnlinePayCardViewHolder cardViewHolder = (OnlinePayCardViewHolder) holder;
        // The card's own background replaces the default set in setViewHolder.
        cardViewHolder.cardContainer.setBackgroundResource(onlinePayInfo.getTapPayOnlineCard().getCardBackground());
        cardViewHolder.issuerText.setText(onlinePayInfo.getTapPayOnlineCard().getIssuer());
        cardViewHolder.cardNumberText.setText(onlinePayInfo.getTapPayOnlineCard().getCardNumber());
        cardViewHolder.cardTypeLogo.setImageResource((onlinePayInfo.getTapPayOnlineCard().getCardTypeLogo()));

        // Listeners are replaced on every bind and capture this item, so a recycled row reports
        // the entry it now shows.
        cardViewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onCardClick(onlinePayInfo);
                }
            }
        });
        cardViewHolder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPayClick(onlinePayInfo);
                }
            }
        });
    }

    public void setPayListener(PayClickListener payListener) {
        this.payListener = payListener;
    }

    public void setCardListener(CardClickListener cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object data, int viewType) {
        // Precondition: each data item is a TapPayOnlinePayInfo.
        bindItem(viewHolder, (TapPayOnlinePayInfo) data, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(LayoutIds.onlinePayCard,
                parent, false);
        OnlinePayCardViewHolder viewHolder = new OnlinePayCardViewHolder(layout);
        // These defaults are applied once per holder; the background, issuer and number for each
        // card come from bindItem.
        viewHolder.cardContainer.setBackgroundResource(AppConfigHolder.getInstance().getDrawableId("img_wallet_cardbg_default_n"));
        viewHolder.issuerText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        viewHolder.settingIcon.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_wallet_card_setting_n"));
        viewHolder.cardNumberText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        viewHolder.chipIcon.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_wallet_card_chip_n"));
        viewHolder.dividerView.setBackgroundColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        viewHolder.payButtonText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        viewHolder.payButtonText.setText(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_pay"));
        return viewHolder;
    }

    /**
     * Public fields filled once by findViewById; the pay button is the view found under the
     * settingsLayout ID.
     */
    public static class OnlinePayCardViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout cardContainer;
        public TextView issuerText;
        public TextView cardNumberText;
        public ImageView cardTypeLogo;
        public LinearLayout payButton;
        public LinearLayout footerLayout;
        public ImageView settingIcon;
        public ImageView chipIcon;
        public View dividerView;
        public TextView payButtonText;

        public OnlinePayCardViewHolder(View itemView) {
            super(itemView);
            cardContainer = itemView.findViewById(ViewIds.containerLayout);
            issuerText = itemView.findViewById(ViewIds.primaryText);
            cardNumberText = itemView.findViewById(ViewIds.secondaryText);
            cardTypeLogo = itemView.findViewById(ViewIds.logoImage);
            payButton = itemView.findViewById(ViewIds.settingsLayout);
            footerLayout = itemView.findViewById(ViewIds.actionLayout);
            settingIcon = itemView.findViewById(ViewIds.settingIcon);
            chipIcon = itemView.findViewById(ViewIds.chipIcon);
            dividerView = itemView.findViewById(ViewIds.dividerView);
            payButtonText = itemView.findViewById(ViewIds.payText);
        }
    }

    /**
     * Receives the entry whose pay button was tapped.
     */
    public interface PayClickListener {
        void onPayClick(TapPayOnlinePayInfo info);
    }

    /**
     * Receives the entry whose card area was tapped.
     */
    public interface CardClickListener {
        void onCardClick(TapPayOnlinePayInfo info);
    }
}

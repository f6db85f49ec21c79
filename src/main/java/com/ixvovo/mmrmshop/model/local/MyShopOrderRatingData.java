package com.ixvovo.mmrmshop.model.local;

/** An order's rating: the stored rank (0 for none), its column name, and whether it may still be given. */
public class MyShopOrderRatingData {
    private int rank;
    private String rankName;
    private boolean updateVisibility;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public boolean isUpdateVisibility() {
        return updateVisibility;
    }

    public void setUpdateVisibility(boolean updateVisibility) {
        this.updateVisibility = updateVisibility;
    }
}

package com.ixvovo.mmrmshop.model.local;

/** An order's comment: the stored text, its column name, and whether it may still be given. */
public class MyShopOrderCommentData {
    private String comment;
    private String commentName;
    private boolean updateVisibility;

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public boolean isUpdateVisibility() {
        return updateVisibility;
    }

    public void setUpdateVisibility(boolean updateVisibility) {
        this.updateVisibility = updateVisibility;
    }
}

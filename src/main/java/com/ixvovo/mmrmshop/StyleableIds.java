/*
 * Re-exposes the ShopRatingBar styleable array and the indexes of its five attributes from the
 * app's R class, so the shop's rating bar reads its attributes through these fields.
 */
package com.ixvovo.mmrmshop;

import com.pelmelia.app.R;

/** The shop module's declare-styleable attributes under the names its widgets use. */
public abstract class StyleableIds {
    /**
     * This is the array passed to obtainStyledAttributes; each int field below is an index into
     * the TypedArray that call returns.
     */
    public static int[] ShopRatingBar = R.styleable.ShopRatingBar;
    public static int ShopRatingBar_maxRating = R.styleable.ShopRatingBar_maxRating;
    public static int ShopRatingBar_currentRating = R.styleable.ShopRatingBar_currentRating;
    public static int ShopRatingBar_selectedDrawable = R.styleable.ShopRatingBar_selectedDrawable;
    public static int ShopRatingBar_unselectDrawable = R.styleable.ShopRatingBar_unselectDrawable;
    public static int ShopRatingBar_itemSize = R.styleable.ShopRatingBar_itemSize;
}

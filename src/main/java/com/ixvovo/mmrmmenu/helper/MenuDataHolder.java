package com.ixvovo.mmrmmenu.helper;

import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;

/** Holds the category tree of the menu the menu screens show last, for the whole app. */
public class MenuDataHolder {

    private static final MenuDataHolder INSTANCE = new MenuDataHolder();

    private MenuCategoryTree categoryTree;

    public static MenuDataHolder getInstance() {
        return INSTANCE;
    }

    public void setCategoryTree(MenuCategoryTree categoryTree) {
        this.categoryTree = categoryTree;
    }

    /**
     * The first menu item id of the deepest category, under node or node itself, that lists items;
     * of several at that depth the first in pre-order. -1 when no category there lists an item.
     */
    public int getMaxLevelFirstMenuItemId(Tree<BriefMenuItemCategoryBean>.Node node) {
        Tree<BriefMenuItemCategoryBean>.Node found = findDeepestWithItems(node);
        return found == null ? -1 : found.getData().getMenu_item_ids().get(0);
    }

    private Tree<BriefMenuItemCategoryBean>.Node findDeepestWithItems(Tree<BriefMenuItemCategoryBean>.Node node) {
        Tree<BriefMenuItemCategoryBean>.Node found = node.getData().getMenu_item_ids().isEmpty() ? null : node;
        for (Tree<BriefMenuItemCategoryBean>.Node child : node.getChildList()) {
            Tree<BriefMenuItemCategoryBean>.Node deeper = findDeepestWithItems(child);
            if (deeper != null && (found == null || deeper.getLevel() > found.getLevel())) {
                found = deeper;
            }
        }
        return found;
    }
}

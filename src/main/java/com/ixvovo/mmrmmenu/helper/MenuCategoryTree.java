package com.ixvovo.mmrmmenu.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;
import stream.StreamHelper;

/**
 * The item categories of one menu as a tree, linked by parent_category_id. The root is the first
 * category without a parent, or the first category when every one has a parent; categories whose
 * parent chain never reaches the root are left out.
 */
public class MenuCategoryTree extends Tree<BriefMenuItemCategoryBean> {

    private final List<BriefMenuItemCategoryBean> beanList = new ArrayList<>();

    public MenuCategoryTree(List<BriefMenuItemCategoryBean> categoryBeanList) {
        beanList.addAll(categoryBeanList);
        BriefMenuItemCategoryBean rootCategory = StreamHelper.of(beanList)
                .filter(bean -> bean.getParent_category_id() == null)
                .findFirst()
                .orElse(beanList.get(0));
        root = new Node(rootCategory, null);
        addChildren(root);
    }

    private void addChildren(Node parentNode) {
        int parentId = parentNode.getData().getCategory_id();
        StreamHelper.of(beanList)
                .filter(bean -> bean.getParent_category_id() != null && bean.getParent_category_id() == parentId
                        && bean != parentNode.getData() && bean != root.getData())
                .forEach(bean -> {
                    Node childNode = new Node(bean, parentNode);
                    parentNode.addChild(childNode);
                    addChildren(childNode);
                });
    }

    /** The category with that id and all categories under it, in pre-order. */
    public List<BriefMenuItemCategoryBean> getCategoryAndChildrenBeanList(int categoryId) {
        List<BriefMenuItemCategoryBean> beans = new ArrayList<>();
        collect(searchCategoryId(root, categoryId), node -> beans.add(node.getData()));
        return beans;
    }

    /** The menu item ids of the category with that id and all categories under it, in pre-order. */
    public List<Integer> getCategoryAndChildrenMenuItemIdList(int categoryId) {
        List<Integer> ids = new ArrayList<>();
        collect(searchCategoryId(root, categoryId), node -> ids.addAll(node.getData().getMenu_item_ids()));
        return ids;
    }

    /**
     * The titles from the root's child down to the category, joined with the localized separator,
     * e.g. "Drinks / Tea"; the root's own title is left out.
     */
    public String getCategoryAndParentName(int categoryId) {
        List<String> names = new ArrayList<>();
        for (Node node = searchCategoryId(root, categoryId); node != null && node.getLevel() != 0; node = node.getParent()) {
            names.add(0, node.getData().getTitle());
        }
        return String.join(BaseMyApplication.getContext().getString(
                AppConfigHolder.getInstance().getStringResId("menulist_categoryjoinformat")), names);
    }

    private void collect(Node node, java.util.function.Consumer<Node> action) {
        if (node != null) {
            action.accept(node);
            StreamHelper.of(node.getChildList()).forEach(child -> collect(child, action));
        }
    }

    /** Depth-first search; null when no category under node has the id. */
    private Node searchCategoryId(Node node, int categoryId) {
        if (node.getData().getCategory_id() == categoryId) {
            return node;
        }
        for (Node child : node.getChildList()) {
            Node found = searchCategoryId(child, categoryId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Links a flat list of menu category beans into a tree by matching each bean's parent_category_id
 * to another bean's id, then answers queries by category id. The constructor picks a root and
 * builds one node per bean in an id-keyed map. setNode then attaches children depth-first and
 * tracks the deepest level. Queries find a node by depth-first search, then either gather its
 * subtree in pre-order or walk up its parents to build a name path.
 */
package com.ixvovo.mmrmshop.helper;

import config.AppConfigHolder;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmshopapi.model.shop.ShopMenuMerchandiseCategoryBean;

import java.util.ArrayList;
import java.util.List;

import collection.IntKeyMap;

public class MerchandiseCategoryTree extends Tree<ShopMenuMerchandiseCategoryBean> {

    /**
     * Largest node level seen by setNode; it stays 0 when the list holds a single bean, because
     * setNode is never called in that case.
     */
    private int mMaxLevel;
    private List<ShopMenuMerchandiseCategoryBean> mTempBeanList = new ArrayList<>();
    /**
     * Maps a category id to its node so setNode reuses one node per bean; only the multi-bean path
     * fills it.
     */
    private IntKeyMap mTempMenuItemMap = new IntKeyMap();

    /**
     * The list must not be empty: orElse evaluates categoryBeanList.get(0) before the search runs,
     * so an empty list throws IndexOutOfBoundsException.
     */
    public MerchandiseCategoryTree(List<ShopMenuMerchandiseCategoryBean> categoryBeanList) {
        mTempBeanList.addAll(categoryBeanList);
        if (categoryBeanList.size() == 1) {
            root = new Node(categoryBeanList.get(0), null);
        } else {
            // 搜尋有 root 的node
            ShopMenuMerchandiseCategoryBean rootCategory = Stream.of(mTempBeanList)
                    .filter(bean -> bean.getParent_category_id() == null)
                    .findFirst()
                    .orElse(categoryBeanList.get(0));
            root = new Node(rootCategory, null);
            mTempMenuItemMap.put(rootCategory.getId(), root);

            // Every bean gets a fresh parentless node keyed by its id; a bean whose parent id
            // matches no node reached from the root is never attached and cannot be found later.
            Stream.of(categoryBeanList)
                    .forEach(bean -> mTempMenuItemMap.put(bean.getId(), new Tree.Node(bean, null)));

            setNode(root);
        }
    }

    public List<ShopMenuMerchandiseCategoryBean> getCategoryAndChildrenBeanList(int categoryId) {
        return getNodeAndChildrenBeanList(searchCategoryId(categoryId));
    }

    public String getCategoryAndParentName(int categoryId) {
        return getCategoryAndParentName(searchCategoryId(categoryId));
    }

    public String getCategoryName(int categoryId) {
        return searchCategoryId(categoryId).getData().getTitle();
    }

    public int getMaxLevel() {
        return mMaxLevel;
    }

    public List<Integer> getCategoryAndChildrenMenuItemIdList(int categoryId) {
        return getNodeAndChildrenMenuItemIdList(searchCategoryId(categoryId));
    }

    /**
     * Pre-order walk that appends the node's merchandise ids, then each child's, into the one list
     * passed down, so duplicates are kept: Drinks [1,2] with child Tea [2,3] gives [1,2,2,3].
     */
    private List<Integer> getNodeAndChildrenMenuItemIdList(Node parentNode, List<Integer> menuItemIdList) {
        menuItemIdList.addAll(parentNode.getData().getMerchandise_ids());

        if (!parentNode.getChildList().isEmpty()) {
            Stream.of(parentNode.getChildList())
                    .forEach(child -> {
                        getNodeAndChildrenMenuItemIdList(child, menuItemIdList);
                    });
        }

        return menuItemIdList;
    }

    public List<ShopMenuMerchandiseCategoryBean> getNodeAndChildrenBeanList(Node parentNode) {
        return getNodeAndChildrenCategoryBeanList(parentNode, new ArrayList<>());
    }

    private List<ShopMenuMerchandiseCategoryBean> getNodeAndChildrenCategoryBeanList(Node parentNode,
            List<ShopMenuMerchandiseCategoryBean> menuItemList) {
        menuItemList.add(parentNode.getData());

        if (!parentNode.getChildList().isEmpty()) {
            Stream.of(parentNode.getChildList())
                    .forEach(child -> {
                        getNodeAndChildrenCategoryBeanList(child, menuItemList);
                    });
        }

        return menuItemList;
    }

    public List<Integer> getNodeAndChildrenMenuItemIdList(Node parentNode) {
        return getNodeAndChildrenMenuItemIdList(parentNode, new ArrayList());
    }

    /**
     * Scans the whole bean list for each visited node, picks the beans whose parent id equals this
     * node's id and attaches their mapped nodes recursively; the null filter drops top-level beans
     * before the comparison.
     */
    private void setNode(Node parentNode) {

        mMaxLevel = parentNode.getLevel() > mMaxLevel ? parentNode.getLevel() : mMaxLevel;

        Stream.of(mTempBeanList)
                .filter(item -> item.getParent_category_id() != null)
                .filter(item -> {
                    return item.getParent_category_id() == parentNode.getData().getId();
                })
                .forEach(item -> {
                    Node childNode = (Node) mTempMenuItemMap.get(item.getId());
                    if (childNode != null) {
                        childNode.setParent(parentNode);
                        parentNode.addChild(childNode);
                        setNode(childNode);
                    }
                });
    }

    public Node searchCategoryId(int categoryId) {
        return searchCategoryId(getRoot(), categoryId);
    }

    /**
     * Depth-first search that returns the first node whose id matches, or null when none does;
     * with null, getCategoryName and the subtree collectors throw NullPointerException, while
     * getCategoryAndParentName returns an empty string.
     */
    private Node searchCategoryId(Node node, int categoryId) {
        if (node.getData().getId() == categoryId) {
            return node;
        }

        Node searchNode = null;

        for (Object object : node.getChildList()) {
            Node childNode = (Node) object;
            searchNode = searchCategoryId(childNode, categoryId);

            if (searchNode != null) {
                break;
            }
        }

        return searchNode;
    }

    /**
     * Walks up through parents, inserting each title at the front, and stops at null or at a
     * level-0 node, whose title is left out: for levels 0 Menu, 1 Drinks, 2 Tea, starting at Tea
     * gives [Drinks, Tea].
     */
    private List<String> getCategoryName(Node node, List<String> nameList) {
        if (node != null && node.getLevel() != 0) {
            nameList.add(0, node.getData().getTitle());
            return getCategoryName(node.getParent(), nameList);
        } else {
            return nameList;
        }
    }

    /**
     * Joins the path with the localized separator wrapped in single spaces, e.g. Drinks / Tea when
     * the resource holds a slash.
     */
    public String getCategoryAndParentName(Node node) {
        return Stream.of(getCategoryName(node, new ArrayList<>()))
                .collect(Collectors.joining(String.format(" %s ", BaseMyApplication.getContext().getString(AppConfigHolder.getInstance().getStringResId("shopmerchandiselist_categoryjoinformat")))));
    }
}

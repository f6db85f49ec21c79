package com.ixvovo.mmrmbase.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of data items; subclasses build it from their beans by setting root and linking each
 * Node to its parent and children. The root's level is 0, its children's 1, and so on.
 */
public class Tree<T> {

    protected Node root;

    public Node getRoot() {
        return root;
    }

    /** One item of the tree with its parent (null for the root) and children in order. */
    public class Node {
        private final T data;
        private Node parent;
        private final List<Node> childList = new ArrayList<>();

        public Node(T data, Node parent) {
            this.data = data;
            this.parent = parent;
        }

        public T getData() {
            return data;
        }

        public Node getParent() {
            return parent;
        }

        public void setParent(Node parent) {
            this.parent = parent;
        }

        public List<Node> getChildList() {
            return childList;
        }

        public void addChild(Node child) {
            childList.add(child);
        }

        /** The number of parents above this node. */
        public int getLevel() {
            return parent == null ? 0 : parent.getLevel() + 1;
        }
    }
}

/*
 * A node of a generic tree: data fixed at construction, a parent link set when it is added, and a
 * list of children that getChildren hands out for direct changes.
 */
package com.ixvavia.mirzaghalib.transliterator.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {

    private final T data;
    private TreeNode<T> parent;
    private final List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

    public TreeNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }

    public TreeNode<T> getChildAt(int index) {
        return children.get(index);
    }

    /**
     * Adds the node as a child unless a child already holds equal data.
     */
    public void addChildIfNotExists(TreeNode<T> node) {
        for (TreeNode<T> child : children) {
            // Compares data with equals and treats two nulls as equal; a duplicate keeps the
            // existing child and drops the new node, whose parent stays unset.
            if (child.data == null ? node.data == null : child.data.equals(node.data)) {
                return;
            }
        }
        node.parent = this;
        children.add(node);
    }
}

/*
 * Holds one root node with null data, and the tree is built below it.
 */
package com.ixvavia.mirzaghalib.transliterator.tree;

/**
 * A tree whose root holds no data.
 */
public class Tree<T> {

    private final TreeNode<T> root = new TreeNode<T>(null);

    public TreeNode<T> getRoot() {
        return root;
    }
}

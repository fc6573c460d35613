/*
 * Turns a character tree into strings: each root-to-leaf path spells one word. The tree's leaf
 * nodes can also be collected directly. Both walks are recursive and depth-first, taking children
 * in list order.
 */
package com.ixvavia.mirzaghalib.transliterator.tree;

import com.ixvavia.mirzaghalib.transliterator.UrduCharLookup;

import java.util.ArrayList;
import java.util.List;

public class WordTree extends Tree<Character> {

    public List<String> buildWords() {
        List<String> results = new ArrayList<String>();
        String phrase = "";
        doBuildWords(getRoot(), phrase, results);
        return results;
    }

    /**
     * Each call works on its own path string, because appending builds a new String, so sibling
     * branches never see each other's characters. A node with null data, such as an empty root,
     * adds nothing to the path.
     */
    private void doBuildWords(TreeNode<Character> rootNode, String phrase,
            List<String> results) {
        if (rootNode.getData() != null)
            phrase += rootNode.getData();

        List<TreeNode<Character>> children = rootNode.getChildren();
        for (TreeNode<Character> node : children) {
            doBuildWords(node, phrase, results);
        }

        if (children.isEmpty()) {
            results.add(phrase);
            int len = phrase.length();
            // A leaf path a, b, YEH_BARRI yields both the full string and "ab". A one-character
            // path is kept as it is, even when that character is YEH_BARRI.
            if (len >= 2 && phrase.charAt(len - 1) == UrduCharLookup.YEH_BARRI) {
                results.add(phrase.substring(0, len - 1));
            }
        }
    }

    public List<TreeNode<Character>> buildAllLeafNodes() {
        List<TreeNode<Character>> results = new ArrayList<TreeNode<Character>>();
        findChildren(getRoot(), results);
        return results;
    }

    /**
     * Only childless nodes are collected, left to right. A null node adds nothing.
     */
    private void findChildren(TreeNode<Character> rootNode,
            List<TreeNode<Character>> results) {
        if (rootNode == null)
            return;
        if (rootNode.getChildren().isEmpty()) {
            results.add(rootNode);
        } else {
            for (TreeNode<Character> node : rootNode.getChildren()) {
                findChildren(node, results);
            }
        }
    }
}

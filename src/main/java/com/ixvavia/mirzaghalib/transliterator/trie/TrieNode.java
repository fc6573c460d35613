/*
 * Stores words as a character trie: each node holds one character, and the characters on the path
 * from a parentless root down to a node spell that node's word. addWord walks down, or creates,
 * one child per character and marks the last node as a word end. getWords gathers the marked nodes
 * below and rebuilds each word through toString's walk up the parents. Nodes compare by character
 * alone, which lets addChar reuse an existing child.
 */
package com.ixvavia.mirzaghalib.transliterator.trie;

import java.util.ArrayList;
import java.util.List;

public class TrieNode {
    private char character;
    private TrieNode parent;
    private List<TrieNode> children = new ArrayList<TrieNode>(5);
    /**
     * Stays true until addWord is called on this node, so getWords does not descend below nodes
     * that only end a word.
     */
    private boolean leaf = true;
    private boolean isWord = false;

    public TrieNode() {}

    public TrieNode(char ch) {
        this();
        this.character = ch;
    }

    /**
     * The word must be non-empty, since charAt(0) fails otherwise. Adding "ab" and then "ac"
     * reuses a single 'a' child.
     */
    public void addWord(String word) {
        leaf = false;

        char firstChar = word.charAt(0);
        TrieNode childNode = addChar(firstChar);

        if (word.length() > 1) {
            childNode.addWord(word.substring(1));
        } else {
            childNode.isWord = true;
        }

    }

    private TrieNode addChar(char ch) {
        TrieNode newNode = new TrieNode(ch);
        // indexOf finds a match because equals compares only the character, so this throwaway node
        // locates any existing child with the same letter.
        int idx = children.indexOf(newNode);
        if (-1 == idx) {
            newNode.parent = this;
            children.add(newNode);
        } else {
            newNode = children.get(idx);
        }
        return newNode;
    }

    public TrieNode getNode(char ch) {
        TrieNode result = null;
        for (int i = 0; i < children.size(); i++) {
            TrieNode node = children.get(i);
            if (node.character == ch) {
                result = children.get(i);
                break;
            }
        }
        return result;
    }

    public void removeNode(char ch) {
        for (int i = 0; i < children.size(); i++) {
            TrieNode node = children.get(i);
            if (node.character == ch) {
                cleanupNode(i);
                // After the child is dropped, this node itself counts as a word end.
                isWord = true;
                break;
            }
        }
    }

    private void cleanupNode(int idx) {
        TrieNode nodeToRemove = children.remove(idx);

        // corrections for memory optimization

        nodeToRemove.parent = null;
        // The removed node is left detached with a null child list, so it must not be walked or
        // extended afterwards.
        nodeToRemove.children.clear();
        ((ArrayList<TrieNode>) nodeToRemove.children).trimToSize();
        nodeToRemove.children = null;
    }

    public void removeAllChildren() {
        // Runs backward so that removing by index does not shift the entries still to be visited.
        // The node is marked a word end even if it had no children.
        for (int i = children.size() - 1; i >= 0; i--) {
            cleanupNode(i);
        }
        isWord = true;
    }

    public char getCharacter() {
        return this.character;
    }

    private boolean isLeaf() {
        return this.leaf;
    }

    public TrieNode getParent() {
        return this.parent;
    }

    public List<TrieNode> getChildren() {
        return this.children;
    }

    public List<String> getWords() {
        return getWords(-1, 0);
    }

    public List<String> getWords(int height) {
        return getWords(height, 1);
    }

    /**
     * With maxHeight 2, the starting node (height 1) descends, but its children (height 2) return
     * only their own words. A maxHeight of zero or less means no limit.
     */
    private List<String> getWords(int maxHeight, int currentHeight) {
        List<String> resultSet = new ArrayList<String>();

        if (isWord) {
            resultSet.add(toString());
        }
        boolean validLevel = true;
        if (maxHeight > 0) {
            if (currentHeight < maxHeight) {
                validLevel = true;
            } else {
                validLevel = false;
            }
        }
        if (leaf || !validLevel) {
            return resultSet;
        }

        for (TrieNode node : children) {
            resultSet.addAll(node.getWords(maxHeight, currentHeight + 1));
        }
        return resultSet;
    }

    @Override
    public String toString() {
        // The root has no parent and contributes nothing, so a node reached through 'a' and then
        // 'b' prints "ab".
        return parent == null ? "" : parent.toString() + new String(new char[] { character });
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = prime + character;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TrieNode other = (TrieNode) obj;
        if (character != other.character)
            return false;
        return true;
    }
}

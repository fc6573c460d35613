/*
 * Keeps words in TrieNode branches, one character per level, and answers a prefix lookup by
 * walking down to the node for the prefix and collecting the words below it.
 */
package com.ixvavia.mirzaghalib.transliterator.trie;

import java.util.ArrayList;
import java.util.List;

/**
 * The dictionary of words, looked up by prefix.
 */
public class Trie {

    private final TrieNode root = new TrieNode();

    public void addWord(String word) {
        root.addWord(word);
    }

    /**
     * The words that start with the prefix and are at most maxLength characters long.
     */
    public List<String> getWords(String prefix, int maxLength) {
        TrieNode node = root;
        for (int i = 0; i < prefix.length() && node != null; i++) {
            node = node.getNode(prefix.charAt(i));
        }
        // The depth passed to getWords: prefix "da" with maxLength 4 gives 3. A prefix longer than
        // maxLength gives 0 or less, so the result is an empty list.
        int height = maxLength - prefix.length() + 1;
        if (node == null || height <= 0) {
            return new ArrayList<String>();
        }
        return node.getWords(height);
    }
}

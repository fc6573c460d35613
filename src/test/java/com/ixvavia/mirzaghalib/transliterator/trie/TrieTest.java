/*
 * Checks Trie.getWords, which returns the added words that start with a prefix and are no longer
 * than a length bound. For the prefix در, a bound of 4 gives both matching words and a bound of 3
 * keeps only درد. A prefix equal to a whole word returns that word. A bound below the prefix's own
 * length, or an unknown prefix, gives an empty list.
 */
package com.ixvavia.mirzaghalib.transliterator.trie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TrieTest {

  @Test
  public void wordsStartingWithThePrefixUpToTheLengthBound() {
    Trie trie = new Trie();
    for (String word : new String[] {"دل", "درد", "دریا", "دلدار", "غم"}) {
      trie.addWord(word);
    }
    assertEquals(new HashSet<String>(Arrays.asList("درد", "دریا")),
        new HashSet<String>(trie.getWords("در", 4)));
    assertEquals(Arrays.asList("درد"), trie.getWords("در", 3));
    assertEquals(new HashSet<String>(Arrays.asList("دل", "دلدار")),
        new HashSet<String>(trie.getWords("دل", 5)));
    assertEquals(Arrays.asList("دل"), trie.getWords("دل", 4));
    assertTrue(trie.getWords("عشق", 6).isEmpty());
    assertTrue(trie.getWords("درد", 2).isEmpty());
  }
}

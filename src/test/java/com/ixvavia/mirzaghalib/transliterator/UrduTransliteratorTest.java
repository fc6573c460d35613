/*
 * Checks that transliterateWord turns a romanized word into a list of candidate Urdu spellings. It
 * also checks that UrduCharLookup gives at least one Urdu letter for each Latin letter, whatever
 * its neighbours. CharContext takes the previous, current and next characters, with char 0
 * standing for the start or end of the word.
 */
package com.ixvavia.mirzaghalib.transliterator;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class UrduTransliteratorTest {

  @Test
  public void candidatesHoldTheUrduSpellingsOfARomanizedWord() {
    // Mixed-case input such as Dil is expected to give the same spellings as lower case.
    List<String> dil = UrduTransliterator.transliterateWord("Dil");
    assertTrue(dil.contains("\u062f\u06cc\u0644"));
    // the vowel may be left out, and d may be the hard daal
    assertTrue(dil.contains("\u062f\u0644"));
    assertTrue(dil.contains("\u0688\u0644"));
    // a first i is alif or ain, and sh is sheen
    assertTrue(UrduTransliterator.transliterateWord("ishq").contains("\u0639\u0634\u0642"));
    // gh is ghain
    assertTrue(UrduTransliterator.transliterateWord("gham").contains("\u063a\u0645"));
  }

  @Test
  public void everyLatinLetterGivesUrduLettersAtTheStartInTheMiddleAndAtTheEnd() {
    // Each letter is tried with no previous character, between two letters, and with no next
    // character after both b and d.
    for (char c = 'a'; c <= 'z'; c++) {
      assertNotEquals(0, UrduCharLookup.getUrduCharsFor(new CharContext((char) 0, c, 'b')).length);
      assertNotEquals(0, UrduCharLookup.getUrduCharsFor(new CharContext('b', c, 'b')).length);
      assertNotEquals(0, UrduCharLookup.getUrduCharsFor(new CharContext('b', c, (char) 0)).length);
      assertNotEquals(0, UrduCharLookup.getUrduCharsFor(new CharContext('d', c, (char) 0)).length);
    }
  }
}

/*
 * Checks UrduReshaper.reshapeIfRequired, which turns Urdu letters into their joined presentation
 * forms and puts a right-to-left mark in front. Text without Urdu letters comes back as the very
 * same object. assertReshaped adds that mark to each expected string, so the cases state only the
 * reshaped letters.
 */
package com.ixvavia.mirzaghalib.reshaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Gravity;

import org.junit.Test;

public class UrduReshaperTest {

  private static void assertReshaped(String expectedAfterMark, String text) {
    assertEquals("\u200f" + expectedAfterMark, UrduReshaper.reshapeIfRequired(text));
  }

  @Test
  public void textWithoutUrduLettersIsLeftAlone() {
    String text = "Ghalib 1797";
    assertSame(text, UrduReshaper.reshapeIfRequired(text));
  }

  @Test
  public void eachLetterTakesTheFormOfItsPlaceInTheJoinedRun() {
    assertReshaped("\u0628", "\u0628");
    // Two joined beh letters become an initial form then a final form; a third adds a medial form
    // between them.
    assertReshaped("\ufe91\ufe90", "\u0628\u0628");
    assertReshaped("\ufe91\ufe92\ufe90", "\u0628\u0628\u0628");
    // alif joins to the letter before it, never to the one after it
    assertReshaped("\ufe91\ufe8e\u0628", "\u0628\u0627\u0628");
  }

  @Test
  public void marksArePassedOverAndDelimitersOrOtherCharactersBreakTheRun() {
    assertReshaped("\ufe91\u0650\ufe90", "\u0628\u0650\u0628");
    // The Arabic comma and a space both end the joined run, so each beh keeps its isolated form.
    assertReshaped("\u0628\u060c\u0628", "\u0628\u060c\u0628");
    assertReshaped("\u0628 \u0628", "\u0628 \u0628");
  }

  @Test
  public void theResultStartsWithExactlyOneRightToLeftMarkSoIndexesShiftByOne() {
    // Five input characters plus one mark give length 6, and reshaping that result again changes
    // nothing, so the mark is never doubled.
    String once = UrduReshaper.reshapeIfRequired("\u062f\u0644 \u063a\u0645");
    assertEquals(6, once.length());
    assertEquals(once, UrduReshaper.reshapeIfRequired(once));
  }

  @Test
  public void urduSitsOnTheRight() {
    assertEquals(Gravity.RIGHT, UrduReshaper.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
  }
}

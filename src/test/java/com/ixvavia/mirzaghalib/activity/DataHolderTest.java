/*
 * Checks DataHolder's static next and previous navigation by setting its titles and
 * lastFilteredTitles lists directly. When the filtered list is not null it is the one walked, and
 * both ends wrap around. Both lists are shared static state, so the test sets the filter back to
 * null at the end.
 */
package com.ixvavia.mirzaghalib.activity;

import static org.junit.Assert.assertEquals;

import com.ixvavia.mirzaghalib.model.Poem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DataHolderTest {

  private static Poem poem(String id) {
    Poem poem = new Poem();
    poem.setId(id);
    return poem;
  }

  @Test
  public void nextAndPreviousWrapAroundTheFilteredListOrElseAllTitles() {
    DataHolder.titles = new ArrayList<Poem>(Arrays.asList(poem("1"), poem("2"), poem("3")));
    DataHolder.lastFilteredTitles = null;
    // the poem that came back from the intent is a copy, found by its id
    assertEquals("3", DataHolder.getNextPoem(poem("2")).getId());
    assertEquals("1", DataHolder.getNextPoem(poem("3")).getId());
    assertEquals("3", DataHolder.getPreviousPoem(poem("1")).getId());
    // An id found in neither list gives the first title for next and the last for previous: 9
    // gives 1 and 3.
    assertEquals("1", DataHolder.getNextPoem(poem("9")).getId());
    assertEquals("3", DataHolder.getPreviousPoem(poem("9")).getId());

    // With a filter of 1 and 3, poem 2 is skipped: next of 1 is 3, and next of 3 wraps to 1.
    DataHolder.lastFilteredTitles = new ArrayList<Poem>(Arrays.asList(poem("1"), poem("3")));
    assertEquals("3", DataHolder.getNextPoem(poem("1")).getId());
    assertEquals("1", DataHolder.getNextPoem(poem("3")).getId());
    assertEquals("3", DataHolder.getPreviousPoem(poem("1")).getId());
    DataHolder.lastFilteredTitles = null;
  }
}

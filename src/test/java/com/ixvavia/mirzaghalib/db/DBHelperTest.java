/*
 * Opens DBHelper on the Robolectric application and checks that a poem's favourite flag is stored.
 * Toggling 12 once and 45 twice leaves two stored rows, with only 12 marked. Reading back through
 * fresh DBHelper instances shows the state lives in the database rather than in one helper object.
 */
package com.ixvavia.mirzaghalib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvavia.mirzaghalib.model.Poem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

  @Test
  public void aToggleStoresTheBookmarkAndASecondOneClearsIt() {
    DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
    assertFalse(db.getPoemWithId("12").isFavorite());
    db.togglePoemFavorite("12");
    db.togglePoemFavorite("45");
    db.togglePoemFavorite("45");

    List<Poem> stored = new DBHelper(RuntimeEnvironment.getApplication()).getAllPoems();
    // The second toggle clears the flag on 45 but keeps its row, so it still counts among the two.
    assertEquals(2, stored.size());
    for (Poem poem : stored) {
      assertEquals("12".equals(poem.getId()), poem.isFavorite());
    }
    assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).getPoemWithId("12").isFavorite());
  }
}

/*
 * Tests the poem list screen: the navigation filters, bookmarks kept in the database across a
 * simulated restart, the targets of the options menu, and the font-size setting reaching list rows
 * and verse rows. Rows are read by asking the adapter for fresh views, so the checks do not depend
 * on layout.
 */
package com.ixvavia.mirzaghalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavia.mirzaghalib.activity.MainActivity;
import com.ixvavia.mirzaghalib.activity.PoemDetailListViewActivity;
import com.ixvavia.mirzaghalib.activity.SettingsActivity;
import com.ixvavia.mirzaghalib.db.DBHelper;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Poem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {

  private static int rows(ListView list) {
    // Footer views count as adapter items, so they are subtracted to leave poem rows.
    return list.getAdapter().getCount() - list.getFooterViewsCount();
  }

  private static Poem poemAt(ListView list, int position) {
    return (Poem) list.getAdapter().getItem(position);
  }

  private static View row(ListView list, int position) {
    // A null convertView makes the adapter inflate and bind a new row on every call.
    return list.getAdapter().getView(position, null, list);
  }

  private static void select(MainActivity main, int navigationItem) {
    main.getSupportActionBar().setSelectedNavigationItem(navigationItem);
    settle();
  }

  @Test
  public void eachFilterShowsTheMatchingRows() {
    MainActivity main = startMain();
    ListView list = poemList(main);

    // Index 1 keeps only ghazals and 2 only shers; 87 plus 22 leaves one of the 110 titles of
    // another type. Index 3, the bookmarks, is empty with nothing bookmarked, and 0 shows all
    // titles again.
    select(main, 1);
    assertEquals(87, rows(list));
    for (int i = 0; i < rows(list); i++) {
      assertTrue(poemAt(list, i).isGhazal());
    }
    select(main, 2);
    assertEquals(22, rows(list));
    for (int i = 0; i < rows(list); i++) {
      assertTrue(poemAt(list, i).isSher());
    }
    select(main, 3);
    assertEquals(0, rows(list));
    select(main, 0);
    assertEquals(110, rows(list));
  }

  @Test
  public void aBookmarkIsStoredReadBackInANewProcessAndToggledFromThePoemScreen() {
    MainActivity main = startMain();
    ListView list = poemList(main);
    // Taps the bookmark icon on the second row, whose poem has id "2", and checks the database
    // rather than the in-memory list.
    row(list, 1).findViewById(R.id.ghazalFavoriteIcon).performClick();
    DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
    assertTrue(db.getPoemWithId("2").isFavorite());

    // newProcess clears the in-memory state, so the bookmark seen after the restart must come from
    // the database.
    newProcess();
    main = startMain();
    list = poemList(main);
    ImageView icon = (ImageView) row(list, 1).findViewById(R.id.ghazalFavoriteIcon);
    assertEquals(R.drawable.bookmark_add_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    select(main, 3);
    assertEquals(1, rows(list));
    assertEquals("2", poemAt(list, 0).getId());

    PoemDetailListViewActivity detail = openPoem(main, 0);
    // Unbookmarking on the poem screen writes through to the database; selecting 0 and then 3
    // reruns the bookmark filter, which then drops the poem.
    detail.findViewById(R.id.ghazalFavoriteIconOnPoemDetail).performClick();
    assertFalse(db.getPoemWithId("2").isFavorite());
    main.getSupportActionBar().setSelectedNavigationItem(0);
    select(main, 3);
    assertEquals(0, rows(list));
  }

  @Test
  public void theMenuOpensTheStoreForThisAppAndTheProAppAndTheSettings() throws Exception {
    MainActivity main = startMain();
    // Each entry's intent is popped from the shadow's record of started activities.
    choose(main, MainActivity.RATE_US_MENU_ITEM);
    Intent rate = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals("market://details?id=com.ixvavia.mirzaghalib.lite", rate.getDataString());
    choose(main, MainActivity.PRO_VERSION_MENU_ITEM);
    assertEquals("market://details?id=com.ixvavia.mirzaghalib.pro",
        shadowOf(main).getNextStartedActivity().getDataString());
    choose(main, MainActivity.SETTINGS_MENU_ITEM);
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aChosenFontSizeRedrawsThePoemListAndOpensPoemsAtIt() throws Exception {
    MainActivity main = startMain();
    choose(main, MainActivity.SETTINGS_MENU_ITEM);
    // The settings screen is built from the intent that the menu started. Setting the
    // ListPreference stores the value, and the main screen is expected to redraw without being
    // restarted.
    PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    ((ListPreference) settings.findPreference("prefFontSize")).setValue("25");
    settle();

    // Converts 25 sp to pixels with the test device's density and font scale, so the check holds
    // for any display metrics.
    float size25 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
        main.getResources().getDisplayMetrics());
    ListView list = poemList(main);
    assertEquals(size25, ((TextView) row(list, 0).findViewById(R.id.ghazalTextView)).getTextSize(), 0.01);
    ListView verses = openPoem(main, 0).getListView();
    assertEquals(size25, ((TextView) row(verses, 0).findViewById(R.id.verseTextView)).getTextSize(), 0.01);
  }
}

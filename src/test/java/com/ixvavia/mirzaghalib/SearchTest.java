/*
 * Tests search from the action bar. An Urdu query lists only poems whose parsed text holds the
 * word, and highlights it. Latin input offers Urdu dictionary words and turns the typed word into
 * Urdu. The search result filter goes back to all poems when there is no keyword.
 */
package com.ixvavia.mirzaghalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.ixvavia.mirzaghalib.activity.MainActivity;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;
import com.ixvavia.mirzaghalib.xml.XmlPoemParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

  private static int rows(ListView list) {
    return list.getAdapter().getCount() - list.getFooterViewsCount();
  }

  private static int highlightStart(TextView view) {
    Spanned text = (Spanned) view.getText();
    BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
    // Exactly one BackgroundColorSpan is required, so a second highlight in the same text fails.
    assertEquals(1, spans.length);
    return text.getSpanStart(spans[0]);
  }

  @Test
  public void anUrduWordListsThePoemsThatHoldItHighlightedInTitlesAndVerses() throws Exception {
    MainActivity main = startMain();
    openSearch(main).setQuery("عشق", true);
    settle();

    ListView list = poemList(main);
    // Submitting switches the navigation to index 4, the search result.
    assertEquals(4, main.getSupportActionBar().getSelectedNavigationIndex());
    assertTrue(rows(list) > 1 && rows(list) < 110);
    for (int i = 0; i < rows(list); i++) {
      Poem poem = (Poem) list.getAdapter().getItem(i);
      // Each listed poem is parsed again by id from the raw dewan resource, so every row is
      // checked against its full text.
      Poem parsed = new XmlPoemParser(main.getResources().openRawResource(R.raw.dewan), poem.getId()).parse();
      assertTrue(parsed.toStringVerbose().contains("عشق"));
    }
    Poem first = (Poem) list.getAdapter().getItem(0);
    TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ghazalTextView);
    // The highlight sits one character after the word's place in the raw title, because the shown
    // text starts with the right-to-left mark added by reshaping.
    assertEquals(first.getTitle().indexOf("عشق") + 1, highlightStart(title));

    ListView verses = openPoem(main, 0).getListView();
    TextView verse = (TextView) verses.getAdapter().getView(0, null, verses).findViewById(R.id.verseTextView);
    assertEquals(first.getTitle().indexOf("عشق") + 1, highlightStart(verse));
  }

  @Test
  public void latinLettersOfferDictionaryWordsShortestFirstAndTakeTheChosenOne() throws Exception {
    MainActivity main = startMain();
    SearchView search = openSearch(main);
    search.setQuery("dar", false);
    settle();
    // Each suggestion is a cursor row whose column 1 holds the Urdu word; for "dar" the shorter
    // word comes first.
    CursorAdapter suggestions = search.getSuggestionsAdapter();
    assertEquals("درد", ((Cursor) suggestions.getItem(0)).getString(1));
    assertEquals("دریا", ((Cursor) suggestions.getItem(1)).getString(1));
    TextView shown = (TextView) suggestions.getView(0, null, search);
    assertEquals(UrduReshaper.reshapeIfRequired("درد"), shown.getText().toString());

    AutoCompleteTextView query = (AutoCompleteTextView) search.findViewById(com.actionbarsherlock.R.id.abs__search_src_text);
    // Calling the listener for position 1 takes the second suggestion as the keyword and opens the
    // search result.
    query.getOnItemClickListener().onItemClick(null, null, 1, 1);
    settle();
    assertEquals("دریا", MirzaGhalibApplication.lastSearchKeyWords);
    assertEquals(4, main.getSupportActionBar().getSelectedNavigationIndex());

    search = openSearch(main);
    search.setQuery("ishq", false);
    // A trailing space turns the Latin word into the Urdu keyword without a submit.
    search.setQuery("ishq ", false);
    settle();
    assertEquals("عشق", MirzaGhalibApplication.lastSearchKeyWords);

    openSearch(main).setQuery("dil", true);
    settle();
    assertEquals("دل", MirzaGhalibApplication.lastSearchKeyWords);
  }

  @Test
  public void noMatchEmptyQueryAndSearchResultBeforeAnySearch() throws Exception {
    MainActivity main = startMain();
    ListView list = poemList(main);
    // Choosing the search result before any search shows a toast and returns to index 0 with all
    // 110 poems.
    main.getSupportActionBar().setSelectedNavigationItem(4);
    settle();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No search keywrod(s) available."));
    assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
    assertEquals(110, rows(list));

    SearchView search = openSearch(main);
    // A word with no match still opens the search result, which is empty.
    search.setQuery("ظلم", true);
    settle();
    assertEquals(4, main.getSupportActionBar().getSelectedNavigationIndex());
    assertEquals(0, rows(list));

    // Opening the search view again clears the keyword and brings back all poems.
    search = openSearch(main);
    assertNull(MirzaGhalibApplication.lastSearchKeyWords);
    assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
    assertEquals(110, rows(list));
  }
}

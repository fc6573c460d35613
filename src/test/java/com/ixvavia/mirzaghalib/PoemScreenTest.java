/*
 * Tests the poem screen opened from the list: the header and verses, the free build's limit, next
 * and previous, sharing and copying, and the dialogs shown after a delay. Expected Urdu text goes
 * through UrduReshaper so that it matches what the views show. The helpers either build fresh rows
 * from the adapter or lay out the list so that real child rows exist.
 */
package com.ixvavia.mirzaghalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavia.mirzaghalib.activity.MainActivity;
import com.ixvavia.mirzaghalib.activity.PoemDetailListViewActivity;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PoemScreenTest extends AppTest {

  /**
   * The first verse of the poem at position 1 in raw, unreshaped form, as the shared and copied
   * texts carry it.
   */
  private static final String VERSE_1 = "خاک میں شمع نہیں ٹھہرا\nہوا میں بات نہیں بکھرا";

  private static TextView verse(PoemDetailListViewActivity detail, int position) {
    ListView verses = detail.getListView();
    return (TextView) verses.getAdapter().getView(position, null, verses).findViewById(R.id.verseTextView);
  }

  private static String shown(PoemDetailListViewActivity detail, int id) {
    return ((TextView) detail.findViewById(id)).getText().toString();
  }

  private static int imageOf(View view) {
    return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
  }

  private static String clipboard(Context context) {
    return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
  }

  /** The dialogs that show within the next second and a half. */
  private static Dialog dialogAfterASecond() {
    // The reset comes first, so getLatestDialog gives null unless a dialog appears while the main
    // looper runs 1.5 seconds of delayed posts.
    ShadowDialog.reset();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    return ShadowDialog.getLatestDialog();
  }

  private static void tap(Dialog dialog, int button) {
    dialog.findViewById(button).performClick();
    settle();
  }

  /** Long-presses a verse, or taps its more-actions icon, and picks an entry of its menu. */
  private static void verseMenu(PoemDetailListViewActivity detail, int position, boolean longPress, int entry) {
    ListView verses = detail.getListView();
    // An unlaid list has no child rows; a 480 by 4000 layout creates them, so getChildAt(position)
    // matches the adapter position while the list is unscrolled.
    verses.layout(0, 0, 480, 4000);
    View row = verses.getChildAt(position);
    if (longPress) {
      row.performLongClick();
    } else {
      row.findViewById(R.id.moreActionsIcon).performClick();
    }
    settle();
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    // The menu is an AlertDialog list: entry 0 shares, 1 copies and 2 explains the colour.
    shadowOf(menu).clickOnItem(entry);
    settle();
  }

  @Test
  public void aPoemShowsItsHeaderVersesInOrderEmphasisInRedAndNumberedNotes() {
    MainActivity main = startMain();
    PoemDetailListViewActivity detail = openPoem(main, 1);

    // Position 1 is poem number 2, and its title is the first line of its first verse.
    assertEquals(UrduReshaper.reshapeIfRequired("خاک میں شمع نہیں ٹھہرا"), shown(detail, R.id.ghazalTitle));
    assertEquals("2", shown(detail, R.id.ghazalIndexTextView));
    assertEquals(R.drawable.type_ghazal, imageOf(detail.findViewById(R.id.ghazalTypeIcon)));
    assertEquals(R.drawable.bookmark_add_off, imageOf(detail.findViewById(R.id.ghazalFavoriteIconOnPoemDetail)));
    // Four rows: three verses and a last row that gathers the notes, each numbered in brackets and
    // ending with a new line.
    assertEquals(4, detail.getListView().getAdapter().getCount() - detail.getListView().getFooterViewsCount());
    assertEquals(UrduReshaper.reshapeIfRequired("خاک میں شمع نہیں ٹھہرا") + "\n"
        + UrduReshaper.reshapeIfRequired("ہوا میں بات نہیں بکھرا"), verse(detail, 0).getText().toString());
    assertEquals(Color.BLACK, verse(detail, 0).getCurrentTextColor());
    // The third verse is drawn in dark red, rgb 153, 0, 0, while plain verses are black.
    assertEquals(Color.rgb(153, 0, 0), verse(detail, 2).getCurrentTextColor());
    assertEquals(UrduReshaper.reshapeIfRequired("[1] درد سے مراد وقت ہے\n[2] یہ درد کا ذکر ہے\n"),
        verse(detail, 3).getText().toString());

    PoemDetailListViewActivity note = openPoem(main, 2);
    // A note hides the verse list and shows its text in a scroll view; substring(1) drops the
    // leading right-to-left mark so that contains can match inside the longer text.
    assertEquals(View.GONE, note.getListView().getVisibility());
    assertEquals(View.VISIBLE, note.findViewById(R.id.textDetailScroller).getVisibility());
    assertTrue(shown(note, R.id.ghazalDetailTextView).contains(UrduReshaper.reshapeIfRequired("محفل سے مراد گھر ہے").substring(1)));
  }

  @Test
  public void theFreeBuildOpensPoemsUpToIndex103AndOffersTheProVersionPastIt() {
    MainActivity main = startMain();
    // Position 103 opens poem 104, the last the free build opens. Position 104 starts nothing and
    // shows a dialog whose rate-us button opens the pro app's store page.
    assertEquals("104", shown(openPoem(main, 103), R.id.ghazalIndexTextView));

    poemList(main).performItemClick(null, 104, 104);
    settle();
    assertNull(shadowOf(main).getNextStartedActivity());
    tap(ShadowDialog.getLatestDialog(), R.id.rateus);
    assertEquals("market://details?id=com.ixvavia.mirzaghalib.pro",
        shadowOf(main).getNextStartedActivity().getDataString());
  }

  @Test
  public void nextAndPreviousFollowTheCurrentListAndWrapAndBackOrAFlingLeave() {
    MainActivity main = startMain();
    PoemDetailListViewActivity detail = openPoem(main, 0);
    // Previous from the first poem wraps to the last, 110; two nexts then go from 110 to 1 and on
    // to 2.
    detail.findViewById(R.id.prevPoem).performClick();
    settle();
    assertEquals("110", shown(detail, R.id.ghazalIndexTextView));
    detail.findViewById(R.id.nextPoem).performClick();
    detail.findViewById(R.id.nextPoem).performClick();
    settle();
    assertEquals("2", shown(detail, R.id.ghazalIndexTextView));
    detail.findViewById(R.id.goBackButton).performClick();
    assertTrue(detail.isFinishing());

    // Under the sher filter, next walks the filtered list: its first poem is 5, and next gives 10,
    // not 6.
    main.getSupportActionBar().setSelectedNavigationItem(2);
    settle();
    detail = openPoem(main, 0);
    assertEquals("5", shown(detail, R.id.ghazalIndexTextView));
    detail.findViewById(R.id.nextPoem).performClick();
    settle();
    assertEquals("10", shown(detail, R.id.ghazalIndexTextView));
    // A rightward fling on the verse list closes the screen, as the back button does.
    fling(detail.getListView(), 100, 400);
    assertTrue(detail.isFinishing());
  }

  @Test
  public void theWholePoemIsSharedThroughAChooserAndCopiedToTheClipboard() throws Exception {
    PoemDetailListViewActivity detail = openPoem(startMain(), 1);

    choose(detail, "Share this ghazal");
    Intent chooser = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The title is the subject and the whole poem is the body.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("خاک میں شمع نہیں ٹھہرا", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(VERSE_1 + "\n"));

    choose(detail, "Copy to clipboard");
    assertTrue(clipboard(detail).startsWith(VERSE_1 + "\n"));
    assertTrue(clipboard(detail).endsWith("[2] یہ درد کا ذکر ہے\n\n\n"));
  }

  @Test
  public void aVerseMenuSharesOrCopiesItAndExplainsTheRedColour() {
    PoemDetailListViewActivity detail = openPoem(startMain(), 1);

    verseMenu(detail, 0, true, 0);
    Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // A shared verse ends with a blank line, the verse and a new line; a copied verse is the verse
    // and a new line alone.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + VERSE_1 + "\n"));
    verseMenu(detail, 0, false, 1);
    assertEquals(VERSE_1 + "\n", clipboard(detail));

    verseMenu(detail, 2, false, 2);
    Dialog why = ShadowDialog.getLatestDialog();
    assertTrue(why.isShowing());
    assertTrue(((TextView) why.findViewById(R.id.message)).getText().length() > 0);
  }

  private static Dialog viewNext(View next, int poems) {
    for (int i = 0; i < poems; i++) {
      next.performClick();
    }
    // A dialog shown during the clicks is cleared by the reset; only one shown during the 1.5
    // second wait counts.
    return dialogAfterASecond();
  }

  @Test
  public void theSwipeHintShowsUntilItsOkAndTheRateUsDialogAfterThirtyViews() {
    PoemDetailListViewActivity detail = openPoem(startMain(), 0);
    View next = detail.findViewById(R.id.nextPoem);
    // The first poem opened shows the swipe hint after a delay, with an OK button and no never
    // button.
    Dialog swipe = dialogAfterASecond();
    assertNull(swipe.findViewById(R.id.NoNever));
    assertNotNull(swipe.findViewById(R.id.ok));
    tap(swipe, R.id.ok);

    // Rate-us shows after 28 nexts from the opened poem; after No it shows again 30 nexts later;
    // after OK it opens this app's store page and is not shown at the next view.
    assertNull(viewNext(next, 27));
    Dialog rateUs = viewNext(next, 1);
    tap(rateUs, R.id.no);
    assertNull(viewNext(next, 29));
    rateUs = viewNext(next, 1);
    tap(rateUs, R.id.ok);
    assertEquals("market://details?id=com.ixvavia.mirzaghalib.lite",
        shadowOf(detail).getNextStartedActivity().getDataString());
    assertNull(viewNext(next, 1));
  }
}

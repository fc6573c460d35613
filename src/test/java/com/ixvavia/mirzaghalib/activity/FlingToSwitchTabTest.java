/*
 * Drives FlingToSwitchTabGestureDetector both through touch on the main list and by calling its
 * onFling directly with built events. Each accepted fling moves the action bar's selected
 * navigation item, and that item decides which filter fills the list. flingFrom sets the starting
 * item and builds a down event at (300, 300). It adds an up event 50 ms later, offset by dx and
 * dy, and returns where the selection ended.
 */
package com.ixvavia.mirzaghalib.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.mirzaghalib.AppTest;
import com.ixvavia.mirzaghalib.MirzaGhalibApplication;

import org.junit.Test;

public class FlingToSwitchTabTest extends AppTest {

  @Test
  public void aFlingOnThePoemListSwitchesTheFilter() {
    MainActivity main = startMain();
    ListView list = poemList(main);

    fling(list, 400, 100);
    // Moving from item 0 to item 1 cuts the list from 110 titles to 87.
    assertEquals(1, main.getSupportActionBar().getSelectedNavigationIndex());
    assertEquals(87, list.getAdapter().getCount() - list.getFooterViewsCount());

    fling(list, 100, 400);
    assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
    assertEquals(110, list.getAdapter().getCount() - list.getFooterViewsCount());
  }

  private static int flingFrom(ActionBar bar, int selected, float dx, float dy, float velocityX) {
    bar.setSelectedNavigationItem(selected);
    MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0);
    MotionEvent end = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0);
    new FlingToSwitchTabGestureDetector(bar).onFling(start, end, velocityX, 0);
    return bar.getSelectedNavigationIndex();
  }

  @Test
  public void directionWrapAndThresholds() {
    // A search keyword is set before start; the wrap from 4 to 0 below shows the bar is expected
    // to hold five items here.
    MirzaGhalibApplication.lastSearchKeyWords = "دل";
    ActionBar bar = startMain().getSupportActionBar();

    // A leftward fling moves the selection one item up, wrapping from 4 to 0; a rightward fling
    // moves it down, wrapping from 0 to 4.
    assertEquals(3, flingFrom(bar, 2, -151, 0, -1000));
    assertEquals(0, flingFrom(bar, 4, -200, 0, -1000));
    assertEquals(1, flingFrom(bar, 2, 151, 0, 1000));
    assertEquals(4, flingFrom(bar, 0, 200, 0, 1000));
    // too far off the horizontal, too short, or too slow
    assertEquals(2, flingFrom(bar, 2, -300, 176, -1000));
    // A 150 pixel move stays put while 151 switches, so the distance threshold lies between them;
    // a vertical drift of 176 or a speed of 50 also blocks the switch.
    assertEquals(2, flingFrom(bar, 2, -150, 0, -1000));
    assertEquals(2, flingFrom(bar, 2, -300, 0, -50));
  }
}

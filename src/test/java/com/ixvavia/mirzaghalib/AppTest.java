/*
 * Base for the screen tests. Before each test it runs AsyncTasks inline and resets the static
 * state that DataHolder and the application keep between activities, so every test starts like a
 * fresh launch. The helpers drive the app through its real entry points: the launch intent, list
 * taps, the options menu held by the window, the search action view and touch events. Each helper
 * calls settle afterwards, so queued filter and UI work has finished before the test asserts.
 */
package com.ixvavia.mirzaghalib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;

import com.ixvavia.mirzaghalib.activity.DataHolder;
import com.ixvavia.mirzaghalib.activity.MainActivity;
import com.ixvavia.mirzaghalib.activity.PoemDetailListViewActivity;
import com.ixvavia.mirzaghalib.model.Poem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Starts the app as the launcher does, with its background work run at once, in a new process
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @Before
  public void newProcess() {
    // Runnable::run makes each AsyncTask's background work run at once on the calling thread, so
    // loading is done by the time setup() returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // These statics outlive any activity. Without this reset, titles and bookmarks from one test
    // would leak into the next, and tests call this method again mid-test to imitate a restart.
    DataHolder.titles = new ArrayList<Poem>();
    DataHolder.lastFilteredTitles = null;
    DataHolder.favoritePoems = new ArrayList<String>();
    MirzaGhalibApplication.lastSearchKeyWords = null;
    MirzaGhalibApplication.notifyPoemListForChange = false;
  }

  protected static MainActivity startMain() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // setup() takes the activity through create, start, resume and visible.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    settle();
    return main;
  }

  /** Runs what the filter thread and the main thread have queued. */
  protected static void settle() {
    // Three passes let work that one looper posts to another run before this returns, such as
    // filter results posted back to the main thread.
    for (int i = 0; i < 3; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        // Only background loopers whose threads are alive are idled; the main looper follows them
        // in each pass.
        if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
          shadowOf(looper).idle();
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  protected static ListView poemList(MainActivity main) {
    return (ListView) main.findViewById(android.R.id.list);
  }

  /** Taps a row of the poem list and starts the poem screen that it asks for. */
  protected static PoemDetailListViewActivity openPoem(MainActivity main, int position) {
    poemList(main).performItemClick(null, position, position);
    // Robolectric records the intent instead of starting the activity, so the poem screen is built
    // here from that intent.
    Intent opened = shadowOf(main).getNextStartedActivity();
    PoemDetailListViewActivity detail =
        Robolectric.buildActivity(PoemDetailListViewActivity.class, opened).setup().get();
    settle();
    return detail;
  }

  /** The options menu as the window holds it, after the activity built it. */
  protected static MenuItem menuItem(Activity activity, String title) throws Exception {
    // Reflection reaches the window's private panel state, because the built options menu is kept
    // there. This depends on the window class having getPanelState and a menu field.
    Method panelState = activity.getWindow().getClass()
        .getDeclaredMethod("getPanelState", int.class, boolean.class);
    panelState.setAccessible(true);
    Object state = panelState.invoke(activity.getWindow(), Window.FEATURE_OPTIONS_PANEL, false);
    Field field = state.getClass().getDeclaredField("menu");
    field.setAccessible(true);
    Menu menu = (Menu) field.get(state);
    for (int i = 0; i < menu.size(); i++) {
      if (title.equals(menu.getItem(i).getTitle())) {
        return menu.getItem(i);
      }
    }
    // Null when no item has exactly that title; choose would then pass null to onMenuItemSelected.
    return null;
  }

  /** Picks a menu entry as the window does when it is tapped. */
  protected static void choose(Activity activity, String title) throws Exception {
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(activity, title));
    settle();
  }

  /** Taps the search icon and gives the search view that opens. */
  protected static SearchView openSearch(MainActivity main) throws Exception {
    MenuItem search = menuItem(main, "Search");
    search.expandActionView();
    settle();
    // The action view is a container whose first child is the SearchView.
    return (SearchView) ((ViewGroup) search.getActionView()).getChildAt(0);
  }

  /** A quick horizontal swipe across the view, in four steps of 20 ms. */
  protected static void fling(View view, float fromX, float toX) {
    long start = android.os.SystemClock.uptimeMillis();
    for (int step = 0; step <= 3; step++) {
      int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // Each step moves a third of the way at y 200, 20 ms apart: from 100 to 400 the events are
      // down at 100, moves at 200 and 300, and up at 400.
      view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, action, fromX + (toX - fromX) * step / 3, 200, 0));
    }
    settle();
  }
}

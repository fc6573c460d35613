/*
 * Launches MainActivity through AppTest's startMain and checks the first screen. It checks how
 * many titles the list holds beyond its footers, the first row's reshaped Urdu text, its index,
 * its bold bundled font, and the ad slot. The second test holds the list-filling background work
 * back. It then lets one activity stop and another be destroyed before running that work. It
 * expects the stopped activity to come back with the full list and nothing to crash.
 */
package com.ixvavia.mirzaghalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.ixvavia.mirzaghalib.activity.MainActivity;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

  @Test
  public void launcherShowsTheTitlesReshapedInTheBundledFontWithAnAd() {
    MainActivity main = startMain();
    ListView list = poemList(main);

    // The adapter counts footer views too, so they are subtracted to leave only the title rows.
    assertEquals(110, list.getAdapter().getCount() - list.getFooterViewsCount());
    // Lays the list out on a 480 by 4000 box so that rows exist as child views and getChildAt(0)
    // is the first title row; before layout a ListView has no children.
    list.layout(0, 0, 480, 4000);
    TextView title = (TextView) list.getChildAt(0).findViewById(R.id.ghazalTextView);
    assertEquals(UrduReshaper.reshapeIfRequired("گھرِ ہوا میں عشق بھی بکھرا"), title.getText().toString());
    assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.ghazalIndexTextView)).getText());
    assertNotNull(MirzaGhalibApplication.font);
    // The title must use the bold style of the application-wide font, not just that font.
    assertEquals(Typeface.create(MirzaGhalibApplication.font, Typeface.BOLD), title.getTypeface());
    ViewGroup ads = (ViewGroup) main.findViewById(R.id.ad_container);
    assertTrue(ads.getChildAt(0) instanceof AdView);
  }

  @Test
  public void titlesThatArriveAfterTheScreenWasLeftOrClosedCrashNothing() {
    List<Runnable> background = new ArrayList<Runnable>();
    // AsyncTask work started from here on goes into the list instead of running, so it can be run
    // by hand after both activities are gone.
    ShadowPausedAsyncTask.overrideExecutor(background::add);
    ActivityController<MainActivity> left =
        Robolectric.buildActivity(MainActivity.class).setup().pause().saveInstanceState(new Bundle()).stop();
    Robolectric.buildActivity(MainActivity.class).setup().destroy();
    for (Runnable work : background) {
      work.run();
    }
    settle();

    // The stopped activity, restarted after its late results arrived, must still show all 110
    // titles.
    left.restart().resume();
    ListView list = poemList(left.get());
    assertEquals(110, list.getAdapter().getCount() - list.getFooterViewsCount());
  }
}

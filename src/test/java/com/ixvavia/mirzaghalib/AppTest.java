package com.ixvavia.mirzaghalib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixvavia.mirzaghalib.activity.DataHolder;
import com.ixvavia.mirzaghalib.activity.MainActivity;
import com.ixvavia.mirzaghalib.model.Poem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/**
 * Starts the app as the launcher does, with its background work run at once, in a new process
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @Before
  public void newProcess() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    DataHolder.titles = new ArrayList<Poem>();
    DataHolder.lastFilteredTitles = null;
    DataHolder.favoritePoems = new ArrayList<String>();
    MirzaGhalibApplication.lastSearchKeyWords = null;
    MirzaGhalibApplication.notifyPoemListForChange = false;
  }

  protected static MainActivity startMain() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    settle();
    return main;
  }

  /** Runs what the filter thread and the main thread have queued. */
  protected static void settle() {
    for (int i = 0; i < 3; i++) {
      for (Looper looper : ShadowLooper.getAllLoopers()) {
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
}

/*
 * Moves the action bar's selected tab one step on a horizontal fling: a leftward fling selects the
 * next tab and a rightward fling selects the previous one. Both directions wrap around a fixed
 * count of five tabs. Exceptions are logged, and the fling is never consumed.
 */
package com.ixvavia.mirzaghalib.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.actionbarsherlock.app.ActionBar;

public class FlingToSwitchTabGestureDetector extends GestureDetector.SimpleOnGestureListener
{
  private static final String TAG = FlingToSwitchTabGestureDetector.class.getName();
  
  private ActionBar actionBar;
  static final int SWIPE_MIN_DISTANCE = 150;
  static final int SWIPE_MAX_OFF_PATH = 175;
  static final int SWIPE_THRESHOLD_VELOCITY = 50;
  /**
   * The wrap-around assumes the action bar has exactly this many tabs.
   */
  static final int MAX_TABS = 5;
  
  public FlingToSwitchTabGestureDetector(ActionBar actionBar)
  {
    this.actionBar = actionBar;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {      
    try
    {
      // Vertical drift over 175 pixels cancels the switch.
      if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
      {
        return false;
      }
      
      int index = actionBar.getSelectedNavigationIndex();
      // right to left swipe
      if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
      {
        index = index + 1;
        // On tab 4, a leftward fling gives 5, which wraps to tab 0.
        if (index >= MAX_TABS)
        {
          index = 0;
        }
        actionBar.setSelectedNavigationItem(index);
      }
      // left to right swipe
      else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
      {
        index = index - 1;
        // On tab 0, a rightward fling gives -1, which wraps to tab 4.
        if (index < 0)
        {
          index = MAX_TABS - 1;
        }
        actionBar.setSelectedNavigationItem(index);
      }
    }
    catch (Exception ex)
    {
      Log.e(TAG, ex.getMessage(), ex);
    }
    // Always false, so the list's own touch handling still receives the fling.
    return false;
  }
}

/*
 * Turns a mostly horizontal fling in either direction into a Back key press on the given activity.
 * The fling is rejected when vertical drift exceeds the limit, or when horizontal distance or
 * speed is too small. The static press helper can also be called on its own.
 */
package com.ixvavia.mirzaghalib.activity;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class FlingToBackButtonGestureDetector extends GestureDetector.SimpleOnGestureListener
{
  private static final String TAG = FlingToBackButtonGestureDetector.class.getName();
  
  private Activity activity;
  /**
   * The distances are in pixels and the velocity is in pixels per second.
   */
  static final int SWIPE_MIN_DISTANCE = 80;
  static final int SWIPE_MAX_OFF_PATH = 150;
  static final int SWIPE_THRESHOLD_VELOCITY = 80;
  
  public FlingToBackButtonGestureDetector(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    try
    {
      if (e1 == null || e2 == null)
      {
        return false;
      }
      // A fling that drifts more than 150 pixels up or down is treated as vertical and ignored.
      if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
      {
        return false;
      }

      // right to left swipe
      if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
      {
        // Reached when the finger moves left more than 80 pixels at over 80 pixels per second, for
        // example from x=300 to x=200. A rightward move of that size takes the next branch and
        // also presses Back.
        tryPressingBackButton(activity);
      }
      // left to right swipe
      else if (Math.abs(e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
      {
        tryPressingBackButton(activity);
      }
    }
    catch (Exception ex)
    {
      Log.e(TAG, ex.getMessage(), ex);
    }
    // Returning false leaves the fling unconsumed, even when Back was pressed.
    return false;
  }
  
  public static void tryPressingBackButton(Activity activity)
  {
    // A null activity does nothing.
    if (activity != null)
    {
      try
      {
        // A down event followed by an up event forms one complete key press. Any exception from
        // dispatching is ignored.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      }
      catch (Exception ignore) { }
    }    
  }
}

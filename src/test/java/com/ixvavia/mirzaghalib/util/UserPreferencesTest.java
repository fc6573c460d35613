/*
 * Builds a plain Activity and raises the stored ghazal view count through UserPreferences. It then
 * shows the rate-us CustomDialog and clicks its never button. That click must record a lasting
 * refusal, turn shouldShowRateUsDialog false and close the dialog.
 */
package com.ixvavia.mirzaghalib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void neverInTheRateUsDialogStopsItForGood() {
    // The loop runs 39 times, so the count is 39 above its starting value before the dialog is
    // shown.
    for (int views = 1; views < 40; views++) {
      UserPreferences.incrementGhazalViewCount(activity);
    }
    new CustomDialog(activity).showDialog(CustomDialog.DIALOG_RATE_US);
    ShadowDialog.getLatestDialog().findViewById(com.ixvavia.mirzaghalib.lite.R.id.NoNever).performClick();
    assertTrue(UserPreferences.isUserNotWillingToRateUsEver(activity));
    assertFalse(UserPreferences.shouldShowRateUsDialog(activity));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}

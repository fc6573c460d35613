/*
 * Small helpers: a simulated back press, and store-page intents for this app's package and for a
 * second, fixed package.
 */
package com.ixvavia.mirzaghalib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.ixvavia.mirzaghalib.MirzaGhalibApplication;

public class Util {

    /**
     * Sends a down event and then an up event, as a real key press would. A null activity or any
     * thrown exception is ignored.
     */
    public static void tryPressingBackButton(Activity activity) {
        if (activity != null) {
            try {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } catch (Exception e) {

            }
        }
    }

    public static Intent getRateUsIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The application context must be a MirzaGhalibApplication, or this cast throws. Its
        // package name fills in the store link.
        MirzaGhalibApplication mga = (MirzaGhalibApplication) context.getApplicationContext();
        return intent.setData(Uri.parse("market://details?id=" + mga.getPackageName()));
    }
    
    public static Intent getRateUsProIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		return intent
				.setData(Uri
						.parse("market://details?id=com.ixvavia.mirzaghalib.pro"));
	}
}

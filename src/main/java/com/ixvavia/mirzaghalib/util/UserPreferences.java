/*
 * Keeps a few one-time flags and a view counter in the calling Activity's private preferences, and
 * combines them into decisions about when to offer the rate-us dialog and the pro plug. Each
 * setter commits its write synchronously. getPreferences keys its file by activity, so values are
 * shared only when the same activity class reads and writes them.
 */
package com.ixvavia.mirzaghalib.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    /**
     * Both thresholds are checked against one shared counter, so resetting it after a rate-us
     * refusal also delays the pro plug.
     */
    public static final int GHAZAL_VIEW_THRESHOLD_FOR_RATE_US_DIALOG = 30;
    public static final int GHAZAL_VIEW_THRESHOLD_FOR_PLUG_DIALOG = 40;
    private static final String GHAZAL_VIEW_COUNT_KEY = "ghazalDetailViewCount";
    private static final String RATING_IS_DONE = "ratingIsDone";
    private static final String NEVER_RATE = "neverRate";
    private static final String JANG_PRO_SHAMELESS_PLUG_DONE_KEY = "proPlugShown";
    private static final String SWIPE_MESSAGE_SHOWN = "swipeMessageShown";

    /**
     * An unset counter reads as 1, not 0.
     */
    public static int getGhazalViewCount(Activity context) {
        return context.getPreferences(Context.MODE_PRIVATE).getInt(
                GHAZAL_VIEW_COUNT_KEY, 1);
    }

    public static void resetGhazalViewCount(Activity context) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        sharedPref.edit().putInt(GHAZAL_VIEW_COUNT_KEY, 0).commit();
    }

    public static void incrementGhazalViewCount(Activity context) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        // Starts from the same default of 1, so the first increment on a fresh install stores 2.
        // After a reset, thirty increments reach the rate-us threshold of 30.
        int currentCount = sharedPref.getInt(GHAZAL_VIEW_COUNT_KEY, 1);
        currentCount++;
		sharedPref.edit().putInt(GHAZAL_VIEW_COUNT_KEY, currentCount).commit(); 
    }

    public static boolean isRatingDoneByUser(Activity context) {
        return context.getPreferences(Context.MODE_PRIVATE).getBoolean(
        		RATING_IS_DONE, false);
    }

    public static void setRatingIsDoneByUser(Activity context) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(RATING_IS_DONE, true).commit();
    }

    public static boolean isUserNotWillingToRateUsEver(Activity context) {
        return context.getPreferences(Context.MODE_PRIVATE).getBoolean(NEVER_RATE, false);
    }

    public static void setNeverRate(Activity context) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(NEVER_RATE, true).commit();
    }

    public static void setJangProShamelessPlugShown(Activity context) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(JANG_PRO_SHAMELESS_PLUG_DONE_KEY, true).commit();
    }

    public static boolean isJangProShamelessPlugShown(Activity context) {
        return context.getPreferences(Context.MODE_PRIVATE).getBoolean(
        		JANG_PRO_SHAMELESS_PLUG_DONE_KEY, false);
    }

    /**
     * True only until the plug is marked shown. On a fresh install, the count reaches 40 after 39
     * increments.
     */
    public static boolean shouldShowProVersionShamelessPlug(Activity context) {
        if (!UserPreferences.isJangProShamelessPlugShown(context)
                && UserPreferences.getGhazalViewCount(context) >= GHAZAL_VIEW_THRESHOLD_FOR_PLUG_DIALOG) {
            return true;
        }
        return false;
    }

    /**
     * Either a completed rating or a never-rate choice turns this off for good, since this class
     * has no method that clears those flags.
     */
    public static boolean shouldShowRateUsDialog(Activity context) {
        if (!UserPreferences.isRatingDoneByUser(context)
                && !UserPreferences.isUserNotWillingToRateUsEver(context)
                && UserPreferences.getGhazalViewCount(context) >= GHAZAL_VIEW_THRESHOLD_FOR_RATE_US_DIALOG) {
            return true;
        }
        return false;
    }

    public static boolean isSwipeMessageShown(Activity context) {
        return context.getPreferences(Context.MODE_PRIVATE).getBoolean(SWIPE_MESSAGE_SHOWN, false);
    }

    public static void setSwipeMessageShown(Activity context) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(SWIPE_MESSAGE_SHOWN, true).commit();
    }
}

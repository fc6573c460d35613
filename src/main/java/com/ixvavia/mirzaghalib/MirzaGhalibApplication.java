/*
 * Keeps app-wide state in static fields: one Trie dictionary, a typeface, the last search keywords
 * and a flag asking the poem list to refresh. onCreate loads the typeface from the assets' fonts
 * folder, and isPro reads the edition from the package name.
 */
package com.ixvavia.mirzaghalib;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import com.ixvavia.mirzaghalib.transliterator.trie.Trie;

public class MirzaGhalibApplication extends Application {
  private static final String TAG = MirzaGhalibApplication.class.getName();
  private static Trie dictionary = new Trie();

  public static Typeface font;
  public static final String DEFAULT_FONT_ASSET_NAME = "nassim.ttf";

  public static String lastSearchKeyWords;
  public static boolean notifyPoemListForChange = false;

  @Override
  public void onCreate()
  {
    super.onCreate();
    Log.i(TAG, "onCreate was called...");

    // The font is static, so it is loaded only when no earlier onCreate has set it.
    if (font == null)
    {
      font = Typeface.createFromAsset(getAssets(), "fonts/" + DEFAULT_FONT_ASSET_NAME);
    }
  }

  /**
   * This method is used to determine whether the app is a free version or premium version.
   */
  public boolean isPro()
  {
    // A package name ending in ".pro" gives true; any other ending gives false.
    return getPackageName().endsWith(".pro");
  }

  public Trie getDictionary()
  {
    return dictionary;
  }
}

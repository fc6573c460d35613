// Stand-in for the ad SDK's banner view: an empty view of the banner's size that takes a request
// and loads nothing, since no ad service is reached.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

  public AdView(Activity activity, AdSize adSize, String adUnitId) {
    super(activity);
    float density = activity.getResources().getDisplayMetrics().density;
    // The stub fills its box grey, which the SDK's view does not do; there the area shows the
    // fetched ad.
    setBackgroundColor(Color.LTGRAY);
    setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
  }

  public void loadAd(AdRequest request) {
  }
}

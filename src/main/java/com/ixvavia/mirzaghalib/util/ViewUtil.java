/*
 * Adds a footer to a ListView without a divider above it. One method adds a transparent button 100
 * pixels tall as blank space after the last row, and the other inflates a decorative footer layout
 * with a tiled background. Both need the list's own context.
 */
package com.ixvavia.mirzaghalib.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvavia.mirzaghalib.lite.R;

public class ViewUtil {
	
	public static void addFooter(ListView listView) {
		Context context = listView.getContext();
		LinearLayout footerWrapper = new LinearLayout(context);
		// LayoutParams takes pixels, so the 100 high spacer is not scaled by screen density.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		Button button = new Button(context);
		button.setLayoutParams(mLayoutParams);
		button.setBackgroundColor(Color.TRANSPARENT);	
		footerWrapper.addView(button);
		listView.addFooterView(footerWrapper);
		// This runs after addFooterView, so it applies to the footer just added.
		listView.setFooterDividersEnabled(false);
	}

	public static void addFloralFooter(ListView listView) {
		Context context = listView.getContext();
		// With a null root the inflated view gets no parent, so the layout's root layout
		// attributes are not applied until the list lays it out as a footer.
		View v = LayoutInflater.from(context).inflate(R.layout.footer_view, null);
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);
		v.setBackgroundResource(R.drawable.tiled_row_background_light);
	    listView.addFooterView(v);
	    listView.setFooterDividersEnabled(false);
	}
	
}

/*
 * Offers a title and a text to other apps: share() builds a plain-text send intent, with the title
 * as subject, and starts it through the system chooser on the stored activity.
 */
package com.ixvavia.mirzaghalib.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Offers a text to the apps that can send it, with the title as its subject.
 */
public class ShareUtil {

	private final Activity activity;
	private final String title;
	private final String text;

	public ShareUtil(Activity activity, String title, String text) {
		this.activity = activity;
		this.title = title;
		this.text = text;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Because the intent goes through a chooser, the user is asked for a target every time;
		// the started intent is ACTION_CHOOSER, with the send intent in EXTRA_INTENT.
		activity.startActivity(Intent.createChooser(intent, "Share via"));
	}
}

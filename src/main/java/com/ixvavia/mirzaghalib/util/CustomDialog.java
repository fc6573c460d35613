/*
 * Builds and shows right-aligned dialogs in a custom font, one for each of the four type
 * constants. showDialog creates an AlertDialog first. A builder method for the chosen type then
 * inflates a layout, sets the custom title and message, and wires buttons. Their listeners close
 * that same dialog and may record a choice through UserPreferences or open a store page through
 * Util.
 */
package com.ixvavia.mirzaghalib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;

public class CustomDialog {

	/**
	 * Values accepted by showDialog; each selects one builder method below.
	 */
	public static final int DIALOG_SWIPE_MESSAGE = 1;
	public static final int DIALOG_PRO_VERSION_INFO = 2;
	public static final int DIALOG_RATE_US = 3;
	public static final int DIALOG_EMPHASIZED_SHERS = 4;

	private static final String TAG = CustomDialog.class.getName();
	private Activity context;
	private Typeface font;

	public CustomDialog(Context context) {
		// The context must be an Activity, otherwise this cast throws. The font is loaded from
		// assets once and reused by every title, message and button this instance sets up.
		this.context = (Activity) context;
		this.font = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/nassim.ttf");
	}

	/**
	 * Inflates the shared title layout with the given icon. Unlike setMessage, it parses the
	 * reshaped title as HTML, so any markup in it is rendered.
	 */
	private View setTitle(String title, int iconResourceId) {
		View customTitle = View.inflate(context,
				R.layout.custom_dialog_title, null);
		TextView titleView = (TextView) customTitle.findViewById(R.id.Title);
		ImageView img = (ImageView) customTitle.findViewById(R.id.icon);
		img.setImageResource(iconResourceId);
		titleView.setGravity(Gravity.RIGHT);
		titleView.setTypeface(font);
		titleView.setText(Html.fromHtml(UrduReshaper.reshapeIfRequired(title)));
		return customTitle;
	}

	/**
	 * Expects a view holding a TextView with id message. The text is capped at seven lines,
	 * right-aligned and passed through the reshaper, but it is not parsed as HTML.
	 */
	private void setMessage(String message, View view) {
		TextView tv = (TextView) view.findViewById(R.id.message);
		tv.setMaxLines(7);
		tv.setGravity(Gravity.RIGHT);
		tv.setTypeface(font);
		tv.setText(UrduReshaper.reshapeIfRequired(message));
	}

	/**
	 * Inflated with no parent, so the layout's root comes back unattached, ready for
	 * AlertDialog.setView.
	 */
	private View getCustomDialogViewInstance(int layoutResourceId) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutResourceId, null);
	}

	/**
	 * An unknown type leaves the view null, and nothing is shown. The dialog is created before the
	 * view is built so that each builder's button listeners can hold it and dismiss it.
	 */
	public void showDialog(int dialogType) {
		if (context != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			final AlertDialog customDialog = dialog.create();
			View view = null;

			switch (dialogType) {
			case DIALOG_SWIPE_MESSAGE:
				view = showSwipeRightMessage(customDialog);
				break;

			case DIALOG_PRO_VERSION_INFO:
				view = getPaidVersionInfo(customDialog);
				break;

			case DIALOG_RATE_US:
				view = createRateUsDialog(customDialog);
				break;

			case DIALOG_EMPHASIZED_SHERS:
				view = getEmphasizedSherDialogView(customDialog);
				break;

			default:
				break;
			}

			// Any exception from attaching the view or showing the window is printed and dropped,
			// so callers never see a failed display.
			if (context != null && view != null) {
				try {
					customDialog.setView(view);
					customDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Expects the layout to contain buttons with ids ok and rateus. The second button closes the
	 * dialog, then opens the store page from getRateUsProIntent.
	 */
	private View getPaidVersionInfo(final AlertDialog customDialog) {
		View view = getCustomDialogViewInstance(R.layout.custom_paid_versioninfo_dialog);
		String message = "";
		message += "\u0622\u067e \u062f\u06cc\u0648\u0627\u0646 \u063a\u0627\u0644\u0628 \u06a9\u0627 \u0641\u0631\u06cc \u0648\u0631\u0698\u0646 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631 \u0631\u06c1\u06d2 \u06c1\u06cc\u06ba ";
		message += "\n\n";
		message += "\u0622\u067e \u0627\u0633 \u0627\u06cc\u067e \u06a9\u0627 \u0641\u0631\u06cc \u0648\u0631\u0698\u0646 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631 \u0631\u06c1\u06cc\u06ba \u06c1\u06cc\u06ba\u060c \u06cc\u06c1 \u0648\u0631\u0698\u0646 \u0635\u0631\u0641 \u067e\u06c1\u0644\u06cc \u0627\u06cc\u06a9 \u0633\u0648 \u063a\u0632\u0644\u06cc\u0627\u062a \u0627\u0648\u0631 \u0627\u0634\u0639\u0627\u0631 \u062a\u06a9 \u0645\u062d\u062f\u0648\u062f \u06c1\u06cc\u06ba\u06d4 "
				+ " \u0645\u06a9\u0645\u0644 \u062f\u06cc\u0648\u0627\u0646 \u067e\u0691\u06be\u0646\u06d2 \u06a9\u06cc\u0644\u06cc\u06d2 \u0622\u067e \u0627\u0633 \u0627\u06cc\u067e \u06a9\u0627 \u067e\u0631\u0648 \u0648\u0631\u0698\u0646 \u0627\u06cc\u067e \u0627\u0633\u0679\u0648\u0631 \u0633\u06d2 \u062e\u0631\u06cc\u062f \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4 ";
		message += "\n\n";
		message += "\u0634\u06a9\u0631\u06cc\u06c1 ";
		String title = "\u0645\u06a9\u0645\u0644 \u0627\u06cc\u0688\u06cc\u0634\u0646";
		String titleOk = "\u0679\u06be\u06cc\u06a9 \u06c1\u06d2 \u062c\u06cc";
		String titleRateUs = "\u0622\u067e \u06a9\u06cc \u0631\u0627\u06d3";

		customDialog.setCustomTitle(setTitle(title, R.drawable.ic_dialog_alert));
		// Cancelable, so the back key closes it with no further action.
		customDialog.setCancelable(true);
		setMessage(message, view);

		Button btnOK = (Button) view.findViewById(R.id.ok);
		btnOK.setTypeface(font);
		btnOK.setText(UrduReshaper.reshapeIfRequired(titleOk));
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
			}
		});

		Button btnRateUs = (Button) view.findViewById(R.id.rateus);
		btnRateUs.setTypeface(font);
		btnRateUs.setText(UrduReshaper.reshapeIfRequired(titleRateUs));
		btnRateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
				context.startActivity(Util.getRateUsProIntent());
			}
		});
		return view;
	}

	/**
	 * Only the OK button records the hint as shown. Closing the dialog with back leaves that
	 * preference unset.
	 */
	private View showSwipeRightMessage(final AlertDialog customDialog) {
		View view = getCustomDialogViewInstance(R.layout.custom_swiperight_dialog);
		String message = "";
		message += "\u063a\u0632\u0644 \u06a9\u06d2 \u0635\u0641\u062d\u06d2 \u067e\u0631 \u062f\u0627\u0626\u06cc\u06ba \u06cc\u0627 \u0628\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0633\u0648\u0627\u0626\u067e \u06a9\u0631\u0646\u06d2 \u0633\u06d2 \u0622\u067e \u0648\u0627\u067e\u0633 \u06c1\u0648\u0645 \u067e\u06cc\u062c \u067e\u0631 \u062c\u0627 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba";
		String title = "\u0633\u0648\u0627\u0626\u067e \u0634\u0627\u0631\u0679 \u06a9\u0679";
		String titleOk = "\u0679\u06be\u06cc\u06a9 \u06c1\u06d2 \u062c\u06cc";
		customDialog.setCustomTitle(setTitle(title, R.drawable.swipe_right));
		customDialog.setCancelable(true);
		setMessage(message, view);

		Button btnOK = (Button) view.findViewById(R.id.ok);
		btnOK.setTypeface(font);
		btnOK.setText(UrduReshaper.reshapeIfRequired(titleOk));
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserPreferences.setSwipeMessageShown(context);
				customDialog.dismiss();
			}
		});
		return view;
	}

	private View getEmphasizedSherDialogView(final AlertDialog customDialog) {
		// Reuses the swipe hint layout, so it needs the same message and ok views. Its OK button
		// only closes the dialog.
		View view = getCustomDialogViewInstance(R.layout.custom_swiperight_dialog);
		String message = "\u0646\u0633\u062e\u06c2 \u0628\u06be\u0648\u067e\u0627\u0644/\u062d\u0645\u06cc\u062f\u06cc\u06c1/ \u0634\u06cc\u0631\u0627\u0646\u06cc/ \u06af\u0644\u0650 \u0631\u0639\u0646\u0627 \u0633\u06d2 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u062f\u06c1 \u0627\u0634\u0639\u0627\u0631 \u0645\u062a\u062f\u0627\u0648\u0644 \u0648 \u0645\u0634\u06c1\u0648\u0631 \u062f\u06cc\u0648\u0627\u0646 \u06a9\u0627 \u062d\u0635\u06c1 \u0646\u06c1\u06cc\u06ba \u06c1\u06cc\u06ba\u06d4 \u0627\u0633\u06cc \u0628\u0646\u0627 \u067e\u0631 \u0627\u0646 \u0627\u0634\u0639\u0627\u0631 \u06a9\u0648 \u0627\u0633 \u0646\u0633\u062e\u06d2 \u0645\u06cc\u06ba \u0633\u0631\u062e \u0631\u0646\u06af \u0645\u06cc\u06ba \u0631\u06a9\u06be\u0627 \u06af\u06cc\u0627 \u06c1\u06d2\u06d4 ";
		String title = "\u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u062f\u06c1 \u0627\u0634\u0639\u0627\u0631";
		String titleOk = "\u0679\u06be\u06cc\u06a9 \u06c1\u06d2 \u062c\u06cc";
		customDialog.setCustomTitle(setTitle(title, R.drawable.ic_dialog_alert));
		customDialog.setCancelable(true);
		setMessage(message, view);

		Button btnOK = (Button) view.findViewById(R.id.ok);
		btnOK.setTypeface(font);
		btnOK.setText(UrduReshaper.reshapeIfRequired(titleOk));
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
			}
		});
		return view;
	}

	/**
	 * Each of the three buttons writes a different preference. NoNever sets the never-rate flag,
	 * no resets the view counter to 0, and ok marks rating done before opening this app's own
	 * store page. Backing out writes nothing, so shouldShowRateUsDialog keeps returning true on
	 * later checks.
	 */
	private View createRateUsDialog(final AlertDialog customDialog) {
		View view = getCustomDialogViewInstance(R.layout.custom_rateus_dialog);
		String message = "";
		message += "\u0622\u067e \u06c1\u0645\u06cc\u06ba \u0627\u067e\u0646\u06cc \u0631\u0627\u06d3 \u0633\u06d2 \u0622\u06af\u0627\u06c1 \u06a9\u0631\u0646\u0627 \u067e\u0633\u0646\u062f \u06a9\u0631\u06cc\u06ba \u06af\u06d2\u061f ";
		message += "\n\n";
		message += " \u0622\u067e \u06a9\u06cc \u0631\u0627\u06d3 \u0628\u06c1\u062a \u0633\u06d2 \u062f\u0648\u0633\u0631\u06d2 \u0644\u0648\u06af\u0648\u06ba \u06a9\u06d2 \u0644\u06cc\u06d2 \u0633\u0648\u062f \u0645\u0646\u062f \u062b\u0627\u0628\u062a \u06c1\u0648 \u0633\u06a9\u062a\u06cc \u06c1\u06d2 \u06d4  ";
		message += "\n\n" + " \u06c1\u0645 \u0622\u067e \u06a9\u06cc \u062a\u0648\u062c\u06c1 \u06a9\u06d2 \u0644\u06cc\u06d2 \u0645\u0634\u06a9\u0648\u0631 \u06c1\u06cc\u06ba\u06d4 ";
		String title = "\u0622\u067e \u06a9\u06cc \u0631\u0627\u06d3";
		String titleHaan = "\u062c\u06cc \u06c1\u0627\u06ba";
		String titleNahi = "\u062c\u06cc \u0646\u06c1\u06cc\u06ba";
		String titleKabhiNahi = "\u06a9\u0628\u06be\u06cc \u0646\u06c1\u064a\u06ba";

		customDialog.setCustomTitle(setTitle(title, R.drawable.ic_dialog_alert));
		customDialog.setCancelable(true);
		setMessage(message, view);

		Button buttonNeverRate = (Button) view.findViewById(R.id.NoNever);
		buttonNeverRate.setTypeface(font);
		buttonNeverRate.setText(UrduReshaper.reshapeIfRequired(titleKabhiNahi));
		buttonNeverRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserPreferences.setNeverRate(context);
				customDialog.dismiss();
			}
		});

		Button buttonNo = (Button) view.findViewById(R.id.no);
		buttonNo.setTypeface(font);
		buttonNo.setText(UrduReshaper.reshapeIfRequired(titleNahi));
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/*
				 * If we click NOT now - then we just reset the ghazal view count,
				 * because we may ask the user again after 30 ghazal views.
				 */
				UserPreferences.resetGhazalViewCount(context);
				customDialog.dismiss();

			}
		});

		Button buttonOK = (Button) view.findViewById(R.id.ok);
		buttonOK.setTypeface(font);
		buttonOK.setText(UrduReshaper.reshapeIfRequired(titleHaan));
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saved before the store page opens, so the flag stays set even if the user leaves
				// the store without rating.
				UserPreferences.setRatingIsDoneByUser(context);
				customDialog.dismiss();
				context.startActivity(Util.getRateUsIntent(context));
			}
		});
		return view;
	}

}

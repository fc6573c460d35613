/*
 * Fills the rows for one poem, where each PoemItem is a verse or a note whose lines are joined
 * with newlines, reshaped when UrduReshaper requires it, and shown in the app font at the
 * prefFontSize size. Emphasised verses are drawn dark red, notes hide the more-actions icon, and
 * text matching MirzaGhalibApplication.lastSearchKeyWords gets a yellow background span. Touches
 * on the verse text feed one GestureDetector built on FlingToBackButtonGestureDetector, and the
 * more-actions icon opens the context menu on the tapped view, so the context must be an Activity.
 */
package com.ixvavia.mirzaghalib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.ixvavia.mirzaghalib.MirzaGhalibApplication;
import com.ixvavia.mirzaghalib.activity.FlingToBackButtonGestureDetector;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Note;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.model.PoemItem;
import com.ixvavia.mirzaghalib.model.Verse;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;

import java.util.List;

/**
 * View list to show verses list with shers and notes
 * 
 * 
 */
public class VerseListArrayAdapter extends ArrayAdapter<PoemItem> {

	private enum RowAction {
		SHARE, MARK_FAVORITE
	}

	public static final int READ_ITEMS_COLOR = Color.rgb(105, 105, 105);

	private static final String TAG = VerseListArrayAdapter.class.getName();

	private Context context;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private List<PoemItem> data;// PoemItem = verse or note
	private Poem poem;
	/**
	 * A float so that fractional stored sizes parse; it stays 19 when the preference isn't a
	 * number, because the constructor's catch is empty.
	 */
	private float fontSize = 19;

	private BitmapDrawable rowBackground;

	public VerseListArrayAdapter(Context context, Poem poem,
			List<PoemItem> data) {
		// The base ArrayAdapter gets the same list, so its count and items match data as long as
		// that list object isn't replaced.
		super(context, R.layout.verse_list_row_view, data);
		this.context = context;
		this.data = data;
		this.poem = poem;

		// Must run before any getView call, since every row's touch listener uses gestureDetector.
		initializeListeners();

		// Set background
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.row_background_light);
		rowBackground = new BitmapDrawable(context.getResources(), bitmap);
		rowBackground.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);

		// Setting the font size

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		try {
			fontSize = Float.parseFloat(settings.getString("prefFontSize",
					"19"));
		} catch (Exception e) {

		}
	}

	private void initializeListeners() {
		// The null checks let repeated calls reuse the existing detector and listener.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(context,
					new FlingToBackButtonGestureDetector((Activity) context));
		}

		if (gestureListener == null) {
			gestureListener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
		}
	}

	private class ViewHolder {
		TextView verseTextView;
		ImageView verseFavoriteIcon;
		ImageView moreActionsIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;

		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.verse_list_row_view, null,
					true);

			// configure view holder
			holder = new ViewHolder();
			holder.verseTextView = (TextView) rowView
					.findViewById(R.id.verseTextView);
			holder.verseFavoriteIcon = (ImageView) rowView
					.findViewById(R.id.verseFavoriteIcon);
			holder.moreActionsIcon = (ImageView) rowView
					.findViewById(R.id.moreActionsIcon);

			holder.verseTextView.setTypeface(MirzaGhalibApplication.font,
					Typeface.BOLD);
			holder.verseTextView.setGravity(UrduReshaper.getGravity());

			rowView.setTag(holder);
			// Every touch is fed to the fling detector and true is returned, consuming the event
			// so the TextView doesn't handle it itself.
			holder.verseTextView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});

			// The tiled background doesn't vary per item, so it is set only when the row is
			// inflated.
			rowView.setBackgroundResource(R.drawable.tiled_row_background_light);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Set icon click listeners
		// share icon
		holder.moreActionsIcon.setOnClickListener(null);
		// A new listener on each bind carries the current position, so a recycled row doesn't keep
		// the previous row's position.
		holder.moreActionsIcon.setOnClickListener(new RowIconClickListener(
				RowAction.SHARE, position));

		final PoemItem poemItem = data.get(position);

		// Reset to black on every bind because a recycled row may still carry the dark red of an
		// emphasised verse.
		holder.verseTextView.setTextColor(Color.BLACK);
		StringBuffer sherReshapedBuffer = new StringBuffer();

		// A newline goes only between lines, e.g. two lines give "a\nb" with no trailing newline.
		int lines = poemItem.getLines().size();
		for (int i = 0; i < lines; i++) {
			String line = poemItem.getLines().get(i);
			sherReshapedBuffer.append(UrduReshaper.reshapeIfRequired(line));
			if (i < lines - 1) {
				sherReshapedBuffer.append('\n');
			}
		}

		if (poemItem instanceof Verse && ((Verse) poemItem).isEmphasised()) {
			holder.verseTextView.setTextColor(Color.rgb(153, 0, 0));
		}

		// Hide activity icons in case of note
		if (poemItem instanceof Note) {
			// INVISIBLE rather than GONE keeps the icon's space, so note rows keep the same layout
			// as verse rows.
			holder.moreActionsIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.moreActionsIcon.setVisibility(View.VISIBLE);
		}

		// Setting font size
		holder.verseTextView.setTextSize(fontSize);
		holder.verseTextView.setText(sherReshapedBuffer.toString(),
				BufferType.SPANNABLE);

		// Search words to be highlighted
		highlightSearchResults(poemItem, holder.verseTextView);

		return rowView;
	}

	/**
	 * Rebuilds the unreshaped joined text, finds the keyword in it and sets the span at those
	 * offsets in the displayed text; any exception, such as a span past the end, is swallowed and
	 * leaves the row unhighlighted.
	 */
	private void highlightSearchResults(PoemItem pi, TextView verseText) {
		try {
			if (MirzaGhalibApplication.lastSearchKeyWords != null) {
				int lines = pi.getLines().size();
				StringBuffer buffer = new StringBuffer();

				for (int i = 0; i < lines; i++) {
					String line = pi.getLines().get(i);
					buffer.append(line);
					if (i < lines - 1) {
						buffer.append('\n');
					}
				}

				int start_index = buffer
						.indexOf(MirzaGhalibApplication.lastSearchKeyWords);
				if (start_index >= 0) {
					// The span starts one past the match, plus one more when the first newline
					// comes before that point, e.g. lines "abcd" and "xyzw" with keyword "xy":
					// match 5, then 6, newline 4 lies before it, so the span is [7, 9).
					start_index += 1;

					// if match found in second line, add one more
					int newline_index = buffer.indexOf("\n");
					if (newline_index > 0 && newline_index < start_index) {
						start_index += 1;
					}

					Spannable WordToSpan = (Spannable) verseText.getText();
					WordToSpan
							.setSpan(
									new BackgroundColorSpan(Color
											.parseColor("#FFFF99")),
									start_index,
									start_index
											+ MirzaGhalibApplication.lastSearchKeyWords
													.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Created per row with an action and a position, but onClick uses neither and only opens the
	 * activity's context menu on the tapped view.
	 */
	private class RowIconClickListener implements View.OnClickListener {
		private final RowAction action;
		private final int row;

		public RowIconClickListener(RowAction action, int row) {
			this.action = action;
			this.row = row;
		}

		@Override
		public void onClick(View view) {
			((Activity) context).openContextMenu(view);
		}
	}
}

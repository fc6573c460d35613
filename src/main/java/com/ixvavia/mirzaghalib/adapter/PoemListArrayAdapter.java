/*
 * Backs the main poem list, where each row shows a poem's type icon, its title in the app font
 * (reshaped when UrduReshaper requires it), its id, an alternating background and a bookmark
 * toggle. The toggle updates both the shared DataHolder.favoritePoems set and the database.
 * Filtering replaces the adapter's data list. A null constraint restores DataHolder.titles;
 * otherwise filterMode decides whether the constraint is a category label or a word looked up in
 * the inverted_index table. Each result is also written to DataHolder.lastFilteredTitles, which is
 * reset to null when the filter is cleared, and the title size follows the prefFontSize preference
 * through a listener registered in the constructor.
 */
package com.ixvavia.mirzaghalib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ixvavia.mirzaghalib.MirzaGhalibApplication;
import com.ixvavia.mirzaghalib.activity.DataHolder;
import com.ixvavia.mirzaghalib.db.DBHelper;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * List view to show poems and related operations
 *
 */
public class PoemListArrayAdapter extends BaseAdapter implements Filterable,
		OnSharedPreferenceChangeListener {

	// Enumeration to mark the filter mode
	public enum FilterMode {
		GHAZAL_TYPE, KEYWORD
	}

	public static final int READ_ITEMS_COLOR = Color.rgb(105, 105, 105);

	private static final String TAG = PoemListArrayAdapter.class.getName();

	private Context context;
	/**
	 * Rows currently shown; it starts as the constructor's list and is replaced wholesale by
	 * publishResults, so getCount, getItem and getView all read whichever list the last filter
	 * published.
	 */
	private List<Poem> data;
	/**
	 * Read by performFiltering on the filter's worker thread and changed through setFilterMode; a
	 * null constraint resets it to GHAZAL_TYPE.
	 */
	private FilterMode filterMode = FilterMode.GHAZAL_TYPE;

	/**
	 * Title text size, default 19, kept when the stored preference can't be parsed as an integer.
	 */
	int fontSize = 19;

	public PoemListArrayAdapter(Context context, List<Poem> data) {
		this.context = context;
		this.data = data;

		// Setting the font size
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		try {
			// The preference is stored as a string, so it is parsed here; on a parse failure the
			// catch below leaves the default 19.
			fontSize = Integer.parseInt(settings.getString("prefFontSize",
					"19"));
			Log.i(TAG, "font size " + fontSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registration lets onSharedPreferenceChanged update fontSize after construction.
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("prefFontSize".equals(key)) {
			Log.i(TAG, "changing the font size...");
			fontSize = Integer.parseInt(sharedPreferences.getString(
					"prefFontSize", "19"));
			// Redraws the visible rows so getView applies the new size with setTextSize.
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;

		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Runs only for new rows; the child views found below are cached in a ViewHolder
			// through setTag, so recycled rows skip findViewById.
			rowView = inflater.inflate(R.layout.poem_item_main_list, null, true);

			// Configure view holder
			holder = new ViewHolder();
			holder.favoriteIcon = (ImageView) rowView
					.findViewById(R.id.ghazalFavoriteIcon);
			holder.ghazalIndex = (TextView) rowView
					.findViewById(R.id.ghazalIndexTextView);
			holder.ghazalTypeIcon = (ImageView) rowView
					.findViewById(R.id.ghazalTypeIcon);
			holder.ghazalTitleTextView = (TextView) rowView
					.findViewById(R.id.ghazalTextView);
			// Gravity and typeface don't depend on the poem, so they are set once per inflated
			// row.
			holder.ghazalTitleTextView.setGravity(UrduReshaper.getGravity());
			holder.ghazalTitleTextView.setTypeface(
					MirzaGhalibApplication.font, Typeface.BOLD);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// fill data
		final Poem poem = data.get(position);
		holder.ghazalTypeIcon.setImageResource(poem.getPoemTypeIconResourceId());
		holder.ghazalTitleTextView.setTextSize(fontSize);
		// The SPANNABLE buffer type makes getText return a Spannable, which the highlight block
		// below casts to when it adds a background span.
		holder.ghazalTitleTextView.setText(
				UrduReshaper.reshapeIfRequired(poem.getTitle()),
				BufferType.SPANNABLE);

		// Search results are to be highlighted
		try {
			if (MirzaGhalibApplication.lastSearchKeyWords != null) {
				ActionBar ab = ((SherlockFragmentActivity) context)
						.getSupportActionBar();
				int navigationIndex = ab.getSelectedNavigationIndex();
				// Highlighting applies only when the action bar's selected navigation index is
				// above 0; the cast needs a SherlockFragmentActivity context, and any failure is
				// caught below so the row still renders without a highlight.
				if (navigationIndex > 0) {
					// The match is searched in the raw title, and the span starts one character
					// after the match index, e.g. a 3-letter keyword found at index 4 gives span
					// [5, 8).
					int start_index = poem.getTitle().indexOf(
							MirzaGhalibApplication.lastSearchKeyWords);
					if (start_index >= 0) {
						start_index += 1;
						Spannable WordToSpan = (Spannable) holder.ghazalTitleTextView
								.getText();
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
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.ghazalIndex.setText(poem.getId());
		// 1, 3,5 , ...
		if (position % 2 == 1) {
			// Odd positions get one selector and even positions the alternate one, e.g. row 0
			// alternate and row 1 normal; this runs on every bind because a recycled row can
			// change parity.
			rowView.setBackgroundResource(R.drawable.poem_item_background_selector);
		} else {
			rowView.setBackgroundResource(R.drawable.poem_item_background_selector_alternate);
		}

		// Favorite toggle
		if (DataHolder.favoritePoems.contains(poem.getId())) {
			// is favorite
			holder.favoriteIcon.setImageResource(R.drawable.bookmark_add_on);
		} else {
			// not favorite
			holder.favoriteIcon.setImageResource(R.drawable.bookmark_add_off);
		}

		// favorite icon on click listener
		holder.favoriteIcon.setOnClickListener(null);
		// The listener captures this bind's final poem, replacing the one left by any earlier bind
		// of a recycled row.
		holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle favorite property
				if (DataHolder.favoritePoems.contains(poem.getId())) {
					// The in-memory set is toggled first so the immediate redraw shows the new
					// icon; togglePoemFavorite then flips the stored state, so set and database
					// must agree beforehand.
					DataHolder.favoritePoems.remove(poem.getId());
				} else {
					DataHolder.favoritePoems.add(poem.getId());
				}
				DBHelper dbh = new DBHelper(context);
				dbh.togglePoemFavorite(poem.getId());

				// Refreshes all rows so each bookmark icon reflects the new set membership.
				notifyDataSetChanged();

				Log.i(TAG,
						"favorite status of peom " + poem.getId()
								+ " toggeled");
			}
		});

		return rowView;
	}

	/**
	 * Per-row cache of child views kept in the row's tag; getView fills favoriteIcon, ghazalIndex,
	 * ghazalTypeIcon and ghazalTitleTextView.
	 */
	private class ViewHolder {
		ImageView favoriteIcon;
		TextView ghazalTitleTextView;
		TextView ghazalIdTextView;
		TextView ghazalIndex;
		ImageView ghazalTypeIcon;
		ImageView shareIcon;
	}

	@Override
	public Filter getFilter() {
		// Each call builds a new filter over DataHolder.titles, so filtering always starts from
		// the full title list rather than from the rows currently shown.
		return new VerseTypeFilter(DataHolder.titles);
	}

	class VerseTypeFilter extends Filter {
		private final List<Poem> poems;

		public VerseTypeFilter(List<Poem> poems) {
			this.poems = poems;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			final List<Poem> filteredList = new ArrayList<Poem>();
			if (constraint == null) {
				// A null constraint clears any filter: the mode returns to GHAZAL_TYPE and the
				// full list is published.
				filterMode = FilterMode.GHAZAL_TYPE;

				results.count = DataHolder.titles.size();
				results.values = DataHolder.titles;
				DataHolder.lastFilteredTitles = null;
			} else {
				if (filterMode == FilterMode.GHAZAL_TYPE) {
					// Start filtering
					for (final Poem poem : poems) {
						// In GHAZAL_TYPE mode the constraint is one of three category labels; any
						// other text matches no branch and yields an empty list.
						if (constraint == "Bookmarked Items") {
							if (DataHolder.favoritePoems.contains(poem.getId())) {
								// favorite
								filteredList.add(poem);
							}
						} else if (constraint == "Ghazals Only") {
							if (poem.isGhazal()) {
								filteredList.add(poem);
							}
						} else if (constraint == "Shers Only") {
							if (poem.isSher()) {
								filteredList.add(poem);
							}
						}
					}

				} else {
					// In KEYWORD mode the whole constraint is looked up as one word, and a poem is
					// kept, in DataHolder.titles order, when its id is among the returned ids.
					Set<String> searchResult = getPoemsWithKeyword(constraint
							.toString());
					Log.i(TAG,
							"Number of search results: " + searchResult.size());

					for (final Poem poem : poems) {
						if (searchResult.contains(poem.getId())) {
							filteredList.add(poem);
						}
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
				DataHolder.lastFilteredTitles = filteredList;
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Called on the UI thread with the list built in performFiltering, so data changes
			// only here, right before the redraw.
			data = (List<Poem>) results.values;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((Poem) getItem(position)).getIndex();
	}

	public FilterMode getFilterMode() {
		return filterMode;
	}

	/**
	 * The mode must be set before filter is called so that performFiltering reads it; filtering
	 * with null resets it to GHAZAL_TYPE.
	 */
	public void setFilterMode(FilterMode filterMode) {
		this.filterMode = filterMode;
	}
	
	/**
	 * Returns the poem ids listed for keyword in inverted_index; an empty set means either no row
	 * matched or the query threw, since exceptions are only printed.
	 */
	private Set<String> getPoemsWithKeyword(String keyword) {
		Set<String> poemsWithKeyword = new HashSet<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// select word, poem_ids from inverted_index where word = 'ishq'
		try {
			DBHelper dbh = new DBHelper(context);

			db = dbh.getReadableDatabase();
			// The keyword is bound as a parameter unchanged, so only an exactly equal stored word
			// matches.
			cursor = db.rawQuery(
					"select word, poem_ids from inverted_index where word = ?",
					new String[] { keyword });
			if (!cursor.moveToFirst()) {
				// The cursor and database are still closed by the finally block here.
				return poemsWithKeyword;
			}

			do {
				// [146,402,276,317,482,67,45]
				// For this entry
				String poemsStr = cursor.getString(1);
				// Inside a do-while, continue jumps to the moveToNext condition, so a null
				// poem_ids value just skips that row.
				if (poemsStr == null) {
					continue;
				}

				// Tokenize
				StringTokenizer st = new StringTokenizer(poemsStr, ",");
				while (st.hasMoreTokens()) {
					String poemId = st.nextToken();
					poemId = poemId.trim();
					if (poemId.startsWith("[")) {
						poemId = poemId.substring(1);
					}
					if (poemId.endsWith("]")) {
						poemId = poemId.substring(0, poemId.length() - 1);
					}
					poemsWithKeyword.add(poemId);
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return poemsWithKeyword;
	}

}

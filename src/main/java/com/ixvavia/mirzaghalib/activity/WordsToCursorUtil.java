/*
 * Turns a list of words into a SimpleCursorAdapter backed by an in-memory MatrixCursor, for the
 * search list layout.
 */
package com.ixvavia.mirzaghalib.activity;

import android.content.Context;
import android.database.MatrixCursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;

import com.ixvavia.mirzaghalib.lite.R;

public class WordsToCursorUtil {

	public static CursorAdapter getAdapter(Context context, String... words) {
		String[] columnNames = new String[] {"_ID", "word"};

		MatrixCursor c = new MatrixCursor(columnNames);

		// Row ids follow the input order starting at 0, so ("a", "b") gives rows (0, a) and (1,
		// b).
		int id = 0;
		String[] temp = new String[2];
		for(String item : words) {
			temp[0] = String.valueOf(id++);
			temp[1] = item;
			c.addRow(temp);
		}
    	
    	String[] from = {"word"};
    	// The word column is bound to the R.id.word view in each row.
    	int[] to = { R.id.word };
    	SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, R.layout.search_list, c, from, to);
    	return adapter;
	}

}

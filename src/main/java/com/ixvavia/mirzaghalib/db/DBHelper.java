/*
 * Keeps each poem's id, title and favourite flag in a SQLite table, and also creates a second
 * table keyed by word with one text column of poem ids. getPoemWithId is the read path for a
 * single poem, and it inserts a row with favourite false when the id is absent. togglePoemFavorite
 * flips the flag through that read and then writes with update. Every public method opens the
 * writable database itself and closes it in a finally block, so no connection outlives a call.
 */
package com.ixvavia.mirzaghalib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvavia.mirzaghalib.model.Poem;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dewan_e_ghalib.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and so
     * discards stored favourites.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_POEM = "poem";

    private static final String COLUMN_POEM_ID = "poem_id";
    private static final String COLUMN_POEM_IS_FAVORITE = "is_favorite";
    private static final String COLUMN_POEM_TITLE = "title";

    public static final String TABLE_INVERTED_INDEX = "inverted_index";
    public static final String COLUMN_II_ID = "word";
    public static final String COLUMN_II_POEM_IDS = "poem_ids";

    /**
     * This order fixes the cursor indexes the read methods use: 0 is id, 1 is title, 2 is
     * favourite. Reordering it silently swaps fields.
     */
    private static final String [] COLUMN_POEM_ALL = {COLUMN_POEM_ID, COLUMN_POEM_TITLE, COLUMN_POEM_IS_FAVORITE};

    private static final String TAG = DBHelper.class.getName();

    public DBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String CREATE_POEM_TABLE = "CREATE TABLE " + TABLE_POEM +
                "(" + COLUMN_POEM_ID + " TEXT PRIMARY KEY,"
                + COLUMN_POEM_IS_FAVORITE + " TEXT,"
                + COLUMN_POEM_TITLE + " TEXT" + ")";
        db.execSQL(CREATE_POEM_TABLE);

        String CREATE_INVERTED_INDEX_TABLE = "CREATE TABLE " + TABLE_INVERTED_INDEX +
                "(" + COLUMN_II_ID + " TEXT PRIMARY KEY,"
                + COLUMN_II_POEM_IDS + " TEXT" + ")";
        db.execSQL(CREATE_INVERTED_INDEX_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVERTED_INDEX);
        onCreate(db);
    }

    /**
     * getPoemWithId runs first and inserts a missing row, so update then normally has a row to
     * match. The two calls open and close the database separately.
     */
    public void togglePoemFavorite(String poemId) {
        Poem poem = getPoemWithId(poemId);
        poem.setFavorite(!poem.isFavorite());

        update(poem);
    }

    public Poem getPoemWithId(String id) {
        Poem poem = new Poem();
        // Writable rather than readable, because a missing id leads to an insert on this same
        // connection before it closes.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_POEM,
                    COLUMN_POEM_ALL,
                    COLUMN_POEM_ID + " = ?",
                    new String[]{id},
                    null, null, null);

            if (cursor.moveToFirst()) {
                poem.setId(cursor.getString(0));
                poem.setTitle(cursor.getString(1));
                // parseBoolean gives true only for the text true in any letter case, so a null or
                // other stored value reads as false.
                poem.setFavorite(Boolean.parseBoolean(cursor.getString(2)));
            } else {
                poem.setId(id);
                poem.setFavorite(false);
                // The title is never set on this branch, so the new row and the returned poem keep
                // whatever title a fresh Poem holds.
                create(db, poem);
            }

        } finally {
            if (cursor != null){
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }

        return poem;
    }

    private void create(SQLiteDatabase db, Poem poem) {
        ContentValues values = poemToContentValues(poem);
        db.insert(TABLE_POEM, null, values);
    }

    /**
     * If the id already exists, the primary key rejects the row. SQLiteDatabase.insert reports
     * that by returning -1 rather than throwing, so the stored row stays unchanged.
     */
    public void create(Poem poem) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            create(db, poem);
        } finally {
            db.close();
        }

    }

    private ContentValues poemToContentValues(Poem poem) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_POEM_ID, poem.getId());
        values.put(COLUMN_POEM_TITLE, poem.getTitle());
        // String.valueOf writes true or false, the exact text that parseBoolean reads back.
        values.put(COLUMN_POEM_IS_FAVORITE, String.valueOf(poem.isFavorite()));
        return values;
    }

    public void update(Poem poem) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = poemToContentValues(poem);

            // Rewrites title and favourite for the matching id. An id with no row changes nothing
            // and inserts nothing.
            db.update(TABLE_POEM, values, COLUMN_POEM_ID + " = ?", new String[] {poem.getId()});
        } finally {
            db.close();
        }

    }

    public List<Poem> getAllPoems() {
        List<Poem> poems = new ArrayList<Poem>();

        SQLiteDatabase db  = this.getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_POEM,
                    COLUMN_POEM_ALL,
                    null, null, null, null, null);
            // An empty table skips the loop and returns an empty list, not null.
            if(cursor.moveToFirst()) {
                do {
                    Poem poem = new Poem();
                    poem.setId(cursor.getString(0));
                    poem.setTitle(cursor.getString(1));
                    poem.setFavorite(Boolean.parseBoolean(cursor.getString(2)));

                    poems.add(poem);
                } while(cursor.moveToNext());
            }

        } finally {
            if (cursor != null){
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return poems;
    }
}

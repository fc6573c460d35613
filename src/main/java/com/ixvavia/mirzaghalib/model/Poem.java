/*
 * Models one poem. It carries the list data (id, number, title, type, bookmark flag) and its
 * verses and notes, which start empty and grow through addVerse and addNote. The type string picks
 * the list icon and answers isGhazal, isSher and isNote. toStringVerbose gives the whole text,
 * which the search test reads to confirm a match. Equality and hashing go by id alone, so a poem
 * is found in lists and sets by its id.
 */
package com.ixvavia.mirzaghalib.model;

import com.ixvavia.mirzaghalib.lite.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titles entry, and once parsed from the dewan, its verses and notes. Poems are equal by id.
 */
public class Poem implements Serializable {

    public static final String TYPE_GHAZAL = "ghazal";
    public static final String TYPE_SHER = "sher";
    public static final String TYPE_NOTE = "note";

    private String id;
    private int index;
    private String title;
    private String type;
    private boolean favorite;
    /**
     * The getters return these lists themselves, so a caller that adds to them changes this poem.
     */
    private List<Verse> verses = new ArrayList<Verse>();
    private List<Note> notes = new ArrayList<Note>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * A poem without a type is a ghazal.
     */
    public boolean isGhazal() {
        return type == null || TYPE_GHAZAL.equals(type);
    }

    public boolean isSher() {
        return TYPE_SHER.equals(type);
    }

    public boolean isNote() {
        return TYPE_NOTE.equals(type);
    }

    public int getPoemTypeIconResourceId() {
        if (isSher()) {
            return R.drawable.type_sher;
        }
        // Every type but sher and note gets the ghazal icon, including a null type or an unknown
        // string.
        return isNote() ? R.drawable.type_note : R.drawable.type_ghazal;
    }

    public void addVerse(Verse verse) {
        verses.add(verse);
    }

    public List<Verse> getVerses() {
        return verses;
    }

    public void addNote(Note note) {
        notes.add(note);
    }

    public List<Note> getNotes() {
        return notes;
    }

    /**
     * The whole text: every verse, a blank line after each, then the notes, one a line.
     */
    public String toStringVerbose() {
        StringBuilder buffer = new StringBuilder();
        for (Verse verse : verses) {
            buffer.append(verse).append("\n\n");
        }
        for (Note note : notes) {
            buffer.append(note).append('\n');
        }
        return buffer.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id counts; title, type, bookmark and contents are ignored.
        return obj instanceof Poem && id != null && id.equals(((Poem) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

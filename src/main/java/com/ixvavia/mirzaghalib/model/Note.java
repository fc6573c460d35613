/*
 * A poem item of one line; the second constructor also numbers it.
 */
package com.ixvavia.mirzaghalib.model;

public class Note extends PoemItem {

    public Note(String text) {
        lines.add(text);
    }

    public Note(int index, String text) {
        this(text);
        setIndex(index);
    }
}

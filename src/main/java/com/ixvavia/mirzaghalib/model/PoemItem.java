/*
 * Base for verses and notes: an ordered list of text lines plus a number, with toString joining
 * the lines into one text, as Poem.toStringVerbose uses.
 */
package com.ixvavia.mirzaghalib.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A verse or a note: numbered lines of text.
 */
public class PoemItem implements Serializable {

    protected int index;
    /**
     * Protected so that subclasses such as Note can put the first line in from their constructors.
     */
    protected List<String> lines = new ArrayList<String>();

    public List<String> getLines() {
        return lines;
    }

    public void addLine(String line) {
        lines.add(line);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The lines joined with new lines, with no trailing one.
     */
    @Override
    public String toString() {
        return TextUtils.join("\n", lines);
    }
}

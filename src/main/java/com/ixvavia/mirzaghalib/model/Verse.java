/*
 * A poem item with an emphasis flag that is false by default. The two-argument constructor appends
 * both lines, in order, to the inherited lines collection.
 */
package com.ixvavia.mirzaghalib.model;

public class Verse extends PoemItem {

    protected boolean emphasised;

    public Verse() {

    }

    public Verse(String line1, String line2) {
        lines.add(line1);
        lines.add(line2);
    }

    public boolean isEmphasised() {
        return emphasised;
    }

    public void setEmphasised(boolean emphasised) {
        this.emphasised = emphasised;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

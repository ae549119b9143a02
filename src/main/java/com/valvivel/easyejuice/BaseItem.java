/*
 * Holds three display strings for one picker row, set once by a constructor and never changed
 * afterwards, since the class has no setters. Null arguments are stored and returned as given.
 */
package com.valvivel.easyejuice;

/**
 * One row of the base picker list: the base name, its ratio text and a highlight text.
 */
public class BaseItem {
    private String name;
    private String ratio;
    private String highlight;

    public BaseItem(String name, String ratio, String highlight) {
        this.name = name;
        this.ratio = ratio;
        this.highlight = highlight;
    }

    /**
     * Nicotina_picker passes 1 as the last value; it is not kept.
     */
    public BaseItem(String name, String ratio, String highlight, int kind) {
        // Delegates so that both constructors fill the same three fields.
        this(name, ratio, highlight);
    }

    public String getName() {
        return name;
    }

    public String getRatio() {
        return ratio;
    }

    public String getHighlight() {
        return highlight;
    }
}

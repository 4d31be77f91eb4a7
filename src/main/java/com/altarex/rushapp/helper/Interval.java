/*
 * Holds an alert choice as a display label and an int value. SettingsDetailActivity stores it in
 * preferences as Gson JSON, and SettingsActivity reads it back.
 */
package com.altarex.rushapp.helper;

public class Interval {

    private String mText;
    private int mValue;

    public Interval(String text, int value) {
        mText = text;
        mValue = value;
    }

    public String getText() {
        return mText;
    }

    public int getValue() {
        return mValue;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }
}

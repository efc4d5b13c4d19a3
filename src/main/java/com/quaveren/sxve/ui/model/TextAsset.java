package com.quaveren.sxve.ui.model;

import android.graphics.Color;
import android.graphics.Typeface;

/** A text layer of a template as the editor changes it: its text, colours, stroke and font. */
public class TextAsset {

    public String text;
    public int textColor = Color.WHITE;
    public int strokeColor = Color.TRANSPARENT;
    public int strokeWidth;
    public Typeface typeface = Typeface.DEFAULT;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}

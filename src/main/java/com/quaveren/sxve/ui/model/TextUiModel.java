package com.quaveren.sxve.ui.model;

import android.graphics.Typeface;

/** A text layer shown in the editor's text panel. */
public class TextUiModel extends TextAsset {

    /**
     * Sets only the text; colours, stroke and typeface keep TextAsset's defaults.
     */
    public TextUiModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}

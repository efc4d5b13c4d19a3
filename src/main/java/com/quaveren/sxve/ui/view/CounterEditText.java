package com.quaveren.sxve.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text field of a template's text layer. */
public class CounterEditText extends AppCompatEditText {

    /**
     * Only the XML-inflation constructor is defined.
     */
    public CounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

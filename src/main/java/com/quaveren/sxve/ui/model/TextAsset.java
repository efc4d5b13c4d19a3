/*
 * Holds a text layer's editable style and renders it to a PNG file. The setters only store values
 * and draw reads them all at once, so a change made after drawing needs another draw to reach the
 * file.
 */
package com.quaveren.sxve.ui.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A text layer of a template as the editor changes it: its text, colours, stroke and font. */
public class TextAsset {

    public String text;
    /**
     * The defaults are white text with a transparent stroke of width 0 in Typeface.DEFAULT, so a
     * fresh asset draws plain white text.
     */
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

    /** Draws the text as the engine takes a replaced text layer: a PNG image of it, written to file. */
    public String draw(File file) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // The size is fixed at 64 px for every layer, and the bitmap's size follows from it.
        paint.setTextSize(64);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The stroke margin is added on both sides. For example, text measuring 200.3 px with
        // strokeWidth 4 gives 201 + 8 = 209 px. max(1, …) keeps an empty string from asking
        // createBitmap for a width of 0, which it rejects.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 2 * strokeWidth);
        // FontMetricsInt.top is negative, so bottom minus top is the font's full height; the
        // stroke margin is then added above and below.
        Bitmap bitmap = Bitmap.createBitmap(width, metrics.bottom - metrics.top + 2 * strokeWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Subtracting the negative top moves the baseline below the tallest ascent, plus the
        // stroke margin. For example, top -68 with strokeWidth 4 gives a baseline of 72.
        float baseline = strokeWidth - metrics.top;
        // The outline is drawn first and the fill on top of it, so the fill covers the inner half
        // of the stroke.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawText(text, strokeWidth, baseline, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, strokeWidth, baseline, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and keeps alpha, so the area around the glyphs
            // stays transparent.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}

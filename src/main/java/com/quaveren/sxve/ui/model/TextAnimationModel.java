package com.quaveren.sxve.ui.model;

/** An animated text layer: the engine draws it with the font file it is given. */
public class TextAnimationModel extends TextAsset {

    /**
     * draw() never reads this; it uses the typeface.
     */
    public String fontFilePath;

    public void setFontFilePath(String path) {
        fontFilePath = path;
    }
}

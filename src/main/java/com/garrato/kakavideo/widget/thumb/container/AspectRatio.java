/*
 * Fixed width-to-height ratios stored as floats, so a width divided by the ratio gives the height;
 * 16:9 is about 1.778.
 */
package com.garrato.kakavideo.widget.thumb.container;

@SuppressWarnings("unused")
public enum AspectRatio {
    Ratio_1x1(1f),                      //1:1
    Ratio_4x3(1f * 4 / 3),              //4:3
    Ratio_16x9(1f * 16 / 9),            //16:9
    Ratio_9x16(1f * 9 / 16),            //9:16
    ;

    public final float ratio;

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}

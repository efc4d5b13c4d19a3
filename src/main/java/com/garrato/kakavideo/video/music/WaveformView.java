/*
 * Draws a decorative waveform of rounded vertical bars repeated across totalWidth. onDraw builds
 * one Path from rectangles with circular caps, using barHeightRatios in a cycle to inset each bar
 * from its top and bottom. It then clips the canvas to that path and fills the clipped area with
 * barColor.
 */
package com.garrato.kakavideo.video.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garrato.kakavideo.R;

import app.media.DimenUtils;

public class WaveformView extends View {

    public Path path = new Path();

    // 得到的百分比
    public float[] barHeightRatios = {
            0,
            0.143f,
            0.292f,
            0.302f,
            0.143f,
            0.143f,
            0,
            0.302f,
            0.143f,
            0.292f,
            0.143f
    };

    // 条宽度
    public int barWidth;
    // 条间距
    public int barStep;
    // 填充颜色
    public int barColor;
    // 绘制区域总宽度
    public int totalWidth;


    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认条宽度为2dp
        barWidth = DimenUtils.dpToPx(2.0F);
        // 默认条间距三倍宽度
        barStep = 3 * barWidth;
        barColor = ContextCompat.getColor(context, R.color.base_FED82B);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A bar is placed every barStep pixels while a full barWidth still fits; with totalWidth
        // left at 0, nothing is drawn. Example: barWidth 4, barStep 12 and totalWidth 30 give bars
        // at left 0, 12 and 24.
        for (int i = 0; totalWidth - barStep * i >= barWidth; i++) {
            // The ratio is the inset from each end as a fraction of the view height, plus barWidth
            // to leave room for the caps. Example: ratio 0.292 in a 100 px view with barWidth 4
            // gives top 33 and bottom 67, and a ratio of 0 gives the tallest bar.
            int top = barWidth + (int) (barHeightRatios[i % barHeightRatios.length] * getMeasuredHeight());
            int left = barStep * i;
            int right = left + barWidth;
            int bottom = getMeasuredHeight() - top;
            path.addRect(left, top, right, bottom, Path.Direction.CCW);
            // Circles of radius half the bar width, centred on the bar's two ends, round off the
            // bar.
            path.addCircle((left + right) / 2, top, (right - left) / 2, Path.Direction.CCW);
            path.addCircle((left + right) / 2, bottom, (right - left) / 2, Path.Direction.CCW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        canvas.drawColor(barColor);
    }
}

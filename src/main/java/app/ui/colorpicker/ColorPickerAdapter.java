/*
 * Shows a shuffled grid of palette colors and tracks one selected cell. The selection is held both
 * as a position and as the tick ImageView of that cell. Tapping a cell hides the previous tick,
 * shows its own, sets the edit text's color and notifies the optional listener.
 */
package app.ui.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.CircleColorView;
import com.quaveren.sxve.ui.view.CounterEditText;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class ColorPickerAdapter extends CommonAdapter {
    public interface ColorSelectListener {
        void onColorSelected(ViewHolder contentView, Integer color, int pos);
    }

    private static ArrayList<Integer> createColors(Context context) {
        ArrayList<Integer> c = new ArrayList<>();
        Resources res = context.getResources();
        if (res != null) {
            // Looks up the sixteen colors _smart_color_11 through _smart_color_26 by name;
            // getIdentifier returns 0 for a name that is absent, and getColor throws for that id.
            for (int i = 11; i <= 26; i++) {
                String key = "_smart_color_" + i;
                int resId = res.getIdentifier(key, "color", context.getPackageName());
                int colorInt = res.getColor(resId);
                c.add(colorInt);
            }
        }
        //随机排列颜色
        Collections.shuffle(c);
        return c;
    }

    public ImageView selectedView;
    /**
     * -1 means nothing is selected, so no tick shows until the first tap.
     */
    public int selectedPosition = -1;
    public EditText editText;
    public ColorSelectListener selectListener;

    public ColorPickerAdapter(Context context, CounterEditText editText) {
        super(context, R.layout.layout_video_color_preview_item, createColors(context));
        this.editText = editText;
    }

    @Override
    public void convert(ViewHolder holder, Object color, int position) {
        Integer clr = (Integer) color;

        FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.color_content);
        CircleColorView colorView = (CircleColorView) holder.getView(R.id.circleColorView);
        colorView.setCircleColor(clr);

        ImageView imageView = (ImageView) holder.getView(R.id.image_select);
        imageView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // Remembering the rebound selected view lets a later tap hide its tick without redrawing
        // the list.
        if (position == selectedPosition) selectedView = imageView;
        holder.itemView.setOnClickListener(v -> {
            if (selectedView != null) {
                selectedView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            selectedView = imageView;
            selectedPosition = position;
            // A null edit text or listener is skipped; the selection still changes.
            if (editText != null)
                editText.setTextColor(clr);
            if (selectListener != null)
                selectListener.onColorSelected(holder, clr, position);
        });
    }
}

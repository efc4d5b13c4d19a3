/*
 * Runs a bottom panel for editing a text asset through three tabs: content with the soft keyboard,
 * a font list, and style, which holds text and stroke color pickers and a seek bar. The tab radio
 * group sets editMode and chooses the visible sub-layout. While in content mode, the keyboard
 * callback sizes a placeholder and the font and style layouts to the keyboard height, and hides
 * the panel when the keyboard closes. setupWidth attaches a TextUiModel, loads its text, color and
 * typeface into the edit field, and opens the keyboard; color picks then write to that model.
 * Touches outside the inner panel close it through hide.
 */
package com.garrato.kakavideo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.loopj.android.http.RequestParams;
import com.quaveren.sxve.ui.model.TextAsset;
import com.quaveren.sxve.ui.model.TextUiModel;
import com.quaveren.sxve.ui.util.FontManager;
import com.quaveren.sxve.ui.view.CounterEditText;

import app.media.DimenUtils;
import app.ui.colorpicker.ColorPickerAdapter;
import app.ui.keyboard.KeyboardListener;
import app.ui.keyboard.KeyboardListener.KeyboardCallback;
import app.material.download.FontMaterialHandler;
import app.shared.core.widget.AssetSeekBarListener;
import app.shared.core.widget.AssetTextWatcher;

public class AssetEditLayout extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * 1 means the content tab, 2 the font tab and 3 the style tab. The keyboard callbacks act only
     * in mode 1, so the keyboard closing on a tab switch does not dismiss the panel.
     */
    public int editMode = 1;
    public View placeholder;
    public View editLayout;
    public View fontLayout;
    public View styleLayout;
    public LinearLayout editPanel;

    public RadioGroup tabGroup;
    public CounterEditText editText;
    public FontMaterialHandler fontLoader;
    public TextAsset textAsset;

    public InputMethodManager inputMethodManager;
    public Activity activity;

    public AssetEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The cast requires an Activity context; inflating with any other context throws
        // ClassCastException here.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_sxve_text_asset_edit, this, true);
        tabGroup = (RadioGroup) findViewById(R.id.rg_text_edit);
        tabGroup.setOnCheckedChangeListener(this);
        editLayout = findViewById(R.id.edit_layout);
        fontLayout = findViewById(R.id.font_layout);
        styleLayout = findViewById(R.id.style_layout);
        placeholder = findViewById(R.id.placeholder);
        editText = (CounterEditText) findViewById(R.id.edit_text);

        // 使用已记录的键盘高度预设占位高度
        int skHeight = getContext().getSharedPreferences(
                "ANDROID_COMMON_DATA",
                Context.MODE_PRIVATE
        ).getInt("sk_height", -1);
        // A stored value of -1 means no keyboard height has been recorded yet, and the placeholder
        // then keeps its layout height until the keyboard first appears.
        if (skHeight > 0) {
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            params.height = skHeight;
            placeholder.setLayoutParams(params);
        }

        editText.addTextChangedListener(new AssetTextWatcher(this));

        final RecyclerView fontListView = findViewById(R.id.font_list);
        RequestParams fontParams = new com.garrato.kakavideo.support.RequestParams();
        fontParams.add("type", "5");
        // textAsset is still null at this point; setupWidth hands the real model to the loader
        // later.
        fontLoader = new FontMaterialHandler(getContext(), textAsset, editText, fontListView);
        // Font materials are requested from effect_material/index with type 5, and fontLoader
        // receives the response.
        MyApplication.getInstance().httpClient.post(getContext(), MyApplication.getInstance().getBaseUrl() + "effect_material/index", fontParams, fontLoader);

        RecyclerView colorSelect = (RecyclerView) findViewById(R.id.text_color_list);
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getContext(), editText);
        colorSelect.setAdapter(colorPickerAdapter);
        colorPickerAdapter.selectListener =
                (itemView, selectedColor, position) -> {
            // Color picks made before setupWidth attaches an asset are ignored.
            if (textAsset != null) {
                textAsset.setTextColor(selectedColor);
            }
        };

        RecyclerView borderSelect = (RecyclerView) findViewById(R.id.text_stroke_list);
        ColorPickerAdapter borderColorPickerAdapter = new ColorPickerAdapter(getContext(), null);
        borderSelect.setAdapter(borderColorPickerAdapter);
        borderColorPickerAdapter.selectListener =
                (itemView, selectedColor, position) -> {
                    if (textAsset != null) {
                        textAsset.setStrokeColor(selectedColor);
                    }
                };

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            seekBar.setMax(10);
            seekBar.setOnSeekBarChangeListener(new AssetSeekBarListener(this));
        }
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Watches the activity's content view for the keyboard opening and closing, and reports
        // changes to keyboardListener.
        new KeyboardListener(activity.findViewById(android.R.id.content),
                activity.getWindow()).listeners.add(keyboardListener);
        findViewById(R.id.confirm).setOnClickListener(v -> hide());

        editPanel = (LinearLayout) findViewById(R.id.edit_panel);

        // 面板自身消费触摸，避免触发外层的关闭
        editPanel.setOnTouchListener((view, event) -> true);

    }

    public void hide() {
        // Checking the content tab fires onCheckedChanged, which sets editMode to 1 and requests
        // the keyboard; hideKeyboard then closes it before the panel disappears.
        tabGroup.check(R.id.rb_text_content);
        hideKeyboard();
        setVisibility(GONE);
    }

    public final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public String getFirstFontFile() {
        if (fontLoader != null) {
            // Returns the path of the "default" font whenever fontLoader exists, and null
            // otherwise.
            return FontManager.getInstance().getFontPathByName("default");
        }
        return null;
    }

    public KeyboardCallback keyboardListener = new KeyboardCallback() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            if (editMode == 1) {
                ViewGroup.LayoutParams params = placeholder.getLayoutParams();
                params.height = keyboardHeight;
                placeholder.setLayoutParams(params);
                editLayout.setVisibility(VISIBLE);
                params = fontLayout.getLayoutParams();
                // The font and style layouts are sized to the edit field plus the keyboard plus
                // 10dp, so switching tabs keeps the panel height steady. Example: a 120 px field,
                // an 800 px keyboard and 10dp at 3x density give 950 px.
                params.height = editText.getHeight() + keyboardHeight + DimenUtils.dpToPx(10.0F);
                fontLayout.setLayoutParams(params);
                params = styleLayout.getLayoutParams();
                params.height = editText.getHeight() + keyboardHeight + DimenUtils.dpToPx(10.0F);
                styleLayout.setLayoutParams(params);
            }
        }

        @Override
        public void onKeyboardHidden() {
            // The keyboard closing dismisses the panel only in content mode; in the font and style
            // modes, the tab switch itself hid the keyboard.
            if (editMode == 1) {
                setVisibility(GONE);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                        getHeight());
                animation.setDuration(250);
                animation.setInterpolator(new AccelerateInterpolator());
                startAnimation(animation);
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three layouts are hidden first, so at most one is visible afterwards. The content
        // tab leaves editLayout hidden until onKeyboardShown reveals it.
        editLayout.setVisibility(INVISIBLE);
        fontLayout.setVisibility(INVISIBLE);
        styleLayout.setVisibility(INVISIBLE);
        if (checkedId == R.id.rb_text_content) {
            editMode = 1;
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        } else if (checkedId == R.id.rb_text_font) {
            editMode = 2;
            hideKeyboard();
            fontLayout.setVisibility(VISIBLE);
        } else if (checkedId == R.id.rb_text_color) {
            editMode = 3;
            hideKeyboard();
            styleLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this layout landed outside editPanel, which consumes its own, so they
        // close the panel.
        hide();
        return true;
    }

    public void setupWidth(TextUiModel model) {
        // The same model is handed to fontLoader below, so font and color edits both act on this
        // one object.
        this.textAsset = model;
        editText.setText(model.getText());
        editText.setTextColor(model.getTextColor());
        editText.setTypeface(model.getTypeface());
        if (fontLoader != null) {
            fontLoader.textAsset = model;
        }

        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
    }
}

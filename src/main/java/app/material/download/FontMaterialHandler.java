/*
 * Parses a font-material list response and builds the list adapter that previews, downloads and
 * applies fonts. onSuccess turns the JSON into MaterialData, puts a default entry at the front and
 * sets the adapter on the recycler view. Tapping a row either starts a FontDownloadHandler for a
 * missing file or applies the file already on disk. The edit text and text asset held here are the
 * targets that both this class and FontDownloadHandler update through the static applyTypeface and
 * applyFontFile helpers.
 */
package app.material.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.bean.MaterialData;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quaveren.sxve.ui.model.TextAnimationModel;
import com.quaveren.sxve.ui.model.TextAsset;

import cz.msebera.android.httpclient.Header;

import app.media.FileUtils;

import java.io.File;
import java.util.List;

public class FontMaterialHandler extends TextHttpResponseHandler {

    public final Context context;
    public TextAsset textAsset;
    public EditText editText;
    public final RecyclerView recyclerView;

    public FontMaterialHandler(Context context, TextAsset textAsset, EditText editText, RecyclerView recyclerView) {
        this.context = context;
        this.textAsset = textAsset;
        this.editText = editText;
        this.recyclerView = recyclerView;
    }

    /**
     * Sets the typeface loaded from ttfPath on textView, returning early when the path does not
     * exist, is a directory, or the view is null; a file that fails to load leaves the view
     * unchanged.
     */
    public static void applyTypeface(FontMaterialHandler handler, String ttfPath, TextView textView) {
        File file = new File(ttfPath);
        if (!file.exists() || file.isDirectory() || textView == null)
            return;
        Typeface tf = null;
        try {
            tf = Typeface.createFromFile(ttfPath);
            textView.setTypeface(tf);
        } catch (Exception e) {

        }
    }

    public static void applyFontFile(FontMaterialHandler handler, String ttf) {
        // A TextAnimationModel asset only records the font path and no typeface is built for it;
        // other assets get a typeface loaded from the file, and a null asset is skipped since
        // instanceof is false for null.
        if (handler.textAsset instanceof TextAnimationModel) {
            ((TextAnimationModel) handler.textAsset).setFontFilePath(ttf);
            return;
        }

        if (handler.textAsset == null)
            return;

        Typeface tf = null;
        try {
            tf = Typeface.createFromFile(ttf);
            handler.textAsset.setTypeface(tf);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        MaterialData result = MyApplication.getInstance().gson.fromJson(response, MaterialData.class);
        // Only a code of 0 builds the list; any other code leaves the recycler view untouched.
        if (result.getCode() == 0) {
            List effect_material_list = result.getData().getEffect_material_list();
            MaterialData.DataBean.EffectMaterialListBean item = new MaterialData.DataBean.EffectMaterialListBean();
            item.setName("默认字体");
            item.setSource_file("");
            // Inserting at index 0 shifts every server item down by one, so row 0 is always this
            // entry with an empty source file, which convert treats as the default font.
            effect_material_list.add(0, item);

            CommonAdapter adapter = new CommonAdapter(context, R.layout.layout_font_preview_item, effect_material_list) {
                // Loaded once per adapter from the app's assets and used for row 0, for rows whose
                // file is not downloaded yet, and for files that are not .ttf.
                public Typeface defaultTypeface = Typeface.createFromAsset(FontMaterialHandler.this.context.getAssets(), "Roboto-Regular.ttf");

                @Override
                public void convert(ViewHolder holder, Object data, int position) {
                    MaterialData.DataBean.EffectMaterialListBean itemData = (MaterialData.DataBean.EffectMaterialListBean) data;
                    TextView fontName = (TextView) holder.getView(R.id.font_name);
                    ProgressBar bar = (ProgressBar) holder.getView(R.id.progressbar);
                    ImageView status = (ImageView) holder.getView(R.id.download_status);

                    // The local path is derived from the item's source URL; whether it exists
                    // decides both the preview typeface and the status icon.
                    File fontFile = new File(FileUtils.fontPath(itemData.getSource_file()));
                    if (position == 0) {
                        fontName.setTypeface(defaultTypeface);
                    } else {
                        if (!fontFile.exists()) {
                            fontName.setTypeface(defaultTypeface);
                        } else {
                            applyTypeface(FontMaterialHandler.this, fontFile.getAbsolutePath(), fontName);
                        }
                    }

                    fontName.setText(itemData.getName());

                    // A selected item gets one text color and the completed icon; otherwise the
                    // icon is transparent if the file is already downloaded and the download icon
                    // if not.
                    if (itemData.isClick()) {
                        fontName.setTextColor(Color.parseColor("#FF5252"));
                        status.setImageResource(R.mipmap.picture_complete);
                    } else {
                        fontName.setTextColor(Color.parseColor("#8C8C8C"));
                        status.setImageResource(fontFile.exists() ? R.mipmap.transparent : R.mipmap.picture_download_6);
                    }

                    // While downloading, the progress bar takes the status icon's place.
                    if (itemData.isShowProgressbar()) {
                        status.setVisibility(View.GONE);
                        bar.setVisibility(View.VISIBLE);
                    } else {
                        status.setVisibility(View.VISIBLE);
                        bar.setVisibility(View.GONE);
                    }

                    holder.itemView.setOnClickListener(v -> {
                        // Clearing every flag and then setting this one keeps exactly one selected
                        // item before the download-or-apply choice.
                        for (MaterialData.DataBean.EffectMaterialListBean effect : (List<MaterialData.DataBean.EffectMaterialListBean>) effect_material_list) {
                            effect.setClick(false);
                        }
                        ((MaterialData.DataBean.EffectMaterialListBean) effect_material_list.get(position)).setClick(true);
                        File file = new File(FileUtils.fontPath(itemData.getSource_file()));
                        if (!file.exists()) {
                            // The handler saves to this same path, applies the font on success and
                            // gets this adapter so its callbacks can redraw the list.
                            MyApplication.getInstance().httpClient.get(itemData.getSource_file(), new FontDownloadHandler(this, FontMaterialHandler.this, file, holder, effect_material_list, position));
                        } else {
                            // An existing path that is not a regular file, or does not end in .ttf
                            // or .TTF, falls back to the default typeface on both the row and the
                            // edit text.
                            if (!file.isFile() || (!file.getAbsolutePath().endsWith(".ttf") && !file.getAbsolutePath().endsWith(".TTF"))) {
                                fontName.setTypeface(defaultTypeface);
                                FontMaterialHandler.this.editText.setTypeface(defaultTypeface);
                            } else {
                                applyTypeface(FontMaterialHandler.this, file.getAbsolutePath(), FontMaterialHandler.this.editText);
                                applyFontFile(FontMaterialHandler.this, file.getAbsolutePath());
                            }
                        }

                        // Redraws so the new selection colors show at once; the download branch
                        // redraws again from its own callbacks.
                        notifyDataSetChanged();
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


    }
}

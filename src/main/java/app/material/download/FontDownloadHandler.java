/*
 * Downloads one font file for a row of the font list adapter and keeps the list's row flags in
 * step with the download. onStart disables the tapped row and shows a spinner on it. onSuccess
 * applies the saved file to the shared edit text and text asset through FontMaterialHandler's
 * static helpers. onFailure deletes the target file, and onFinish re-enables the row and
 * recomputes the selection; each row-state callback ends by redrawing the adapter.
 */
package app.material.download;

import com.garrato.kakavideo.bean.MaterialData;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

public class FontDownloadHandler extends FileAsyncHttpResponseHandler {
    public final CommonAdapter owner;
    public final ViewHolder holder;
    public final List materials;
    public final int position;
    public final FontMaterialHandler fontHandler;

    public FontDownloadHandler(CommonAdapter owner, FontMaterialHandler fontHandler, File file, ViewHolder holder, List materials, int position) {
        super(file);
        this.owner = owner;
        this.holder = holder;
        this.materials = materials;
        this.position = position;
        this.fontHandler = fontHandler;
    }

    @Override
    public void onFinish() {
        holder.itemView.setEnabled(true);

        // Every item is reset first, so at most one row stays selected and no spinner survives the
        // download.
        for (MaterialData.DataBean.EffectMaterialListBean effect : (List<MaterialData.DataBean.EffectMaterialListBean>) materials) {
            effect.setClick(false);
            effect.setShowProgressbar(false);
        }
        ((MaterialData.DataBean.EffectMaterialListBean) materials.get(position)).setClick(getTargetFile().exists());
        owner.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        holder.itemView.setEnabled(false);
        for (MaterialData.DataBean.EffectMaterialListBean effect : (List<MaterialData.DataBean.EffectMaterialListBean>) materials) {
            effect.setShowProgressbar(false);
        }
        ((MaterialData.DataBean.EffectMaterialListBean) materials.get(position)).setShowProgressbar(true);
        owner.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File response) {
        FontMaterialHandler.applyTypeface(fontHandler, response.getAbsolutePath(), fontHandler.editText);
        FontMaterialHandler.applyFontFile(fontHandler, response.getAbsolutePath());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        deleteTargetFile();
    }
}

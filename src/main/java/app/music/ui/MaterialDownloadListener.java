/*
 * Reports one material download to the user and applies its result. A start resets and shows the
 * owning fragment's progress dialog, and each progress report moves its bar. At the end the dialog
 * is dismissed. A completed download marks the material selected and hands its local path to the
 * picker; any other outcome shows a toast and removes the partial file.
 */
package app.music.ui;

import app.media.ToastUtils;
import app.video.ui.DownloadListener;
import app.widget.HorizontalProgressDialog;
import com.garrato.kakavideo.bean.MaterialData;
import com.liulishuo.okdownload.core.cause.EndCause;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;

import java.io.File;

public class MaterialDownloadListener extends DownloadListener {
    public final MaterialListAdapter adapter;
    public final MaterialData.DataBean.EffectMaterialListBean material;
    public final File file;

    public MaterialDownloadListener(MaterialListAdapter adapter, MaterialData.DataBean.EffectMaterialListBean bean, File file) {
        this.adapter = adapter;
        this.material = bean;
        this.file = file;
    }

    @Override
    public void onStart(DownloadTask task) {
        // The dialog is created in MaterialListAdapter.onMaterialClick before the task is
        // enqueued, so it is set by the time the start is reported.
        final HorizontalProgressDialog dialog = adapter.owner.progressDialog;
        dialog.progressBar.setProgress(0);
        dialog.show();
    }

    @Override
    public void onEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator info) {
        adapter.owner.progressDialog.dismiss();
        if (cause == EndCause.COMPLETED) {
            adapter.owner.selectedName = material.getName();
            adapter.notifyDataSetChanged();

            MusicListFragment.CategoryListener listener = adapter.owner.listener;
            if (listener != null) {
                ((MusicPickDialog) listener).applyMusic(material.getName(), file.getAbsolutePath());
            }
        } else {
            // The leftover file must be deleted because the adapter treats an existing file as
            // downloaded. Without this, the next click would apply a broken file instead of
            // downloading it again.
            ToastUtils.show("下载失败, 请重试");
            //delete broken file
            if (task.getFile() != null && task.getFile().exists()) {
                //noinspection ResultOfMethodCallIgnored
                task.getFile().delete();
            }
        }
    }

    @Override
    public void onProgress(DownloadTask task, SpeedCalculator info, int progress) {
        adapter.owner.progressDialog.progressBar.setProgress(progress);
    }

}

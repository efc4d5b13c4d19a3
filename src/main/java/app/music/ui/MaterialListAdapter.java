/*
 * Binds music materials into a list and handles clicks by selecting or downloading them. A row is
 * highlighted when its name matches the owning fragment's selectedName, and its download flag
 * shows only while the material's local file is missing. Clicking a present file selects it and
 * passes its path to the picker. Clicking a missing file starts an OkDownload task;
 * MaterialDownloadListener reports its progress and finishes the same selection when it completes.
 */
package app.music.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.bean.MaterialData;
import com.makeramen.roundedimageview.RoundedImageView;

import app.media.FileUtils;
import app.widget.HorizontalProgressDialog;
import com.bumptech.glide.Glide;
import com.liulishuo.okdownload.DownloadTask;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.List;

public class MaterialListAdapter extends CommonAdapter {

    public final MusicListFragment owner;

    public MaterialListAdapter(MusicListFragment fragment, Context context, int id, List data) {
        super(context, id, data);
        this.owner = fragment;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Items are cast to the material bean, and a null item leaves the recycled row untouched.
        MaterialData.DataBean.EffectMaterialListBean bean = (MaterialData.DataBean.EffectMaterialListBean) item;
        if (bean == null) {
            return;
        }

        TextView textView = (TextView) holder.getView(R.id.text_content);
        // Selection is tracked by name. After a change, notifyDataSetChanged rebinds every row, so
        // only the matching row keeps the highlight.
        if (TextUtils.equals(owner.selectedName, bean.getName())) {
            holder.itemView.setBackgroundResource(R.drawable.shape_music_corner_view_2);
            textView.setTextColor(Color.parseColor("#FF5252"));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_music_corner_view_1);
            textView.setTextColor(Color.parseColor("#222222"));
        }

        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.image_content);
        Glide.with(owner).load(bean.getCover_image()).into(imageView);
        RelativeLayout progressLayout = (RelativeLayout) holder.getView(R.id.rl_progress);
        ImageView imageView1 = (ImageView) holder.getView(R.id.download_flag);

        textView.setText(bean.getName());

        File file;
        // A remote material maps to a file in FileUtils.audiosDir named after the last URL
        // segment. For example, source "a/b/song.mp3" gives audiosDir + separator + "song.mp3".
        // The id -1 entry built by MusicListFragment already holds a local path and is used as is.
        if (bean.getId() != -1) {
            String url = bean.getSource_file();
            String path = FileUtils.audiosDir.concat(File.separator).concat(url.split("/")[url.split("/").length - 1]);
            file = new File(path);
        } else {
            String path = bean.getSource_file();
            file = new File(path);
        }
        if (file.exists()) {
            imageView1.setVisibility(View.GONE);
        } else {
            imageView1.setVisibility(View.VISIBLE);
        }

        // The click handler receives the file resolved here, so the existence check and the click
        // use the same path.
        final File f = file;
        holder.itemView.setOnClickListener((v) -> {
            onMaterialClick(bean, f, v);
        });
    }

    /**
     * file is the path computed in convert. For remote items it is also where the download is
     * written, so a finished download shows as present on the next bind.
     */
    public void onMaterialClick(final MaterialData.DataBean.EffectMaterialListBean bean, final File file, View view) {
        if (bean == null) {
            return;
        }
        //材料已下载
        if (file.exists()) {
            owner.selectedName = bean.getName();
            notifyDataSetChanged();

            //选中的音乐素材回调
            MusicListFragment.CategoryListener listener = owner.listener;
            if (listener != null) {
                ((MusicPickDialog) listener).applyMusic(bean.getName(), file.getAbsolutePath());
            }
        } else {
            //材料待下载状态, 点击去下载
            if (owner.progressDialog == null) {
                final Context context = owner.getContext();
                owner.progressDialog = new HorizontalProgressDialog(context);
                owner.progressDialog.textView.setText("正在下载");
                owner.progressDialog.cancelable = true;
                owner.progressDialog.setOnCancelListener((dialog) -> {
                    if (owner.downloadTask != null) {
                        owner.downloadTask.cancel();
                    }
                });
            }

            // The task saves into file's parent directory under file's name, which is the same
            // path convert checks.
            owner.downloadTask = new DownloadTask(
                    bean.getSource_file(),
                    Uri.fromFile(file.getParentFile()),
                    0, 4096,
                    16384, 64 * 1024, 2000, true, 15,
                    null,
                    file.getName(),
                    true, false, null, 1, null
            );
            // The task is stored on the owner before it is enqueued, so the dialog's cancel
            // listener can reach it.
            owner.downloadTask.enqueue(new MaterialDownloadListener(this, bean, file));
        }
    }

}

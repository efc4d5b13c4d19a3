/*
 * Shows the result screen after a video is handed over by path: a worker thread extracts the first
 * frame as a preview, saves the video through VideoSaver.saveVideo, and deletes the source once
 * FileUtils.allExist confirms the saved path. The path arrives as the "videopath" extra that start
 * puts in the intent; if it is empty, a failure icon and text are shown instead. savedPath is
 * written by the worker and read by click, which ignores preview taps until that file exists and
 * then opens the player on it. onDestroy unbinds the views and recycles the preview bitmap.
 */
package com.garrato.kakavideo.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.activity.MainActivity;
import com.luck.picture.lib.tools.StringUtils;

import app.base.BaseActivity;
import app.media.FileUtils;
import app.media.VideoSaver;
import app.util.ViewUtils;

import com.bumptech.glide.Glide;

/**
 * 视频保存成功后界面
 */
public class VideoShareActivity extends BaseActivity {

    @BindView(R.id.image_preview)
    public ImageView image_preview;
    @BindView(R.id.tv_description)
    public TextView tv_description;
    @BindView(R.id.status_bar_view)
    public View status_bar_view;

    /**
     * Assigned on the worker thread only after saving finishes, so it stays null while the save is
     * still running.
     */
    public String savedPath;
    public String videoPath;
    public Bitmap previewBitmap;

    public Unbinder unbinder;

    public static void start(Context context, String path){
        Intent intent = new Intent(context, VideoShareActivity.class);
        intent.putExtra("videopath", path);
        context.startActivity(intent);
    }

    @OnClick({R.id.image_back, R.id.to_home, R.id.image_preview})
    public void click(View view) {

        // Preview taps do nothing until FileUtils.allExist reports the saved file, so the player
        // is not launched on a null path.
        if(view.getId() == R.id.image_preview && !FileUtils.allExist(savedPath)){
            return;
        }

        switch (view.getId()) {
            case R.id.to_home:
                startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.image_preview:
                VideoPlayActivity.launch(VideoShareActivity.this,savedPath,null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);

        unbinder = ButterKnife.bind(this);

        // Stretches a spacer view to the status bar height so the content below starts under the
        // bar.
        status_bar_view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(VideoShareActivity.this);

        videoPath = getIntent().getStringExtra("videopath");

        if(!TextUtils.isEmpty(videoPath)){
            new Thread(() -> {
                try {
                    previewBitmap = VideoSaver.getFirstFrame(videoPath);
                    runOnUiThread(() -> {
                        // The frame is decoded off the UI thread, so by the time this runs the
                        // activity may already be gone; loading into its Glide context is then
                        // skipped.
                        if (ViewUtils.isActivityAlive(context)) {
                            Glide.with(context).load(previewBitmap).into(image_preview);
                        }
                    });
                } catch (Exception e) {
                    // A failed frame extraction is only logged; the save below still runs because
                    // it sits outside this try.
                    e.printStackTrace();
                }

                // 保存
                savedPath = VideoSaver.saveVideo(VideoShareActivity.this,"kakavideo",videoPath,"小视频");

                // 删除原视频
                if (FileUtils.allExist(savedPath)) {
                    // The original file is removed only after the saved copy is confirmed, so a
                    // failed save leaves the source in place.
                    FileUtils.deleteFilesAndMeasure(videoPath);
                }

            }).start();
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.save_failed);
            if (drawable != null) {
                StringUtils.modifyTextViewDrawable(tv_description, drawable, 0);
            }
            tv_description.setText("保存失败");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The bitmap is still null if the activity is destroyed before the worker assigns it; the
        // isRecycled check avoids recycling it a second time.
        if (previewBitmap!=null&&!previewBitmap.isRecycled()){
            previewBitmap.recycle();
        }
    }
}

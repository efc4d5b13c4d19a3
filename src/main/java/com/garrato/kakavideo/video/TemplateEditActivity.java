/*
 * Renders a template folder with the engine into preview.mp4, plays it in a surface, and plays the
 * chosen music beside it on a separate set of players. onCreate reads the text layers from
 * config.json, loads the default music, wires the controls and starts the first render;
 * showPreview then gives the result to the player controller. The music picker and trimmer dialogs
 * share the controller and the music players, and they report through callbacks that update
 * musicName, thumbSources, clipStart, clipEnd and musicVolume. export needs a finished preview: it
 * muxes the first music source into it and then opens the share screen.
 */
package com.garrato.kakavideo.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.util.PreferenceUtils;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.support.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaveren.sxve.ui.model.TextUiModel;
import com.quaveren.sxvideoengine.SXRenderListener;
import com.quaveren.sxvideoengine.SXTemplate;
import com.quaveren.sxvideoengine.SXTemplateRender;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.databinding.EditVideoBinding;
import app.databinding.VideoEditBinding;
import app.media.FileUtils;
import app.media.ToastUtils;
import app.media.VideoEditor;
import app.music.ui.MusicEditDialog;
import app.music.ui.MusicPickDialog;
import app.thumb.player.PlayerManager;
import app.video.player.PlayerController;
import app.video.player.SurfaceCallback;
import app.video.ui.MusicEditCallback;
import app.video.ui.MusicPickCallback;
import app.video.ui.TemplateEditCallback;
import cz.msebera.android.httpclient.Header;

/**
 * The template editor. The pager hands it the unpacked template's folder (path) and cover. The
 * engine renders the template; the rendered video plays in the surface with the chosen music beside it
 * (the music players of thumbPlayerManager), and the export muxes that music into the video.
 */
public class TemplateEditActivity extends AppCompatActivity {

    /**
     * The unpacked template's folder; config.json and the engine both read from it.
     */
    public String templatePath;
    /** The template's own music and its cover: the music picker's first track. */
    public String C;
    public String D;
    public EditVideoBinding binding;
    public PlayerController playerController;
    public boolean thumbSyncDisabled;
    /**
     * A one-element list whose first item is the current music path. It stays null until a track
     * is chosen, and editMusic and export check for that.
     */
    public List<String> thumbSources;
    /**
     * The music players that run beside the preview; seeking, volume and release all go through
     * this object.
     */
    public PlayerManager thumbPlayerManager;
    public SXTemplate template;
    public String musicName;
    /**
     * The music range in ms chosen in the trimmer; both are reset to 0 when a new track is picked.
     */
    public int clipStart;
    public int clipEnd;
    /**
     * From 0 to 1. 1 is full volume, and the trimmer receives it as a percentage.
     */
    public float musicVolume = 1f;
    /** The template's replaceable text layers, as the text panel edits them. */
    public final List<TextUiModel> textModels = new ArrayList<>();

    /** Hears an export from its start to its end. */
    public interface ExportListener extends VideoEditor.EditCallback {
        /**
         * Called before the first progress update, so the export bar can be shown.
         */
        void onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_template_edit, null);
        // The binding is built from the inflated root rather than by inflating through the
        // binding.
        binding = new VideoEditBinding(null, root);
        setContentView(root);
        templatePath = getIntent().getStringExtra("path");
        D = getIntent().getStringExtra("cover");
        // The template must exist before the default audio and the text layers can be read.
        template = new SXTemplate(templatePath, SXTemplate.TemplateUsage.kForRender);
        // Null when the template has no music of its own; then no track is loaded until the user
        // picks one.
        C = template.getDefaultAudio();
        // Runs before the first render, which draws one image for each text model.
        readTexts();
        // Created before useMusic, which loads the track into it; the main-looper Handler keeps
        // its callbacks on the UI thread.
        thumbPlayerManager = new PlayerManager(this, new Handler(Looper.getMainLooper()));
        if (C != null) {
            useMusic(getString(R.string.default_music), C);
        }
        playerController = new PlayerController();
        playerController.listener = new TemplateEditCallback(this);
        playerController.surfaceView = binding.surfaceView;

        binding.backImage.setOnClickListener(v -> finish());
        // One button toggles play and pause; with no player yet it calls play.
        binding.checkImage.setOnClickListener(v -> {
            if (playerController.player != null && playerController.player.isPlaying()) {
                playerController.pause();
            } else {
                playerController.play();
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only seeks on a user's drag after the player is prepared. Progress changes made
                // by code, or made before the duration is known, are ignored.
                if (fromUser && playerController.prepared) {
                    // Maps the bar position to ms. For example, progress 50 of 100 over a 12000 ms
                    // video gives 6000. The long product keeps the multiplication from overflowing
                    // an int before the division.
                    long position = (long) progress * playerController.getDuration() / seekBar.getMax();
                    playerController.player.seekTo((int) position);
                    // The music is moved to the same point, so it stays in step with the video.
                    thumbPlayerManager.seekAll(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // One row per text layer, showing its current text; a tap opens the text panel for that
        // model.
        binding.thumbList.setAdapter(new CommonAdapter<TextUiModel>(this, android.R.layout.simple_list_item_1, textModels) {
            @Override
            protected void convert(ViewHolder holder, TextUiModel model, int position) {
                holder.<TextView>getView(android.R.id.text1).setText(model.getText());
                holder.itemView.setOnClickListener(v -> {
                    binding.assetEditLayout.setVisibility(View.VISIBLE);
                    binding.assetEditLayout.setupWidth(model);
                });
            }
        });
        binding.durationText.setOnClickListener(v -> pickMusic()); // tv_add_music
        binding.tipText.setOnClickListener(v -> editMusic()); // tv_edit_music
        binding.exportText.setOnClickListener(v -> export()); // next

        // The music categories, for the picker.
        RequestParams params = new RequestParams();
        params.add("type", "1");
        // The answer is cached under MUSIC_CHOICENESS_CACHE; on failure nothing is written, so an
        // earlier cached answer, if any, stays.
        MyApplication.getInstance().httpClient.post(this, MyApplication.getInstance().getBaseUrl() + "effect_material/cat_list", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                PreferenceUtils.putString(TemplateEditActivity.this, "MUSIC_CHOICENESS_CACHE", response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
        // The first render starts only after every listener is wired, and on success the preview
        // is played.
        render(new File(FileUtils.videosDir, "preview.mp4").getPath(), this::showPreview);
    }

    public void useMusic(String name, String path) {
        musicName = name;
        // Replaces the list rather than changing it, since singletonList cannot be modified.
        thumbSources = Collections.singletonList(path);
        thumbPlayerManager.setDataSource(path);
        // Applies the new source to the players straight away.
        thumbPlayerManager.updateAll();
        binding.saveText.setText(name); // tv_music_title
    }

    /** The text layers of the template's config.json: its assets of type text, with their default text. */
    public void readTexts() {
        try {
            // Reads the file as UTF-8. A missing file or bad JSON ends up in the catch.
            JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(templatePath, "config.json").toPath()), StandardCharsets.UTF_8));
            JSONArray assets = config.optJSONArray("assets");
            // A missing assets array gives no text models.
            for (int i = 0; assets != null && i < assets.length(); i++) {
                // optString returns an empty string for a missing type, so such assets are
                // skipped.
                if ("text".equals(assets.getJSONObject(i).optString("type"))) {
                    textModels.add(new TextUiModel(assets.getJSONObject(i).optString("text")));
                }
            }
        } catch (Exception e) {
            // Models already read stay in the list; the rest are left out.
            ToastUtils.show(e.getMessage());
        }
    }

    /** The engine renders the template with the edits; a refusal (the licence) is shown. */
    public void render(String output, RenderDone done) {
        binding.renderProgress.setVisibility(View.VISIBLE);
        // One file path per text model, in list order, as the engine expects for the replaceable
        // layers.
        String[] texts = new String[textModels.size()];
        try {
            for (int i = 0; i < texts.length; i++) {
                // Each layer is drawn to text<i>.png in the cache directory; a later render
                // overwrites the same files.
                texts[i] = textModels.get(i).draw(new File(getCacheDir(), "text" + i + ".png"));
            }
        } catch (IOException e) {
            ToastUtils.show(e.getMessage());
            // The render is not started when any text image fails to draw.
            return;
        }
        template.setReplaceableFilePaths(texts);
        // Refreshes the rows so they show the texts that were just drawn.
        binding.thumbList.getAdapter().notifyDataSetChanged();
        // Writes straight to output, so a new render overwrites an earlier preview.mp4.
        SXTemplateRender render = new SXTemplateRender(template, null, output);
        render.setRenderListener(new SXRenderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(int progress) {
                binding.loadingProgress.setProgress(progress); // roundProgressBar
            }

            @Override
            public void onFinish(boolean success, String msg) {
                binding.renderProgress.setVisibility(View.GONE);
                if (success) {
                    // The output path reaches the callback only on success. For the preview, the
                    // callback is showPreview.
                    done.onRendered(output);
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onCancel() {
                binding.renderProgress.setVisibility(View.GONE);
            }
        });
        render.start();
    }

    public interface RenderDone {
        void onRendered(String path);
    }

    /** Plays the rendered video in the surface: SurfaceCallback prepares it once the surface exists. */
    public void showPreview(String path) {
        // The controller reads dataSource when the surface is ready; export later muxes the same
        // file.
        playerController.dataSource = path;
        SurfaceCallback callback = new SurfaceCallback(playerController);
        binding.surfaceView.getHolder().addCallback(callback);
        Surface surface = binding.surfaceView.getHolder().getSurface();
        // A callback added after the surface already exists would not get surfaceCreated, so it is
        // called directly here.
        if (surface != null && surface.isValid()) { // the surface was made before the render ended
            callback.surfaceCreated(binding.surfaceView.getHolder());
        }
    }

    public void pickMusic() {
        MusicPickDialog dialog = new MusicPickDialog();
        // The picker gets the preview controller and the music players, so it can drive them while
        // it is open.
        dialog.editor = playerController;
        dialog.volumeController = thumbPlayerManager;
        dialog.selectedName = musicName;
        dialog.listener = new MusicPickCallback() {
            @Override
            public void onClose() {
                // Puts the kept track back into the players and the title after the picker closes;
                // with no track kept, nothing changes.
                if (thumbSources != null) {
                    useMusic(musicName, thumbSources.get(0));
                }
            }

            @Override
            public void onChoose(String name, String path) {
                // A null path leaves the current track and range as they are.
                if (path != null) {
                    useMusic(name, path);
                    // A new track starts with no trim range.
                    clipStart = 0;
                    clipEnd = 0;
                }
            }
        };
        dialog.show(getSupportFragmentManager(), "MusicPickDialog");
    }

    public void editMusic() {
        // There is nothing to trim until a track is loaded.
        if (thumbSources == null) {
            return;
        }
        MusicEditDialog dialog = new MusicEditDialog();
        dialog.editor = playerController;
        dialog.volumeController = thumbPlayerManager;
        dialog.musicPath = thumbSources.get(0);
        // The length of the video to fit the music to: the player's duration once prepared,
        // otherwise the template's own length.
        dialog.duration = playerController.prepared ? playerController.getDuration() : template.realDuration();
        // Turns the 0-1 volume into a percentage; for example, 0.35 becomes 35.
        dialog.volume = Math.round(musicVolume * 100);
        dialog.clipStart = clipStart;
        dialog.clipEnd = clipEnd;
        dialog.listener = new MusicEditCallback() {
            @Override
            public void onClose() {
                // Restores the kept volume on the players after the dialog's own changes.
                thumbPlayerManager.setVolume(0, musicVolume);
            }

            // Only stores the choice; the values are used by later calls to editMusic and export.
            @Override
            public void onChoose(int start, int end, float volume) {
                clipStart = start;
                clipEnd = end;
                musicVolume = volume;
            }
        };
        dialog.show(getSupportFragmentManager(), "MusicEditDialog");
    }

    /** The rendered video with the chosen music muxed in, then the share screen. */
    public void export() {
        // Without a finished preview there is nothing to export, so a new render starts instead
        // and the user taps again when it is done.
        if (playerController.dataSource == null) {
            render(new File(FileUtils.videosDir, "preview.mp4").getPath(), this::showPreview);
            return;
        }
        // Named by the current time in ms, so each export gets its own file.
        String output = new File(FileUtils.videosDir, System.currentTimeMillis() + ".mp4").getPath();
        playerController.pause();
        // Null when no track was ever loaded.
        String music = thumbSources == null ? null : thumbSources.get(0);
        // Muxes the music from clipStart at musicVolume into the rendered preview, over the
        // preview's full duration.
        VideoEditor.editVideo(playerController.dataSource, music, clipStart, musicVolume, playerController.getDuration(), output, new ExportListener() {
            @Override
            public void onStart() {
                binding.exportProgress.setVisibility(View.VISIBLE); // loading_progress
            }

            @Override
            public void onUpdate(int progress) {
                binding.exportProgress.setProgress(progress);
            }

            @Override
            public void onFinish(boolean success, String msg) {
                binding.exportProgress.setVisibility(View.GONE);
                if (success) {
                    // The finish message is passed on to the share screen.
                    VideoShareActivity.start(TemplateEditActivity.this, msg);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is not in front.
        playerController.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after showPreview has prepared it.
        if (playerController.player != null) {
            playerController.player.release();
        }
        // Each non-null slot holds a music player, which is released with the screen.
        for (int i = 0; i < thumbPlayerManager.players.length; i++) {
            if (thumbPlayerManager.players[i] != null) {
                thumbPlayerManager.players[i].player.release();
            }
        }
    }
}

/*
 * Plays the file named by the "path" extra in a VideoView that fills the screen, with the platform
 * MediaController for pausing and seeking. Playback starts as soon as onCreate has run, and launch
 * is the way to start the screen with its extras.
 */
package com.garrato.kakavideo.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays a local video full screen. */
public class VideoPlayActivity extends AppCompatActivity {

    public VideoView videoView;

    public static void launch(Activity activity, String path, String title) {
        activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("path", path).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}

package com.garrato.kakavideo.video;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.media.VideoEditor;

/**
 * The template editor. For now it receives what the video pager passes: the unpacked template's
 * folder (path), its title and id.
 */
public class TemplateEditActivity extends AppCompatActivity {

    public String templatePath;

    /** Hears an export from its start to its end. */
    public interface ExportListener extends VideoEditor.EditCallback {
        void onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templatePath = getIntent().getStringExtra("path");
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}

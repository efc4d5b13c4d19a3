package com.garrato.kakavideo.video;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The template editor. For now it receives what the video pager passes: the unpacked template's
 * folder (path), its title and id.
 */
public class TemplateEditActivity extends AppCompatActivity {

    public String templatePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templatePath = getIntent().getStringExtra("path");
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}

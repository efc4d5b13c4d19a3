package com.garrato.kakavideo.video;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrato.kakavideo.bean.MaterialListBean;

import java.util.List;

/**
 * The templates' video pager. For now it receives what the lists pass: the templates
 * (videolist), the one to show first (position), the list type and its title.
 */
public class VideoPagerActivity extends AppCompatActivity {

    public List<MaterialListBean> videoList;
    public int currentItem;
    public int type;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoList = (List<MaterialListBean>) getIntent().getSerializableExtra("videolist");
        currentItem = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 1);
        TextView title = new TextView(this);
        title.setText(videoList.get(currentItem).getTitle());
        setContentView(title);
    }
}

/*
 * One category page of the music picker. Its arguments give a mode and a category id. In mode -1
 * the list starts with a default entry taken from the host TemplateEditActivity, and a POST
 * request for the category's materials then fills in the rest through MaterialResponseHandler. The
 * fragment holds the selection, download task and progress dialog that MaterialListAdapter and
 * MaterialDownloadListener share.
 */
package app.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.bean.MaterialData;
import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.video.TemplateEditActivity;

import app.base.BaseFragment;
import app.widget.HorizontalProgressDialog;
import com.liulishuo.okdownload.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends BaseFragment {

    public interface CategoryListener {

    }

    public int catId;

    public final Logcat log = new Logcat(MusicListFragment.class.getSimpleName());

    /**
     * MusicPickDialog sets itself here, and the adapter and download listener cast the value back
     * to MusicPickDialog.
     */
    public CategoryListener listener;
    public String selectedName;
    public DownloadTask downloadTask;
    public HorizontalProgressDialog progressDialog;

    public int mode;
    public Context context;
    public RecyclerView recyclerView;

    public MusicListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onInvisible() {
        log.debug("onSupportInvisible --");
    }

    @Override
    public void onVisible() {
        log.debug("onSupportVisible ++");
        // The parent's selection is copied each time the page becomes visible, so the rows stay in
        // step with a choice made on another page.
        if (getParentFragment() != null) {
            selectedName = ((MusicPickDialog)getParentFragment()).selectedName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mode and catId keep their field defaults of 0. The fallbacks 0 and -1
        // apply only when the bundle lacks a key.
        if (getArguments() != null) {
            mode = getArguments().getInt("ARG_PARAM1", 0);
            catId = getArguments().getInt("ARG_PARAM2", -1);
        }

        if (getParentFragment() != null) {
            selectedName = ((MusicPickDialog)getParentFragment()).selectedName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = this.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        List musicList = new ArrayList<MaterialData.DataBean.EffectMaterialListBean>();

        if (mode == -1) {
            // Mode -1 requires the host activity to be a TemplateEditActivity. Its C value
            // supplies the entry's path and D the cover image, and no entry is added when C is
            // empty.
            String audioPath = ((TemplateEditActivity)(this.getActivity())).C;
            if (!TextUtils.isEmpty(audioPath)) {
                MaterialData.DataBean.EffectMaterialListBean bean = new MaterialData.DataBean.EffectMaterialListBean();
                // The default entry gets id -1, which makes MaterialListAdapter treat its source
                // file as a local path rather than a URL.
                bean.setId(-1);
                bean.setName("默认音乐");
                bean.setCover_image(((TemplateEditActivity)(this.getActivity())).D);
                bean.setSource_file(audioPath); //非网络音乐验证路径用
                musicList.add(bean);
            }
        }
        MaterialListAdapter musicAdapter = new MaterialListAdapter(MusicListFragment.this, context, R.layout.layout_material_music_item, musicList);
        recyclerView.setAdapter(musicAdapter);

        com.garrato.kakavideo.support.RequestParams params = new com.garrato.kakavideo.support.RequestParams();
        params.add("type", "1");
        params.add("cat_id", catId + "");
        // The request posts type 1 and the category id. The handler appends the results after any
        // default entry and refreshes the adapter.
        String url = MyApplication.getInstance().getBaseUrl() + "effect_material/index";
        httpClient.post(this.getContext(), url, params, new MaterialResponseHandler(MusicListFragment.this, musicList, musicAdapter));
    }
    
}

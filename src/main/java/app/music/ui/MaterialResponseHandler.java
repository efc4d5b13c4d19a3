/*
 * Handles the material list response. The JSON body is parsed with the application's Gson. When
 * the code is 0 and data is present, the materials are appended to the shared list and the adapter
 * is refreshed.
 */
package app.music.ui;

import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.bean.MaterialData;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MaterialResponseHandler extends TextHttpResponseHandler {

    public final List materials;
    public final CommonAdapter adapter;

    public MaterialResponseHandler(MusicListFragment fragment, List musicList, CommonAdapter adapter) {
        this.materials = musicList;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        MaterialData result = MyApplication.getInstance().gson.fromJson(response, MaterialData.class);
        if (result != null && (result.getCode() == 0 & result.getData() != null)) {
            // Results are appended rather than replacing the list, so an entry already there, such
            // as the default music item, stays first.
            materials.addAll(result.getData().getEffect_material_list());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

}

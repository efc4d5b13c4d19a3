/*
 * Handles the hot-search response by parsing it with the fragment's Gson and putting the words
 * into the fragment's recycler through a new adapter. It does so on every success. Tapping a word
 * asks the hosting SearchActivity to search for that word. Failures show nothing.
 */
package app.ui.search.internal;

import android.widget.TextView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.ui.search.SearchActionFragment;
import com.garrato.kakavideo.ui.search.SearchActivity;
import com.google.gson.JsonObject;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.net.TextResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * /search_tips/index: shows the hot searches ({data: {list: [word]}}); a word searches for itself.
 */
public class HotSearchResponseHandler extends TextResponseHandler {

    public final SearchActionFragment fragment;

    public HotSearchResponseHandler(SearchActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JsonObject response = fragment.gson.fromJson(responseString, JsonObject.class);
        // The list stays as it was when the body parses to nothing, when code is anything but 0,
        // or when the fragment's recycler is null.
        if (response == null || response.get("code").getAsInt() != 0 || fragment.hot_search_recycler == null) {
            return;
        }
        List<String> words = new ArrayList<>();
        // Each JSON element is read as a string, in the server's order.
        response.getAsJsonObject("data").getAsJsonArray("list").forEach(word -> words.add(word.getAsString()));
        fragment.hot_search_recycler.setAdapter(new CommonAdapter<String>(fragment.getContext(), R.layout.item_hot_search, words) {
            @Override
            protected void convert(ViewHolder holder, String word, int position) {
                TextView text = holder.getView(R.id.title);
                text.setText(word);
                // The cast requires the fragment to be hosted by a SearchActivity at the moment of
                // the tap.
                text.setOnClickListener(v -> ((SearchActivity) fragment.getActivity()).performSearch(word));
            }
        });
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}

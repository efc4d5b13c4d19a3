/*
 * Serves as the idle search page, with hot-search and history lists, and also forwards a query
 * handed in by SearchActivity. onCreateView inflates the layout once and caches it, so a second
 * call returns the same hierarchy. initData reads the activity's pending searchText and
 * materialType. If there is a query, it swaps the container to a SearchResultFragment and copies
 * both values into its NEW and HOT page fragments. It then clears the query so it is used only
 * once. onResume posts to the search_tips/index endpoint and hands the reply to
 * HotSearchResponseHandler, which gets this fragment.
 */
package com.garrato.kakavideo.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.support.RequestParams;

import app.base.BaseFragment;


import com.common.util.PreferenceUtils;

import app.ui.search.internal.HotSearchResponseHandler;
import app.ui.search.internal.SearchResultsPageFragment;

public class SearchActionFragment extends BaseFragment {

  @BindView(R.id.hot_search_recycler)
  public RecyclerView hot_search_recycler;
  @BindView(R.id.iv_clear_history)
  public ImageView iv_clear_history;
  @BindView(R.id.search_history)
  public RecyclerView search_history;
  @BindView(R.id.tv_no_data)
  public TextView tv_no_data;
  public View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The rootView cache means ButterKnife binds only on the first inflation; later calls reuse
    // the views that are already bound.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_search_action, container, false);
      ButterKnife.bind(this, rootView);
    }
    return rootView;
  } @Override
  public void onDestroyView() {
    super.onDestroyView();

  }

  @Override
  public void initData() {
    // The cast assumes the host is a SearchActivity; any other host throws ClassCastException.
    SearchActivity activity = (SearchActivity) getActivity();
    if (activity != null) {
      if (!TextUtils.isEmpty(activity.searchText)) {
        SearchResultFragment fragment = new SearchResultFragment();
        // commitNow runs the replacement synchronously, so the page fragments are read right after
        // it. They are created in SearchResultFragment.onCreateView, so they are null if that view
        // has not been built yet.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();
        String searchText = activity.searchText;
        int materialType = activity.materialType;
        SearchResultsPageFragment newListFragment = fragment.newListFragment;
        if (newListFragment != null) {
          SearchResultsPageFragment hotListFragment = fragment.hotListFragment;
          // The keyword and type are written only when both page fragments exist; if either is
          // null, neither page receives the query.
          if (hotListFragment != null) {
            newListFragment.keyword = searchText;
            newListFragment.materialType = materialType;
            hotListFragment.keyword = searchText;
            hotListFragment.materialType = materialType;
          }
        }
      }
      // Cleared even when it was empty, so a later initData will not replace the result page a
      // second time.
      activity.searchText = null;
      activity.hideSoftInput();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "hot_search"));

    RequestParams params = new RequestParams();
    // Sent on every resume, so returning to this page requests the hot-search tips again.
    httpClient.post(MyApplication.getInstance().getBaseUrl() + "search_tips/index", params, new HotSearchResponseHandler(this));
  }
}

/*
 * Shows one category's recommended rows in a RecyclerView with a header image, pull-to-refresh and
 * load-more paging. The category id comes from the param1 argument in onCreate, and every request
 * posts page and cat_type (category id plus one) to the same recommendation endpoint through the
 * shared requestParams and responseHandler. The handler appends each page's rows to recommendList,
 * which the wrapped RecommendAdapter reads directly, then notifies the header adapter with a full
 * refresh for page 1 or an inserted range otherwise. pageNumber and isLoadingMore carry paging
 * state between calls, and a tagged error view with a retry button covers failures.
 */
package com.garrato.kakavideo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.bean.HomePageData;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.support.RequestParams;
import com.garrato.kakavideo.ui.general.PicVideoTemplateActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cz.msebera.android.httpclient.Header;

import modules.shared.platform.common.internal.util.ViewUtils;
import app.base.BaseFragment;
import app.media.NetworkUtils;
import app.media.ToastUtils;
import app.net.TextResponseHandler;
import app.ui.home.internal.PlaceholderClickListener;
import app.ui.home.internal.RecommendCatAdapter;
import app.ui.home.internal.VideoTutorialClickListener;
import modules.refresh.layout.core.api.RefreshLayout;
import modules.refresh.layout.core.listener.RefreshListener;
import modules.adapter.recycler.common.BaseRecyclerAdapter;
import modules.adapter.recycler.common.holder.ViewHolder;
import modules.adapter.recycler.common.wrapper.HeaderRecyclerAdapter;
import support.collection.SparseList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PicVideoFragment extends BaseFragment {

    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.image_float_top)
    public ImageView imageFloatTop;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Wraps a RecommendAdapter; header items take the first positions, before the rows.
     */
    public HeaderRecyclerAdapter<HomePageData.DataBean.RecommendCatListBean> adapter;
    public ViewGroup rootView;
    public LayoutInflater inflater;
    public View headerView;
    public ImageView helpImage;
    /**
     * Shared by reference with RecommendAdapter, so it is changed in place (clear, addAll) and
     * each change is followed by a notify call.
     */
    public final List<HomePageData.DataBean.RecommendCatListBean> recommendList = new ArrayList<>();
    /**
     * One params object reused by every request; page and cat_type are overwritten before each
     * post.
     */
    public final RequestParams requestParams = new RequestParams();
    public int categoryId;
    /**
     * Page last requested, starting at 1; loadNextPage raises it before posting.
     */
    public int pageNumber = 1;
    public int scrollOffset;
    /**
     * When true, the response handler skips appending the placeholder item to each row's material
     * list.
     */
    public boolean isLoadingMore = false;
    public final TextResponseHandler responseHandler = new TextResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null smartRefreshLayout means the views are unbound, and then the whole response
            // is ignored.
            if(smartRefreshLayout != null) {
                // Both are finished because the same handler serves refresh and load-more, so
                // whichever indicator is running stops.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                HomePageData homePageData = gson.fromJson(responseString, HomePageData.class);
                if(homePageData != null && homePageData.getData() != null) {
                    if(homePageData.getCode() == 0){
                        showErrorView(false);
                        // Re-enables load-more, which onFailure turns off.
                        smartRefreshLayout.setEnableLoadMore(true);
                        if(pageNumber == 1){
                            // On the first page the header image and its click listener are set
                            // from tutorial_info, except when categoryId is 0.
                            if(homePageData.getCode() == 0 && categoryId != 0){
                                ViewUtils.imageLoader(PicVideoFragment.this)
                                        .load(homePageData.getData().getTutorial_info().getImage())
                                        .into(helpImage);

                                helpImage.setOnClickListener(new VideoTutorialClickListener(PicVideoFragment.this,homePageData));
                            }

                            // Cleared only for page 1, so later pages append to the rows already
                            // shown.
                            recommendList.clear();
                        }
                        recommendList.addAll(homePageData.getData().getRecommend_cat_list());
                        // Unless loading more, one MaterialListBean with id and cat_id 10000, type
                        // -5 and height 432 is appended to the material list of each row that has
                        // one; the same instance goes into every list.
                        if(!isLoadingMore){
                            MaterialListBean bean = new MaterialListBean();
                            bean.setId(10000);
                            bean.setCat_id(10000);
                            bean.setHeight(432);
                            bean.setDescription("");
                            bean.setType(-5);
                            bean.setVideo("");
                            bean.setDuration(0);
                            for (int k = 0; k < recommendList.size(); k++) {
                                if (recommendList.get(k).getMaterial_list() != null) {
                                    recommendList.get(k).getMaterial_list().add(bean);
                                }
                            }
                        }
                        // Page 1 replaced the list, so the whole adapter is refreshed; later pages
                        // only added rows at the end.
                        if (pageNumber == 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            int added = homePageData.getData().getRecommend_cat_list().size();
                            // Start position counts headers first: with 1 header, 20 rows now and
                            // 10 just added, rows are inserted at 1 + 20 - 10 = 11, count 10.
                            adapter.notifyItemRangeInserted(adapter.headerViews.size() + recommendList.size() - added, added);
                        }
                        // An empty page ends paging, so the layout stops offering load-more.
                        if(homePageData.getData().getRecommend_cat_list().size() == 0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else {
                        // A parsed body with a non-zero code shows its message and the error view.
                        ToastUtils.show(homePageData.getMsg());
                        showErrorView(true);
                        Log.e("PicVideoFragment", "showErrorView: " + homePageData.getMsg());
                    }

                }else {
                    // A body that parses to null or has no data shows only the error view.
                    showErrorView(true);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            Log.e("PicVideoFragment", "onFailure: " + responseString + "," + error);
            if(smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Load-more stays off until a later successful response turns it back on.
                smartRefreshLayout.setEnableLoadMore(false);
            }
            showErrorView(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Hides the progress bar that loadFirstPage shows; skipped when the view is already
            // unbound.
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Scroll distance in pixels beyond which the back-to-top button appears.
        public int threshold = ViewUtils.getScrollThreshold();
        public void onScrollStateChanged(RecyclerView p_recyclerView, int p_newState) {

        }

        public void onScrolled(RecyclerView p_recyclerView, int p_dx, int p_dy) {
            // The RecyclerView must use a LinearLayoutManager or a subclass, otherwise this cast
            // throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) p_recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstPos);
            if(firstView == null) {
                return;
            }
            int itemHeight = firstView.getHeight();
            int top = firstView.getTop();
            // Estimates distance scrolled by assuming every item has the first visible item's
            // height: first position 2, height 300, top -50 gives 600 + 50 = 650.
            scrollOffset = itemHeight * firstPos - top;
            if(imageFloatTop != null) {
                if(scrollOffset > threshold) {
                    imageFloatTop.setVisibility(View.VISIBLE);
                }else {
                    imageFloatTop.setVisibility(View.GONE);
                }
            }
        }
    };
    public RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            loadNextPage();
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Same request as loadFirstPage but without the connection check or progress bar; the
            // refresh layout's own indicator shows progress.
            pageNumber = 1;
            isLoadingMore = false;
            requestParams.put("page",String.valueOf(pageNumber));
            requestParams.put("cat_type", String.valueOf(categoryId + 1));
            httpClient.post(getActivity(), MyApplication.getInstance().getBaseUrl() + "index_recommend_v2_2/index", requestParams, responseHandler);
        }

    };

    @OnClick(R.id.image_float_top)
    public void click(View v) {
        if (v.getId() == R.id.image_float_top) {
            // Set before scrolling; until a reload resets it, responses skip the
            // placeholder-appending step.
            isLoadingMore = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onUserStateChanged(boolean isLogin, boolean isVIP) {
        super.onUserStateChanged(isLogin, isVIP);
        loadFirstPage();
    }
    public final void loadFirstPage(){
        // Offline, only the error view is shown and paging state is left unchanged.
        if(!NetworkUtils.isConnected(MyApplication.getInstance())){
            showErrorView(true);
        }else {
            // Made visible here and hidden again in responseHandler.onFinish.
            progressBar.setVisibility(View.VISIBLE);
            pageNumber = 1;
            isLoadingMore = false;
            requestParams.put("page",String.valueOf(pageNumber));
            requestParams.put("cat_type", String.valueOf(categoryId + 1));
            httpClient.post(getActivity(), MyApplication.getInstance().getBaseUrl() + "index_recommend_v2_2/index", requestParams, responseHandler);
        }
    }
    private void loadNextPage() {
        // Offline, pageNumber is not raised, so the next load-more asks for the same page; both
        // finish calls stop the layout's indicator.
        if(!NetworkUtils.isConnected(getContext())){
            ToastUtils.show("加载失败");
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }else {
            isLoadingMore = true;
            // Raised before the request, so the response handler sees a page number above 1 and
            // takes the inserted-range path.
            pageNumber++;
            requestParams.put("page",String.valueOf(pageNumber));
            requestParams.put("cat_type", String.valueOf(categoryId + 1));
            httpClient.post(getActivity(), MyApplication.getInstance().getBaseUrl() + "index_recommend_v2_2/index", requestParams, responseHandler);
        }
    }

    /**
     * Static helper used by the error view's retry button to restart from page 1.
     */
    public static void retryLoad(PicVideoFragment picVideoFragment) {
        picVideoFragment.loadFirstPage();
    }
    /**
     * Unlike the check on context, rootView is null before onCreateView, and then nothing is shown
     * or removed; the tag keeps at most one error view.
     */
    public final void showErrorView(boolean isShow) {
        if(getContext() == null) {
            return;
        }
        View view = null;
        if(rootView == null) {
            return;
        }
        View errorView = rootView.findViewWithTag("error_view_tag");
        if(isShow) {
            if(errorView != null) {
                return;
            }else {
                // add
                view = ViewUtils.createErrorView(getContext());
                TextView refresh = view.findViewById(R.id.tv_go);
                refresh.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        retryLoad(PicVideoFragment.this);
                    }
                });
                view.setTag("error_view_tag");
                rootView.addView(view);
            }
        }else {
            if(errorView != null) {
                rootView.removeView(errorView);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments or this throws; a missing param1 gives
        // category 0.
        Bundle arguments = Objects.requireNonNull(getArguments());
        categoryId = arguments.getInt("param1", 0);

    }

    /**
     * Inner class so it can reach the fragment's resources, startActivity and eventsLogger; it
     * renders one recommended row with its title, a more label and a child list.
     */
    public class RecommendAdapter extends BaseRecyclerAdapter<HomePageData.DataBean.RecommendCatListBean> {

        public RecommendAdapter(Context context, List<HomePageData.DataBean.RecommendCatListBean> data) {
            super(context, R.layout.layout_home_item, data);
        }

        @Override
        public void convert(ViewHolder holder, final HomePageData.DataBean.RecommendCatListBean recommendCatListBean, int position) {
            final TextView  tv_name = (TextView) holder.getView(R.id.name);
            tv_name.setText(recommendCatListBean.getName());
            tv_name.getPaint().setFakeBoldText(true);
            final TextView all_content = (TextView) holder.getView(R.id.all_content);

            final String event_id;
            // Both branches show the same more label; only the click behaviour differs.
            if (recommendCatListBean.getMore_link_info() == null) {
                all_content.setVisibility(View.VISIBLE);
                all_content.setText(getResources().getString(R.string.more)+">");
                all_content.setOnClickListener(new PlaceholderClickListener(this));
            } else {
                event_id = recommendCatListBean.getMore_link_info().getEvent_id();
                all_content.setVisibility(View.VISIBLE);
                all_content.setText(getResources().getString(R.string.more)+">");
                all_content.setOnClickListener(v -> {
                    // The click event is logged only when the row carries a non-empty event id.
                    if (!TextUtils.isEmpty(event_id)) {
                        eventsLogger.logEvent(event_id);
                    }
                    //跳转到更多分类推荐界面
                    Intent intent = new Intent(PicVideoFragment.this.getContext(), PicVideoTemplateActivity.class);
                    // The target screen receives the parent category id as click_id, the category
                    // id as _id, type 1 and the row name as title.
                    intent.putExtra("click_id", recommendCatListBean.getMore_link_info().getMaterial_cat_pid());
                    intent.putExtra("_id", recommendCatListBean.getMore_link_info().getMaterial_cat_id());
                    intent.putExtra("type", 1);
                    intent.putExtra("title", recommendCatListBean.getName());
                    startActivity(intent);
                });
            }


            // The child list is attached only when the row has items, which include the
            // placeholder added by the response handler.
            if (recommendCatListBean.getMaterial_list() != null && recommendCatListBean.getMaterial_list().size() > 0) {
                RecyclerView recyclerChild = (RecyclerView) holder.getView(R.id.recyclerChild);
                if (recommendCatListBean.getMaterial_list().get(0).getWidth() == recommendCatListBean.getMaterial_list().get(0).getHeight() && recommendCatListBean.getMaterial_list().get(0).getWidth() > 0) {
                    recommendCatListBean.getMaterial_list().get(0).getHeight();
                }
                recyclerChild.setAdapter(new RecommendCatAdapter(this, PicVideoFragment.this.getContext(),
                        R.layout.layout_home_detail_item, recommendCatListBean.getMaterial_list(), recommendCatListBean));
            }

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Built once and kept, so recreating the view reuses the same hierarchy, adapter and
            // data.
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pic_video, container, false);
            ButterKnife.bind(this, rootView);
            this.inflater = inflater;
            smartRefreshLayout.setOnRefreshLoadMoreListener(refreshListener);
            recyclerView.addOnScrollListener(scrollListener);
            // Inflated without a parent because the header adapter places it in the list.
            headerView = inflater.inflate(R.layout.layout_pic_video_header, null);
            helpImage = headerView.findViewById(R.id.iv_help);
            // The adapter holds recommendList itself, so responses only need to change that list
            // and notify.
            adapter = new HeaderRecyclerAdapter<>(new RecommendAdapter(getContext(),recommendList));
            // header views are keyed by view type, counted up from 100000
            SparseList headerViews = adapter.headerViews;
            // With no earlier headers size is 0, so this header's key is 100000 and it occupies
            // position 0 ahead of every row.
            headerViews.put(headerViews.size() + 100000, headerView);
            recyclerView.setAdapter(adapter);
            // The first load starts after the adapter is attached, so the response handler always
            // has an adapter to notify.
            loadFirstPage();

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

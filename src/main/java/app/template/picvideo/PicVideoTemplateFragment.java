/*
 * Shows a two-column staggered grid of materials for one category, paged from a POST to
 * material/index, with native ad views mixed in for users who are not VIP. loadData and the
 * refresh/load-more listener share one RequestParams and the page counter, and every response goes
 * to dataCallback. On failure dataCallback steps the page back; on success it passes the list to
 * appendMaterials and notifies the adapter. appendMaterials keeps two lists: materialList holds
 * only material beans, while items can also hold a tutorial entry and inflated ad views, and the
 * adapter gets both. Error and empty states are tagged overlay views added to and removed from the
 * container.
 */
package app.template.picvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.basic.NativeUser;
import com.garrato.kakavideo.bean.AllCateData;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.bean.TemplateData;
import com.garrato.kakavideo.support.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;


import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.adapter.MaterialListAdapter;
import app.net.TextResponseHandler;
import app.media.ToastUtils;
import app.media.NetworkUtils;
import app.image.HelpUrls;
import app.base.BaseFragment;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PicVideoTemplateFragment extends BaseFragment {
    private static final String TAG = "PicVideoTemplateFrag";
    private static final String EMPTY_VIEW_TAG = "empty_view_tag";
    private static final String ERROR_VIEW_TAG = "error_view_tag";
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    public static final String ARG_NAME = "name";
    /**
     * Category id given to the tutorial entry built in appendMaterials, so it can be told apart
     * from real materials in items.
     */
    public static final int FILE_ID = -1024;

    public int catId;
    public int type;

    public RecyclerView recyclerView;
    public ViewGroup rootView;
    public Activity activity;
    public SmartRefreshLayout refreshLayout;
    public ImageView floatTopButton;
    public ProgressBar progressBar;
    public FrameLayout container;

    /**
     * One-based page of the last requested batch; load-more raises it before the request and
     * failure handling lowers it again.
     */
    public int page = 1;
    public int sort = 1;
    public int tagId = -1;
    public AllCateData.DataBean.TutorialInfoBean tutorialInfo;
    /**
     * Shared request parameters: loadData fills every key, while the refresh and load-more paths
     * only overwrite "page" and reuse the rest.
     */
    public RequestParams params = new RequestParams();
    public ArrayList<MaterialListBean> materialList = new ArrayList<>();
    public MaterialListAdapter adapter;
    public String name;
    /**
     * Adapter-facing list of mixed entries (tutorial bean, material beans and inflated ad views),
     * so its positions do not match materialList's.
     */
    public List<Object> items = new ArrayList<>();


    public TextResponseHandler dataCallback = new TextResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {

            Log.e(TAG, "onFailure: " + responseString + "," + throwable);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            // Load-more has already incremented page, so a failed request rolls it back and the
            // next load-more asks for the same page; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            showErrorView(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null refresh layout means onCreateView has not built the views yet, so the
            // response is dropped.
            if (refreshLayout == null) {
                return;
            }
            TemplateData templateData = gson.fromJson(responseString, TemplateData.class);
            // A missing body or any non-zero code counts as failure and takes the same rollback as
            // onFailure, showing the server message when there is one.
            if (templateData == null || templateData.getCode() != 0) {
                if (templateData != null) {
                    ToastUtils.show("error：" + templateData.getMsg());
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
                showErrorView(true);
                return;
            }
            showErrorView(false);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            List<MaterialListBean> material_list = templateData.getData().getMaterial_list();
            // Page 1 replaces the whole list and jumps to the top; later pages only notify the
            // inserted range, which also covers any ad views added with them.
            if (page == 1) {
                appendMaterials(material_list, true);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
            } else {
                int before = items.size();
                appendMaterials(material_list, false);
                adapter.notifyItemRangeInserted(before, items.size() - before);
                // An empty later page marks the end, so the refresh layout stops offering
                // load-more; a null list does not.
                if (material_list != null && material_list.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            // The empty overlay only appears when the first page yields no entries at all,
            // tutorial entry included.
            if (page == 1 && items.size() == 0) {
                toggleEmptyView(true);
            } else {
                toggleEmptyView(false);
            }
        }
    };

    /**
     * Adds the "Coming soon" overlay at most once, found again by its tag, and removes it when
     * hidden; its action button stays hidden.
     */
    public void toggleEmptyView(boolean show) {
        View emptyView = container.findViewWithTag(EMPTY_VIEW_TAG);
        if (show) {
            if (emptyView == null) {
                View view = ViewUtils.createEmptyView(getContext(),"Coming soon",R.mipmap.img_default);
                TextView tvGo = view.findViewById(R.id.tv_go);
                tvGo.setVisibility(View.GONE);
                view.setTag(EMPTY_VIEW_TAG);
                container.addView(view);
            }
        } else {
            if (emptyView != null) {
                container.removeView(emptyView);
            }
        }
    }


    /**
     * Merges a fetched batch into both lists; with refresh true it first destroys old ads and
     * clears everything, then may put the tutorial entry at position 0. Does nothing before the
     * fragment has an activity.
     */
    public void appendMaterials(List materialList, boolean refresh) {
        if (activity == null) {
            return;
        }
        if (refresh) {
            // 清空原始数据并且将广告view移除
            clearAdViews();
            this.materialList.clear();
            // The tutorial entry is added only when tutorialInfo says show equals 1, and it goes
            // into items but not into materialList.
            if (tutorialInfo != null && tutorialInfo.getShow() == 1) {
                MaterialListBean materialListBean = new MaterialListBean();
                materialListBean.setCat_id(FILE_ID);
                materialListBean.setTitle(tutorialInfo.getTitle());
                materialListBean.setCover_image(tutorialInfo.getImage());
                materialListBean.setVideo(tutorialInfo.getVideo());
                items.add(materialListBean);
            }
        }
        this.materialList.addAll(materialList);
        // VIP users, and cases where HelpUrls.count equals 1, get materials with no ads mixed in.
        if (NativeUser.getInstance().isVip() || HelpUrls.count == 1) {
            items.addAll(materialList);
        } else {
            //整合模板数据和广告数据
            //初始化广告位置
            int index = 3;
            // Ad slots sit at positions 3, 13, 23 and so on; this skips to the first slot past the
            // entries already present. Example: 15 existing entries give 3, then 13, then 23.
            while (index < items.size()) {
                index += 10;
            }
            items.addAll(materialList);
            // Ad views are inserted at each slot inside the new size, and each insert grows the
            // list. Example: refresh with 20 materials inserts at 3 (size 21) and 13 (size 22),
            // then stops because 23 is not below 22.
            int adIndex = index;
            while (adIndex < items.size()) {
                View root = LayoutInflater.from(activity).inflate(R.layout.layout_temlate, null);
                items.add(adIndex, root);
                adIndex += 10;
            }

            // Loading starts at the first new slot and continues in steps of 10 from the ad
            // listener callbacks.
            loadNativeAd(index);
        }
    }

    /**
     * Releases the native ad of each inflated ad view that holds a my_template TemplateView, then
     * empties items; called on refresh and on destroy.
     */
    public final void clearAdViews() {
        for (Object item : items) {
            if (item instanceof ViewGroup) {
                TemplateView view = ((ViewGroup) item).findViewById(R.id.my_template);
                if (view != null) {
                    view.destroyNativeAd();
                }
            }
        }
        items.clear();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            StaggeredGridLayoutManager layoutManage = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManage == null) return;
            layoutManage.invalidateSpanAssignments();
            // The layout manager has two spans, so this gives two first-visible positions, and the
            // larger one is used.
            int[] visibleItems = layoutManage.findFirstVisibleItemPositions(null);
            int firstvisibleitem = Math.max(visibleItems[0], visibleItems[1]);
            if (firstvisibleitem != -1) {
                if (floatTopButton != null) {
                    // The back-to-top button appears once the first visible position is past 9 and
                    // hides again near the top.
                    if (firstvisibleitem > 9) {
                        floatTopButton.setVisibility(View.VISIBLE);
                    } else {
                        floatTopButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // page is raised before the request; dataCallback lowers it again if the request
            // fails.
            page++;
            params.put("page", page);

            httpClient.post(MyApplication.getInstance().getBaseUrl() + "material/index", params, dataCallback);

        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pull-to-refresh restarts at page 1, so the success path replaces the list instead of
            // appending.
            page = 1;
            params.put("page", page);

            httpClient.post(MyApplication.getInstance().getBaseUrl() + "material/index", params, dataCallback);
        }
    };

    @Override
    public void onUserStateChanged(boolean isUserLoggedIn, boolean loginStateChanged) {
        super.onUserStateChanged(isUserLoggedIn, loginStateChanged);
        Log.d(TAG, "onLoginStateChanged: " + "----- " + name);
        // Any login state change reloads from page 1, because VIP status decides whether ads are
        // mixed in.
        loadData();
    }

    @Override
    public void onAttachContext(Context context) {
        // Only an Activity context is kept; appendMaterials and loadNativeAd return early while
        // activity is null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public PicVideoTemplateFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments: ARG_PARAM1 is the category id, ARG_PARAM2 the serialized tutorial info,
            // ARG_PARAM3 the type and ARG_NAME the display name.
            catId = getArguments().getInt(ARG_PARAM1, 0);
            tutorialInfo = (AllCateData.DataBean.TutorialInfoBean) getArguments().getSerializable(ARG_PARAM2);
            type = getArguments().getInt(ARG_PARAM3, 0);
            name = getArguments().getString(ARG_NAME);
        }
        // Type 3 is sent to the server as type 2.
        if (type == 3) {
            type = 2;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The root view is built once and kept, so later onCreateView calls return the same views
        // without sending a new request.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pic_video_template, container, false);
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            floatTopButton = rootView.findViewById(R.id.image_float_top);
            floatTopButton.setOnClickListener(new BackToTopClickListener(this));
            this.container = rootView.findViewById(R.id.fl_container);
            progressBar = rootView.findViewById(R.id.progress);
            refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
            recyclerView.addOnScrollListener(scrollListener);
            // The adapter gets the same items and materialList instances that appendMaterials
            // changes, so the notify calls in dataCallback refer to these lists.
            adapter = new MaterialListAdapter(getContext(), items, materialList, name,eventsLogger);
            recyclerView.setAdapter(adapter);
            loadData();
        }
        return rootView;
    }


    /**
     * Starts a fresh first-page request with every filter set; with no network it shows the retry
     * overlay and sends nothing.
     */
    public final void loadData() {
        if (!NetworkUtils.isConnected(MyApplication.getAppContext())) {
            showErrorView(true);
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        page = 1;
        params.put("tag_id", tagId);
        params.put("type", type);
        params.put("sort", sort);
        params.put("cat_id", catId);
        params.put("page", page);

        httpClient.post(MyApplication.getInstance().getBaseUrl() + "material/index", params, dataCallback);
    }

    /**
     * Fills the ad slot at index and, through the listener, then the slot 10 places later, until
     * index passes the end of items or the fragment is detached or has no view.
     */
    public final void loadNativeAd(final int index) {
        if (isDetached() || rootView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (index >= items.size()) {
            return;
        }
        Object item = items.get(index);
        // The entry at index must itself be a TemplateView; anything else makes this method throw
        // ClassCastException.
        if (!(item instanceof TemplateView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a TemplateView ad.");
        }

        final TemplateView templateView = ((TemplateView) item).findViewById(R.id.my_template);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Any ad already shown in this template is destroyed before the new one is set.
                templateView.destroyNativeAd();
                //设置 模板
                templateView.setNativeAd(unifiedNativeAd);
            }
        };
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "The previous ad failed to load. Attempting to"
                        + " load the next ad in the items list.");

                // A failed slot does not stop the chain; loading moves on to the next slot.
                loadNativeAd(index + 10);
            }

            @Override
            public void onAdLoaded() {
                // Each loaded ad starts the next slot, so ads load one after another rather than
                // all at once.
                loadNativeAd(index + 10);
            }

        };
        //设置添加内容回调监听，失败和成功
        AdLoader adLoader = new AdLoader.Builder(activity, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(adLoadedListener)
                .withAdListener(adListener)
                .build();

        //开始加载
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Adds the retry overlay once, found again by its tag, and removes it when hidden; it returns
     * early if the fragment has no context or the container is not built yet.
     */
    public final void showErrorView(boolean show) {
        if (getContext() == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (show) {
            if (container.findViewWithTag(ERROR_VIEW_TAG) != null) {
                return;
            }
            View view = ViewUtils.createErrorView(getContext());
            TextView tvGo = view.findViewById(R.id.tv_go);
            // Retry runs loadData again, which resets to page 1 and rechecks the network.
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            view.setTag(ERROR_VIEW_TAG);
            container.addView(view);
        } else {
            View errorView = container.findViewWithTag(ERROR_VIEW_TAG);
            if (errorView != null) {
                container.removeView(errorView);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the native ads held by the ad views in items before the fragment is torn down.
        clearAdViews();
        super.onDestroy();

    }

}

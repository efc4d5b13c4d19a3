/*
 * Shows a paged grid of materials fetched by POST from "material/index", with pull-to-refresh,
 * load-more, an offline or empty placeholder and a back-to-top button. onCreate turns the
 * newInstance arguments into request filters, and onCreateView wires the views and sends the first
 * request through loadData. Every request reuses one RequestParams whose "page" key follows the
 * page counter. One response handler replaces or extends the materials list that MaterialAdapter
 * renders, and steps the page back when a request fails. A scroll listener toggles the float
 * button, and tapping a video item opens a pager over the whole list.
 */
package app.template.picvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.bean.ChoicenessData;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.bean.TemplateData;
import com.garrato.kakavideo.support.RequestParams;
import com.garrato.kakavideo.video.VideoPagerActivity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import app.base.BaseFragment;
import app.media.NetworkUtils;
import app.media.ToastUtils;
import app.net.TextResponseHandler;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers with RxBus in onCreate and unregisters in onDestroy, so it is registered only while
 * the fragment exists.
 */
public class MaterialListFragment extends BaseFragment {
    /**
     * categoryId comes from "param2" and templateType from "param3"; both are sent as request
     * filters.
     */
    public int categoryId , templateType;
    /**
     * Page to request next; load-more raises it before posting, and failures lower it again so the
     * same page is requested on the next try.
     */
    public int page = 1;
    public int sortType = 1;
    /**
     * Sent as "tag_id"; -1 is the value used whenever nothing changes it.
     */
    public int tagId = -1;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public boolean loadingMore;
    public MaterialAdapter adapter;
    public FrameLayout contentContainer;
    public RecyclerView tagRecyclerView;
    public ArrayList<ChoicenessData.DataBean.MaterialCatListBean.TagsBean> tags;
    public FrameLayout splashContainer;
    public ImageView floatTopButton;
    public ProgressBar progressBar;
    /**
     * Estimated pixel offset of the list, recomputed on every scroll event from the first visible
     * item.
     */
    public int scrollY;
    public String title;
    /**
     * Lets loadData send its request once; retry sets it back to true to allow another initial
     * load.
     */
    public boolean firstLoad = true;
    /**
     * Shared by all requests, so the filters set in onCreateView persist and only "page" is
     * overwritten between calls.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * The same list instance backs the adapter, so the handler mutates it in place and then
     * notifies the adapter.
     */
    public ArrayList<MaterialListBean> materials = new ArrayList<>();



    public TextResponseHandler responseHandler = new TextResponseHandler() {
        @Override
        public void onFinish() {
            super.onFinish();
            // The bar may be null if a response arrives before onCreateView has run.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (contentContainer == null)
                return;
            // placeholder views added to the container carry the tag "2018"
            View errorLayout = contentContainer.findViewWithTag("2018");
            // Online: remove any tagged placeholder left over from an earlier state. Offline: add
            // a single error view whose button calls retry, skipped if a tagged view is already
            // there.
            if (NetworkUtils.isConnected(MyApplication.getInstance())) {
                if (errorLayout != null) {
                    contentContainer.removeView(errorLayout);
                }
            } else {
                if (errorLayout == null) {
                    errorLayout = ViewUtils.createEmptyView(getActivity(), "Network connection failed to load", R.mipmap.icon_default_wrong);
                    TextView reloadTxt = errorLayout.findViewById(R.id.tv_go);
                    reloadTxt.setText("Refresh");
                    reloadTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry(MaterialListFragment.this);
                        }
                    });
                    contentContainer.addView(errorLayout);
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            TemplateData mTemplateData = gson.fromJson(content, TemplateData.class);
            // A code of 0 means success; any other code shows the server message and is treated
            // like a failed request.
            if (mTemplateData.getCode() == 0) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 comes from the first load, a refresh or a retry, so it replaces the list
                // and jumps back to the top.
                if (page == 1) {
                    materials.clear();
                    materials.addAll(mTemplateData.getData().getMaterial_list());
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                } else {
                    materials.addAll(mTemplateData.getData().getMaterial_list());
                    int added = mTemplateData.getData().getMaterial_list().size();
                    // With tags the whole grid is redrawn; without tags only the new range is
                    // announced. For example, 20 existing items plus 7 new gives
                    // notifyItemRangeInserted(20, 7). A page of fewer than 10 items is taken as
                    // the last one and turns load-more off.
                    if (tags != null && tags.size() > 0) {
                        adapter.notifyDataSetChanged();
                        if (mTemplateData.getData().getMaterial_list().size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        adapter.notifyItemRangeInserted(materials.size() - added, added);
                        if (mTemplateData.getData().getMaterial_list().size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    /*
                        判读数据为空
                    * */
                    if (mTemplateData.getData().getMaterial_list() != null && mTemplateData.getData().getMaterial_list().size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // The empty view and the offline view share the "2018" tag, so only one
                // placeholder exists at a time and this lookup finds either kind.
                View view = contentContainer.findViewWithTag("2018");
                // The empty view is shown only when the first page comes back with no items; any
                // other successful result removes a placeholder that is still showing.
                if (page == 1 && materials.size() == 0) {
                    if (view == null) {
                        view = ViewUtils.createEmptyView(getContext(), "your album are empty", R.mipmap.img_default);
                        view.findViewById(R.id.tv_go).setVisibility(View.GONE);
                        contentContainer.addView(view);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    if (view != null) {
                        contentContainer.removeView(view);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            } else {
                ToastUtils.show("error：" + mTemplateData.getMsg());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undo the increment made in onLoadMore so the failed page is requested again. For
                // example, if page 3 fails, page goes back to 2 and the next load-more asks for 3
                // again.
                if (page > 1) {
                    page--;
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
            // Both indicators are finished, so the layout leaves whichever state it was in.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleItem == null) {
                return;
            }
            int itemHeight = firstVisibleItem.getHeight();
            int itemTopValue = firstVisibleItem.getTop();
            // Assumes the items above are as tall as the first visible one. For example, position
            // 4 with height 300 and top -120 gives 4*300 + 120 = 1320.
            scrollY = (firstVisibleItemPosition * itemHeight) - itemTopValue;


            if (scrollY > threshold) {// show big float button
                floatTopButton.setVisibility(View.VISIBLE);
            } else {
                floatTopButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        //临界值
        public int threshold = ViewUtils.getScrollThreshold();
    };

    public OnRefreshLoadMoreListener loadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Pre-increment, so the page counter and the "page" parameter change together before
            // the request is sent.
            requestParams.put("page", ++page);
            httpClient.post(MyApplication.getInstance().getBaseUrl() + "material/index", requestParams, responseHandler);
            loadingMore = true;
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Refresh resets to the first page, which makes onSuccess replace the list instead of
            // appending to it.
            page = 1;
            requestParams.put("page", page);
            httpClient.post(MyApplication.getInstance().getBaseUrl() + "material/index", requestParams, responseHandler);
            loadingMore = false;
        }
    };

    public MaterialListFragment() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * param1 becomes the sort type, param2 the category id, param3 the template type and name the
     * title passed to the video pager.
     */
    public static MaterialListFragment newInstance(int param1, int param2, int param3 , String name) {
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        args.putInt("param2", param2);
        args.putInt("param3", param3);
        args.putString("name" , name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the request only on the first call after creation or retry; the progress bar is hidden
     * again in the handler's onFinish.
     */
    public final void loadData() {
        if (firstLoad) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            httpClient.post(MyApplication.getInstance().getBaseUrl() + "material/index", requestParams, responseHandler);
        }
        firstLoad = false;
    }

    /**
     * Resets the page to 1 in both the counter and the request parameters, so the reload replaces
     * the list instead of appending to it.
     */
    public static void retry(final MaterialListFragment fragment) {
        fragment.firstLoad = true;
        fragment.page = 1;
        fragment.requestParams.put("page", 1);
        fragment.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks first so a second onCreate on the same instance does not register it twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            categoryId = getArguments().getInt("param2" , 0);
            templateType = getArguments().getInt("param3" , 0);
            // Read with no default value, so a missing "param1" gives 0 instead of the field's
            // starting value of 1.
            sortType = getArguments().getInt("param1");
            title = getArguments().getString("name");
        }
        int type = templateType;
        // Type 3 is handled like type 2 from here on, so it is also sent as 2 in the "type"
        // parameter.
        if (type == 3) type = 2;
        templateType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic_video_template, container, false);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        splashContainer = view.findViewById(R.id.splash_container);
        tagRecyclerView = (RecyclerView) view.findViewById(R.id.tagRecyclerView);

        recyclerView = view.findViewById(R.id.recyclerView);
        floatTopButton = view.findViewById(R.id.image_float_top);
        floatTopButton.setOnClickListener(new ReturnToTopClickListener(this));
        contentContainer = view.findViewById(R.id.fl_container);
        progressBar = view.findViewById(R.id.progress);

        refreshLayout.setOnRefreshLoadMoreListener(loadMoreListener);
        recyclerView.addOnScrollListener(scrollListener);
        // Created after the listeners are attached but before any response can arrive, because the
        // handler calls adapter and refreshLayout directly.
        adapter = new MaterialAdapter(getContext(), materials);

        recyclerView.setAdapter(adapter);
        // Filters must be in requestParams before loadData posts the first request.
        requestParams.put("tag_id", tagId);
        requestParams.put("type", templateType);
        requestParams.put("sort", sortType);
        requestParams.put("cat_id", categoryId);
        requestParams.put("page", page);
        loadData();
        return view;
    }

    /**
     * Inner class, so it reads the fragment's templateType, materials and title when an item is
     * tapped.
     */
    public class MaterialAdapter extends CommonAdapter<MaterialListBean> {

        public MaterialAdapter(Context context, List<MaterialListBean> data) {
            super(context, R.layout.layout_choiceness_preview_item, data);
        }

        @Override
        public void convert(ViewHolder holder, MaterialListBean materialListBean, int position) {
            ImageView imagePreview = holder.getView(R.id.image_preview);
            ImageView iv_listitem_icon = holder.getView(R.id.iv_listitem_icon);
            // The VIP flag is shown only when view_type is 1.
            holder.setVisible(R.id.vip_flag, materialListBean.getView_type() == 1);
            int width = materialListBean.getWidth();
            int height = materialListBean.getHeight();

            // Items with no cover image get neither an image load nor a click listener. Otherwise
            // a gif is loaded in place of the cover when one exists. Gifs are sized to the item's
            // width and height, and covers are loaded at original size. Portrait items (width <
            // height) get a placeholder, and landscape covers are center-cropped.
            if (!TextUtils.isEmpty(materialListBean.getCover_image())) {
                if (!TextUtils.isEmpty(materialListBean.getGif())) {
                    if (width < height) {
                        Glide.with(getContext()).load(materialListBean.getGif()).override(width, height).placeholder(R.mipmap.cover_img_default).into(imagePreview);
                    } else {
                        Glide.with(getContext()).load(materialListBean.getGif()).override(width, height).into(imagePreview);
                    }
                } else {
                    if (width < height) {
                        Glide.with(getContext()).load(materialListBean.getCover_image()).override(Target.SIZE_ORIGINAL).placeholder(R.mipmap.cover_img_default).into(imagePreview);
                    } else {
                        Glide.with(getContext()).load(materialListBean.getCover_image()).override(Target.SIZE_ORIGINAL).centerCrop().placeholder(R.mipmap.cover_img_default).into(imagePreview);
                    }
                }

                holder.itemView.setOnClickListener(v -> {
                    Intent intent = null;
                    // Only template type 1 opens a screen: the pager gets the full list and the
                    // tapped position. Other types build no intent, so the tap does nothing.
                    if (templateType == 1) {//video
                        intent = new Intent(getContext(), VideoPagerActivity.class);
                        intent.putExtra("videolist", materials);
                        intent.putExtra("title", title);
                        intent.putExtra("position", position);
                        intent.putExtra("type", 2);
                    } else {

                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }
}

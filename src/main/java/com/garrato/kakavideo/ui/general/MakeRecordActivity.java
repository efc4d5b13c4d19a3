/*
 * Shows the user's made videos as a paged grid fetched from "material/make_list_v2". onCreate
 * binds the views and calls initData to load page 1. Each load-more increments pageNumber and
 * posts the same shared requestParams. responseHandler handles both kinds of request: on failure
 * it rolls the page back, and on success it replaces the list on page 1 or appends later pages. It
 * builds the adapter on the first non-empty page and swaps empty-state or offline views in and
 * out. Tapping an item opens VideoPagerActivity with the whole loaded list.
 */
package com.garrato.kakavideo.ui.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.bean.TemplateData;
import com.garrato.kakavideo.support.RequestParams;
import com.garrato.kakavideo.video.VideoPagerActivity;
import com.garrato.kakavideo.widget.XRecyclerView;

import cz.msebera.android.httpclient.Header;

import app.base.BaseActivity;
import app.net.TextResponseHandler;
import app.template.picvideo.EmptyImageLoadListener;
import app.media.NetworkUtils;
import app.media.ToastUtils;
import app.core.common.view.footer.LoadingFooter;
import app.util.ViewUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MakeRecordActivity extends BaseActivity {

    public Unbinder unbinder;
    @BindView(R.id.recyclerView) public XRecyclerView recyclerView;
    @BindView(R.id.status_bar_view) public View status_bar_view;
    @BindView(R.id.rootView) public LinearLayout rootView;
    @BindView(R.id.fl_container) public FrameLayout fl_container;
    @BindView(R.id.image_float_top) public ImageView mImageFloatTop;
    @BindView(R.id.progress) public ProgressBar progressBar;
    /**
     * Estimated vertical scroll distance in pixels, recomputed by scrollListener on each scroll
     * and compared with its threshold.
     */
    public int scrollOffset;
    public CommonAdapter<MaterialListBean> adapter;

    /**
     * The adapter holds this same list, so clearing or appending here followed by
     * notifyDataSetChanged updates the grid. The whole list is also sent to VideoPagerActivity.
     */
    public final List<MaterialListBean> materials = new ArrayList<>();
    /**
     * One parameter set serves every request: put overwrites "page" each time, and the "type" set
     * by initData stays in place for later load-more calls.
     */
    public final RequestParams requestParams = new RequestParams();
    /**
     * 1-based page last requested; page 1 makes onSuccess replace the list rather than append to
     * it.
     */
    public int pageNumber = 1;
    /**
     * The item click builds an intent only when this is 1.
     */
    public int listMode = 1;

    public final XRecyclerView.LoadingListener loadMoreListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {
            // Incremented before the request. onFailure steps it back so a retry asks for the same
            // page: a failed page 3 leaves 2, and the next load-more requests 3 again.
            pageNumber++;
            requestParams.put("page", pageNumber);
            httpClient.post(MakeRecordActivity.this, MyApplication.getInstance().getBaseUrl() + "material/make_list_v2", requestParams, responseHandler);
        }

        @Override
        public void onRefresh() {

        }
    };

    public final TextResponseHandler responseHandler = new TextResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
            // The offline view is added only when no view tagged "2018" is found in fl_container,
            // and any such view is removed once the network is back. The request is sent in both
            // cases.
            View holderView = fl_container.findViewWithTag("2018");

            if (NetworkUtils.isConnected(MakeRecordActivity.this)) {
                if (holderView != null) {
                    fl_container.removeView(holderView);
                }
            } else {

                if (holderView == null) {
                    View v = ViewUtils.createEmptyView(MakeRecordActivity.this, "Network connection failed to load", R.mipmap.icon_default_wrong);
                    TextView tvGo = (TextView) v.findViewById(R.id.tv_go);
                    tvGo.setText("Refresh");
                    tvGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refresh(MakeRecordActivity.this);
                        }
                    });
                    fl_container.addView(v);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The view binding's unbind in onDestroy nulls the view fields, so a response arriving
            // after that returns here before touching any view.
            if (recyclerView == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // Keeps load-more enabled so the user can retry.
            recyclerView.setNoMore(false);
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            if (recyclerView == null) {
                return;
            }

            progressBar.setVisibility(View.GONE);
            // finish the load-more state of the list footer
            recyclerView.loadingData = false;
            View footView = recyclerView.footView;
            if (footView instanceof LoadingFooter) {
                ((LoadingFooter) footView).setState(LoadingFooter.STATE_COMPLETE);
            }
            TemplateData templateData = gson.fromJson(content, TemplateData.class);
            // A code of 0 marks success; a non-zero code shows the server's message as a toast.
            if (templateData != null && templateData.getCode() == 0) {
                if (fl_container != null) {
                    View errorView = fl_container.findViewWithTag("error_view_tag");
                    if (errorView != null) {
                        fl_container.removeView(errorView);
                    }
                }

                List<MaterialListBean> beans = templateData.getData().getMaterial_list();

                // A non-empty page replaces the list on page 1 and is appended otherwise. The
                // adapter is built once, on the first non-empty page, and later pages only notify
                // it.
                if (beans.size() > 0) {
                    if (pageNumber == 1) {
                        materials.clear();
                    }
                    materials.addAll(beans);

                    if (adapter == null) {
                        adapter = new MaterialAdapter(MakeRecordActivity.this, materials);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (adapter != null) {
                    // An empty page once the adapter exists means there are no more pages.
                    recyclerView.setNoMore(true);
                }

                // An empty first page turns off load-more, so no further page is requested.
                if (pageNumber == 1 && beans.size() < 1) {
                    recyclerView.setLoadingMoreEnabled(false);
                }

                View holderView = rootView.findViewWithTag("2018");
                // adapter is still null only when no page has returned items yet, so on page 1
                // this shows the empty-album view. Its GO button closes this screen and opens
                // MainActivity.
                if (pageNumber == 1 && adapter == null) {
                    //show holder view
                    if (holderView == null) {
                        View v = ViewUtils.createEmptyView(MakeRecordActivity.this, "your album are empty\nmake your first video now", R.mipmap.img_default);
                        TextView tvGo = (TextView) v.findViewById(R.id.tv_go);
                        tvGo.setText("GO");
                        tvGo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                Intent intent = new Intent(MakeRecordActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                        fl_container.addView(v);

                    }

                } else {
                    if (holderView != null) {
                        rootView.removeView(holderView);
                    }

                }

            } else if (templateData != null) {
                ToastUtils.show(templateData.getMsg());
            }
        }
    };

    public static void refresh(MakeRecordActivity activity) {
        // Same effect as initData; the offline view's Refresh button uses it.
        activity.initData();
    }

    public final void initData() {
        // Resetting to 1 makes onSuccess clear the old items before adding the new ones.
        pageNumber = 1;
        requestParams.put("page", 1);
        requestParams.put("type", "1");
        httpClient.post(this, MyApplication.getInstance().getBaseUrl() + "material/make_list_v2", requestParams, responseHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_record);
        unbinder = ButterKnife.bind(this);
        status_bar_view.getLayoutParams().height = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);

        // Pull-to-refresh is off; reloading from page 1 goes through initData instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(loadMoreListener);
        recyclerView.addOnScrollListener(scrollListener);
        mImageFloatTop.setOnClickListener(v -> {
            recyclerView.scrollToPosition(0);
        });
        // Stays visible until the first response, whose success or failure handler hides it.
        progressBar.setVisibility(View.VISIBLE);
        initData();
    }

    @OnClick(R.id.image_back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Read once, when the listener is created.
        public int threshold = ViewUtils.getScrollThreshold();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // This cast throws if the layout manager is not a GridLayoutManager; the result is
            // held as its LinearLayoutManager supertype.
            LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstVisibPos = layoutManager.findFirstVisibleItemPosition();
            View firstVisibView = layoutManager.findViewByPosition(firstVisibPos);

            if (null == firstVisibView) {
                return;
            }

            int height = firstVisibView.getHeight();
            int topHeight = firstVisibView.getTop();
            // Assumes each step is as tall as the first visible item: position 4, height 300 and
            // top -100 give 4 * 300 + 100 = 1300.
            scrollOffset = firstVisibPos * height - topHeight;
            if (scrollOffset > threshold) {
                mImageFloatTop.setVisibility(View.VISIBLE);
            } else {
                mImageFloatTop.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Binds each MaterialListBean to the preview item layout. Being an inner class lets item
     * clicks read listMode and materials and start activities.
     */
    public class MaterialAdapter extends CommonAdapter<MaterialListBean> {
        public MaterialAdapter(Context context, List<MaterialListBean> beanList) {
            super(context, R.layout.layout_choiceness_preview_item, beanList);
        }

        @Override
        public void convert(ViewHolder helper, MaterialListBean item, int position) {
            if (item == null) {
                return;
            }

            ImageView imageView = (ImageView) helper.getView(R.id.image_preview);
            RequestBuilder<Drawable> request = Glide.with(MakeRecordActivity.this).asDrawable();
            // Items without a cover image show the bundled default cover, which also serves as the
            // placeholder while a URL loads.
            request = request.load(TextUtils.isEmpty(item.getCover_image()) ? R.mipmap.default_cover_1 : item.getCover_image());
            request = request.placeholder(R.mipmap.default_cover_1);
            request = request.listener(new EmptyImageLoadListener(this));
            request.into(imageView);


            helper.setVisible(R.id.vip_flag, (item.getView_type() == 1));

            helper.itemView.setOnClickListener(v -> {
                Intent it = null;
                if (listMode == 1) {
                    //预览图和视频的点击
                    it = new Intent(MakeRecordActivity.this, VideoPagerActivity.class);
                    it.putExtra("id", String.valueOf(item.getId()));
                    // materials is an ArrayList, so the Serializable cast holds; the receiver gets
                    // every loaded item, not just the tapped one.
                    it.putExtra("videolist", (Serializable) materials);
                    it.putExtra("position", position - 1);
                    it.putExtra("type", 2);
                    it.putExtra("title", getString(R.string.my_made));
                }
                if (it != null) {
                    startActivity(it);
                }
            });


        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields and detaches the back-button listener, which is why the
        // response callbacks check recyclerView for null. A second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }
}

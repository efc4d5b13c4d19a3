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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cz.msebera.android.httpclient.Header;

import app.base.BaseFragment;
import app.media.NetworkUtils;
import app.media.ToastUtils;
import app.net.TextResponseHandler;
import h.f.b.e.d.o.o_2;
import h.l.a.b.e.i_2;
import h.l.a.b.k.d_2;
import h.p.a.a.e.c;

import java.util.ArrayList;
import java.util.List;

public class MaterialListFragment extends BaseFragment {
    public int categoryId , templateType;
    public int page = 1;
    public int sortType = 1;
    public int tagId = -1;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public boolean loadingMore;
    public h.p.a.a.a adapter;
    public FrameLayout contentContainer;
    public RecyclerView tagRecyclerView;
    public ArrayList<ChoicenessData.DataBean.MaterialCatListBean.TagsBean> tags;
    public FrameLayout splashContainer;
    public ImageView floatTopButton;
    public ProgressBar progressBar;
    public int scrollY;
    public String title;
    public boolean firstLoad = true;
    public RequestParams requestParams = new RequestParams();
    public ArrayList<MaterialListBean> materials = new ArrayList<>();



    public TextResponseHandler responseHandler = new TextResponseHandler() {
        @Override
        public void onFinish() {
            super.onFinish();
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
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance2())) {
                if (errorLayout != null) {
                    contentContainer.removeView(errorLayout);
                }
            } else {
                if (errorLayout == null) {
                    errorLayout = o_2.H(getActivity(), "Network connection failed to load", R.mipmap.icon_default_wrong);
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
            TemplateData mTemplateData = stateHolder.e(content, TemplateData.class);
            if (mTemplateData.getCode() == 0) {
                refreshLayout.q();
                refreshLayout.h();
                if (page == 1) {
                    materials.clear();
                    materials.addAll(mTemplateData.getData().getMaterial_list());
                    adapter.notifyDataSetChanged();
                    recyclerView.j0(0);
                } else {
                    materials.addAll(mTemplateData.getData().getMaterial_list());
                    adapter.notifyItemChanged(materials.size() - 1);
                    if (tags != null && tags.size() > 0) {
                        adapter.notifyDataSetChanged();
                        if (mTemplateData.getData().getMaterial_list().size() < 10) {
                            refreshLayout.z(false);
                        }
                    } else {
                        adapter.notifyItemChanged(materials.size() - 1);
                        if (mTemplateData.getData().getMaterial_list().size() < 10) {
                            refreshLayout.z(false);
                        }
                    }
                    /*
                        判读数据为空
                    * */
                    if (mTemplateData.getData().getMaterial_list() != null && mTemplateData.getData().getMaterial_list().size() == 0) {
                        refreshLayout.p();
                    }
                }
                View view = contentContainer.findViewWithTag("2018");
                if (page == 1 && materials.size() == 0) {
                    if (view == null) {
                        view = o_2.H(getContext(), "your album are empty", R.mipmap.img_default);
                        view.findViewById(R.id.tv_go).setVisibility(View.GONE);
                        contentContainer.addView(view);
                        refreshLayout.q();
                        refreshLayout.h();
                    }
                } else {
                    if (view != null) {
                        contentContainer.removeView(view);
                    }
                    refreshLayout.q();
                    refreshLayout.h();
                }
            } else {
                ToastUtils.showToast("error：" + mTemplateData.getMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
        }
    };

    public RecyclerView.r scrollListener = new RecyclerView.r() {
        @Override
        public void b(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.e1();
            View firstVisibleItem = layoutManager.u(firstVisibleItemPosition);
            if (firstVisibleItem == null) {
                return;
            }
            int itemHeight = firstVisibleItem.getHeight();
            int itemTopValue = firstVisibleItem.getTop();
            scrollY = (firstVisibleItemPosition * itemHeight) - itemTopValue;


            if (scrollY > threshold) {// show big float button
                floatTopButton.setVisibility(View.VISIBLE);
            } else {
                floatTopButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void a(RecyclerView recyclerView, int newState) {
        }

        //临界值
        public int threshold = o_2.K();
    };

    public d_2 loadMoreListener = new d_2() {
        @Override
        public void b(i_2 refreshLayout) {
            requestParams.put("page", ++page);
            httpClient.post("https://api.clipmaker.example/material/index", requestParams, responseHandler);
            loadingMore = true;
        }

        @Override
        public void c(i_2 refreshLayout) {
            page = 1;
            requestParams.put("page", page);
            httpClient.post("https://api.clipmaker.example/material/index", requestParams, responseHandler);
            loadingMore = false;
        }
    };

    public MaterialListFragment() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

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

    public final void loadData() {
        if (firstLoad) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            httpClient.post("https://api.clipmaker.example/material/index", requestParams, responseHandler);
        }
        firstLoad = false;
    }

    public static void retry(final MaterialListFragment fragment) {
        fragment.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            categoryId = getArguments().getInt("param2" , 0);
            templateType = getArguments().getInt("param3" , 0);
            sortType = getArguments().getInt("param1");
            title = getArguments().getString("name");
        }
        int type = templateType;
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

        recyclerView = view.findViewById(com.quaveren.sxve.R.id.recyclerView);
        floatTopButton = view.findViewById(R.id.image_float_top);
        floatTopButton.setOnClickListener(new ReturnToTopClickListener(this));
        contentContainer = view.findViewById(R.id.fl_container);
        progressBar = view.findViewById(R.id.progress);

        refreshLayout.A(loadMoreListener);
        recyclerView.h(scrollListener);
        adapter = new MaterialAdapter(getContext(), materials);

        recyclerView.setAdapter(adapter);
        requestParams.put("tag_id", tagId);
        requestParams.put("type", templateType);
        requestParams.put("sort", sortType);
        requestParams.put("cat_id", categoryId);
        requestParams.put("page", page);
        loadData();
        return view;
    }

    public class MaterialAdapter extends h.p.a.a.a {

        public MaterialAdapter(Context context, List<MaterialListBean> data) {
            super(context, R.layout.layout_choiceness_preview_item, data);
        }

        @Override
        public void a(c holder, Object item, int position) {
            MaterialListBean materialListBean = (MaterialListBean) item;
            ImageView imagePreview = holder.b(R.id.image_preview);
            ImageView iv_listitem_icon = holder.b(R.id.iv_listitem_icon);
            holder.c(R.id.vip_flag, materialListBean.getView_type() == 1);
            int width = materialListBean.getWidth();
            int height = materialListBean.getHeight();

            if (!TextUtils.isEmpty(materialListBean.getCover_image())) {
                if (!TextUtils.isEmpty(materialListBean.getGif())) {
                    if (width < height) {
                        o_2.V0(getContext()).m(materialListBean.getGif()).c0(width, height).d0(R.mipmap.cover_img_default).O(imagePreview);
                    } else {
                        o_2.V0(getContext()).m(materialListBean.getGif()).c0(width, height).O(imagePreview);
                    }
                } else {
                    if (width < height) {
                        o_2.V0(getContext()).m(materialListBean.getCover_image()).b0(Integer.MIN_VALUE).d0(R.mipmap.cover_img_default).O(imagePreview);
                    } else {
                        o_2.V0(getContext()).m(materialListBean.getCover_image()).b0(Integer.MIN_VALUE).a0().d0(R.mipmap.cover_img_default).O(imagePreview);
                    }
                }

                holder.itemView.setOnClickListener(v -> {
                    Intent intent = null;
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

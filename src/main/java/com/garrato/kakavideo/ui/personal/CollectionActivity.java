/*
 * Shows a paged grid of materials for the signed-in user, with a title picked by the intent's type
 * extra. Each page is a POST of page and type to material_favorite/index_v2, and every request
 * shares one parameter set and one response handler. Each successful reply is appended to items,
 * the list that MaterialAdapter renders. On failure, page is stepped back so the same page is
 * asked for again. A view tagged "2018" in fl_container covers two cases, a dropped connection and
 * an empty list, and a floating button returns to the top once the user has scrolled far enough.
 */
package com.garrato.kakavideo.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.activity.MainActivity;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.bean.TemplateData;
import com.garrato.kakavideo.support.RequestParams;
import com.garrato.kakavideo.video.VideoPagerActivity;
import com.garrato.kakavideo.widget.XRecyclerView;

import cz.msebera.android.httpclient.Header;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import app.base.BaseActivity;
import app.media.NetworkUtils;
import app.net.TextResponseHandler;
import app.core.common.view.footer.LoadingFooter;
import app.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type extra only picks the title and whether text_edit is shown; every request carries
 * contentType no matter which type was passed.
 */
public class CollectionActivity extends BaseActivity {
  @BindView(R.id.status_bar_view)
  public View status_bar_view;
  @BindView(R.id.recyclerView)
  public XRecyclerView recyclerView;
  @BindView(R.id.image_float_top)
  public ImageView mImageFloatTop;
  @BindView(R.id.fl_container)
  public FrameLayout fl_container;
  @BindView(R.id.text_edit)
  public TextView text_edit;
  @BindView(R.id.title)
  public TextView title;
  @BindView(R.id.rootView)
  public LinearLayout rootView;
  @BindView(R.id.progress)
  public ProgressBar progressBar;
  public CommonAdapter<MaterialListBean> adapter;
  //滑动后的y值
  public int scrollY;
  public Unbinder unbinder;
  private List<MaterialListBean> dataList = new ArrayList<>();
  public int contentType = 1;
  /**
   * Page number of the most recent request, starting at 1. onLoadMore increments it before
   * sending, and onFailure steps it back. Example: if page 3 fails, page returns to 2, and the
   * next load more asks for 3 again.
   */
  public int page = 1;
  /**
   * A single params object is reused for every request, so the type set in initData is still
   * present when onLoadMore later overwrites only page.
   */
  public final RequestParams requestParams = new RequestParams();

  @OnClick({
      R.id.image_back,R.id.text_edit
})
  public void back(View t) {
    switch (t.getId()) {
      case R.id.image_back:
        finish();
        break;
      case R.id.text_edit:
        if(text_edit.getText().toString().equals("编辑") ) {
          text_edit.setTextColor(Color.parseColor("#1A1A1A"));
          text_edit.setText("完成");
        }else{
          text_edit.setTextColor(Color.parseColor("#8C8C8C"));
          text_edit.setText("编辑");

        }
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_collection);
    unbinder = ButterKnife.bind(this);
    // Sets the spacer view to the status bar's height so that the content starts below the bar.
    status_bar_view.getLayoutParams().height =
        ImmersionBar.getStatusBarHeight(this);
    int type=getIntent().getIntExtra("type",0);
    // A type of 0 shows the favourites string resource, 1 shows a drafts label, and any other
    // value shows an orders label.
    title.setText(type==0?getResources().getString(R.string.my_favourite):type==1?"我的草稿":"我的订单");
    text_edit.setVisibility(type==1?View.VISIBLE:View.GONE);
    // Pull-to-refresh is turned off, so paging is driven only by load more; onRefresh is left
    // empty.
    recyclerView.setPullRefreshEnabled(false);
    recyclerView.setLoadingListener(loadingListener);
    recyclerView.addOnScrollListener(scrollListener);
    mImageFloatTop.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    initData();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  /**
   * Shows the spinner and posts whatever page is current. A full reload goes through reloadData,
   * which first sets page back to 1.
   */
  public final void initData() {
    progressBar.setVisibility(View.VISIBLE);

    requestParams.put("page", page);
    requestParams.put("type", contentType);
    httpClient.post(this, MyApplication.getInstance().getBaseUrl() + "material_favorite/index_v2", requestParams, responseHandler);
  }

  public final XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

    @Override public void onLoadMore() {
      // Pre-increment means the request goes out for the next page. Example: after page 1 has
      // loaded, this sends page 2.
      requestParams.put("page", ++page);
      httpClient.post(CollectionActivity.this, MyApplication.getInstance().getBaseUrl() + "material_favorite/index_v2", requestParams,
          responseHandler);
    }

    @Override public void onRefresh() {

    }
  };
  public final List<MaterialListBean> items = new ArrayList<>();
  public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    // The threshold is read once, when the listener is created, and is not read again while
    // scrolling.
    public int scrollThreshold = ViewUtils.getScrollThreshold();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // The cast requires the list's layout manager to be a GridLayoutManager; any other manager
      // throws ClassCastException here.
      GridLayoutManager llm = (GridLayoutManager) recyclerView.getLayoutManager();
      int firstItem = llm.findFirstVisibleItemPosition();
      View firstVisibleItemView = llm.findViewByPosition(firstItem);
      if (firstVisibleItemView == null) {
        return;
      }
      int itemHeight = firstVisibleItemView.getHeight();
      int itemTop = firstVisibleItemView.getTop();
      // Estimates the scroll offset by treating every row as the height of the first visible one.
      // Example: first item 4, height 300, top -50 gives 4*300+50 = 1250.
      scrollY = firstItem * itemHeight - itemTop;
      if (scrollY > scrollThreshold) {
        mImageFloatTop.setVisibility(View.VISIBLE);
      } else {
        mImageFloatTop.setVisibility(View.GONE);
      }
    }
  };

  public final TextResponseHandler responseHandler = new TextResponseHandler() {
    @Override public void onStart() {
      super.onStart();
      // Before each request, checks connectivity. Online, any existing tagged view is removed;
      // offline, one is added with a Refresh button, and only if none is there yet.
      View errorView = fl_container.findViewWithTag("2018");
      if (NetworkUtils.isConnected(CollectionActivity.this)) {
        if (errorView != null) {
          fl_container.removeView(errorView);
        }
      } else {
        if (errorView == null) {
          errorView = ViewUtils.createEmptyView(CollectionActivity.this,
              "Network connection failed to load", R.mipmap.icon_default_wrong);
          TextView mButtonTextView = errorView.findViewById(R.id.tv_go);
          mButtonTextView.setText("Refresh");
          mButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Restarts at page 1 rather than retrying whatever page was current.
              reloadData(CollectionActivity.this);
            }
          });
          fl_container.addView(errorView);
        }
      }
    }

    @Override public void onFailure(int statusCode, Header[] headers, String responseString,
        Throwable throwable) {
      progressBar.setVisibility(View.GONE);
      // Re-enables further loads after a failed page so the user can try again.
      recyclerView.setNoMore(false);
      if (page > 1) {
        page--;
      }
    }

    @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
      progressBar.setVisibility(View.GONE);
      TemplateData data =
          CollectionActivity.this.gson.fromJson(
              responseString, TemplateData.class);
      // Only replies whose code is 0 are handled. A null parse or any other code leaves the list
      // untouched, with the spinner already hidden.
      if (data != null && data.getCode() == 0) {
        List<MaterialListBean> list = data.getData().getMaterial_list();
        //加载完成，重置加载更多状态
        recyclerView.loadingData = false;
        if (recyclerView.footView instanceof LoadingFooter) {
          ((LoadingFooter) recyclerView.footView).setState(LoadingFooter.STATE_COMPLETE);
        }
        // On page 1 the list is emptied and the adapter told before the append, so a reload
        // replaces the old items instead of adding to them.
        if (page == 1) {
          items.clear();
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          }
        }
        items.addAll(list);
        if (adapter == null) {
          // The adapter is created on the first successful reply and shares the items list, so
          // later addAll calls are visible to it without copying.
          adapter = new MaterialAdapter(CollectionActivity.this, items);
          recyclerView.setAdapter(adapter);
        } else {
          if (items.size() > 0) {
            // The new rows sit at the end of the list. Example: 30 items after adding 10 gives
            // start 20, count 10.
            adapter.notifyItemRangeInserted(items.size() - list.size(), list.size());
          } else {
            adapter.notifyDataSetChanged();
          }
          // An empty page after the first one means there is nothing further to load.
          if (list.size() < 1) {
            recyclerView.setNoMore(true);
          }
        }
        if (page == 1 && list.size() < 1) {
          recyclerView.setLoadingMoreEnabled(false);
        }

        View errorView = rootView.findViewWithTag("2018");
        // An empty first page shows a placeholder whose GO button closes this screen and opens
        // MainActivity. Load more is turned off while the placeholder is added.
        if (page == 1 && adapter.getItemCount() == 0) {
          if (errorView == null) {
            errorView = ViewUtils.createEmptyView(CollectionActivity.this,
                "your album are empty" + '\n' + "make your first video now", R.mipmap.img_default);
            TextView mButtonTextView = errorView.findViewById(R.id.tv_go);
            mButtonTextView.setText("GO");
            mButtonTextView.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                finish();
                Intent intent = new Intent(CollectionActivity.this, MainActivity.class);
                startActivity(intent);
              }
            });
            fl_container.addView(errorView);
            recyclerView.setLoadingMoreEnabled(false);
          }
        } else {
          if (errorView != null) {
            fl_container.removeView(errorView);
          }
          // Any non-empty result removes the placeholder and turns load more back on, including
          // after a later page.
          recyclerView.setLoadingMoreEnabled(true);
        }
      }
    }
  };

  /**
   * Static so that the offline view's Refresh button can restart loading from page 1.
   */
  public static void reloadData(CollectionActivity activity) {
    activity.page = 1;
    activity.initData();
  }

  /**
   * Binds each material's cover image and VIP flag, and opens the video pager with the full items
   * list when a card is tapped.
   */
  public class MaterialAdapter extends CommonAdapter<MaterialListBean> {
    public MaterialAdapter(Context context, List<MaterialListBean> data) {
      super(context, R.layout.layout_choiceness_preview_item, data);
    }

    @Override
    public void convert(ViewHolder holder, MaterialListBean item, int position) {
      if (item == null) {
        return;
      }
      // The VIP flag is shown only for items whose view_type is 1.
      holder.setVisible(R.id.vip_flag, item.getView_type() == 1);
      ImageView imageView = holder.getView(R.id.image_preview);
      Glide.with(CollectionActivity.this)
          .load(item.getCover_image())
          .placeholder(R.mipmap.cover_img_default)
          .into(imageView);

      holder.itemView.setOnClickListener(v -> {
        Intent intent = new Intent(CollectionActivity.this, VideoPagerActivity.class);
        // Passes the whole list, not just the tapped item, along with the position given to
        // convert minus one. Example: the card bound at position 3 sends 2.
        intent.putExtra("videolist", (Serializable) items);
        intent.putExtra("title", getString(R.string.my_favourite));
        intent.putExtra("position", position - 1);
        intent.putExtra("type", 1);
        startActivity(intent);
      });
    }
  }
}

/*
 * Hosts the search screen: an edit box and a clear icon, a cancel/search button, and a container
 * that first holds SearchActionFragment and later a SearchResultFragment. onCreate reads
 * search_text, material_type and tag_id from the intent. The fragment reads those fields in
 * initData and then consumes the query. A search can start from the keyboard's search key or from
 * the button. performSearch checks connectivity, replaces the container with a fresh result
 * fragment, and passes the trimmed query to both of its pages.
 */
package com.garrato.kakavideo.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.garrato.kakavideo.R;


import app.base.BaseActivity;
import app.ui.search.internal.SearchResultsPageFragment;
import app.media.NetworkUtils;
import app.media.ToastUtils;
import app.ui.keyboard.KeyboardListener;

public class SearchActivity extends BaseActivity {
    public Unbinder unbinder;
    public String searchText;
    /**
     * Stays -1 when the intent has no material_type extra; SearchActionFragment copies it into the
     * result pages.
     */
    public int materialType = -1;
    /**
     * Defaults to 1 when the intent has no tag_id extra.
     */
    public int tagId = 1;
    /** Hides the keyboard the first time it shows up after a query was passed in. */
    public boolean initialSearchPending = true;
    /**
     * The flag is cleared on the first keyboard show whether or not it hid anything, so only that
     * first appearance is suppressed.
     */
    public final KeyboardListener.KeyboardCallback keyboardVisibilityListener =
            new KeyboardListener.KeyboardCallback() {
                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    if (initialSearchPending) {
                        SearchActivity.this.hideSoftInput();
                    }
                    initialSearchPending = false;
                }

                @Override
                public void onKeyboardHidden() {
                }
            };

    // 搜索关键字变化监听函数
    public TextWatcher searchTextWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit resets the button label to 取消. The clear icon is visible only while the
            // box holds at least one character.
            cancel.setText("取消");
            if(s.length() > 0) {
                iv_clear.setVisibility(View.VISIBLE);

            } else {
                iv_clear.setVisibility(View.GONE);
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed (returns true); any other action returns false so
            // the default editor handling still applies.
            switch(actionId){
                case EditorInfo.IME_ACTION_SEARCH:
                    hideSoftInput(SearchActivity.this);

                    // The query is trimmed, so input made only of spaces counts as empty and shows
                    // the 输入为空 toast.
                    String query = text_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(query)) {
                        performSearch(query);
                    } else {
                        ToastUtils.show("输入为空");
                    }
                    return true;
                default:
                    return false;
            }
        }
    };

    @BindView(R.id.status_bar_view)
    public View status_bar_view;
    @BindView(R.id.text_edit)
    public EditText text_edit; @BindView(R.id.cancel)
    public TextView cancel; @BindView(R.id.iv_clear)
    public ImageView iv_clear;

    @OnClick({R.id.iv_clear,R.id.cancel})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_clear: {
                // Setting empty text fires the text watcher, which hides the clear icon again.
                text_edit.setText("");
                text_edit.setHint("");
                break;
            }
            case R.id.cancel: {
                // The button's current label decides whether it closes the screen (label 取消) or
                // runs a search with the box's contents.
                if(cancel.getText().toString().equals("取消")) {
                    this.onBackPressed();
                }else {
                    String query = text_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(query)) {
                        performSearch(query);
                    } else {
                        ToastUtils.show("输入为空");
                    }
                }
                break;
            }
        }
    }

    public void performSearch(String query) {
        // 搜索文本
        if (NetworkUtils.isConnected(context)) {
            SearchResultFragment fragment = new SearchResultFragment();
            // A new SearchResultFragment replaces the container on every search; commitNow makes
            // its page fragment fields readable on the next lines.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();

            // Each page gets the keyword independently, so one null page does not stop the other.
            SearchResultsPageFragment newListFragment = fragment.newListFragment;
            if (newListFragment != null) {
                newListFragment.keyword = query;
            }
            SearchResultsPageFragment hotListFragment = fragment.hotListFragment;
            if (hotListFragment != null) {
                hotListFragment.keyword = query;
            }

            hideSoftInput();
            // Writing the query back fires the watcher, which shows the clear icon. The selection
            // then places the cursor after the last character.
            text_edit.setText(query);
            text_edit.setSelection(text_edit.getText().toString().length());

        } else { ToastUtils.show("网络故障，加载失败");
        }
    }

    /**
     * Static helper that forwards to the instance hideSoftInput.
     */
    public static void hideSoftInput(SearchActivity activity) {
        activity.hideSoftInput();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          final View root = LayoutInflater.from(context).inflate(R.layout.activity_search, null);
          setContentView(root);
          unbinder=ButterKnife.bind(this);
          // Sizes the placeholder view to the status bar height so the content starts below it.
          status_bar_view.getLayoutParams().height= ImmersionBar.getStatusBarHeight(this);
          text_edit.addTextChangedListener(searchTextWatcher);
          text_edit.setOnEditorActionListener(editorActionListener);

          SearchActionFragment fragment = new SearchActionFragment();
          // commit is asynchronous, so the fragment attaches after onCreate returns, by which time
          // searchText has been read from the intent below.
          getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
            // 获取传递过来的参数
        Intent intent = getIntent();
        searchText = intent.getStringExtra("search_text");
        materialType = intent.getIntExtra("material_type", -1);
        tagId = intent.getIntExtra("tag_id", 1);
        // A non-empty incoming query fills the box with the cursor at its end and registers the
        // keyboard listener that hides the first keyboard appearance. Without a query, the box
        // just takes focus.
        if(!TextUtils.isEmpty(searchText)) {
            text_edit.setText(searchText);
            text_edit.setSelection(searchText.length());

            cancel.setText("取消");

            new KeyboardListener(root, getWindow()).listeners.add(keyboardVisibilityListener);
        } else {
            text_edit.requestFocus();
        }
    }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the ButterKnife bindings made in onCreate.
    unbinder.unbind();
  }

}

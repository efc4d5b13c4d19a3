package com.garrato.kakavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The help pages' web view; a page that loads more as it refreshes says so through setLoadPage. */
public class MyWebView extends WebView {

    /**
     * Written only through setLoadPage; nothing in this class reads it.
     */
    public boolean loadPage;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadPage(boolean loadPage) {
        this.loadPage = loadPage;
    }
}

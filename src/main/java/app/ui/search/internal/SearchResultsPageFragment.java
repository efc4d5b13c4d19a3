package app.ui.search.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.template.picvideo.MaterialListFragment;

/**
 * One result page of a search: the templates whose titles hold the keyword, newest first
 * (param1 1, NEW) or hottest first (param1 2, HOT).
 */
public class SearchResultsPageFragment extends MaterialListFragment {

    public String keyword;
    public int materialType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before the view and its request are created.
        templateType = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // keyword must be set before the view is created; it is read only here.
        requestParams.put("keyword", keyword);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

/*
 * Page transformer that moves pages vertically instead of horizontally.
 */
package ui.pager.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SlidePageTransformer implements ViewPager.PageTransformer {
    public float offsetY;

    @Override
    public void transformPage(View view, float position) {
        int pagerWidth = view.getWidth();
        int pagerHeight = view.getHeight();
        // This cancels the pager's own horizontal shift. At position 1 the page ends up one height
        // below.
        view.setTranslationX(-position * pagerWidth);
        offsetY = position * pagerHeight;
        view.setTranslationY(offsetY);
    }
}

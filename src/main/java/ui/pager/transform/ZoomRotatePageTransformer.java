/*
 * Page transformer that shrinks pages and turns them about the Y axis as they leave the centre.
 * Each page is also shifted toward the centre by 19% of its width per unit of position.
 */
package ui.pager.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomRotatePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Scale goes from 1 at position 0 to 0.5 at ±1; for example, position -0.5 gives 0.75.
        final float scale = (1F - Math.abs(position)) * 0.5F + 0.5F;
        final float rotate = Math.abs(position) * 30.0F;
        // The rotation sign is mirrored on each side, so pages left and right of centre turn in
        // opposite directions.
        if (position <= 0)
        {
            page.setTranslationX(-position * page.getWidth() * 0.19f);
            page.setPivotY(page.getHeight() * 0.5F);
            page.setPivotX(page.getWidth() * 0.5F);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(rotate);
        } else if (position <= 1) {
            page.setTranslationX(-position * page.getWidth() * 0.19f);
            page.setPivotY(page.getHeight() * 0.5F);
            page.setPivotX(page.getWidth() * 0.5F);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotate);
        }
    }
}

/*
 * Abstract binding that holds eight views of a plan item, fixed at construction, plus a
 * SkuItemViewModel variable; VipSchemeItemBinding supplies the views and fills them from that view
 * model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.video.ui.vipdialog.SkuItemViewModel;

public abstract class VipSchemeBaseBinding extends ViewDataBinding {

    public final TextView descView;

    public final TextView daysView;

    public final ImageView checkIcon;

    public final LinearLayout descContainer;

    public final RelativeLayout itemLayout;

    public final LinearLayout tagLayout;

    public final TextView priceView;

    public final TextView subtitleView;

    /**
     * Not final: assigned by the subclass's setVariable and read once at the start of each binding
     * pass.
     */
    public SkuItemViewModel viewModel;

    /**
     * Stores each view as given, in parameter order; the subclass maps slot 0 of its array to
     * itemLayout and slot 7 to checkIcon.
     */
    public VipSchemeBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                TextView descView, TextView daysView, ImageView checkIcon,
                                LinearLayout descContainer, RelativeLayout itemLayout,
                                LinearLayout tagLayout, TextView priceView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.descView = descView;
        this.daysView = daysView;
        this.checkIcon = checkIcon;
        this.descContainer = descContainer;
        this.itemLayout = itemLayout;
        this.tagLayout = tagLayout;
        this.priceView = priceView;
        this.subtitleView = subtitleView;
    }
}

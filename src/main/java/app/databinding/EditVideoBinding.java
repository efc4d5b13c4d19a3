/*
 * Holds direct references to the views of the video editing screen so callers reach them without
 * lookups. One constructor receives every view, passes the root and the observable slot count to
 * ViewDataBinding, and stores each view in a public final field. The class adds no binding logic:
 * the abstract methods it inherits, such as executeBindings and setVariable, are left for a
 * concrete subclass to supply. The fields are final and set only in the constructor, so the set of
 * views is fixed for the life of the binding.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.widget.AspectRatioFrameLayout;
import com.garrato.kakavideo.widget.AssetEditLayout;
import com.garrato.kakavideo.widget.RenderSquareProgressLayout;
import com.garrato.kakavideo.widget.RoundProgressBar;
import com.garrato.kakavideo.widget.thumb.checked.CheckImageView;

/**
 * Abstract, so it cannot be built directly; a subclass must find the views and pass them to the
 * constructor in its parameter order.
 */
public abstract class EditVideoBinding extends ViewDataBinding {

    /**
     * The 38 fields below are public and final, and callers read them directly; the constructor
     * does no null checks, so a view passed as null stays null here.
     */
    public final AspectRatioFrameLayout aspectRatioLayout;
    public final TextView titleText;
    public final FrameLayout containerLayout;
    public final RadioGroup speedGroup;
    public final CheckImageView checkImage;
    public final ConstraintLayout bottomLayout;
    public final FrameLayout previewContainer;
    public final ConstraintLayout toolLayout;
    public final Guideline guideline;
    public final ImageView backImage;
    public final ImageView playImage;
    public final ImageView closeImage;
    public final ImageView doneImage;
    public final RecyclerView thumbList;
    public final LinearLayout bottomBar;
    public final RoundProgressBar exportProgress;
    public final TextView exportText;
    /**
     * Both radio fields share one type, so swapping their constructor arguments still compiles and
     * exchanges the two views.
     */
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final RenderSquareProgressLayout renderProgress;
    public final RelativeLayout topBar;
    public final ConstraintLayout timelineLayout;
    /**
     * exportProgress and loadingProgress share the RoundProgressBar type, so their argument order
     * is checked by nothing but the caller.
     */
    public final RoundProgressBar loadingProgress;
    public final SeekBar seekBar;
    public final View leftDivider;
    public final View rightDivider;
    public final SurfaceView surfaceView;
    public final LinearLayout leftPanel;
    public final AssetEditLayout assetEditLayout;
    public final LinearLayout rightPanel;
    public final LinearLayout effectPanel;
    public final TextView durationText;
    public final TextView currentTimeText;
    public final TextView tipText;
    public final TextView saveText;
    public final TextView cancelText;
    public final TextView confirmText;
    public final TextView hintText;

    /**
     * Each argument is stored in the field of the same name; the compiler only checks types, so
     * the caller must keep exactly this order, because neighbours of the same type (TextViews,
     * ImageViews, LinearLayouts) accept each other's views.
     */
    public EditVideoBinding(Object bindingComponent, View root, int localFieldCount,
                            AspectRatioFrameLayout aspectRatioLayout, TextView titleText,
                            FrameLayout containerLayout, RadioGroup speedGroup,
                            CheckImageView checkImage, ConstraintLayout bottomLayout,
                            FrameLayout previewContainer, ConstraintLayout toolLayout,
                            Guideline guideline, ImageView backImage, ImageView playImage,
                            ImageView closeImage, ImageView doneImage, RecyclerView thumbList,
                            LinearLayout bottomBar, RoundProgressBar exportProgress, TextView exportText,
                            RadioButton firstRadio, RadioButton secondRadio, RenderSquareProgressLayout renderProgress,
                            RelativeLayout topBar, ConstraintLayout timelineLayout,
                            RoundProgressBar loadingProgress, SeekBar seekBar, View leftDivider,
                            View rightDivider, SurfaceView surfaceView, LinearLayout leftPanel,
                            AssetEditLayout assetEditLayout, LinearLayout rightPanel,
                            LinearLayout effectPanel, TextView durationText, TextView currentTimeText,
                            TextView tipText, TextView saveText, TextView cancelText,
                            TextView confirmText, TextView hintText) {
        // Must come first, as Java requires; localFieldCount sizes the base class's array of
        // observable listeners, and root becomes this binding's root view.
        super(bindingComponent, root, localFieldCount);
        // Plain assignments with no copying or checks; the views stay part of the inflated layout.
        this.aspectRatioLayout = aspectRatioLayout;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
        this.speedGroup = speedGroup;
        this.checkImage = checkImage;
        this.bottomLayout = bottomLayout;
        this.previewContainer = previewContainer;
        this.toolLayout = toolLayout;
        this.guideline = guideline;
        this.backImage = backImage;
        this.playImage = playImage;
        this.closeImage = closeImage;
        this.doneImage = doneImage;
        this.thumbList = thumbList;
        this.bottomBar = bottomBar;
        this.exportProgress = exportProgress;
        this.exportText = exportText;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.renderProgress = renderProgress;
        this.topBar = topBar;
        this.timelineLayout = timelineLayout;
        this.loadingProgress = loadingProgress;
        this.seekBar = seekBar;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.surfaceView = surfaceView;
        this.leftPanel = leftPanel;
        this.assetEditLayout = assetEditLayout;
        this.rightPanel = rightPanel;
        this.effectPanel = effectPanel;
        this.durationText = durationText;
        this.currentTimeText = currentTimeText;
        this.tipText = tipText;
        this.saveText = saveText;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.hintText = hintText;
    }

}

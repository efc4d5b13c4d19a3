/*
 * Builds a binding over a layout with 38 indexed view slots and passes the located views to the
 * EditVideoBinding constructor. After that it runs a minimal dirty-flag cycle with no expressions
 * to evaluate. The constructor tags the root with this binding, sets bit 0x2 and requests a
 * rebind; executeBindings then only clears the flags. Nothing is ever registered for observation,
 * so field changes never mark the binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.widget.AspectRatioFrameLayout;
import com.garrato.kakavideo.widget.AssetEditLayout;
import com.garrato.kakavideo.widget.RenderSquareProgressLayout;
import com.garrato.kakavideo.widget.RoundProgressBar;
import com.garrato.kakavideo.widget.thumb.checked.CheckImageView;

import app.video.ui.VideoEditModel;

public class VideoEditBinding extends EditVideoBinding{

	/**
	 * Maps layout view ids to slots in the array mapBindings returns. Slots 1 to 37 are filled by
	 * id; slot 0 is not listed and is filled from the layout's binding tags. Any new id needs a
	 * free slot below 38, the size passed to mapBindings.
	 */
	public static final SparseIntArray viewIndexes = new SparseIntArray();

	static {
		viewIndexes.put( R.id.status_bar_view , 1 );
		viewIndexes.put( R.id.guide_line , 2 );
		viewIndexes.put( R.id.fl_title , 3 );
		viewIndexes.put( R.id.image_back , 4 );
		viewIndexes.put( R.id.sxve_linearlayout , 5 );
		viewIndexes.put( R.id.tv_remove_watermark , 6 );
		viewIndexes.put( R.id.edit_view_container , 7 );
		viewIndexes.put( R.id.loading_progress , 8 );
		viewIndexes.put( R.id.asp_sv_container , 9 );
		// Example: surfaceView maps to 10, so element [10] is cast to SurfaceView in the
		// constructor; pairing an id with the wrong class fails with ClassCastException during
		// construction.
		viewIndexes.put( R.id.surfaceView , 10 );
		viewIndexes.put( R.id.iv_change , 11 );
		viewIndexes.put( R.id.iv_change_guide , 12 );
		viewIndexes.put( R.id.rl_import , 13 );
		viewIndexes.put( R.id.batch_import , 14 );
		viewIndexes.put( R.id.next , 15 );
		viewIndexes.put( R.id.iv_change_tip , 16 );
		viewIndexes.put( R.id.bottom_container , 17 );
		viewIndexes.put( R.id.thumb_container , 18 );
		viewIndexes.put( R.id.thumb_place_holder , 19 );
		viewIndexes.put( R.id.list_thumb , 20 );
		viewIndexes.put( R.id.cl_music_menu , 21 );
		viewIndexes.put( R.id.civ_play , 22 );
		viewIndexes.put( R.id.tv_music_title , 23 );
		viewIndexes.put( R.id.tv_timeline_current , 24 );
		viewIndexes.put( R.id.seek_bar_progress , 25 );
		viewIndexes.put( R.id.tv_timeline_total , 26 );
		viewIndexes.put( R.id.tv_add_music , 27 );
		viewIndexes.put( R.id.tv_edit_music , 28 );
		viewIndexes.put( R.id.tv_del_music , 29 );
		viewIndexes.put( R.id.shadow , 30 );
		viewIndexes.put( R.id.cg_bottom , 31 );
		viewIndexes.put( R.id.rb_video_content , 32 );
		viewIndexes.put( R.id.rb_video_music , 33 );
		viewIndexes.put( R.id.text_edit_layout , 34 );
		viewIndexes.put( R.id.render_preview_layout , 35 );
		viewIndexes.put( R.id.ll_render , 36 );
		viewIndexes.put( R.id.roundProgressBar , 37 );
	}

	/**
	 * Starts with every bit set and is replaced by 0x2 in the constructor; any nonzero value
	 * counts as pending, and every access locks on this binding.
	 */
	public long dirtyFlags = -1;

	@Override
	public void executeBindings() {
		// There is nothing to evaluate, so a pass only marks the binding clean until invalidateAll
		// sets 0x2 again.
		synchronized( this ) { dirtyFlags = 0; }
	}

	@Override
	public void invalidateAll() {
		// Assigns rather than ORs, since 0x2 is the only bit this class ever stores.
		synchronized( this ) { dirtyFlags = 0x2L; }
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
        synchronized ( this) {
            return dirtyFlags != 0 ? true : false;
        }
	}

	@Override
	public boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
		// localFieldCount is 0 and updateRegistration is never called, so every id falls through
		// to false and no rebind is requested.
		switch ( localFieldId ) {
			default:
			return false;
		}
	}
	@Override
	public boolean setVariable( int variableId, Object value ) {
		boolean variableSet = true;
		// Only id 2 returns true, and any other id returns false; a value of another type makes
		// the cast throw ClassCastException, while null passes.
		switch( variableId ) {
			case 2 :
				
				VideoEditModel viewModel = (VideoEditModel)value;
			
			break;
			default :
				variableSet = false;
		}
		return variableSet;
	}
	public VideoEditBinding(DataBindingComponent bindingComponent, View root) {
		// Each argument runs mapBindings over the same root, size and index table, so each call
		// yields the same slot layout and the bracketed index picks one view. The cast must match
		// the view at that slot, and the argument order must follow the EditVideoBinding parameter
		// order.
		super(bindingComponent, root, 0
			, (AspectRatioFrameLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[9]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[14]
			, (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[17]
			, (RadioGroup) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[31]
			, (CheckImageView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[22]
			, (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[21]
			, (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[7]
			, (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[3]
			, (Guideline) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[2]
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[4]
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[11]
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[12]
			, (ImageView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[16]
			, (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[20]
			, (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[36]
			, (RoundProgressBar) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[8]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[15]
			, (RadioButton) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[32]
			, (RadioButton) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[33]
			, (RenderSquareProgressLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[35]
			, (RelativeLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[13]
			, (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[0]
			, (RoundProgressBar) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[37]
			, (SeekBar) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[25]
			, (View) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[30]
			, (View) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[1]
			, (SurfaceView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[10]
			, (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[5]
			, (AssetEditLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[34]
			, (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[18]
			, (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[19]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[27]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[29]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[28]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[23]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[6]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[24]
			, (TextView) ViewDataBinding.mapBindings(bindingComponent, root,38,null,viewIndexes)[26]);
		this.timelineLayout.setTag(null);
		// Storing this under the dataBinding tag lets DataBindingUtil.getBinding(root) return this
		// instance.
		root.setTag( androidx.databinding.library.R.id.dataBinding , this);
		// Set only after every field exists, so the pass scheduled next sees a complete binding.
		synchronized( this ) {
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}
}

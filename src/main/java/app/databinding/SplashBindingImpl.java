/*
 * Wires the splash screen binding without binding data to any view. The constructor looks up three
 * views, marks a full refresh and requests a pass, and executeBindings only clears the flags.
 * setVariable accepts id 2 as a SplashViewModel but does not store it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrato.kakavideo.viewmodel.SplashViewModel;

import com.garrato.kakavideo.R;

/**
 * Splash screen binding
 */
public class SplashBindingImpl extends SplashBinding {

    public static final SparseIntArray sViewIds;

    static {
        SparseIntArray viewIds = new SparseIntArray();
        // Both views are found by id; slot 0 is the root RelativeLayout.
        viewIds.append(R.id.splash_container, 1);
        viewIds.append(R.id.tv_skip, 2);
        sViewIds = viewIds;
    }

    /**
     * Only the full-refresh bit 0x2 is ever set here.
     */
    public long dirtyFlags = -1L;

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, sViewIds));
    }

    private SplashBindingImpl(DataBindingComponent bindingComponent, View root,
                              Object[] viewIds) {
        super(bindingComponent, root, 0, (FrameLayout) viewIds[1], (TextView) viewIds[2]);
        rootLayout = (RelativeLayout) viewIds[0];
        rootLayout.setTag(null);
        // Registers this binding on the root view so it can be found from that view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public final RelativeLayout rootLayout;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean result = true;

        if (2 == variableId) {
            // the variable is only type-checked, nothing is bound to it
            SplashViewModel viewModel = (SplashViewModel) value;
        } else {
            // Any other id returns false, telling the caller the layout lacks that variable.
            result = false;
        }

        return result;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a pass does; hasPendingBindings then returns false until
            // invalidateAll runs.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

}

/*
 * Wires the home screen binding with no data bound to any view. The constructor resolves the
 * views, registers this binding on the root and requests a first pass; executeBindings then only
 * clears the dirty flags, and setVariable accepts variable id 2 without keeping it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.base.viewmodel.BaseViewModel;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.garrato.kakavideo.R;

/**
 * main binding
 */
public class MainBindingImpl extends MainBinding {

    public static final SparseIntArray sViewIds;

    static {
        // Slots 1 and 2 are filled by id, and slot 0 is the root, which makes the three slots
        // passed to mapBindings.
        SparseIntArray viewIds = new SparseIntArray();
        viewIds.append(R.id.fl_container, 1);
        viewIds.append(R.id.navigation, 2);
        sViewIds = viewIds;
    }

    /**
     * Only bit 0x2, the full-refresh bit, is ever set here.
     */
    public long dirtyFlags = -1L;

    public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, sViewIds));
    }

    private MainBindingImpl(DataBindingComponent bindingComponent, View root,
                            Object[] viewIds) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) viewIds[0], // rootLayout
                (FrameLayout) viewIds[1],
                (BottomNavigationViewEx) viewIds[2]
        );
        // Clears the root's binding tag now that mapBindings has found it.
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
            BaseViewModel viewModel = (BaseViewModel) value;
        } else {
            // Any id other than 2 is rejected, so the caller knows the layout lacks it.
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
            // With nothing to bind, clearing the flags is all that ends the pending state
            // hasPendingBindings reports.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

}

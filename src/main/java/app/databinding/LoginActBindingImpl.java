/*
 * Binds the login screen's activity and view model to its views. setVariable stores either
 * variable, sets its dirty bit and requests a rebind; executeBindings later takes and clears the
 * bits under the object lock. When the activity is dirty it re-attaches the two login click
 * commands, and when the view model is dirty it rebuilds the agreement text with clickable spans.
 * Bit 0x4 means a full refresh and is part of both masks, so the constructor and invalidateAll
 * redo everything.
 */
package app.databinding;

import android.app.Application;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.base.callback.Dispatcher;
import app.login.auth.PrivacyPolicySpan;
import app.login.auth.ServiceAgreementSpan;
import app.util.ViewUtils;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.ui.login.LoginAct;
import com.garrato.kakavideo.ui.login.LoginViewModel;

/**
 * LoginAct binding
 */
public class LoginActBindingImpl extends LoginActBinding {

    /**
     * Maps the two ids of views without a binding expression to slots 4 and 5 of the array
     * mapBindings returns; slots 1 to 3 are found through the binding tags the layout puts on
     * bound views.
     */
    public static final SparseIntArray sViewIds;

    static {
        SparseIntArray viewIds = new SparseIntArray();
        viewIds.append(R.id.textView4, 4);
        viewIds.append(R.id.textView3, 5);
        sViewIds = viewIds;
    }

    /**
     * Bits: 0x1 activity, 0x2 viewModel, 0x4 full refresh; every read and write goes through the
     * object lock.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public LoginActBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, null, sViewIds));
    }

    private LoginActBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] viewIds) {
        // Slot 5 goes to subtitleText and slot 4 to captionText, so the sViewIds numbers do not
        // follow the parameter order.
        super(bindingComponent, root, 0,
                (TextView) viewIds[1],
                (TextView) viewIds[2],
                (TextView) viewIds[3],
                (TextView) viewIds[5],
                (TextView) viewIds[4]
        );
        // Clears the binding tags that mapBindings used to find these views.
        this.wechatText.setTag(null);
        this.qqText.setTag(null);
        this.agreementText.setTag(null);
        this.rootLayout = (ConstraintLayout) viewIds[0];
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Replaces the -1 initializer with only the full-refresh bit before the first pass is
            // scheduled.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean result = true;

        // variable id 1 is the activity, 2 the view model
        if (1 == variableId) {
            this.activity = (LoginAct) value;
            synchronized (this) {
                // 脏页记录变量 activity
                this.dirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else if (2 == variableId) {
            this.viewModel = (LoginViewModel) value;
            synchronized (this) {
                // 脏页记录变量 viewModel
                this.dirtyFlags |= 2L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            // False tells the caller this layout has no variable with that id.
            result = false;
        }

        return result;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void executeBindings() {
        Dispatcher liveTiming;
        Dispatcher submitProgress;
        SpannableStringBuilder bottomText = null;
        long dirtyFlagSet;

        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a setVariable arriving during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlagSet = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginAct act = this.activity;
        LoginViewModel viewModel = this.viewModel;

        // Example: after setVariable(1, act) the flags are 0x1, and 0x1 & 0x5 is nonzero, so both
        // actions are read; with a null activity both commands stay null and the clicks are
        // cleared below.
        if (null != act && (dirtyFlagSet & 0x5L) != 0) {
            liveTiming = act.facebookLoginAction;
            submitProgress = act.googleLoginAction;
        } else {
            liveTiming = null;
            submitProgress = null;
        }
        if (null != viewModel && (dirtyFlagSet & 0x6L) != 0) { // binding agreement
            Application application = viewModel.getApplication();
            Resources resources = application.getResources();
            String agreementText = resources.getString(R.string.service_agreement);
            String privateText = resources.getString(R.string.privacy_policy);
            String bottomTips = resources.getString(R.string.login_bottom_desc,
                    agreementText, privateText);
            bottomText = new SpannableStringBuilder(bottomTips);
            // Both titles are formatted into login_bottom_desc, and each span covers the first
            // place indexOf finds its title, so both titles must appear in the formatted text for
            // the ranges to be valid.
            int agreementStartIndex = bottomTips.indexOf(agreementText);
            int privateStartIndex = bottomTips.indexOf(privateText);
            bottomText.setSpan(new ServiceAgreementSpan(viewModel, agreementText), agreementStartIndex,
                    agreementStartIndex + agreementText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bottomText.setSpan(new PrivacyPolicySpan(viewModel, privateText), privateStartIndex,
                    privateStartIndex + privateText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // batch finished

        if ((dirtyFlagSet & 0x5L) != 0) { // binding third login entry
            // Also runs when the activity is null, passing null commands to both views.
            ViewUtils.setViewClickCommand(this.wechatText, liveTiming, false);
            ViewUtils.setViewClickCommand(this.qqText, submitProgress, false);
        }
        if ((dirtyFlagSet & 0x6L) != 0) { // binding agreement and privacy
            // With a null view model bottomText is still null here, so the text view is set to
            // null.
            TextViewBindingAdapter.setText(this.agreementText, bottomText);
        }
    }

}

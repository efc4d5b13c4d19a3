/*
 * Binds the personal page's view model to its avatar, login text and find-more text. Three
 * observable fields of the view model are registered as local fields 0 to 2; a change in one
 * reaches onFieldChange, which sets that field's dirty bit so the base class schedules a rebind.
 * executeBindings takes the bits, re-reads only the fields whose masks are dirty, re-registers
 * listeners on the current observables, and uses string resources when the user id or nickname is
 * null. setVariable replaces the view model and sets bit 0x8, which all three masks include.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util.ViewUtils;

import app.personal.viewmodel.PersonalInfoViewModel;

import com.garrato.kakavideo.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineBindingImpl extends MineBinding {

    public static final SparseIntArray sViewIds;

    static {
        SparseIntArray viewIds = new SparseIntArray();
        // Views without a binding expression go to slots 4 to 8 by id; slots 1 to 3 (avatar,
        // find-more text, login text) are found through layout binding tags.
        viewIds.append(R.id.status_bar_view, 4);
        viewIds.append(R.id.image_back, 5);
        viewIds.append(R.id.title, 6);
        viewIds.append(R.id.ll_nickname, 7);
        viewIds.append(R.id.login_out, 8);
        sViewIds = viewIds;
    }

    public MineBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, null, sViewIds));
    }

    private MineBindingImpl(DataBindingComponent bindingComponent, View root,
                            Object[] viewIds) {
        // The 3 is the local field count, one listener slot for each observed ObservableField.
        super(bindingComponent, root, 3,
                (ImageView) viewIds[5],
                (RoundedImageView) viewIds[1],
                (LinearLayout) viewIds[7],
                (TextView) viewIds[8],
                (TextView) viewIds[3],
                (View) viewIds[4],
                (TextView) viewIds[6],
                (TextView) viewIds[2]
        );
        // Binding tags are cleared on the three bound views and the root.
        this.avatarImage.setTag(null);

        this.rootLayout = (LinearLayout) viewIds[0];
        this.rootLayout.setTag(null);
        this.loginText.setTag(null);
        this.findMoreText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 0x10 is the full-refresh bit; every mask in executeBindings contains it, so the
            // first pass reads all fields.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public final LinearLayout rootLayout;
    /**
     * Bits: 0x1 avatar, 0x2 userId, 0x4 nickname, 0x8 mineViewModel, 0x10 full refresh.
     */
    public long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean result = true;

        // variable id 2 is the view model
        if (2 == variableId) {
            this.mineViewModel = (PersonalInfoViewModel) value;
            synchronized (this) {
                // 脏页记录变量 mineViewModel
                this.dirtyFlags |= 8L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * The casts are unchecked and rely on the local field ids matching the registrations made in
     * executeBindings.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: { // mineViewModel.avatar
                return this.onChangeMineViewModelAvatar((ObservableField<String>) object, fieldId);
            }
            case 1: { // mineViewModel.userId
                return this.onChangeMineViewModelUserId((ObservableField<String>) object, fieldId);
            }
            case 2: { // mineViewModel.nickname
                return this.onChangeMineViewModelNickname((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlagSet;
        String avatarValue = null;
        String userIdValue = null;
        boolean useridIsNull = false;
        String nicknameValue = null;
        boolean nicknameIsNull = false;

        String loginTextValue = null;
        String nicknamePrefix = null;
        synchronized (this) {
            dirtyFlagSet = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once into a local, so the whole pass uses one view model even if setVariable
        // replaces the field meanwhile.
        PersonalInfoViewModel mineViewModel = this.mineViewModel;

        // 0x1f is the union of all five bits; with none set, nothing is re-read.
        if ((dirtyFlagSet & 0x1fL) != 0) {

            // 0x19 is avatar, view model and full refresh. Example: a new avatar sets 0x1, and 0x1
            // & 0x19 is nonzero, so only the avatar is re-read and reloaded while the 0x1a and
            // 0x1c blocks are skipped.
            if ((dirtyFlagSet & 0x19L) != 0) {
                // read mineViewModel.avatar
                ObservableField<String> modelAvatar = null;
                if (mineViewModel != null) {
                    modelAvatar = mineViewModel.avatar;
                }
                // Points local field 0's listener at the current avatar observable; with a null
                // view model it gets null, which drops the old listener.
                updateRegistration(0, modelAvatar);
                if (modelAvatar != null) {
                    // read mineViewModel.avatar.get()
                    avatarValue = modelAvatar.get();
                }
            }
            if ((dirtyFlagSet & 0x1aL) != 0) {
                // read mineViewModel.userId
                ObservableField<String> modelUserId = null;
                if (mineViewModel != null) {
                    modelUserId = mineViewModel.userId;
                }
                updateRegistration(1, modelUserId);
                if (modelUserId != null) {
                    // read mineViewModel.userId.get()
                    userIdValue = modelUserId.get();
                }

                // The mask tests at this level repeat the enclosing one and always pass here.
                if ((dirtyFlagSet & 0x1aL) != 0) {
                    // read mineViewModel.userId.get() == null
                    useridIsNull = userIdValue == null;
                }
                if ((dirtyFlagSet & 0x1aL) != 0) {
                    if (useridIsNull) {
                        // Records the null branch as bit 0x40 and the non-null branch as 0x20 in
                        // the local copy only; the field keeps its value.
                        dirtyFlagSet |= 0x40L;
                    } else {
                        dirtyFlagSet |= 0x20L;
                    }
                }
            }
            if ((dirtyFlagSet & 0x1cL) != 0) {
                // read mineViewModel.nickname
                ObservableField<String> modelNickname = null;
                if (mineViewModel != null) {
                    modelNickname = mineViewModel.nickname;
                }
                updateRegistration(2, modelNickname);
                if (modelNickname != null) {
                    // read mineViewModel.nickname.get()
                    nicknameValue = modelNickname.get();
                }

                if ((dirtyFlagSet & 0x1cL) != 0) {
                    // read mineViewModel.nickname.get() == null
                    nicknameIsNull = nicknameValue == null;
                }

                if ((dirtyFlagSet & 0x1cL) != 0) {
                    if (nicknameIsNull) {
                        // Likewise 0x100 marks a null nickname and 0x80 a present one.
                        dirtyFlagSet |= 0x100L;
                    } else {
                        dirtyFlagSet |= 0x80L;
                    }
                }
            }
        }

        // batch finished
        if ((dirtyFlagSet & 0x1aL) != 0) {
            // A null user id, including one from a null view model, is replaced by the
            // login_to_find_more string.
            if (useridIsNull) {
                userIdValue = findMoreText.getResources().getString(R.string.login_to_find_more);
            }
        }
        if ((dirtyFlagSet & 0x1cL) != 0) {
            // A non-null nickname is shown as is; a null one, or a null view model, shows the
            // click_to_login string.
            if (!nicknameIsNull)  {
                nicknamePrefix = nicknameValue;
            } else {
                nicknamePrefix = loginText.getResources().getString(R.string.click_to_login);
            }
            loginTextValue = nicknamePrefix;
        }

        if ((dirtyFlagSet & 0x19L) != 0) {
            // The avatar string goes to ViewUtils.loadImage as read, null included, together with
            // a mipmap resource.
            ViewUtils.loadImage(this.avatarImage, avatarValue, R.mipmap.mine_headportrait);
        }
        if ((dirtyFlagSet & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.loginText, loginTextValue);
        }
        // findMoreText shows the user id whenever one is set.
        if ((dirtyFlagSet & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.findMoreText, userIdValue);
        }
    }

    // field id 0 stands for a change of the whole field
    private boolean onChangeMineViewModelAvatar(ObservableField<String> object, int fieldId) {
        // Only whole-field changes set the avatar bit; any other id returns false, so no rebind
        // follows.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for userId with bit 0x2, and below for nickname with bit 0x4.
     */
    private boolean onChangeMineViewModelUserId(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineViewModelNickname(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}

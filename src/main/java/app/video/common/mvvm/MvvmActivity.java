/*
 * Base activity for data-binding screens. onCreate sets the layout, gets the view model from the
 * subclass's second type argument, binds it, and maps the view model's ui events to actions:
 * starting an activity, finishing, and closing the loading dialog. The subclass hooks initViews,
 * initListeners and initData then run in that order. showLoading and dismissDialog share one
 * progress dialog.
 */
package app.video.common.mvvm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import app.base.viewmodel.BaseViewModel;

/**
 * Binds the layout, creates the view model named by the second type argument and
 * carries out the view model's ui events.
 */
public abstract class MvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {

    public V binding;
    public VM viewModel;
    public ProgressDialog dialog;

    public abstract int getLayoutId(Bundle savedInstanceState);

    public abstract int getVariableId();

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(viewModelClass());
        // The view model must be bound before the hooks run, because subclasses read binding and
        // viewModel in them.
        binding.setVariable(getVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        BaseViewModel.UiLiveData uiState = viewModel.getUiState();
        // The data event is a map naming the activity class under CLASS and an optional Bundle
        // under BUNDLE. The private overload below turns it into an Intent.
        uiState.getDataEvent().observe(this, this::startActivity);
        uiState.getFinishEvent().observe(this, v -> finish());
        // The progress event only closes the dialog. The dialog is opened only by a direct
        // showLoading call.
        uiState.getProgressEvent().observe(this, v -> dismissDialog());
        initViews();
        initListeners();
        initData();
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Type type = getClass().getGenericSuperclass();
        // If the subclass does not extend MvvmActivity directly with type arguments, the plain
        // BaseViewModel class is used instead.
        if (type instanceof ParameterizedType) {
            return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        return (Class<VM>) BaseViewModel.class;
    }

    private void startActivity(Map<String, Object> params) {
        // A missing or non-Class CLASS entry fails here, since the value is cast to Class.
        Intent intent = new Intent(this, (Class<?>) params.get("CLASS"));
        Bundle bundle = (Bundle) params.get("BUNDLE");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showLoading(String title) {
        // The dialog is created once, cannot be cancelled by the user, and is reused. A second
        // showLoading only replaces its message.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

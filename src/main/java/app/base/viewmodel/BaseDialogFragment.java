/*
 * Gives MVVM dialogs a setup in which onCreateView inflates the data-binding layout, builds the
 * view model from the second generic type argument and binds it. It also hands the view model's
 * data events to MvvmFragment.navigate. onViewCreated then runs the subclass hooks, after binding
 * and viewModel already exist.
 */
package app.base.viewmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;

import app.video.common.mvvm.MvvmFragment;

/**
 * The dialog form of the MVVM screens: binds the layout and creates the view model named by the
 * second type argument.
 */
public abstract class BaseDialogFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends DialogFragment {

    public V binding;
    public VM viewModel;

    public abstract int getLayoutId();

    public abstract int getVariableId();

    public void initListeners() {
    }

    public void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // This cast requires the concrete subclass to extend BaseDialogFragment directly with real
        // type arguments. Otherwise getGenericSuperclass is not a ParameterizedType. Index 1 is
        // VM, while index 0 would be the binding type.
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        // The provider is scoped to this dialog fragment, so the view model lives as long as the
        // fragment and survives configuration changes.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(type);
        binding.setVariable(getVariableId(), viewModel);
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.setLifecycleOwner(this);
        viewModel.getUiState().getDataEvent().observe(this, params -> MvvmFragment.navigate(this, params));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListeners runs before initData, so listeners are attached before data loading
        // starts.
        initListeners();
        initData();
    }
}

/*
 * Fragment base for data-binding screens. onCreateView inflates the layout, gets the view model
 * from the subclass's second type argument, binds it, and forwards data events to navigate.
 * onViewCreated then runs initViews, initListeners and initData in that order. navigate is static
 * and is also used by BaseDialogFragment for the same CLASS/BUNDLE event map.
 */
package app.video.common.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import app.base.viewmodel.BaseViewModel;

/**
 * The fragment form of {@link MvvmActivity}: binds the layout, creates the view model named by the
 * second type argument and carries out the view model's ui events.
 */
public abstract class MvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    public V binding;
    public VM viewModel;

    public abstract int getLayoutId(Bundle savedInstanceState);

    public abstract int getVariableId();

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(savedInstanceState), container, false);
        // Unlike MvvmActivity, there is no fallback here. The subclass must extend MvvmFragment
        // directly with concrete type arguments, or this cast to ParameterizedType throws.
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        // The view model is scoped to this fragment, so each fragment gets its own instance,
        // separate from the activity's.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(type);
        binding.setVariable(getVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        viewModel.getUiState().getDataEvent().observe(this, params -> navigate(this, params));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
        initData();
    }

    /** Starts the activity a view model's data event names, with its bundle. */
    public static void navigate(Fragment fragment, Map<String, Object> params) {
        // The target class is taken from the CLASS entry. The Intent uses the fragment's context
        // and is started through the fragment.
        Intent intent = new Intent(fragment.getContext(), (Class<?>) params.get("CLASS"));
        Bundle bundle = (Bundle) params.get("BUNDLE");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivity(intent);
    }
}

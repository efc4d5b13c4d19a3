/*
 * Generic wrapper typed by a BaseViewModel subclass, taking the view model at construction.
 */
package app.base.viewmodel;

public class ViewModelHolder<VM extends BaseViewModel>{

    public ViewModelHolder(VM viewModel) {
    }

}

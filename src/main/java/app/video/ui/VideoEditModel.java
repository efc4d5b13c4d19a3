package app.video.ui;

import android.app.Application;

import app.base.viewmodel.BaseViewModel;

/** The editor's view model variable of its binding (the layout binds nothing through it). */
public class VideoEditModel extends BaseViewModel {

    /**
     * Holds no state of its own beyond what the base view model keeps.
     */
    public VideoEditModel(Application application) {
        super(application);
    }
}

package com.garrato.kakavideo.basic;

import app.storage.workspace.WorkspaceManager;

/**
 * Robolectric starts the application again for each test in one process, where a phone starts it
 * once: forget the workspaces the previous test registered.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        WorkspaceManager.workspaces.clear();
        super.onCreate();
    }
}

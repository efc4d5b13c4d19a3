package com.garrato.kakavideo.basic;

import com.liulishuo.okdownload.OkDownloadProvider;

import app.storage.workspace.WorkspaceManager;

/**
 * Robolectric starts the application again for each test in one process, where a phone starts it
 * once: forget the workspaces the previous test registered. Nor does it create the manifest's
 * content providers before the application, as a phone does: okdownload's provider only keeps the context.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Clear before super.onCreate registers this test's workspaces.
        WorkspaceManager.workspaces.clear();
        // Set before super.onCreate, as the provider would have on a phone.
        OkDownloadProvider.context = this;
        super.onCreate();
    }
}

/*
 * Builds one instance of each registered workspace class through its Context constructor and hands
 * it out by class from a process-wide static map. init must run before get for that class.
 */
package app.storage.workspace;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.garrato.kakavideo.support.Logcat;

import java.lang.reflect.Constructor;
import java.util.Map;

public class WorkspaceManager {
    public final static Logcat logcat = new Logcat(WorkspaceManager.class.getSimpleName());
    public static final Map<Class<? extends FileWorkspace>, FileWorkspace> workspaces = new ArrayMap<>();
    public static Application application;


    @SafeVarargs
    public static void init(Application app, Class<? extends FileWorkspace>... workspaceClasses) {
        application = app;
        for (Class<? extends FileWorkspace> workspaceClass : workspaceClasses) {
            // A class registered twice, in one call or across calls, throws before it is built;
            // classes earlier in the same call stay registered.
            if (workspaces.containsKey(workspaceClass)) {
                throw new IllegalArgumentException(String.format("请勿重复注册[%s]", workspaceClass.getSimpleName()));
            }
            try {
                // Reflection reaches a constructor taking a Context even if it is not public; a
                // class without one, or whose constructor throws, is only logged and stays
                // unregistered, so a later get for it throws.
                Constructor<? extends FileWorkspace> ctr = workspaceClass.getDeclaredConstructor(Context.class);
                if (ctr != null) {
                    ctr.setAccessible(true);
                    workspaces.put(workspaceClass, ctr.newInstance(application));
                }
            } catch (Throwable e) {
                // Falls back to the exception's message when the stack-trace string is empty.
                String stackTrace = Log.getStackTraceString(e);
                if (TextUtils.isEmpty(stackTrace)) {
                    stackTrace = e.getLocalizedMessage();
                }
                logcat.error(stackTrace);
            }
        }
    }

    public static FileWorkspace get(Class<? extends FileWorkspace> target) {
        if (!workspaces.containsKey(target)) {
            throw new IllegalStateException(String.format("此模块[%s]还未注册，请先调用init()或者register()方法", target.getSimpleName()));
        }
        return workspaces.get(target);
    }

}

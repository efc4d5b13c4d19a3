/*
 * Keeps one process-wide map from font name to file path. addFontPath records a path and
 * getFontPathByName looks it up, returning null for a name never added. Adding a name again
 * replaces its path.
 */
package com.quaveren.sxve.ui.util;

import java.util.HashMap;
import java.util.Map;

/** The fonts downloaded for templates: their files by font name. */
public class FontManager {

    private static final FontManager instance = new FontManager();

    private final Map<String, String> fontPaths = new HashMap<>();

    public static FontManager getInstance() {
        return instance;
    }

    public void addFontPath(String name, String path) {
        fontPaths.put(name, path);
    }

    public String getFontPathByName(String name) {
        return fontPaths.get(name);
    }
}

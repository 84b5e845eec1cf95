// Stand-in for the chat SDK's path helper: an "images" folder in the app's files.
package com.easemob.util;

import com.taltanor.xiangyue.util.ContextHolder;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        File dir = new File(ContextHolder.context.getFilesDir(), "images");
        dir.mkdirs();
        return dir;
    }
}

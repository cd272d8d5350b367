package com.dalsaza.libs.core.comm.helper;

import java.io.File;

/**
 * The app's storage root and the folders under it.
 */
public class SDHelper {
    private static final SDHelper INSTANCE = new SDHelper();
    private String rootPath = "";

    public static SDHelper getInstance() {
        return INSTANCE;
    }

    public void init(String root) {
        rootPath = root == null ? "" : (root.endsWith(File.separator) ? root : root + File.separator);
    }

    /** root/name/ (created when missing), ending with a separator. */
    public String getOrCreatePath(String name) {
        File dir = new File(rootPath + name);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}

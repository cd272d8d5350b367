/*
 * Holds a build mode string that defaults to release, with nested constants naming the known
 * modes.
 */
package com.pelvavik.library.le_library;

public class LeApplicationBuilder {

    public static class BuildType {
        public static final String BUILD_MODE_ALPHA = "ALPHA";

        public static final String BUILD_MODE_BETA = "BETA";

        public static final String BUILD_MODE_RC = "RC";

        public static final String BUILD_MODE_RC_BAIDU = "RC_BAIDU";

        public static final String BUILD_MODE_RELEASE = "RELEASE";
        public static final String BUILD_MODE_RELEASE_LOG = "RELEASE_LOG";
    }
    /**
     * The field is public and the setter stores its argument unchecked, so null or a value outside
     * BuildType can end up here.
     */
    public String buildType = BuildType.BUILD_MODE_RELEASE;

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

}

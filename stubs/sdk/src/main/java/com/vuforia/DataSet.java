// Stand-in for the Vuforia AR engine's DataSet (proprietary native SDK, not served here). Plain: there is no
// tracker, so no target data set ever loads.
package com.vuforia;

public class DataSet {
    /** storageType: a STORAGE_TYPE constant. Always false: no AR engine. */
    public boolean load(String path, int storageType) {
        return false;
    }
}

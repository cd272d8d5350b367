// Stand-in for Luban 1.1.x (top.zibin.luban): progress of a compression run, told on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

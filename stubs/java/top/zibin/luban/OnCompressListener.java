// Stand-in for the Luban image compression library (top.zibin.luban), which no Maven registry reached here serves.
package top.zibin.luban;

import java.io.File;

/** Told when a compression starts, and its result file or failure. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

// Stand-in for the vendor AI SDK's cloud-updatable model (ai.recognizer.CloudModel): where its native library goes; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;
import android.os.Build;

import model.SyncModel;

public abstract class CloudModel extends SyncModel {
    private final String libName;

    protected CloudModel(String modelName, Context context) {
        super(modelName, context);
        this.libName = "lib" + modelName + ".so";
    }

    public String getAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "armeabi-v7a";
    }

    public String getLibName() {
        return libName;
    }
}

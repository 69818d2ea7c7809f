// Stand-in for the vendor AI SDK's model helper (ai.recognizer.ModelHelper): names where a recognition model's zip and files live; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

import java.io.File;

public abstract class ModelHelper {
    protected final Context context;
    private final String modelName;
    private String version;

    protected ModelHelper(String modelName, Context context) {
        this.modelName = modelName;
        this.context = context;
    }

    public String getRootPath() {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ai" + File.separator + modelName;
    }

    public String getPath() {
        return getRootPath() + File.separator + modelName + ".zip";
    }

    public String getPassword() {
        return null;
    }

    public String[] getKeepNames() {
        return new String[0];
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}

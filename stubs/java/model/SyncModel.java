// Stand-in for the vendor AI SDK's model.SyncModel: a recognition model whose learned data is synchronized with the cloud; the recognition engine is not available to this build.
package model;

import android.content.Context;

import ai.recognizer.ModelHelper;

public abstract class SyncModel extends ModelHelper {
    protected SyncModel(String modelName, Context context) {
        super(modelName, context);
    }
}

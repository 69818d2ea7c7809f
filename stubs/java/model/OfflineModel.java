// Stand-in for the vendor AI SDK's model.OfflineModel: a recognition model that matches against features stored on the device; the recognition engine is not available to this build.
package model;

import android.content.Context;

import ai.recognizer.ModelHelper;

public abstract class OfflineModel extends ModelHelper {
    protected OfflineModel(String modelName, Context context) {
        super(modelName, context);
    }
}

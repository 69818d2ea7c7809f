// Stand-in for the vendor AI SDK's ai.recognizer.BakeRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class BakeRecognizer extends CloudModel {
    public BakeRecognizer(Context context) {
        super("bake", context);
    }
}

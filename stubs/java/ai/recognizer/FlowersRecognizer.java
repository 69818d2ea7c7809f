// Stand-in for the vendor AI SDK's ai.recognizer.FlowersRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class FlowersRecognizer extends CloudModel {
    public FlowersRecognizer(Context context) {
        super("flowers", context);
    }
}

// Stand-in for the vendor AI SDK's ai.recognizer.CheckBakeRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class CheckBakeRecognizer extends CloudModel {
    public CheckBakeRecognizer(Context context) {
        super("checkBake", context);
    }
}

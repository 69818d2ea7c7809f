// Stand-in for the vendor AI SDK's ai.recognizer.CheckRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class CheckRecognizer extends CloudModel {
    public CheckRecognizer(Context context) {
        super("check", context);
    }
}

// Stand-in for the vendor AI SDK's ai.recognizer.FreshRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class FreshRecognizer extends CloudModel {
    public FreshRecognizer(Context context) {
        super("fresh", context);
    }
}

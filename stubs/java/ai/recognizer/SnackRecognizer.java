// Stand-in for the vendor AI SDK's ai.recognizer.SnackRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class SnackRecognizer extends CloudModel {
    public SnackRecognizer(Context context) {
        super("snack", context);
    }
}

// Stand-in for the vendor AI SDK's ai.recognizer.PlateRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class PlateRecognizer extends CloudModel {
    public PlateRecognizer(Context context) {
        super("plate", context);
    }
}

// Stand-in for the vendor AI SDK's ai.recognizer.BakeProducedRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class BakeProducedRecognizer extends CloudModel {
    public BakeProducedRecognizer(Context context) {
        super("bakeProduced", context);
    }
}

// Stand-in for the vendor AI SDK's ai.recognizer.DishesRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class DishesRecognizer extends CloudModel {
    public DishesRecognizer(Context context) {
        super("dishes", context);
    }
}

// Stand-in for the vendor AI SDK's ai.recognizer.RetailRecognizer: only its model files' places; the recognition engine is not available to this build.
package ai.recognizer;

import android.content.Context;

public class RetailRecognizer extends ModelHelper {
    public RetailRecognizer(String version, Context context) {
        super("retail", context);
        setVersion(version);
    }
}

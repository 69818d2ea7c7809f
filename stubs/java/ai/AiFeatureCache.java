// Stand-in for the vendor AI SDK's in-memory cache of the on-device features (ai.AiFeatureCache); the recognition engine is not available to this build, so the cache stays empty.
package ai;

import java.util.ArrayList;
import java.util.List;

public class AiFeatureCache {
    private static final List<byte[]> FEATURES = new ArrayList<>();

    /** Drops the cached features so they are read again from FeatureDao. */
    public static synchronized void reload() {
        FEATURES.clear();
    }
}

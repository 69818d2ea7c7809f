package ai.image;

/** Result of a model version check: whether a newer model exists and whether updating is forced. */
public interface ModelVersionCallback {
    void onVersionChecked(boolean hasNewVersion, boolean isForce);
}

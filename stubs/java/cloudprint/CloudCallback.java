// Stand-in for the cloud printing services' client callback (Feie, Yilianyun, Chase, Xpyun print APIs); those services are not reachable from this build.
package cloudprint;

/**
 * Result of one request to a cloud print service.
 */
public interface CloudCallback {
    void onResponse(String response);

    void onError(Exception error, String response);
}

package request;

/** Told how a local step ended: success, or error with the message to show. */
public interface ResultCallback {
    void success();

    void error(String message);
}

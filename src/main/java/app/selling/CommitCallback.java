package app.selling;

/** Told whether stored tickets were uploaded: success, or error with the message to show. */
public interface CommitCallback {
    void success();

    void error(String message);
}

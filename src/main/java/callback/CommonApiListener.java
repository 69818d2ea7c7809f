package callback;

/** Outcome of an operation that calls the backend: success, or error with a message to show. */
public interface CommonApiListener {

    void success();

    void error(String msg);
}

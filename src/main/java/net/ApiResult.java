package net;

/** A successful backend reply as the kitchen screens read it: the envelope's result, as JSON text. */
public class ApiResult {

    private final String body;

    public ApiResult(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}

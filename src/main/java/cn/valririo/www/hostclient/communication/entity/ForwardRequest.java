package cn.valririo.www.hostclient.communication.entity;

import java.io.Serializable;

/** A notice to forward to the other tills, carrying its body as JSON text. */
public class ForwardRequest implements Serializable {
    private final String body;

    public ForwardRequest(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}

package rfid;

import api.ApiRequest;

/** A request to the PC host on the store's network: the body is the JSON text given, sent as it is. */
public class PcHostRequest<T> extends ApiRequest<T> {

    public PcHostRequest(String url, String jsonBody, Class<?> resultClass, String tag) {
        super(url, null, resultClass, tag);
        setBodyText(jsonBody);
    }
}

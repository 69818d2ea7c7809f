package http;

import cn.valririo.www.http.vo.ApiRespondData;

/** Receives a backend reply: success when the envelope says so, error for a failed envelope or a network failure. */
public interface ApiCallback {

    void success(ApiRespondData respondData);

    void error(ApiRespondData respondData);
}

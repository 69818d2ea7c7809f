package http;

import cn.valririo.www.http.vo.ApiRespondData;

/** Receives a backend reply: success for each reply read (its isSuccess() tells a refusal), error for a network failure. */
public interface ApiCallback {

    void success(ApiRespondData respondData);

    void error(ApiRespondData respondData);
}

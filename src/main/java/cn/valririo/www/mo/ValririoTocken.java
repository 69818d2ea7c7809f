/*
 * Holds an access token and a refresh token as plain strings; ValririoAccount keeps one of these,
 * and nothing here checks or expires either value.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class ValririoTocken implements Serializable {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

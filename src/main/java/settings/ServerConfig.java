package settings;

import java.net.URI;

import api.ApiConfig;

/** Addresses of the app's servers besides the backend API. */
public class ServerConfig {
    /** The notification (sync) server runs on the backend's host. */
    public static final String HOST = hostOf(ApiConfig.baseUrl);
    /** Where shops' detection models are fetched from: the backend's address. */
    public static String modelServer = ApiConfig.baseUrl;

    private static String hostOf(String url) {
        try {
            String host = URI.create(url).getHost();
            return host == null ? "" : host;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}

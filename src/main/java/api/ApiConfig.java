/*
 * Holds a single backend root and fans it out into many static address fields, which subclasses
 * and API helpers read when they build request URLs. The root is set once when the class loads and
 * again by each call to setBaseUrl or setAreaDomainConfigs. Every field except baseUrl and
 * crmBaseUrl gets the root plus one slash. The parameter and header maps are single mutable
 * instances reached through several alias names. Request helpers copy the parameter map before
 * adding their own values, and ApiRequest copies the header map for each request.
 */
package api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Backend addresses and the parameters and headers every request carries; the address comes from the backend.url setting. */
public class ApiConfig {
    /**
     * Only the starting size of the shared maps; they still grow past it.
     */
    public static final int MAP_CAPACITY = 16;

    public static String baseUrl;
    public static String host;
    public static String hostUrl;
    public static String posHost;
    public static String posBaseUrl;
    public static String posServiceUrl;
    public static String webHost;
    public static String webBaseUrl;
    public static String payHost;
    public static String cashierHost;
    public static String crmBaseUrl;
    public static String messageBaseUrl;
    public static String orderServiceUrl;
    public static String apiHost;
    public static String apiUrl;
    public static String imageHost;
    public static String HOST;
    public static String BASE_URL;
    public static String API_BASE_URL;
    public static String IMAGE_BASE_URL;
    public static String ticketAddUrl;
    public static String traceQrUrl;
    public static String traceQrCodeUrl;

    public static int labelFontSize = 8;
    public static int labelWidthMm = 70;

    /**
     * defaultParams, baseParams and DEFAULT_PARAMS are the same object as commonParams, so a put
     * through any of these names is seen through all of them.
     */
    public static final Map<String, String> commonParams = new HashMap<>(MAP_CAPACITY);
    public static final Map<String, String> defaultParams = commonParams;
    public static final Map<String, String> baseParams = commonParams;
    /** The same shared map as commonParams, typed for callers whose copies also carry number values. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Map<String, Object> DEFAULT_PARAMS = (Map) commonParams;

    /**
     * HEADERS is this same map; ApiRequest copies it each time a request's headers are read, so a
     * change affects every request whose headers are read afterwards.
     */
    public static final Map<String, String> headers = new HashMap<>(MAP_CAPACITY);
    public static final Map<String, String> HEADERS = headers;

    static {
        // Runs once at class load, so the address fields are filled before any of them is read;
        // the default applies only when the property is absent.
        setBaseUrl(System.getProperty("backend.url", "https://storeapi.example"));
    }

    public static void setBaseUrl(String url) {
        String root = url == null ? "" : url.trim();
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        baseUrl = root;
        String slashed = root + "/";
        host = slashed;
        hostUrl = slashed;
        posHost = slashed;
        posBaseUrl = slashed;
        posServiceUrl = slashed;
        webHost = slashed;
        webBaseUrl = slashed;
        payHost = slashed;
        cashierHost = slashed;
        crmBaseUrl = root;
        messageBaseUrl = slashed;
        orderServiceUrl = slashed;
        apiHost = slashed;
        apiUrl = slashed;
        imageHost = slashed;
        HOST = slashed;
        BASE_URL = slashed;
        API_BASE_URL = slashed;
        IMAGE_BASE_URL = slashed;
        ticketAddUrl = slashed + "pos/v1/ticket/addTickets";
        // The #{userId} and #{barcode} markers are kept as literal text in the address.
        traceQrUrl = slashed + "trace/#{userId}/#{barcode}";
        traceQrCodeUrl = slashed + "trace/#{userId}";
    }

    /** The first configured area domain becomes the backend address; an empty list changes nothing. */
    public static void setAreaDomainConfigs(List<String> areaDomainConfigs) {
        // A null list, an empty list or a null first entry leaves the current address; entries
        // after the first are never read.
        if (areaDomainConfigs != null && !areaDomainConfigs.isEmpty() && areaDomainConfigs.get(0) != null) {
            setBaseUrl(areaDomainConfigs.get(0));
        }
    }

    public static String joinUrl(String base, String path) {
        String left = base == null ? "" : base;
        String right = path == null ? "" : path.trim();
        while (left.endsWith("/")) {
            left = left.substring(0, left.length() - 1);
        }
        while (right.startsWith("/")) {
            right = right.substring(1);
        }
        return left + "/" + right;
    }

    public static String buildUrl(String base, String path) {
        return joinUrl(base, path);
    }

    public static String buildUrl(String path) {
        return joinUrl(host, path);
    }

    public static String buildAuthUrl(String path) {
        return joinUrl(host, path);
    }

    /**
     * payMethodCode is not read, so every pay method goes to payHost.
     */
    public static String buildPayUrl(Integer payMethodCode, String path) {
        return joinUrl(payHost, path);
    }

    public static String getUrl(String path) {
        return joinUrl(host, path);
    }

    public static String url(String path) {
        return joinUrl(host, path);
    }

    /**
     * These four getters all return imageHost, which ends with a slash.
     */
    public static String getImageHost() {
        return imageHost;
    }

    public static String getImageUrlPrefix() {
        return imageHost;
    }

    public static String getImageServerUrl() {
        return imageHost;
    }

    public static String getImageBaseUrl() {
        return imageHost;
    }
}

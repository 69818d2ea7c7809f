package api;

import java.util.HashMap;
import java.util.Map;

import cn.valririo.www.app.ManagerApp;

/**
 * The partner (distributor) pages of the member: asks the backend for a signed-in address of the
 * partner site and builds the page address on it.
 */
public final class PartnerAuthHelper {

    private PartnerAuthHelper() {
    }

    /** Asks for the partner site's signed-in address; the reply (a String) comes back under the tag. */
    public static void requestToken(String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/partner/oauthToken");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        ApiRequest<String> request = new ApiRequest<>(url, params, String.class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /** The page at path on the partner site whose signed-in address is redirectUrl. */
    public static String buildUrl(String redirectUrl, String path) {
        String base = redirectUrl == null ? "" : redirectUrl;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}

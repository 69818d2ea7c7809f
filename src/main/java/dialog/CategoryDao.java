package dialog;

import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.SdkProductSupplierRangeSearch;

/** Backend lookups of a product's purchase data. */
public class CategoryDao {

    public static final CategoryDao INSTANCE = new CategoryDao();

    private CategoryDao() {
    }

    /**
     * Asks the backend for the supplier ranges (supplier, buy price, last buy price) of the product
     * (sourceType 1: purchase), one page of them; supplierUid narrows them to one supplier when not
     * null. The reply (SdkProductSupplierRangeSearch) goes to the request's listeners.
     */
    public ApiRequest<SdkProductSupplierRangeSearch> searchSupplierRanges(long productUid, int sourceType, int page, Long supplierUid) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/product/searchSupplierRanges");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("productUid", productUid);
        params.put("sourceType", sourceType);
        params.put("page", page);
        if (supplierUid != null) {
            params.put("supplierUid", supplierUid);
        }
        ApiRequest<SdkProductSupplierRangeSearch> request = new ApiRequest<>(url, params, SdkProductSupplierRangeSearch.class,
                "pos/v1/product/searchSupplierRanges");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }
}

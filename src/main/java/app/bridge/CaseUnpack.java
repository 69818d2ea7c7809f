/*
 * Decides whether items at checkout need cases unpacked into retail items, then runs those unpacks
 * and pushes the resulting stock figures into the local product table and into the in-memory
 * product lists. checkAndUnpack picks candidates with filterCandidates and calls unpackNext.
 * unpackNext runs unpackOne one item at a time, and unpackOne calls the server through
 * requestUnpack. Server stock results go to logResults, which writes the database, and to
 * updateStocks, which edits the same Product objects the caller holds, so callers see the new
 * stock without reloading. buildUnpackResult instead computes the unpack locally and stores the
 * requests in PendingUnpackQueue. enqueueUnpack, packProduct and unpackManually only add
 * fire-and-forget requests to the app's shared request queue.
 */
package app.bridge;

import log.Logger;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.CaseProductDb;
import app.db.PendingUnpackQueue;
import app.db.ProductDao;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkCaseProductRequest;
import cn.valririo.www.mo.SdkCaseProductResponse;
import cn.valririo.www.mo.ToUnpackItems;
import cn.valririo.www.mo.UnPackDto;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCaseProductItemForRetail;
import cn.valririo.www.vo.SdkProduct;

import api.ApiConfig;
import api.ApiRequest;

import http.ApiCallback;
import callback.CommonApiListener;
import http.HttpClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 拆包
 */
public class CaseUnpack {

    /**
     * Builds a log-only text form of the response list; an empty or null list prints as "[]" and
     * null entries print as "null" so one bad entry does not abort the log line.
     */
    private static String formatResponses(List<SdkCaseProductResponse> responses) {
        if (CollectionUtil.isEmpty(responses)) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder(256);
        sb.append("[");
        for (int i = 0; i < responses.size(); i++) {
            SdkCaseProductResponse response = responses.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            if (response == null) {
                sb.append("null");
                continue;
            }
            sb.append("{productUid=").append(response.getProductUid())
                    .append(", stock=").append(response.getStock())
                    .append(", buyPrice=").append(response.getBuyPrice())
                    .append("}");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Null product or null SdkProduct yields "null" so log calls never throw while describing a
     * product.
     */
    private static String formatProduct(Product product) {
        if (product == null || product.getSdkProduct() == null) {
            return "null";
        }

        SdkProduct sdkProduct = product.getSdkProduct();
        return "{uid=" + sdkProduct.getUid()
                + ", name=" + sdkProduct.getName()
                + ", barcode=" + sdkProduct.getBarcode()
                + ", qty=" + product.getQty()
                + ", stock=" + sdkProduct.getStock()
                + "}";
    }

    private static String formatProducts(List<Product> products) {
        if (CollectionUtil.isEmpty(products)) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder(256);
        sb.append("[");
        for (int i = 0; i < products.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(formatProduct(products.get(i)));
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 请求拆包接口
     */
    public static void requestUnpack(SdkCaseProductRequest request, Integer tag, ApiCallback listener) {
        // Sends the unpack through HttpClient so the caller's ApiCallback receives the result; the
        // result is expected as an SdkCaseProductResponse array, which unpackOne and
        // handleUnpackError cast to.
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "/pos/v1/product/unPackByNeedStock");
        Map<String, Object> p = new HashMap<>(ApiConfig.commonParams);
        p.put("unPackUid", request.getUnPackUid());
        p.put("caseItemProductUid", request.getCaseItemProductUid());
        p.put("atLeastNeedCaseItemProductStock", request.getAtLeastNeedCaseItemProductStock());

        p.put("createTime", request.getCreateTime());
        p.put("caseProductItemRuleUId", request.getCaseProductItemRuleUId());
        HttpClient.request(url, ManagerApp.getInstance(), p, SdkCaseProductResponse[].class, tag, listener);
    }

    /**
     * 加入请求队列
     */
    public static void enqueueUnpack(SdkCaseProductRequest request, String tag) {
        // Sends the same parameters as requestUnpack plus syncVersion and operateType, but through
        // the shared request queue with no callback, so the caller gets no result here.
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "/pos/v1/product/unPackByNeedStock");
        Map<String, Object> p = new HashMap<>(ApiConfig.commonParams);
        p.put("unPackUid", request.getUnPackUid());
        p.put("caseItemProductUid", request.getCaseItemProductUid());
        p.put("atLeastNeedCaseItemProductStock", request.getAtLeastNeedCaseItemProductStock());

        p.put("createTime", request.getCreateTime());
        p.put("caseProductItemRuleUId", request.getCaseProductItemRuleUId());
        p.put("syncVersion", "USE_SYSTEM_NOTIFYCATION_SYNC");
        p.put("operateType", request.getOperateType());
        ApiRequest req = new ApiRequest<>(url, p, SdkCaseProductResponse[].class, tag);
        ManagerApp.getRequestQueue().add(req);
    }

    /**
     * 从候选商品中筛选需要补拆包的商品
     */
    private static List<Product> filterCandidates(String msg, List<Product> mServerProducts) {
        // Returns an empty list when the case-product feature is off or there are no products, so
        // checkAndUnpack then reports that nothing was unpacked.
        List<Product> caseItemForRetailProduct = new ArrayList<>();
        if (!AppConfig.caseProductEnabled || CollectionUtil.isEmpty(mServerProducts)) {
            return caseItemForRetailProduct;
        }

        CaseProductDb caseProductDb = CaseProductDb.getInstance();
        // Holds the uids already accepted, so a product that appears on several cart lines is
        // unpacked only once.
        Set<Long> caseItemForRetailProductCheckAgainUid = new HashSet<>();
        for (Product product : mServerProducts) {
            if (product == null || product.getSdkProduct() == null) {
                continue;
            }
            long productUid = product.getSdkProduct().getUid();
            if (caseItemForRetailProductCheckAgainUid.contains(productUid)) {
                continue;
            }

            boolean hasCaseItemForRetail = caseProductDb.hasCaseItemForRetail(product);
            boolean hasBigProduct = caseProductDb.hasBigProduct(product.getSdkProduct());
            // Only items that have a case-item-for-retail relationship and no big-product entry
            // can be unpacked; all others fall through to the log line below.
            if (hasCaseItemForRetail && !hasBigProduct) {
                // True when the stock-check failure message contains this product's name, which
                // marks the item as the one that failed and makes it a candidate without another
                // stock check.
                boolean selectedButRelied = !TextUtils.isEmpty(msg)
                        && !TextUtils.isEmpty(product.getSdkProduct().getName())
                        && msg.contains(product.getSdkProduct().getName());
                boolean noStock = false;
                if (!selectedButRelied) {
                    // The stock check runs only when the name did not match, with zero as the
                    // quantity; the item is added when this check returns false.
                    noStock = RamStatic.PosSession.checkStockResult(product.getSdkProduct(), BigDecimal.ZERO);
                }

                if (selectedButRelied || !noStock) {
                    caseItemForRetailProduct.add(product);
                    caseItemForRetailProductCheckAgainUid.add(productUid);
                }
                continue;
            }

            Logger.getInstance().info("checkout补拆包：商品未进入补拆包候选，product=",
                    formatProduct(product),
                    ", hasCaseProductItemForRetail=", hasCaseItemForRetail,
                    ", hasBigProduct=", hasBigProduct);
        }
        return caseItemForRetailProduct;
    }

    /**
     * Null response data maps to an empty message, so the listener's error callback never gets
     * null.
     */
    private static String errorMessage(ApiRespondData<?> respondData) {
        return respondData == null ? "" : respondData.getAllErrorMessage();
    }

    /**
     * 拆包所需小件库存：取两份列表中该商品数量的较大值，不大于 0 时取商品自身数量
     */
    private static BigDecimal neededStock(Product product, BigDecimal resultPlus, BigDecimal salingPlus) {
        // Takes the larger of the two summed quantities, for example 3 and 5 give 5; if both are 0
        // or less, the line's own qty is used instead, when it is not null.
        BigDecimal atLeastNeedCaseItemProductStock = resultPlus.max(salingPlus);
        if (atLeastNeedCaseItemProductStock.compareTo(BigDecimal.ZERO) <= 0 && product.getQty() != null) {
            atLeastNeedCaseItemProductStock = product.getQty();
        }
        return atLeastNeedCaseItemProductStock;
    }

    /**
     * 统计指定 sdkProductUid 在列表中的 qty 总和
     */
    private static BigDecimal sumQty(List<Product> list, long uid) {
        // Adds up qty over every line whose uid matches and whose qty is not null; null or empty
        // lists give zero.
        BigDecimal total = BigDecimal.ZERO;
        if (CollectionUtil.isEmpty(list)) {
            return total;
        }
        for (Product product : list) {
            if (product != null && product.getSdkProduct() != null
                    && product.getSdkProduct().getUid() == uid
                    && product.getQty() != null) {
                total = total.add(product.getQty());
            }
        }
        return total;
    }

    /**
     * 失败回调：解析失败场景下的库存返回结果并同步到本地，同时处理拆包规则不存在（errorCode=5014 → 删本地规则）
     */
    @SuppressWarnings("unchecked")
    private static void handleUnpackError(Product product, ApiRespondData<?> respondData,
                                          List<Product> resultPlus, List<Product> salingPlus) {
        // A failed response can still carry stock figures, and these are written to the database
        // and the product lists like a success; null response data does nothing.
        if (respondData == null) {
            return;
        }

        if (respondData.getResult() != null) {
            SdkCaseProductResponse[] resultArray = (SdkCaseProductResponse[]) respondData.getResult();
            List<SdkCaseProductResponse> list = new ArrayList<>(Arrays.asList(resultArray));
            if (CollectionUtil.isNotEmpty(list)) {
                Logger.getInstance().info("checkout补拆包：失败响应包含库存结果，product=",
                        formatProduct(product), ", responses=", formatResponses(list));
                CaseUnpack.logResults(list);
                updateStocks(list, resultPlus, salingPlus);
            }
        }

        // errorCode 5014：拆包规则不存在 → 从本地删除该规则
        if (respondData.getErrorCode() != null && respondData.getErrorCode() == 5014) {
            // On error code 5014, deletes every local rule whose caseItemProductUid is this
            // product's uid.
            Logger.getInstance().info("checkout补拆包：拆包规则不存在，删除本地规则，caseItemProductUid=",
                    product.getSdkProduct().getUid(), ", product=", formatProduct(product));
            CaseProductDb.getInstance().delete(
                    "caseItemProductUid=?",
                    new String[]{String.valueOf(product.getSdkProduct().getUid())});
        }
    }

    /**
     * 本地计算拆包结果，并把拆包请求放入待提交队列
     */
    public static ApiRespondData<List<SdkCaseProductResponse>> buildUnpackResult(SdkProduct outer, SdkProduct caseProduct, Product product, BigDecimal atLeastNeedCaseItemProductStock, SdkCaseProductItemForRetail outerRelationship, SdkCaseProductItemForRetail caseProductRelationship) {
        // Changes the stock of caseProduct and product in place, builds a success response the
        // same shape as the server's, and queues one request for each relationship it was given.
        List<SdkCaseProductResponse> responses = new ArrayList<>(2);
        BigDecimal caseItemProductQuantity = outerRelationship.getCaseItemProductQuantity();
        BigDecimal caseItemStockTemp = product.getSdkProduct().getStock();// 小件库存
        BigDecimal caseStockTemp = caseProduct.getStock();// 包装库存
        // 需拆开的包装数：(所需库存 - 小件库存) / 每包数量，有余数时进一
        BigDecimal[] result = atLeastNeedCaseItemProductStock.subtract(caseItemStockTemp).divideAndRemainder(caseItemProductQuantity);
        Logger.debug("chl", "mid商 === " + result[0]);
        Logger.debug("chl", "mid余数 === " + result[1]);
        // The number of cases to open is the quotient, plus one when the remainder is positive.
        // For example, need 25, item stock 3 and 10 per case give 22 / 10 = 2 remainder 2, so 3
        // cases. When need 2 is below stock 5, -3 / 10 gives 0 remainder -3, so 0 cases.
        BigDecimal middle = result[0];
        if (result[1].compareTo(BigDecimal.ZERO) > 0) {
            middle = middle.add(BigDecimal.ONE);
        }
        Logger.debug("chl", "mid拆箱数 === " + middle);
        // With the numbers above, the case stock drops by 3 and the item stock becomes 3 + 3 × 10
        // = 33.
        caseProduct.setStock(caseStockTemp.subtract(middle));
        product.getSdkProduct().setStock(caseItemStockTemp.add(middle.multiply(caseItemProductQuantity)));

        SdkCaseProductResponse sdkCaseProductResponse = new SdkCaseProductResponse();
        sdkCaseProductResponse.setProductUid(product.getSdkProduct().getUid());
        sdkCaseProductResponse.setStock(product.getSdkProduct().getStock());
        sdkCaseProductResponse.setBuyPrice(product.getSdkProduct().getBuyPrice());
        responses.add(sdkCaseProductResponse);

        SdkCaseProductResponse sdkOuterProductResponse = new SdkCaseProductResponse();
        sdkOuterProductResponse.setProductUid(caseProduct.getUid());
        sdkOuterProductResponse.setStock(caseProduct.getStock());
        sdkOuterProductResponse.setBuyPrice(caseProduct.getBuyPrice());
        responses.add(sdkOuterProductResponse);
        // The outer product is reported with its current stock; this method does not change it.
        if (outer != null) {
            SdkCaseProductResponse caseResponse = new SdkCaseProductResponse();
            caseResponse.setProductUid(outer.getUid());
            caseResponse.setStock(outer.getStock());
            caseResponse.setBuyPrice(outer.getBuyPrice());
            responses.add(caseResponse);
        }

        // 记录待提交的拆包请求
        SdkCaseProductRequest request = new SdkCaseProductRequest();
        request.setUnPackUid(DecimalUtil.newUid());
        request.setCaseItemProductUid(product.getSdkProduct().getUid());
        request.setCaseProductItemRuleUId(outerRelationship.getUid());
        // Queued requests carry zero as the needed stock, since this method already applied the
        // stock change locally.
        request.setAtLeastNeedCaseItemProductStock(BigDecimal.ZERO);
        request.setCreateTime(DateUtil.now());
        PendingUnpackQueue.getInstance().add(request);

        // A second request is queued only when a relationship for the case product itself is
        // given, to unpack that case from its own container.
        if (caseProductRelationship != null) {
            SdkCaseProductRequest request2 = new SdkCaseProductRequest();
            request2.setUnPackUid(DecimalUtil.newUid());
            request2.setCaseItemProductUid(caseProduct.getUid());
            request2.setCaseProductItemRuleUId(caseProductRelationship.getUid());
            request2.setAtLeastNeedCaseItemProductStock(BigDecimal.ZERO);
            request2.setCreateTime(DateUtil.now());
            PendingUnpackQueue.getInstance().add(request2);
        }
        ApiRespondData<List<SdkCaseProductResponse>> respondData = new ApiRespondData<>();
        respondData.setSuccess(Boolean.TRUE);
        respondData.setStatus("success");
        respondData.setResult(responses);
        return respondData;
    }

    /**
     * Queues a pack request with a new packUid and no response type; nothing is reported back to
     * the caller.
     */
    public static void packProduct(long packToCaseProductUid, BigDecimal packToCaseProductQuantity, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/product/packProduct");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("packUid", DecimalUtil.newUid());
        params.put("packToCaseProductUid", packToCaseProductUid);
        params.put("packToCaseProductQuantity", packToCaseProductQuantity);
        params.put("syncVersion", "USE_SYSTEM_NOTIFYCATION_SYNC");
        ApiRequest req = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(req);
    }

    public static void unpackManually(long toUnpackCaseProductUid, BigDecimal toUnpackCaseProductQuantity, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/product/unpackManually");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // Wraps the single case uid and quantity in an UnPackDto with one item and a new
        // unPackUid, then queues it like packProduct.
        UnPackDto unpackDto = new UnPackDto();
        unpackDto.setUnPackUid(DecimalUtil.newUid());
        List<ToUnpackItems> toUnpackItems = new ArrayList<>(1);
        ToUnpackItems toUnpackItem = new ToUnpackItems(toUnpackCaseProductUid, toUnpackCaseProductQuantity);
        toUnpackItems.add(toUnpackItem);
        unpackDto.setToUnpackItems(toUnpackItems);
        params.put("unpackDto", unpackDto);
        params.put("syncVersion", "USE_SYSTEM_NOTIFYCATION_SYNC");
        ApiRequest req = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(req);
    }

    private static void unpackOne(final Product product, final List<Product> resultPlus, final List<Product> salingPlus, final CommonApiListener listener) {
        SdkCaseProductRequest request = new SdkCaseProductRequest();
        // The unPackUid is final so the callbacks below can log it and match their log lines to
        // this request.
        final long unPackUid = DecimalUtil.newUid();
        long productUid = product.getSdkProduct().getUid();
        // Sums this item's quantity across both lists, so neededStock gets the largest demand for
        // the item from either list.
        BigDecimal resultPlusQty = sumQty(resultPlus, productUid);
        BigDecimal salingPlusQty = sumQty(salingPlus, productUid);
        BigDecimal atLeastNeedCaseItemProductStock = neededStock(product, resultPlusQty, salingPlusQty);

        request.setUnPackUid(unPackUid);
        request.setCaseItemProductUid(product.getSdkProduct().getUid());
        request.setAtLeastNeedCaseItemProductStock(atLeastNeedCaseItemProductStock);
        Logger.getInstance().info("checkout补拆包：请求拆分接口，unPackUid=", unPackUid,
                ", product=", formatProduct(product),
                ", atLeastNeedCaseItemProductStock=", atLeastNeedCaseItemProductStock,
                ", resultPlusQty=", resultPlusQty,
                ", salingPlusQty=", salingPlusQty);
        requestUnpack(request, 9, new ApiCallback() {
            @Override
            public void success(ApiRespondData respondData) {
                Logger.getInstance().info("checkout补拆包：拆分接口success回调，unPackUid=", unPackUid,
                        ", isSuccess=", respondData != null && respondData.isSuccess(),
                        ", errorCode=", respondData == null ? null : respondData.getErrorCode(),
                        ", msg=", CaseUnpack.errorMessage(respondData),
                        ", raw=", respondData == null ? null : respondData.getRaw());
                // Success needs a success flag, a non-null result and a non-empty array; anything
                // else goes down the business-failure path below.
                if (respondData != null && respondData.isSuccess() && respondData.getResult() != null) {
                    @SuppressWarnings("unchecked")
                    SdkCaseProductResponse[] annoResult = (SdkCaseProductResponse[]) respondData.getResult();
                    List<SdkCaseProductResponse> responses = new ArrayList<>(Arrays.asList(annoResult));
                    if (CollectionUtil.isNotEmpty(responses)) {
                        Logger.getInstance().info("checkout补拆包：拆分接口返回库存，unPackUid=", unPackUid,
                                ", responseCount=", responses.size(),
                                ", responses=", formatResponses(responses));
                        // Writes the returned stock to the database first, then updates the
                        // in-memory lists, then lets unpackNext go on to the next item.
                        logResults(responses);
                        updateStocks(responses, resultPlus, salingPlus);
                        listener.success();
                        return;
                    }
                }

                Logger.getInstance().info("checkout补拆包：拆分接口业务失败，unPackUid=", unPackUid,
                        ", product=", formatProduct(product),
                        ", errorCode=", respondData == null ? null : respondData.getErrorCode(),
                        ", msg=", errorMessage(respondData),
                        ", raw=", respondData == null ? null : respondData.getRaw());
                // On a business failure, any stock figures returned are still applied before the
                // error is reported, so the lists show the server's stock even though the chain
                // stops.
                handleUnpackError(product, respondData, resultPlus, salingPlus);
                listener.error(errorMessage(respondData));
            }

            @Override
            public void error(ApiRespondData respondData) {
                Logger.getInstance().info("checkout补拆包：拆分接口error回调，unPackUid=", unPackUid,
                        ", product=", formatProduct(product),
                        ", errorCode=", respondData == null ? null : respondData.getErrorCode(),
                        ", msg=", errorMessage(respondData),
                        ", raw=", respondData != null ? respondData.getRaw() : null);
                // On a transport error the response is not parsed; only the message goes to the
                // listener.
                listener.error(errorMessage(respondData));
            }
        });
    }

    /**
     * 顺序拆包，前一个完成再拆下一个
     */
    private static void unpackNext(final List<Product> products, final int index,
                                   final List<Product> resultPlus, final List<Product> salingPlus,
                                   final CommonApiListener listener) {
        // Recursion through callbacks keeps one request in flight at a time. Reaching the end of
        // the list reports success once, which also covers the end of a list of N items after N
        // successes.
        if (index >= products.size()) {
            Logger.getInstance().info("checkout补拆包：全部拆包请求完成，总数=", products.size());
            listener.success();
            return;
        }
        Logger.getInstance().info("checkout补拆包：开始拆包第", index + 1, "/", products.size(),
                ", product=", formatProduct(products.get(index)));
        unpackOne(products.get(index), resultPlus, salingPlus, new CommonApiListener() {
            @Override
            public void success() {
                Logger.getInstance().info("checkout补拆包：拆包第", index + 1, "/", products.size(), "成功");
                // The next item starts only from this success callback, so item order follows the
                // list and an item never starts before the one before it has finished.
                unpackNext(products, index + 1, resultPlus, salingPlus, listener);
            }

            @Override
            public void error(String msg) {
                Logger.getInstance().info("checkout补拆包：拆包第", index + 1, "/", products.size(),
                        "失败，msg=", msg);
                // The first failure stops the chain and the remaining items are never requested.
                listener.error(msg);
            }
        });
    }

    /**
     * 走完整流程：筛选候选 → 按需补拆包(顺序) → 更新库存。
     *
     * @param msg                库存校验失败原始消息
     * @param mServerProducts    全量产品列表
     * @param checkServerProduct 最终销售列表（用于同步库存）
     * @param listener           全部完成回调
     * @return true=发起了拆包；false=无可拆包商品
     */
    public static boolean checkAndUnpack(String msg, List<Product> mServerProducts, List<Product> checkServerProduct, final CommonApiListener listener) {
        // mServerProducts is used both as the source of candidates and as the first stock-sync
        // list, and checkServerProduct is used as the second.
        List<Product> caseItemForRetailProduct = filterCandidates(msg, mServerProducts);
        Logger.getInstance().info("checkout补拆包：库存校验失败，msg=", msg,
                ", 命中可拆包小件数=", caseItemForRetailProduct.size(),
                ", products=", formatProducts(caseItemForRetailProduct));

        if (CollectionUtil.isEmpty(caseItemForRetailProduct)) {
            return false;
        }
        // 顺序拆包，前一个完成再拆下一个
        unpackNext(caseItemForRetailProduct, 0, mServerProducts, checkServerProduct, listener);
        // True only means the sequence has started; the outcome arrives later through the
        // listener.
        return true;
    }

    /**
     * Every response is applied to both lists, and each list is scanned in full.
     */
    private static void updateStocks(List<SdkCaseProductResponse> caseProductResponseList, List<Product> resultPlus, List<Product> salingPlus) {
        if (CollectionUtil.isEmpty(caseProductResponseList)) {
            return;
        }
        for (SdkCaseProductResponse response : caseProductResponseList) {
            updateProductStock(response, salingPlus);
            updateProductStock(response, resultPlus);
        }
    }

    private static void updateProductStock(SdkCaseProductResponse response, List<Product> products) {
        if (CollectionUtil.isEmpty(products)) {
            return;
        }
        // Every line with a matching uid is updated, so duplicate lines of one product all get the
        // same stock and buy price.
        for (Product p : products) {
            if (response != null
                    && p != null
                    && p.getSdkProduct() != null
                    && response.getProductUid() == p.getSdkProduct().getUid()) {
                Logger.getInstance().info("checkout补拆包：更新购物车内存库存，product=",
                        formatProduct(p), ", newStock=", response.getStock(),
                        ", buyPrice=", response.getBuyPrice());
                p.getSdkProduct().setStock(response.getStock());
                p.getSdkProduct().setBuyPrice(response.getBuyPrice());
            }
        }
    }


    /**
     * Writes each returned stock into the local product table; the boolean only records in the log
     * whether any row changed.
     */
    public static void logResults(List<SdkCaseProductResponse> caseProductResponseList) {
        for (SdkCaseProductResponse sdkCaseProductResponse : caseProductResponseList) {
            boolean result = ProductDao.getInstance().updateStock(sdkCaseProductResponse.getProductUid(), sdkCaseProductResponse.getStock()) > 0;
            Logger.info("chl", "case result = " + result);
        }
    }
}

/*
 * Builds the JSON payloads for the invoice service and drives the invoice-number request.
 * buildUploadJson turns a product list into an invoice with a header, one item row per product, an
 * optional service-fee row and tax totals, and buildInvalidJson builds a void request for a stored
 * invoice. requestInvoiceNumber checks the seller and POS settings, sends a number request through
 * InvoiceClient.post and checks its REPLY field, while postInvoiceRequest sends prepared content
 * synchronously. Seller ID, POS serial and POS ID come from FallbackConfig in every request, and
 * dates and times come from DateUtil at build time.
 */
package einvoice;

import android.text.TextUtils;

import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.MiRleInvoiceInvalidRequest;
import cn.valririo.www.vo.MiRleInvoiceNumberRequest;
import cn.valririo.www.vo.MiRleInvoiceNumberResult;
import cn.valririo.www.vo.MiRleInvoiceUpload;
import cn.valririo.www.vo.SdkProduct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;

import app.vallador.SettingsStore;

import log.Logger;

/**
 * <p> @ClassName: InvoiceHelper
 * <p> @Description: 发票请求辅助类
 */
public class InvoiceHelper {

    // 是否同时含有免税与应税商品
    public static boolean hasFreeTaxMixed(List<Product> products) {
        // True only when at least one product carries the free-tax tag and the taxable amounts add
        // up to something other than zero; an empty list gives false. A free-tax item plus a
        // taxable item of 100 gives true, while taxable items of 50 and -50 sum to zero and give
        // false.
        boolean hasFreeTax = false;
        BigDecimal taxTotal = BigDecimal.ZERO;
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            if (product.getSdkProduct().containFreeTaxTag()) {
                hasFreeTax = true;
            } else {
                taxTotal = taxTotal.add(product.getAmount());
            }
        }
        return taxTotal.signum() != 0 && hasFreeTax;
    }

    /**
     * Fills an upload invoice from the products and returns it as JSON via Gson. invoiceIndex
     * decides two things: an empty index puts ten zeros in A5 and leaves the tax at zero, so the
     * whole taxable total lands in C1.
     */
    public static String buildUploadJson(String invoiceNo,
                                         String invoiceIndex,
                                         final String invoiceType,
                                         String invoicePosSn,
                                         String remark,
                                         boolean mustInvoice,
                                         BigDecimal serviceCharge,
                                         List<Product> products) {
        MiRleInvoiceUpload invoiceData = new MiRleInvoiceUpload();
        MiRleInvoiceUpload.Invoice invoice = new MiRleInvoiceUpload.Invoice();
        invoiceData.Invoice = invoice;
        invoice.A1 = "C0401";
        invoice.A2 = invoiceNo;
        String date = DateUtil.getCurrentDate();
        invoice.A3 = date;
        String currentTime = DateUtil.getCurrentTime();
        invoice.A4 = currentTime;
        if (!TextUtils.isEmpty(invoiceIndex)) {
            invoice.A5 = invoiceIndex;
        } else {
            invoice.A5 = "0000000000";
        }
        invoice.A6 = "0000";
        invoice.A22 = "07";
        invoice.A24 = "0";
        // Only type "N" gets A25 to A27, with the POS serial written into both A26 and A27; other
        // types leave these fields unset.
        if ("N".equals(invoiceType)) {
            invoice.A25 = "3J0002";
            invoice.A26 = invoicePosSn;
            invoice.A27 = invoicePosSn;
        }
        invoice.A28 = invoiceType;
        invoice.A30 = remark;

        // 开始填充发票项目
        List<MiRleInvoiceUpload.ProductData> productDatas = new ArrayList<>();
        invoice.B = productDatas;
        //服务费
        BigDecimal serverTotal = BigDecimal.ZERO;
        // 应稅合計
        BigDecimal taxTotal = BigDecimal.ZERO;
        //免稅合計
        BigDecimal freeTaxTotal = BigDecimal.ZERO;
        boolean hasFreeTax = false;
        // Each product becomes one row whose B1 and B7 both hold its 1-based position, so rows are
        // numbered 1, 2, 3 in list order.
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            SdkProduct sdkProduct = product.getSdkProduct();

            BigDecimal serviceCost = product.getServiceFee();
            // A null service fee is skipped; fees are summed across products and billed once as a
            // separate row below.
            if (serviceCost != null) {
                serverTotal = serverTotal.add(serviceCost);
            }
            BigDecimal amount = product.getAmount();
            MiRleInvoiceUpload.ProductData productData = new MiRleInvoiceUpload.ProductData();
            productData.B1 = String.valueOf(i + 1);
            productData.B2 = sdkProduct.getName();
            productData.B3 = DecimalUtil.format(product.getQty());
            productData.B4 = sdkProduct.getBaseUnitName();
            productData.B5 = DecimalUtil.format(product.getDiscountedSellPrice());
            productData.B6 = DecimalUtil.format(amount);
            productData.B7 = String.valueOf(i + 1);
            productDatas.add(productData);

            //免税状态
            if (sdkProduct.containFreeTaxTag()) {
                // The item code follows the product's tag: "3" for free-tax items and "1" for
                // taxable ones, the same values the C4 note gives for free-tax and taxable. The
                // free-tax flag is set even when that item's amount is zero.
                hasFreeTax = true;
                freeTaxTotal = freeTaxTotal.add(amount);
                productData.B13 = "3";
            } else {
                taxTotal = taxTotal.add(amount);
                productData.B13 = "1";
            }

        }

        // The service-fee row is added only for a positive sum and is numbered after the last
        // product; with three products it becomes row 4, quantity 1, with unit price and amount
        // both equal to the sum, and it counts as taxable.
        if (serverTotal.signum() > 0) {
            MiRleInvoiceUpload.ProductData serviceCostItem = new MiRleInvoiceUpload.ProductData();
            serviceCostItem.B1 = String.valueOf(productDatas.size() + 1);
            serviceCostItem.B2 = "服務費";
            serviceCostItem.B3 = "1";
            serviceCostItem.B4 = "";
            serviceCostItem.B5 = DecimalUtil.format(serverTotal);
            serviceCostItem.B6 = DecimalUtil.format(serverTotal);
            serviceCostItem.B7 = serviceCostItem.B1;
            //服务费是应税
            taxTotal = taxTotal.add(serverTotal);
            serviceCostItem.B13 = "1";
            productDatas.add(serviceCostItem);
        }
        // 传入金额时以其替换合计
        if ((mustInvoice || RamStatic.PosSession.serviceChargeInvoice) && serviceCharge != null && serviceCharge.signum() > 0) {
            // When mustInvoice or the session flag is set and a positive serviceCharge is passed,
            // it replaces the computed total instead of adding to it: it goes to the free-tax
            // total only if nothing taxable was summed, otherwise to the taxable total. Taxable 0,
            // free-tax 300 and serviceCharge 350 give a free-tax total of 350.
            if (taxTotal.signum() == 0) {
                freeTaxTotal = serviceCharge;
            } else {
                taxTotal = serviceCharge;
            }
        }

        BigDecimal taxPrice = BigDecimal.ZERO;
        // Tax is split out only when an index was given: the unrounded taxable total is divided by
        // TAX_DIVISOR at nine decimals, multiplied by TAX_RATE and rounded half-up to a whole
        // number.
        if (!TextUtils.isEmpty(invoiceIndex)) {
            // 處理稅額
            taxPrice = taxTotal.divide(DecimalUtil.TAX_DIVISOR, 9, BigDecimal.ROUND_HALF_UP)
                    .multiply(DecimalUtil.TAX_RATE).setScale(0, BigDecimal.ROUND_HALF_UP);

        }
        //取整
        taxTotal = taxTotal.setScale(0, BigDecimal.ROUND_HALF_UP);
        // Both totals are rounded half-up to whole units after the tax is computed, so 100.5
        // becomes 101 and 100.4 becomes 100.
        freeTaxTotal = freeTaxTotal.setScale(0, BigDecimal.ROUND_HALF_UP);

        // C1 is the taxable total less the tax, so C1 plus C6 gives back the rounded taxable
        // total; a total of 210 with a tax of 10 gives C1 200.
        invoice.C1 = DecimalUtil.format(taxTotal.subtract(taxPrice));
        invoice.C2 = DecimalUtil.format(freeTaxTotal);
        invoice.C3 = "0";

        // The tax type follows the rounded taxable total: zero means code 3 with rate 0, so a
        // taxable sum under 0.5 also counts as free-tax; otherwise any free-tax item gives mixed
        // code 9 and none gives code 1, both at 0.05.
        if (taxTotal.signum() == 0) {
            // c4:銷售額(1.應稅 2.零稅率 3.免稅 4.特種稅率 9.混合稅率)
            invoice.C4 = "3";
            invoice.C5 = "0";
        } else if (hasFreeTax) {
            invoice.C4 = "9";
            invoice.C5 = "0.05";
        } else {
            invoice.C4 = "1";
            invoice.C5 = "0.05";
        }

        invoice.C6 = DecimalUtil.format(taxPrice);
        // C7 parses the formatted C1, C2, C3 and C6 back and adds them, so the grand total matches
        // the figures sent; C1 200, C2 50, C3 0 and C6 10 give 260.
        invoice.C7 = DecimalUtil.format(DecimalUtil.parse(invoice.C1).add(DecimalUtil.parse(invoice.C2))
                .add(DecimalUtil.parse(invoice.C3)).add(DecimalUtil.parse(invoice.C6)));
        invoice.D1 = FallbackConfig.getSellerId();
        invoice.D2 = FallbackConfig.getPosSn();
        invoice.D3 = FallbackConfig.getPosId();
        invoice.D4 = DateUtil.getCurrentDateTime();

        return GsonUtil.getInstance().toJson(invoiceData);
    }

    /**
     * 请求发票号码
     *
     * @param callback 请求发票结果回调
     */

    public static void requestInvoiceNumber(final InvoiceClient.Callback callback) {
        // Reads the three settings once and checks them in order seller ID, POS serial, POS ID;
        // the first empty one is reported through failed with a message asking for it, and nothing
        // is sent.
        final String SELLERID = FallbackConfig.getSellerId();
        final String POSSN = FallbackConfig.getPosSn();
        final String POSID = FallbackConfig.getPosId();
        if (TextUtils.isEmpty(SELLERID)) {
            callback.failed(new Exception("請先填寫統一編號"));
            return;
        }
        if (TextUtils.isEmpty(POSSN)) {
            callback.failed(new Exception("請先填寫POS機出廠序號"));
            return;
        }
        if (TextUtils.isEmpty(POSID)) {
            callback.failed(new Exception("請先填寫POS機編號"));
            return;
        }

        MiRleInvoiceNumberRequest request = new MiRleInvoiceNumberRequest();
        MiRleInvoiceNumberRequest.Invoice invoice = new MiRleInvoiceNumberRequest.Invoice();
        request.Invoice = invoice;
        invoice.FUNCTIONCODE = "A01";
        invoice.SELLERID = SELLERID;
        invoice.POSSN = POSSN;
        invoice.POSID = POSID;
        invoice.SYSTIME = DateUtil.getCurrentDateTime();
        // post runs synchronously, so any call to the wrapped callback below happens before
        // requestInvoiceNumber returns.
        InvoiceClient client = new InvoiceClient();

        String json = GsonUtil.getInstance().toJson(request);
        Logger.i("lucky--->MiRleInvoiceNumberRequest====>>>json= " + json);
        client.post(json, new InvoiceClient.Callback() {
            @Override
            public void success(Object object) {
                // REPLY 为 "1" 表示成功
                MiRleInvoiceNumberResult result = GsonUtil.getInstance().fromJson((String) object, MiRleInvoiceNumberResult.class);
                // post hands over the INDEX value as text, which Gson maps onto
                // MiRleInvoiceNumberResult; a REPLY of "1" passes the whole result on, and
                // anything else fails with the server's MESSAGE.
                if ("1".equalsIgnoreCase(result.REPLY)) {
                    callback.success(result);
                } else {
                    callback.failed(new Exception(result.MESSAGE));
                }
            }

            @Override
            public void failed(Exception exception) {
                // Transport, status and parsing failures from post are forwarded unchanged.
                callback.failed(exception);
            }
        });
    }

    public static String buildInvalidJson(MiRleInvoiceData invoiceData) {
        MiRleInvoiceInvalidRequest request = new MiRleInvoiceInvalidRequest();
        MiRleInvoiceInvalidRequest.Invoice invalidData = new MiRleInvoiceInvalidRequest.Invoice();
        request.Invoice = invalidData;
        invalidData.INVOICE_CODE = "C0501";
        invalidData.POSSN = FallbackConfig.getPosSn();
        invalidData.POSID = FallbackConfig.getPosId();
        invalidData.INVOICE_NUMBER = invoiceData.getInvoiceNo();
        // The stored invoice date-time is cut to its first ten characters; a value shorter than
        // that throws StringIndexOutOfBoundsException.
        invalidData.INVOICE_DATE = invoiceData.getInvoiceDatetime().substring(0, 10);
        String buyer = invoiceData.getInvoiceBuyer();
        // An empty or null buyer is sent as ten zeros, the same placeholder the upload uses for a
        // missing index.
        invalidData.BUYERID = TextUtils.isEmpty(buyer) ? "0000000000" : buyer;
        invalidData.SELLERID = FallbackConfig.getSellerId();
        String date = DateUtil.getCurrentDate();
        // Cancel date, cancel time and SYSTIME are each read from the clock separately, at the
        // moment the request is built.
        invalidData.CANCEL_DATE = date;
        String currentTime = DateUtil.getCurrentTime();
        invalidData.CANCEL_TIME = currentTime;
        invalidData.CANCEL_REASON = "商家作廢";
        invalidData.SYSTIME = DateUtil.getCurrentDateTime();
        // Only builds and logs the JSON; nothing is sent here.
        String json = GsonUtil.getInstance().toJson(request);
        Logger.i("lucky--->json=" + json);
        return json;
    }

    /**
     * 同步发送发票请求
     *
     * @param content 请求数据
     * @throws Exception
     */

    public static String postInvoiceRequest(String content) throws Exception {
        // Each call uses a new client, which keeps no state of its own; the INDEX string is
        // returned and every failure from postSync is thrown on.
        InvoiceClient client = new InvoiceClient();
        return client.postSync(content);

    }

    /**
     * Both checks must pass; the stored setting is read only when ClickUtil reports support,
     * because && stops at the first false.
     */
    public static boolean isInvoiceEnabled() {
        //使用電子發票
        return ClickUtil.isInvoiceSupported() && SettingsStore.getUseEInvoice();
    }
}

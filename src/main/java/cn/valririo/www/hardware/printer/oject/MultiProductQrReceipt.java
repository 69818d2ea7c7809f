/*
 * Fills a text template for a multi-product label and returns it as one formatted entry followed
 * by a "finish" entry. The shop-name placeholder takes shopName, or the signed-in company when
 * shopName is empty. One pass over the products then sums their amounts and builds one scale
 * barcode per product. The count, total and barcode placeholders are filled from those results.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil3;
import print.receipt.Printer;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class MultiProductQrReceipt extends PrintJob {
    private List<Product> products;
    private String template;
    private String shopName;

    public MultiProductQrReceipt(List<Product> products, String template, String shopName) {
        this.products = products;
        this.template = template;
        this.shopName = shopName;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        List<String> printStrings = new LinkedList<>();

        String base = template;
        if (base.contains("#{店名}")) {
            String company = RamStatic.sdkUser == null ? "" : RamStatic.sdkUser.getCompany();
            base = base.replace("#{店名}", !TextUtils.isEmpty(shopName) ? shopName : company);
        }

        BigDecimal total = BigDecimal.ZERO;
        StringBuilder barcodes = new StringBuilder();

        // Barcodes are joined with CRLF between them and none after the last, so three products
        // give b1\r\nb2\r\nb3; an empty list gives a zero total and no barcodes.
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            total = total.add(product.getAmount());
            barcodes.append(ScaleBarcodeUtil.buildScaleBarcode(product, AppConfig.barcodeFormat));
            if (i != (products.size() - 1)) {
                barcodes.append("\r\n");
            }
        }

        if (template.contains("#{总件数}")) {
            base = base.replace("#{总件数}", "" + products.size());
        }
        if (template.contains("#{总金额}")) {
            base = base.replace("#{总金额}", DecimalUtil.formatAmount(total));
        }

        if (template.contains("#{多品一签二维码}")) {
            // The joined barcodes are wrapped in a single #QRC{...} marker, so all products share
            // one QR code.
            base = base.replace("#{多品一签二维码}", "#QRC{" + barcodes + "}");
        }

        printStrings.add(StringUtil3.format(base));
        printStrings.add("finish");
        return printStrings;
    }
}

/*
 * Turns a coupon into printer lines: a divider, a localized title, then the coupon's own template
 * (or a built-in one when it has none) with the barcode and code placeholders filled from the
 * coupon code, one list entry per template line. A null coupon gives an empty list.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.checkout.vo.Coupon;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.util.ArrayList;
import java.util.List;

import print.receipt.Printer;
import print.receipt.PrintUtil;

public class CouponPrinter extends PrintJob {

    private Coupon coupon;

    public CouponPrinter(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // Printer and printUtil are set fresh on each call, before any line is built.
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        List<String> list = new ArrayList<>();
        if (coupon != null) {
            String couponTemplate;
            String couponTemplateTemp = coupon.getPromotionCoupon().getCouponTemplate();
            if (couponTemplateTemp != null) {
                couponTemplate = couponTemplateTemp;
            } else {
                couponTemplate = "--------------------------------\r\n" +
                        "请妥善保管、及时使用，遗失不补\r\n" +
                        "#{优惠券条码}\r\n" +
                        "优惠券码：#{优惠券码}\r\n" +
                        "如有任何问题请联系门店服务台\r\n" +
                        "优惠券使用规则：\r\n" +
                        "该券只能在有效期内购买商品时使用\r\n" +
                        "该券不可分次使用";
            }

            list.add(printUtil.dividerLine());
            list.addAll(printUtil.titleLines(getResourceString(R.string.coupon)));

            String couponCode = coupon.getCode();
            // Stripping \r turns the \r\n breaks of the template into plain \n, which the split
            // below relies on. The appended GSKDL line follows the last template line.
            String template = couponTemplate.replace("\r", "") + printer.lineBreak + "GSKDL";
            // 条码占位符替换为以 ####ABCD / DCBA#### 包裹的券码
            String[] labels = template.replace("#{优惠券条码}", "####ABCD" + couponCode + "DCBA####")
                    .replace("#{优惠券码}", couponCode).split("\n");
            int couponCodeLenght = labels.length;
            for (int i = 0; i < couponCodeLenght; i++) {
                list.add(labels[i] + printer.lineBreak);
            }
            // Drops the last split line. When printer.lineBreak contains \n, that line is the
            // appended GSKDL line.
            list.remove(list.size() - 1);

        }

        return list;
    }
}

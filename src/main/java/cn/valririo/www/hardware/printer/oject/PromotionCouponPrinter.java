/*
 * Builds an alliance coupon slip. It starts with the coupon name and a fixed title as title lines,
 * then a divider. Next comes a fixed text template whose placeholders are filled with the company,
 * validity date, address, a marked-up coupon code and the code itself. A closing divider ends the
 * slip. The filled template is split into one print line per text line. Only the first entry of
 * the promotion code's list is printed, so that list must hold at least one code.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.vo.AlliancePromotionCode;
import cn.valririo.www.vo.AlliancePromotionCoupon;

import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟优惠券打印对象
 */
public class PromotionCouponPrinter extends PrintJob {

    private AlliancePromotionCode promotionCode;
    private AlliancePromotionCoupon coupon;
    private String validDate;

    public PromotionCouponPrinter(AlliancePromotionCode promotionCode, AlliancePromotionCoupon coupon, String validDate) {
        this.promotionCode = promotionCode;
        this.coupon = coupon;
        this.validDate = validDate;
    }

    @Override
    public synchronized List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        List<String> printStrings = new ArrayList<>();

        // 优惠券名称
        printStrings.addAll(printUtil.titleLines(coupon.getName() + printer.lineBreak));

        // 标题
        printStrings.addAll(printUtil.titleLines("优惠券" + printer.lineBreak));

        // 分割线
        printStrings.add(printUtil.dividerLine());

        // 内容
        String couponString = "" +
                "商家名称：#{商家名称}\r\n" +
                "有效日期：#{有效日期}\r\n" +
                "商家地址：#{商家地址}\r\n" +
                "#{优惠券条码}\r\n" +
                "优惠券码：#{优惠券码}\r\n" +
                "如有任何问题请联系门店服务台\r\n" +
                "优惠券使用规则：\r\n" +
                "该券只能在有效期内购买商品时使用\r\n" +
                "该券不可分次使用";
        // Company, date and address are filled first; String.replace throws NullPointerException
        // if any of them is null.
        couponString = couponString.replace("#{商家名称}", coupon.getCompany());
        couponString = couponString.replace("#{有效日期}", validDate);
        couponString = couponString.replace("#{商家地址}", coupon.getAddress());
        // Carriage returns are stripped so the later split on \n yields one entry per template
        // line.
        couponString = couponString.replace("\r", "");
        couponString += printer.lineBreak;
        // GSKDL is appended after the printer's line break, and the entry removed below is
        // whatever the split leaves last.
        couponString += "GSKDL";
        couponString = couponString.replace("#{优惠券条码}", "####ABCD" + promotionCode.getPromotionCouponCodeList().get(0) + "DCBA####");
        couponString = couponString.replace("#{优惠券码}", promotionCode.getPromotionCouponCodeList().get(0));
        // split drops the \n separators, so each segment gets the printer's line break added back.
        for (String s : couponString.split("\n")) {
            printStrings.add(s + printer.lineBreak);
        }


        // 去除末尾的 GSKDL 行
        printStrings.remove(printStrings.size() - 1);

        // 分割线
        printStrings.add(printUtil.dividerLine());

        return printStrings;
    }
}

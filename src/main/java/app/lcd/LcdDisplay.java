/*
 * Pushes text to an optional customer LCD held in RamStatic.lcdDevice, and every method does
 * nothing when no device is set. sendLightAndNum runs on a background executor and sends the
 * light, then the number, then a selling summary. sendSellingData and sendPayData build
 * semicolon-separated strings from the current session's selling data, only for certain configured
 * product types, and pass them through sendData.
 */
package app.lcd;

import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import task.TaskExecutor;
import java.math.BigDecimal;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class LcdDisplay {

    /**
     * 清空LCD
     */
    public static void clear() {
        LcdDevice lcdDevice = RamStatic.lcdDevice;
        if (lcdDevice != null) {
            lcdDevice.clear();
        }
    }

    /**
     * 通过LCD屏，显示灯汇总
     */
    public static void sendData(String type, String num, String lightNums) {
        Logger.info("offerLedData argsType = " + type
                + ", argsNum = " + num + ", light = " + lightNums);

        LcdDevice lcdDevice = RamStatic.lcdDevice;
        if (lcdDevice != null) {
            // The raw data always goes to the device first. When it is an lcd_string with no
            // number, a payment line follows, built with the order amount as the paid value and
            // zero as the total.
            lcdDevice.sendData(type, num, lightNums);
            if (type.equals("lcd_string") && num == null) {
                sendPayData(RamStatic.PosSession.sellingData.amount, BigDecimal.ZERO);
            }

        }
    }

    public static void sendPayData(BigDecimal paid, BigDecimal total) {
        LcdDevice lcdDevice = RamStatic.lcdDevice;
        if (lcdDevice != null && AppConfig.productType.equals("yimin")) {

            // The payload has four fields in this order: order amount, order amount again, paid
            // and total. It is sent as lcd_pay_data, which does not match the lcd_string check in
            // sendData, so sending it does not loop back into this method.
            StringBuilder lcdData = new StringBuilder(32);
            lcdData.append(DecimalUtil.formatNumber(RamStatic.PosSession.sellingData.amount));
            lcdData.append(";");
            lcdData.append(DecimalUtil.formatNumber(RamStatic.PosSession.sellingData.amount));
            lcdData.append(";");
            lcdData.append(DecimalUtil.formatNumber(paid));
            lcdData.append(";");
            lcdData.append(DecimalUtil.formatNumber(total));
            sendData("lcd_pay_data", lcdData.toString(), null);
        }
    }


    /**
     * 通过灯的方式来显示选中的商品
     *
     * @param lightNum lightNum
     * @param num      num
     */
    public static void sendLightAndNum(final String lightNum, String num) {
        // Checked before scheduling so that no task is queued without a device. The three sends
        // then run one after another on the executor thread.
        if (RamStatic.lcdDevice == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendData("light", null, lightNum);
                sendData("num", num, null);

                sendSellingData();
            }
        });

    }

    public static void sendSellingData() {
        LcdDevice lcdDevice = RamStatic.lcdDevice;
        if (lcdDevice != null && (
                AppConfig.productType.equals("posin") ||
                        AppConfig.productType.equals("royalchicken") ||
                        AppConfig.productType.equals("epos") ||
                        AppConfig.productType.equals("jiabo") ||
                        AppConfig.productType.equals("sunmiT1mini") ||
                        AppConfig.productType.equals("yimin")
        )) {
            // Nothing is sent without a selected product. The payload is
            // name;qty;amount;orderTotal, summed over every sale line that is the same product.
            // For example, lines with qty 1 and 2 and amounts 10 and 20 give name;3;30;total,
            // after formatting.
            if (RamStatic.PosSession.selectedProduct != null) {
                StringBuilder lcdData = new StringBuilder(32);
                // 商品名称
                lcdData.append(RamStatic.PosSession.selectedProduct.getSdkProduct().getName());
                lcdData.append(";");
                BigDecimal qty = BigDecimal.ZERO;
                BigDecimal amount = BigDecimal.ZERO;
                try {
                    for (Product p : RamStatic.PosSession.sellingData.products) {
                        if (p.isSameProduct(RamStatic.PosSession.selectedProduct)) {
                            qty = qty.add(p.getQty());
                            amount = amount.add(p.getAmount());
                        }
                    }
                } catch (Exception e) {
                    // If walking the sale lines throws, the trace is printed and nothing is sent,
                    // and the timing log below is skipped as well.
                    e.printStackTrace();
                    return;
                }
                if (qty.compareTo(BigDecimal.ZERO) > 0) {
                    lcdData.append(DecimalUtil.formatNumber(qty));
                    lcdData.append(";");
                    lcdData.append(DecimalUtil.formatNumber(amount));
                    lcdData.append(";");
                } else {
                    lcdData.append(ManagerApp.getInstance().getString(R.string.delete));
                    lcdData.append(";");
                    lcdData.append("0");
                    lcdData.append(";");
                }
                // 订单总金额
                lcdData.append(DecimalUtil.formatNumber(RamStatic.PosSession.sellingData.amount));
                sendData("lcd_sell", lcdData.toString(), null);
            }
        }
        Logger.info("KKKKKK showSallingData middleTime222 = " + System.currentTimeMillis());
    }
}

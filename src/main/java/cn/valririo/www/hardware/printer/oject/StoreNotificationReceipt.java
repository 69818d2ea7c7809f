/*
 * Prints a store notice: the title in bold, the message wrapped by PrintUtil, a bold signature
 * resource string, a bold company name, and four line breaks of paper feed. Unlike the other jobs,
 * it keeps its PrintUtil local and does not assign the inherited printer fields.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.sync.entity.SyncNotification;
import app.config.RamStatic;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印门店公告
 */
public class StoreNotificationReceipt extends PrintJob {
    private SyncNotification notification;

    public StoreNotificationReceipt(SyncNotification notification) {
        this.notification = notification;
        Logger.i("StoreNotificationJob new");
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        PrintUtil printUtil = new PrintUtil(printer);
        List<String> messageLines = printUtil.wrapLines(notification.getMessage());
        String company = RamStatic.sdkUser.getCompany();

        // The capacity matches the entries added: title, signature and company lines, the wrapped
        // message lines, and four feed breaks.
        List<String> printStrings = new ArrayList<>(3 + messageLines.size() + 4);

        printStrings.add(printer.boldStart + notification.getTitle() + printer.boldEnd + printer.lineBreak);
        printStrings.addAll(messageLines);
        printStrings.add(printer.boldStart + getResourceString(R.string.store_notification_sign) + printer.boldEnd + printer.lineBreak);
        printStrings.add(printer.boldStart + company + printer.boldEnd + printer.lineBreak);

        // 末尾追加空行走纸
        printStrings.add(printer.lineBreak);
        printStrings.add(printer.lineBreak);
        printStrings.add(printer.lineBreak);
        printStrings.add(printer.lineBreak);

        return printStrings;
    }
}

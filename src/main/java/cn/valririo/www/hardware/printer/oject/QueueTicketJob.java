/*
 * Builds the lines of a queue-number ticket from a QueueInfo, the queue settings in SettingsStore
 * and AppConfig.industryType. The printer is configured from DeviceInfo first, and a PrintUtil is
 * built on it. The title, divider, large queue number, optional phone, people and waiting text,
 * time, store phone, greeting, footer and an optional QR line are then added in that order.
 * Industry types 1 and 4 get different wording, and any other type gets neither wording block.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import queue.QueueInfo;
import print.receipt.DeviceInfo;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import app.vallador.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class QueueTicketJob extends PrintJob {

    private QueueInfo queueInfo;

    public QueueTicketJob(QueueInfo queueInfo) {
        this.queueInfo = queueInfo;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // This must happen before the PrintUtil is created, so the helper wraps an already
        // configured printer.
        printer.configure(DeviceInfo.get());

        printUtil = new PrintUtil(printer);
        ArrayList<String> printLines = new ArrayList<>();

        printLines.add(printer.bracketTagStart);
        printLines.addAll(printUtil.getCenterLines(SettingsStore.getQueueTitle()));
        printLines.add(printer.bracketTagEnd);
        printLines.add(printUtil.dividerLine());
        printLines.add(printer.lineBreak);
        printLines.addAll(printUtil.titleLines(queueInfo.getPrefix() + queueInfo.getNumber()));
        printLines.add(printer.lineBreak);

        // Only industry type 4 prints the project name, followed by two blank lines.
        if (AppConfig.industryType == 4) {
            printLines.addAll(printUtil.getCenterLines(queueInfo.getProjectName()));
            printLines.add(printer.lineBreak);
            printLines.add(printer.lineBreak);
        }

        if (!TextUtils.isEmpty(queueInfo.getTel())) {
            printLines.addAll(printUtil.getCenterLines("顾客电话：" + queueInfo.getTel()));
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (SettingsStore.isShowQueuePeople()) {
            if (AppConfig.industryType == 1) {
                stringBuilder.append("就餐人数：");
                stringBuilder.append(queueInfo.getPeopleCount());
                stringBuilder.append("人");
            }
            if (AppConfig.industryType == 4) {
                stringBuilder.append("排队人数：");
                // The count includes this ticket, so with 3 people waiting ahead it prints 4.
                stringBuilder.append(queueInfo.getWaitCount() + 1);
                stringBuilder.append("人");
            }
        }

        if (SettingsStore.isShowWaitCount()) {
            // The comma is added only when people text comes before it, so either part can appear
            // alone.
            if (stringBuilder.length() > 0) {
                stringBuilder.append("，");
            }
            if (AppConfig.industryType == 1) {
                stringBuilder.append("还需等待");
                stringBuilder.append(queueInfo.getWaitCount());
                stringBuilder.append("桌");
                stringBuilder.append("客人");
            }
            if (AppConfig.industryType == 4) {
                stringBuilder.append("还需等待");
                stringBuilder.append(queueInfo.getWaitCount());
                stringBuilder.append("个");
                stringBuilder.append("客人");
            }
        }

        // This line is skipped when neither setting produced text for the current industry type.
        if (stringBuilder.length() > 0) {
            printLines.addAll(printUtil.getCenterLines(stringBuilder.toString()));
        }

        if (SettingsStore.isShowQueueTime()) {
            printLines.addAll(printUtil.getCenterLines(queueInfo.getDateTime()));
        }

        // The builder is cleared and reused for the store phone line.
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("商家电话：").append(SettingsStore.getStoreTel());
        printLines.addAll(printUtil.getCenterLines(stringBuilder.toString()));
        printLines.add(printUtil.dividerLine());

        if (AppConfig.industryType == 1) {
            // Unlike the type-4 greeting, this text is added as it is, without centering.
            printLines.add("欢迎光临本店用餐，祝您用餐愉快！");
        }
        if (AppConfig.industryType == 4) {
            printLines.addAll(printUtil.getCenterLines("欢迎光临，祝您和宝宝玩的开心！"));
        }

        if (!TextUtils.isEmpty(SettingsStore.getQueueFooter())) {
            printLines.addAll(printUtil.getCenterLines(SettingsStore.getQueueFooter()));
        }

        printLines.add(printer.lineBreak);
        // The QR line requires the setting, a queue URL and a customer phone. It carries
        // the queue QR code URL inside a #QRC{} marker.
        if (SettingsStore.isShowQueueQrCode()
                && !TextUtils.isEmpty(AppConfig.wxQueueQrcodeUrl)
                && !TextUtils.isEmpty(queueInfo.getTel())) {
            printLines.add("#QRC{" + AppConfig.wxQueueQrcodeUrl + "}");
            printLines.add(printer.lineBreak);
            printLines.add("温馨提示，您可通过微信扫一扫查看排队进度");
            printLines.add(printer.lineBreak);
        }
        printLines.add(printer.lineBreak);

        return printLines;
    }
}

/*
 * Fills a pet boarding agreement template with appointment and store data and turns it into
 * printer lines. The template is read from a pet_protocol file in the data directory, or from the
 * bundled asset of the same name when that file is empty. Each #{...} placeholder is swapped by
 * plain string replacement, and the [[ ]] and [% %] markers then become the printer's tag strings.
 * Each template line is wrapped to the printer width, and four line breaks are added at the end.
 * The result is null when no template text is found or the day count cannot be parsed.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.AssetUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;

import app.config.RamStatic;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import settings.FileStore;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 宠物寄养 寄养协议
 */
public class PetProtocolJob extends PrintJob {

    private Appointment appointment;

    public PetProtocolJob(Appointment appointment) {
        this.appointment = appointment;

        Logger.i("PetProtocolJob new");
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        try {
            // The data-directory copy is tried first, so a saved template takes precedence over
            // the asset.
            String protocolStr = FileStore.readText(FileStore.dataDir + "/pet_protocol");
            if (TextUtils.isEmpty(protocolStr)) {
                protocolStr = AssetUtil.readAsset(ManagerApp.getContext(), "pet_protocol");
            }

            Logger.i("PetProtocolJob protocolStr before = " + protocolStr);

            if (StringUtil2.isNotEmpty(protocolStr)) {
                protocolStr = protocolStr.replace("#{店名}", RamStatic.sdkUser.getCompany());
                protocolStr = protocolStr.replace("#{会员姓名}", appointment.getCustomerName());
                protocolStr = protocolStr.replace("#{电话}", appointment.getCustomerTel());
                protocolStr = protocolStr.replace("#{宠物名字}", appointment.getServiceObjectName());
                String objectType = appointment.getServiceObjectTypeName();
                if (TextUtils.isEmpty(objectType)) {
                    objectType = "";
                }
                protocolStr = protocolStr.replace("#{品种}", objectType);
                String sex = appointment.getServiceObjectSex();
                // Sex code "1" maps to male and "2" to female; any other value, including null,
                // maps to unknown.
                protocolStr = protocolStr.replace("#{性别}", "1".equals(sex) ? "公" : "2".equals(sex) ? "母" : "未知");
                protocolStr = protocolStr.replace("#{乙方电话}", RamStatic.sdkUser.getTel());
                protocolStr = protocolStr.replace("#{寄养开始时间}", appointment.getBeginDateTime());
                protocolStr = protocolStr.replace("#{寄养结束时间}", appointment.getEndDateTime());
                // Parsing the two date strings may throw ParseException, which skips the rest of
                // the method and returns null.
                int dif = DateUtil.getDaysBetween(appointment.getBeginDateTime(), appointment.getEndDateTime());
                // A stay that begins and ends on the same day gives 0, which is printed as one
                // day.
                dif = dif == 0 ? 1 : dif;
                protocolStr = protocolStr.replace("#{共计几天}", dif + "");
                String remarks = appointment.getRemarks();
                protocolStr = protocolStr.replace("#{备注}", remarks == null ? "" : remarks);
                protocolStr = protocolStr.replace("#{结账时间}", appointment.getCreatedDatetime());

                // This runs after placeholder substitution, so marker pairs inside substituted
                // values are converted too.
                protocolStr = protocolStr.replace("[[", printer.bracketTagStart).replace("]]", printer.bracketTagEnd);
                protocolStr = protocolStr.replace("[%", printer.percentTagStart).replace("%]", printer.percentTagEnd);


                // Each template line is wrapped on its own, so the template's own line breaks are
                // kept.
                String[] items = protocolStr.split("\n");
                ArrayList<String> result = new ArrayList<>(items.length * 2);
                PrintUtil printUtil = new PrintUtil(printer);
                for (String item : items) {
                    result.addAll(printUtil.wrapLines(item));
                }
                result.add(printer.lineBreak);
                result.add(printer.lineBreak);
                result.add(printer.lineBreak);
                result.add(printer.lineBreak);

                return result;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }
}

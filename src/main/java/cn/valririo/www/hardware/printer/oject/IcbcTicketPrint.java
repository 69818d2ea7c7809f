/*
 * Returns the signed ticket as its only line: toPrintStrings appends icbcSuffix (empty when null)
 * to the IcbcClient session key and signs it. The list is empty when there is no session key or
 * signing yields null.
 */
package cn.valririo.www.hardware.printer.oject;

import java.util.ArrayList;
import java.util.List;

import app.vallador.IcbcClient;
import log.Logger;
import print.receipt.Printer;

/**
 * 用于生成需要打印的工行小票
 */
public class IcbcTicketPrint extends PrintJob {

    private String icbcSuffix;

    @Override
    public List<String> toPrintStrings(Printer printer) {
        List<String> result = new ArrayList<>(1);
        String sessionKey = IcbcClient.getSessionKey();
        if (sessionKey != null) {
            String zipTicket = IcbcClient.signTicket(sessionKey + (icbcSuffix != null ? icbcSuffix : ""));
            Logger.debug("icbc", "icbc ticket==" + zipTicket);
            if (zipTicket != null) {
                result.add(zipTicket);
            }
        }
        return result;
    }
}

package db;

import java.io.Serializable;

/** Fiscal (tax office) data printed on a ticket: the journal, the verification link, and the text and QR content to print. */
public class TicketExtPrintInfo implements Serializable {
    private String journal;
    private String verificationUrl;
    private String printInfo;
    private String qrInfo;

    public String getJournal() {
        return journal;
    }

    public void setJournal(String journal) {
        this.journal = journal;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    public String getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(String printInfo) {
        this.printInfo = printInfo;
    }

    public String getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(String qrInfo) {
        this.qrInfo = qrInfo;
    }
}

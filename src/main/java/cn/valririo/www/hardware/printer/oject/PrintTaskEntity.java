package cn.valririo.www.hardware.printer.oject;

/**
 * Record of one job sent to one printer, kept as print history.
 */
public class PrintTaskEntity {

    private String jobName;
    private long printerUid;
    private String printerName;
    private int status;
    private long createdTime;
    /** The lines the job printed (the print history shows them and prints them again). */
    private java.util.List<String> printLines;

    public java.util.List<String> getPrintLines() {
        return printLines;
    }

    public void setPrintLines(java.util.List<String> printLines) {
        this.printLines = printLines;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getPrinterUid() {
        return printerUid;
    }

    public void setPrinterUid(long printerUid) {
        this.printerUid = printerUid;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}

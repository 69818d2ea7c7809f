/*
 * Log of a cashier's work on one AI detection for a ticket. It records counts of add, delete,
 * no-code, overlay, redetect and replace clicks, the detect results as strings, mark and result
 * JSON, replace details, and the picture id. It also keeps totals of detected items, items and
 * time, an upload state and count, and a time string. Every field except dateTime and uploadCount
 * has a getter and a setter; those two have setters only.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiOperateLog implements Serializable {
    /**
     * The click counters are ints that start at 0. There is no increment method, so callers count
     * a click by reading the value, adding one and setting it back.
     */
    private int addClick;
    private long cashierUid;
    private int deleteClick;
    private List<String> detectResult;
    /**
     * markJson and resultJson hold JSON as plain strings that nothing here parses or validates.
     */
    private String markJson;
    private List<ReplaceDetail> newReplaceDetail;
    private int noCodeClick;
    private int overlayClick;
    private String pictureId;
    private int redetectClick;
    private int replaceClick;
    private String resultJson;
    /**
     * ticketUid and cashierUid are longs that default to 0 when unset.
     */
    private long ticketUid;
    /**
     * totalDetectNum and totalNum are separate counts, and nothing here ties one to the other.
     */
    private int totalDetectNum;
    private int totalNum;
    /**
     * An int with no unit stated in this class.
     */
    private int totalTime;
    /**
     * An int code that is kept apart from uploadCount; setting one does not change the other.
     */
    private int uploadState;
    private String dateTime;
    private int uploadCount;

    public int getAddClick() {
        return addClick;
    }

    public void setAddClick(int addClick) {
        this.addClick = addClick;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public int getDeleteClick() {
        return deleteClick;
    }

    public void setDeleteClick(int deleteClick) {
        this.deleteClick = deleteClick;
    }

    public List<String> getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(List<String> detectResult) {
        this.detectResult = detectResult;
    }

    public String getMarkJson() {
        return markJson;
    }

    public void setMarkJson(String markJson) {
        this.markJson = markJson;
    }

    public List<ReplaceDetail> getNewReplaceDetail() {
        return newReplaceDetail;
    }

    public void setNewReplaceDetail(List<ReplaceDetail> newReplaceDetail) {
        this.newReplaceDetail = newReplaceDetail;
    }

    public int getNoCodeClick() {
        return noCodeClick;
    }

    public void setNoCodeClick(int noCodeClick) {
        this.noCodeClick = noCodeClick;
    }

    public int getOverlayClick() {
        return overlayClick;
    }

    public void setOverlayClick(int overlayClick) {
        this.overlayClick = overlayClick;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public int getRedetectClick() {
        return redetectClick;
    }

    public void setRedetectClick(int redetectClick) {
        this.redetectClick = redetectClick;
    }

    public int getReplaceClick() {
        return replaceClick;
    }

    public void setReplaceClick(int replaceClick) {
        this.replaceClick = replaceClick;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public int getTotalDetectNum() {
        return totalDetectNum;
    }

    public void setTotalDetectNum(int totalDetectNum) {
        this.totalDetectNum = totalDetectNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }
}

/*
 * Holds one time slot as plain strings plus an int count. Instances are built through the single
 * four-argument constructor and afterwards change only through the setters. No field is parsed or
 * checked here.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

/** One time slot of a production day: date "yyyy-MM-dd", start and end "HH:mm", and the number of orders in it. */
public class DateTimeSplitVo implements Serializable {
    private String date;
    private String startTime;
    private String endTime;
    private int count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Declaring this constructor means Java adds no implicit no-argument one, so code creating a
     * slot must pass all four values, even when count starts at 0.
     */
    public DateTimeSplitVo(String date, String startTime, String endTime, int count) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
    }
}

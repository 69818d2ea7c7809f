package queue;

import java.io.Serializable;

/** One queue number as the queue slip prints it. */
public class QueueInfo implements Serializable {
    /** Letter of the queue group, printed before the number. */
    private String prefix;
    private String number;
    /** The service queued for. */
    private String projectName;
    /** Customer phone, may be empty. */
    private String tel;
    private int peopleCount;
    /** Groups waiting ahead. */
    private int waitCount;
    /** When the number was taken. */
    private String dateTime;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}

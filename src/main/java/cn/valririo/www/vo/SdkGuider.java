/*
 * A guider with a name, a job number, an int type and a uid.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkGuider implements Serializable {
    private String jobNumber;
    private String name;
    private int type;
    private long uid;

    public SdkGuider() {
    }

    /**
     * Sets only uid. Name and job number stay null and type stays 0, and no setter here changes
     * type or uid afterwards.
     */
    public SdkGuider(long uid) {
        this.uid = uid;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}

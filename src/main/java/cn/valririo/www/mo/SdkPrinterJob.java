/*
 * Wraps a single list of strings so it can be serialized and passed as one object.
 */
package cn.valririo.www.mo;

import java.util.List;
import java.io.Serializable;

public class SdkPrinterJob implements Serializable {
    private List<String> job;

    public List<String> getJob() {
        return job;
    }

    public void setJob(List<String> job) {
        this.job = job;
    }
}

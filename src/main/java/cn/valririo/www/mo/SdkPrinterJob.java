package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkPrinterJob implements Serializable {
    private String job;

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}

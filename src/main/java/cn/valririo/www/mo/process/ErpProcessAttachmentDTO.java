package cn.valririo.www.mo.process;

import java.io.Serializable;

public class ErpProcessAttachmentDTO implements Serializable {
    private String feedingNumber;
    private String url;

    public String getFeedingNumber() {
        return feedingNumber;
    }

    public void setFeedingNumber(String feedingNumber) {
        this.feedingNumber = feedingNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Serializable bean of an upgrade offer with four string fields and a nullable Integer, each set
 * and read only through its own accessor, with no parsing or checks.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/** The newest app version the backend offers this account: download url, edition and expiry. */
public class SdkUpgrade implements Serializable {
    private String url;
    private String edition;
    /**
     * Kept as text exactly as set; nothing here parses or compares it as a date.
     */
    private String expiredDateTime;
    /**
     * May be null when never set, so unboxing it to int needs a null check first.
     */
    private Integer quiet;
    private String news;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getExpiredDateTime() {
        return expiredDateTime;
    }

    public void setExpiredDateTime(String expiredDateTime) {
        this.expiredDateTime = expiredDateTime;
    }

    public Integer getQuiet() {
        return quiet;
    }

    public void setQuiet(Integer quiet) {
        this.quiet = quiet;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}

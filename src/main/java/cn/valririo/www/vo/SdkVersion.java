/*
 * Serializable bean of five strings and a nullable Integer, each set and read only through its own
 * getter and setter, with no checks or conversion.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/** The newest published app version: number, download url and release notes. */
public class SdkVersion implements Serializable {
    /**
     * A String, so any version ordering is up to the caller; plain string comparison ranks "10"
     * before "9".
     */
    private String number;
    private String choosableNumber;
    private String url;
    /**
     * Null until set; unbox it only after a null check.
     */
    private Integer quiet;
    private String title;
    private String news;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChoosableNumber() {
        return choosableNumber;
    }

    public void setChoosableNumber(String choosableNumber) {
        this.choosableNumber = choosableNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getQuiet() {
        return quiet;
    }

    public void setQuiet(Integer quiet) {
        this.quiet = quiet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}

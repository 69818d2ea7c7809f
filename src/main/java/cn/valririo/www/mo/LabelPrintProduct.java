/*
 * Serializable data for printing a product's labels: the Product, a print count, a producer name,
 * a shelf life, creation and effective times kept as unparsed strings, and a uid. Each setter
 * stores its value as given.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class LabelPrintProduct implements Serializable {
    private String createdDatetime;
    private String effectiveTime;
    /**
     * Stored as given; zero or negative counts are not rejected here.
     */
    private int printNum;
    private String producerName;
    /**
     * Holds the caller's Product itself, not a copy.
     */
    private Product product;
    /**
     * Shelf life is kept as text, not as a number or duration, so nothing here computes an expiry
     * from it.
     */
    private String shelfLife;
    private long uid;

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public String getProducerName() {
        return producerName;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

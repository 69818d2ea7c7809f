package cn.valririo.www.mo.kdsV2Valririo;

import java.io.Serializable;

public class KdsProcessProduct implements Serializable {
    private int cookDish;
    private String cookDishOverTime;
    private int plateDish;
    private String plateDishOverTime;
    private long productUid;

    public KdsProcessProduct() {
    }

    public KdsProcessProduct(long productUid) {
        this.productUid = productUid;
    }

    public int getCookDish() {
        return cookDish;
    }

    public void setCookDish(int cookDish) {
        this.cookDish = cookDish;
    }

    public String getCookDishOverTime() {
        return cookDishOverTime;
    }

    public void setCookDishOverTime(String cookDishOverTime) {
        this.cookDishOverTime = cookDishOverTime;
    }

    public int getPlateDish() {
        return plateDish;
    }

    public void setPlateDish(int plateDish) {
        this.plateDish = plateDish;
    }

    public String getPlateDishOverTime() {
        return plateDishOverTime;
    }

    public void setPlateDishOverTime(String plateDishOverTime) {
        this.plateDishOverTime = plateDishOverTime;
    }

    public long getProductUid() {
        return productUid;
    }
}

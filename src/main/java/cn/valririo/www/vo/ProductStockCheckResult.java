/*
 * Serializable stock check outcome: a boolean result plus two strings naming the affected
 * products. The result defaults to false and is the only field with a setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ProductStockCheckResult implements Serializable {
    private String caseProductNames;
    private String caseProducts;
    private boolean result;

    public String getCaseProductNames() {
        return caseProductNames;
    }

    public String getCaseProducts() {
        return caseProducts;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

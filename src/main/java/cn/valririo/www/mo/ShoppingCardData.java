package cn.valririo.www.mo;

import java.io.Serializable;

public class ShoppingCardData implements Serializable {
    private String name;
    private String productSelectionRule;
    private String sdkCategories;
    private long shoppingCardRuleUid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductSelectionRule() {
        return productSelectionRule;
    }

    public void setProductSelectionRule(String productSelectionRule) {
        this.productSelectionRule = productSelectionRule;
    }

    public String getSdkCategories() {
        return sdkCategories;
    }

    public void setSdkCategories(String sdkCategories) {
        this.sdkCategories = sdkCategories;
    }

    public long getShoppingCardRuleUid() {
        return shoppingCardRuleUid;
    }

    public void setShoppingCardRuleUid(long shoppingCardRuleUid) {
        this.shoppingCardRuleUid = shoppingCardRuleUid;
    }
}

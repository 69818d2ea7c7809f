package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkShoppingCardProductSelectionRule;

/** A shopping card rule with what it applies to: either its categories or its product selection rule. */
public class ShoppingCardData implements Serializable {
    public String name;
    public long shoppingCardRuleUid;
    public List<SdkCategory> sdkCategories;
    public SdkShoppingCardProductSelectionRule productSelectionRule;
}

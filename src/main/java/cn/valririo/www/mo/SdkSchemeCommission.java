package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkSchemeCommission implements Serializable {
    private String commissionRuleSourceType;
    private String guiderType;

    public String getCommissionRuleSourceType() {
        return commissionRuleSourceType;
    }

    public void setCommissionRuleSourceType(String commissionRuleSourceType) {
        this.commissionRuleSourceType = commissionRuleSourceType;
    }

    public String getGuiderType() {
        return guiderType;
    }

    public void setGuiderType(String guiderType) {
        this.guiderType = guiderType;
    }
}

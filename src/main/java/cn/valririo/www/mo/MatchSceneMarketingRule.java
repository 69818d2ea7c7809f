/*
 * Serializable pair of long ids, a rule uid and a rule user id. Both read 0 until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class MatchSceneMarketingRule implements Serializable {
    private long ruleUid;
    private long ruleUserId;

    public long getRuleUid() {
        return ruleUid;
    }

    public void setRuleUid(long ruleUid) {
        this.ruleUid = ruleUid;
    }

    public long getRuleUserId() {
        return ruleUserId;
    }

    public void setRuleUserId(long ruleUserId) {
        this.ruleUserId = ruleUserId;
    }
}

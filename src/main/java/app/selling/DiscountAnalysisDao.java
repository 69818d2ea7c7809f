/*
 * Fills in activity names in place. An analysis is skipped when it already has a non-empty name or
 * its rule uid is 0. Otherwise its rule is looked up by uid, and the first rule returned supplies
 * the name. When no rule comes back, the name stays as it was.
 */
package app.selling;

import android.text.TextUtils;

import java.util.List;

import app.db.PromotionRuleDao;
import cn.leapad.valririo.checkout.vo.DiscountAnalysis;
import cn.valririo.www.vo.SdkPromotionRule;

/** Completes a discount analysis from the stored promotion rules: an activity without a name gets its rule's name. */
public final class DiscountAnalysisDao {
    public static final DiscountAnalysisDao INSTANCE = new DiscountAnalysisDao();

    private DiscountAnalysisDao() {
    }

    public void process(List<DiscountAnalysis> analyses) {
        if (analyses == null) {
            return;
        }
        for (DiscountAnalysis analysis : analyses) {
            if (!TextUtils.isEmpty(analysis.getActivityName()) || analysis.getPromotionRuleUid() == 0L) {
                continue;
            }
            List<SdkPromotionRule> rules = PromotionRuleDao.getInstance().queryRules("uid=?", new String[]{String.valueOf(analysis.getPromotionRuleUid())});
            if (rules != null && !rules.isEmpty()) {
                analysis.setActivityName(rules.get(0).getName());
            }
        }
    }
}

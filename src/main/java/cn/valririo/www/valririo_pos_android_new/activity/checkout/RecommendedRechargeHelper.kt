/*
 * Finds and shows a recommended recharge offer on the pay screen. handleRecommendedRecharge fixes
 * the payable amount, reloads the rules from the local chargerule table filtered by date, enable
 * flag, type and customer category, and picks the first rule whose threshold the amount meets.
 * setRecommendedRechargeViews then shows or hides the offer and wires the recharge button.
 * Confirming the result dialog marks the fragment as recharged. The rule list, chosen rule and
 * payable amount are held in this singleton, so every step reads whatever the latest
 * handleRecommendedRecharge call stored.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import android.app.Activity
import android.content.Intent
import android.view.View
import app.config.AppHelper
import app.config.RamStatic
import app.db.ChargeRuleDao
import app.db.DatabaseHelper
import cn.valririo.www.mo.ChargeRule
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import java.math.BigDecimal

/**
 * 推荐充值管理器
 */
object RecommendedRechargeHelper {

    /** 推荐充值规则列表 */
    private val rechargeRules: MutableList<ChargeRule> = ArrayList()

    /** 当前推荐充值规则 */
    private var currentRechargeRule: ChargeRule? = null

    /** 支付金额 */
    private var payableAmount: BigDecimal = BigDecimal.ZERO



    /**
     * 加载推荐充值方案
     */
    @JvmStatic
    fun getRecommendedRechargeRules(fragment: PayFragment) {
        // With no customer on the sale the method returns early and leaves rechargeRules
        // unchanged; handleRecommendedRecharge clears the list beforehand, so in that case no rule
        // is matched.
        val customer = RamStatic.PosSession.sellingData.customer ?: return
        val templateUtil = ChargeRuleDao.getInstance()
        val sdkCustomerCategory = customer.sdkCustomerCategory

        val buffer = StringBuffer(128)
        buffer.append("SELECT cr.*,crcc.ruleUid,crcc.customerCategoryUid newCtgUid FROM ")
                .append("chargerule").append(" cr")
                .append(" LEFT JOIN chargerulecustomercategory crcc ON crcc.ruleUid=cr.uid")
                .append(" WHERE (expiredDate IS NULL OR expiredDate>='").append(DateUtil.getCurrentDateTime()).append("')")
                .append(" AND (startDate IS NULL OR startDate<='").append(DateUtil.getCurrentDateTime()).append("')")
                .append(" AND cr.enable=1")
                .append(" AND cr.ruleType=1")
                .append(" AND (cr.chargeType IS NULL OR cr.chargeType IS 0)")

        //过滤顾客类别
        val customerCateUid = sdkCustomerCategory?.uid ?: if (customer.customerCategoryUid != 0L) customer.customerCategoryUid else 0L

        // A rule without category mappings applies when its own customerCategoryUid is 0 or equals
        // the customer's. A mapped rule applies only through a joined row whose category matches.
        // For example, with category 5, a rule mapped to 3 and 5 keeps only its row for 5.
        val ctgCauseSql = " AND ((crcc.ruleUid IS NULL AND (cr.customerCategoryUid=0 OR cr.customerCategoryUid=" + customerCateUid + "))" +
                " OR (crcc.ruleUid IS NOT NULL AND newCtgUid=" + customerCateUid + "))"

        buffer.append(ctgCauseSql)

        // The left join yields one row per mapped category, so grouping by cr.uid collapses each
        // rule back to a single row. The match step then walks the rules in the ORDER BY from
        // ChargeRuleDao.
        buffer.append(" GROUP BY cr.uid")
                .append(" ORDER BY").append(ChargeRuleDao.getOrderBy("cr"))

        val cursor = DatabaseHelper.getDatabase().rawQuery(buffer.toString(), null)
        val rules = templateUtil.parseCursor(cursor)

        // The list is replaced in place, never reassigned, so the rules seen by
        // matchRecommendedRechargeRule are always those from the latest query.
        rechargeRules.clear()
        rechargeRules.addAll(rules)

    }

    /**
     * 显示推荐充值结果弹窗，并监听其结果
     * @param payFragment
     * @param giftMoney
     */
    @JvmStatic
    fun handleRechargeResult(payFragment: PayFragment, giftMoney: BigDecimal) {
        // Created with the current payableAmount and the gift amount passed in; dismissing or
        // cancelling the dialog changes nothing.
        val fragment3 = RecommendedRechargeResultDialog(payableAmount, giftMoney)
        fragment3.showDialog(payFragment)
        fragment3.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
            override fun onDismiss() = Unit
            override fun onCancel() = Unit
            override fun onConfirm(data: Intent?) {
                // Confirming sets both the fragment flag and PayStateHolder, then refreshes the
                // customer before the pay views so the views are redrawn with the refreshed
                // customer.
                payFragment.hasRecharged = true
                PayStateHolder.setRecharged(true)
                payFragment.refreshCustomer()
                payFragment.refreshPayViews()
            }

        })
    }

    @JvmStatic
    fun handleRecommendedRecharge(payFragment: PayFragment) {
        // The payable amount must be set before matching, because matchRecommendedRechargeRule
        // compares each rule's threshold against it.
        payableAmount = RamStatic.PosSession.sellingData.amount.add(payFragment.paymentDiscountAmount)
        rechargeRules.clear()
        getRecommendedRechargeRules(payFragment)    // 加载可用充值方案
        // 获取第一个匹配的充值方案
        currentRechargeRule = matchRecommendedRechargeRule(payFragment)
        if (currentRechargeRule != null) {
            // calculate runs with the same payableAmount before setRecommendedRechargeViews reads
            // the rule's gift amount and points.
            currentRechargeRule!!.calculate(payableAmount)
        }
        setRecommendedRechargeViews(payFragment)
    }

    /**
     * 从可用充值方案中匹配一个方案
     * 规则：返回第一个门槛金额 <= 支付金额 × requireAmountRate / RATE_DIVISOR 的方案
     */
    @JvmStatic
    fun matchRecommendedRechargeRule(payFragment: PayFragment): ChargeRule? {
        if (CollectionUtil.isEmpty(rechargeRules)) {
            return null
        }
        for (rule in rechargeRules) {
            // The scaled amount is rounded half-even to 5 decimals. If payableAmount × rate /
            // RATE_DIVISOR comes to 150, a rule requiring 100 matches and one requiring 200 does
            // not. A null rate counts as 0, so such a rule matches only when requireAmount ≤ 0.
            val isRateValid = rule.requireAmount.compareTo(payableAmount.multiply(rule.requireAmountRate ?: BigDecimal.ZERO).divide(DecimalUtil.RATE_DIVISOR, 5, BigDecimal.ROUND_HALF_EVEN)) <= 0
            if (isRateValid) {
                return rule
            }
        }
        return null
    }

    /**
     * 设置或隐藏充值相关View
     *
     */
    @JvmStatic
    fun setRecommendedRechargeViews(payFragment: PayFragment) {
        // The whole offer block is GONE when no rule matched or when CheckoutStateUtil asks for it
        // to be hidden.
        if (currentRechargeRule == null || CheckoutStateUtil.shouldHideRecommendedRecharge(payFragment)) {
            payFragment.recommendedRechargeLl.visibility = View.GONE
            return
        }

        // 充值
        val currentRechargeRule: ChargeRule? = currentRechargeRule
        currentRechargeRule?.let {

            payFragment.recommendedRechargeLl.visibility = View.VISIBLE
            payFragment.rechargeGiftTv.visibility = View.VISIBLE
            // When the gift covers the full payable amount, a fixed free-order text replaces the
            // breakdown.
            if (it.giftAmount >= payableAmount) {
                payFragment.rechargeGiftTv.text = "充值免单"
            } else {
                val sbGift = StringBuilder()
                // With a positive gift amount the text shows the money, plus points if those are
                // positive; otherwise it shows points alone. With neither, the builder stays
                // empty.
                if (it.giftAmount > BigDecimal.ZERO) {
                    sbGift.append(payFragment.getString(R.string.main_as_gift))
                    sbGift.append(AppHelper.currencySymbol).append(DecimalUtil.format(it.giftAmount))
                    if (it.giftPoint > BigDecimal.ZERO) {
                        sbGift.append("+").append(payFragment.getString(R.string.customer_gift_point)).append(DecimalUtil.format(it.giftPoint))
                    }
                } else {
                    if (it.giftPoint > BigDecimal.ZERO) {
                        sbGift.append(payFragment.getString(R.string.main_as_gift))
                        sbGift.append(payFragment.getString(R.string.customer_gift_point))
                        sbGift.append(DecimalUtil.format(it.giftPoint))
                    }
                }

                payFragment.rechargeGiftTv.text = sbGift
                if (sbGift.isEmpty()) {
                    // INVISIBLE rather than GONE, so the empty gift label still keeps its space in
                    // the layout.
                    payFragment.rechargeGiftTv.visibility = View.INVISIBLE
                }
            }

            payFragment.rechargeBtn.setOnClickListener {
                // The click handler reads the helper's rule and payableAmount when tapped, not
                // when the listener was set, so a later handleRecommendedRecharge call changes
                // what the popup receives.
                val fragment2 = PopRecommendedRecharge(RecommendedRechargeHelper.currentRechargeRule!!, payableAmount)
                fragment2.setResultListener(object : BaseFragment.FragmentResultListener {
                    override fun onResult(resultCode: Int, intent: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            handleRechargeResult(payFragment, RecommendedRechargeHelper.currentRechargeRule!!.giftAmount)
                        }
                    }
                })
                (payFragment.requireActivity() as BaseActivity).showFragment(fragment2)
            }
        }
    }

}

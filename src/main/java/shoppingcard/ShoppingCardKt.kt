/*
 * Decides which shopping cards can pay for the products being priced, and reports how much the
 * discount calculation charged to each card. The card list comes from the shared session state
 * RamStatic.PosSession.sellingData.shoppingCards. buildShoppingCardCosts reads it together with
 * the rule, category-scope and product-selection tables before discounting, and
 * buildShoppingCardResult reads it again afterwards to copy card dates. The converters turn sync
 * and SDK records into checkout value objects. Dates are compared as strings against
 * DateUtil.getDateTimeStr(), so the order is only correct while both sides use the same
 * fixed-width format.
 */
package shoppingcard

import app.config.RamStatic
import app.db.ProductBrandDao
import app.db.ShoppingCardBasisTable
import app.db.ShoppingCardProductSelectionRuleTable
import app.db.ShoppingCardRuleDao
import cn.leapad.valririo.checkout.discount.DiscountResult
import cn.leapad.valririo.checkout.vo.ShoppingCardBasis
import cn.leapad.valririo.checkout.vo.ShoppingCardProductSelectionRule
import cn.leapad.valririo.checkout.vo.ShoppingCardProductSelectionRuleItem
import cn.leapad.valririo.sync.entity.SyncShoppingCardBasis
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.ShoppingCardResult
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.SdkShoppingCard
import cn.valririo.www.vo.SdkShoppingCardProductSelectionRule
import cn.valririo.www.vo.ShoppingCardCost
import log.Logger
import java.math.BigDecimal

/**
 * 购物卡卡操作相关工具类
 */

/**
 * 判断| 购物卡启用终止日期是否在有效期内
 */
fun isAvailable(shoppingCard: SdkShoppingCard): Boolean {
    val startUseDateTime = shoppingCard.startUseDateTime
    val expireDateTime = shoppingCard.expireDateTime
    //判断规则使用终止日期
    val isStart = StringUtil2.isNullOrEmpty(startUseDateTime) || startUseDateTime!!.compareTo(DateUtil.getDateTimeStr()) < 0
    // Expiry needs a non-empty date strictly earlier than now, so a card whose expiry string
    // equals the current time is still valid.
    val isExpire = !StringUtil2.isNullOrEmpty(expireDateTime) && expireDateTime!!.compareTo(DateUtil.getDateTimeStr()) < 0
    return isStart && !isExpire
}


/**
 * 查询| 购物卡|通过购物卡UID
 */
private fun findShoppingCardByUid(cardUid: Long): SdkShoppingCard? {
    // Returns null when the session list is null or no card has this uid. With duplicate uids, the
    // first match wins.
    return RamStatic.PosSession.sellingData.shoppingCards?.firstOrNull { it.uid == cardUid }
}

/**
 * 查询| 购物卡分类范围|通过规则UID
 */
fun queryBasisByRuleUid(shoppingCardRuleUid: Long): List<ShoppingCardBasis> {
    // The rule uid is passed as a string bound parameter, so the result holds every scope row
    // attached to that rule.
    val shoppingCardBasises =
        ShoppingCardBasisTable.getInstance().searchData("shoppingCardRuleUid=?", arrayOf(shoppingCardRuleUid.toString()))
    return convertBasises(shoppingCardBasises)
}

/**
 * Only uid and categoryUid are copied. Null input gives an empty list rather than null.
 */
fun convertBasises(syncShoppingCardBasises: List<SyncShoppingCardBasis>?): List<ShoppingCardBasis> {

    val list = mutableListOf<ShoppingCardBasis>()

    if (syncShoppingCardBasises == null) {
        return list
    }
    for (syncShoppingCardBasis in syncShoppingCardBasises) {
        val shoppingCardBasis = ShoppingCardBasis()
        shoppingCardBasis.uid = syncShoppingCardBasis.uid
        shoppingCardBasis.categoryUid = syncShoppingCardBasis.categoryUid
        list.add(shoppingCardBasis)
    }
    return list
}

/**
 * 构建| 购物卡消费信息
 * caculateProducts -- 计价商品
 */
fun buildShoppingCardCosts(caculateProducts: MutableList<Product>): ArrayList<ShoppingCardCost> {
    val shoppingCardCosts = ArrayList<ShoppingCardCost>()

    // These lists may hold duplicates when several products share a category or brand. Membership
    // is all that the checks below use.
    val categories = ArrayList<Long>() //分类UID 集合
    val products = ArrayList<Long>() //商品UID 集合
    val brands = ArrayList<Long>() //品牌UID 集合
    //获取商品对应的分类，商品，品牌UID
    for (product in caculateProducts) {
        val sdkProduct = product.sdkProduct
        //获取分类UID
        var categoryUid = sdkProduct.categoryUid
        // A product whose categoryUid is 0 falls back to its attached category object. If that is
        // also missing, the product adds no category. For example, categoryUid 0 with sdkCategory
        // uid 7 adds 7.
        if (categoryUid == 0L) {
            val sdkCategory = sdkProduct.sdkCategory
            if (sdkCategory != null) {
                categoryUid = sdkCategory.uid
            }
        }
        if (categoryUid != 0L) {
            categories.add(categoryUid)
        }
        //获取商品UID
        products.add(sdkProduct.uid)
        //获取品牌UID
        val productBrand = ProductBrandDao.getInstance().findBrandByProductUid(sdkProduct.uid)
        // Brands are looked up one product at a time. Products without a brand contribute nothing
        // to the brand list.
        if (productBrand != null) {
            brands.add(productBrand.uid)
        }
    }

    //查询 | 所有购物卡
    val sdkShoppingCards = RamStatic.PosSession.sellingData.shoppingCards
    // With no cards in the session, the result is empty and no table queries run.
    if (!CollectionUtil.hasItems(sdkShoppingCards)) {
        return shoppingCardCosts
    }

    val shoppingCardBasisTable = ShoppingCardBasisTable.getInstance()
    // One timestamp is taken for the whole loop, so every card is judged against the same moment.
    val currentDateTime: String = DateUtil.getDateTimeStr()
    for (sdkShoppingCard in sdkShoppingCards) {
        Logger.info("sdkShoppingCard = " + sdkShoppingCard.uid + ", banlance = " + sdkShoppingCard.balance)

        val startUseDateTime = sdkShoppingCard.startUseDateTime
        val expireDateTime = sdkShoppingCard.expireDateTime
        //购物卡是否可用|购物卡余额大于零
        if (sdkShoppingCard.enable == 0 || sdkShoppingCard.balance <= BigDecimal.ZERO) {
            continue
        }
        //购物卡启用日期是否小于或者等于当前日期
        if (!StringUtil2.isNullOrEmpty(startUseDateTime) && startUseDateTime.compareTo(currentDateTime) > 0) {
            continue
        }
        //购物卡过期日期是否大于或者等于当前日期
        if (!StringUtil2.isNullOrEmpty(expireDateTime) && expireDateTime.compareTo(currentDateTime) < 0) {
            continue
        }

        //查询购物卡规则
        val shoppingCardRules = ShoppingCardRuleDao.getInstance()
            .query(
                "uid=? and enable=?", arrayOf(
                    "" + sdkShoppingCard.getShoppingCardRuleUid(), "1"
                )
            )
        // The card's rule must exist with enable=1. Otherwise the card cannot be offered.
        if (shoppingCardRules.isEmpty()) {
            continue
        }
        //查询消费范围 限定范围
        val shoppingCardBasises = shoppingCardBasisTable
            .searchData(
                "shoppingCardRuleUid=?",
                arrayOf("" + sdkShoppingCard.getShoppingCardRuleUid())
            )
        Logger.info("shoppingCardRuleUid = " + sdkShoppingCard.getShoppingCardRuleUid() + ", shoppingCardBasises = " + shoppingCardBasises.size)


        //判断 购物卡消费范围内 是否包含指定的分类
        var containCategory = false

        // The card matches when any of its scope categories equals any product's category. For
        // example, scopes {3, 9} against product categories [5, 9] give true.
        for (shoppingCardBasis in shoppingCardBasises) {
            if (categories.contains(shoppingCardBasis.categoryUid)) {
                containCategory = true
                break
            }
        }


        //商品、品类、品牌 选择规则
        var productSelectionRuleSelect: SdkShoppingCardProductSelectionRule? = null

        // The product-selection rule is read only when the category scope did not match, and only
        // its first row is used. A category match leaves this null.
        val productSelectionRule: SdkShoppingCardProductSelectionRule? = if (!containCategory) {
            //直接查询商品规则
            val productSelectionRuleTable = ShoppingCardProductSelectionRuleTable.getInstance()
            val sdkShoppingCardProductSelectionRules = productSelectionRuleTable
                .query(
                    "shoppingCardRuleUid=?",
                    arrayOf("" + sdkShoppingCard.getShoppingCardRuleUid())
                )
            if (sdkShoppingCardProductSelectionRules.size > 0) {
                sdkShoppingCardProductSelectionRules[0]
            } else {
                null
            }
        } else {
            null
        }
        if (productSelectionRule != null) {
            // 如果 includeAll = 1 直接表示 全部包含
            if (productSelectionRule.isIncludeAll == 1) {
                productSelectionRuleSelect = productSelectionRule
            } else {
                // 分类、商品、品牌 任一包含即选中该规则
                for (sdkShoppingCardProductSelectionRuleItem in productSelectionRule.items) {
                    // Each item's entityKey is checked against category, brand and product uids
                    // alike. Any single hit selects the rule. The loop keeps going after a hit,
                    // but the outcome is the same.
                    if (categories.contains(
                            sdkShoppingCardProductSelectionRuleItem.entityKey
                        ) || brands.contains(
                            sdkShoppingCardProductSelectionRuleItem.entityKey
                        ) || products.contains(
                            sdkShoppingCardProductSelectionRuleItem.entityKey
                        )
                    ) {
                        productSelectionRuleSelect = productSelectionRule
                    }
                }
            }
        }
        //包含分类或者有选中的商品选择规则
        if (containCategory || productSelectionRuleSelect != null) {
            // This always holds here, because cards with no enabled rule were already skipped
            // above.
            if (shoppingCardRules.isNotEmpty()) {
                val shoppingCardCost = ShoppingCardCost()
                shoppingCardCost.uid = sdkShoppingCard.uid
                if (categories.size > 0) {
                    // This is the first non-zero category among the products, not necessarily the
                    // one that matched the card's scope.
                    shoppingCardCost.categoryUid = categories[0]
                }
                shoppingCardCost.balance = sdkShoppingCard.balance
                shoppingCardCost.expireDateTime = sdkShoppingCard.expireDateTime
                shoppingCardCost.startUseDateTime = sdkShoppingCard.startUseDateTime
                shoppingCardCost.shoppingCardRuleUid = sdkShoppingCard.getShoppingCardRuleUid()
                // productSelectionRule stays null when the card qualified through its category
                // scope.
                shoppingCardCost.shoppingCardBasiss = convertBasises(shoppingCardBasises)
                shoppingCardCost.name = shoppingCardRules[0].name
                shoppingCardCost.productSelectionRule = productSelectionRuleSelect
                shoppingCardCost.userId = sdkShoppingCard.userId
                shoppingCardCost.shoppingCardRuleUserId = sdkShoppingCard.shoppingCardRuleUserId
                shoppingCardCosts.add(shoppingCardCost)
            }
        }
    }
    return shoppingCardCosts
}

/**
 * Only the first selection rule stored for the card rule is converted. Returns null when there is
 * none.
 */
fun getProductSelectionRule(shoppingCarRuleUid: Long): ShoppingCardProductSelectionRule? {
    val shoppingCardProductSelectionRuleTable = ShoppingCardProductSelectionRuleTable.getInstance()
    val shoppingCardProductSelectionRuleList = shoppingCardProductSelectionRuleTable
        .query("shoppingCardRuleUid=?", arrayOf(shoppingCarRuleUid.toString()))

    //产品规则不为空
    if (shoppingCardProductSelectionRuleList.isNotEmpty()) {
        val sdkShoppingCardProductSelectionRule = shoppingCardProductSelectionRuleList[0]
        return convertProductSelectionRule(sdkShoppingCardProductSelectionRule)
    }

    return null
}

/**
 * Null input returns null. Otherwise the rule and each of its items are copied field by field into
 * checkout objects.
 */
fun convertProductSelectionRule(selectProductSelectionRule: SdkShoppingCardProductSelectionRule?): ShoppingCardProductSelectionRule? {
    selectProductSelectionRule ?: return null
    val productSelectionRule = ShoppingCardProductSelectionRule()
    productSelectionRule.uid = selectProductSelectionRule.uid
    productSelectionRule.isIncludeAll = selectProductSelectionRule.isIncludeAll
    val items = ArrayList<ShoppingCardProductSelectionRuleItem>(
        selectProductSelectionRule.items.size
    )
    for (item in selectProductSelectionRule.items) {
        val productSelectionRuleItem = ShoppingCardProductSelectionRuleItem()
        productSelectionRuleItem.uid = item.uid
        // includeType is converted with toInt() to fit the checkout item's field type.
        productSelectionRuleItem.includeType = item.includeType.toInt()
        productSelectionRuleItem.entityType = item.entityType
        productSelectionRuleItem.entityKey = item.entityKey
        productSelectionRuleItem.productSelectionRuleUid = item.productSelectionRuleUid
        items.add(productSelectionRuleItem)
    }
    productSelectionRule.items = items
    return productSelectionRule
}

/**
 * Adds realUseAmount over every entry, zero or negative ones included. A null result gives zero.
 */
fun sumUseMoney(discountResult: DiscountResult?): BigDecimal {
    var useMoney = BigDecimal.ZERO
    if (discountResult != null) {
        for (shoppingCard in discountResult.shoppingCardUseMoney) {
            Logger.print("chlll  ShoppingCard >>> ", DecimalUtil.format(shoppingCard.realUseAmount))
            useMoney = useMoney.add(shoppingCard.realUseAmount)
        }
    }

    return useMoney
}

fun buildShoppingCardResult(discountResult: DiscountResult?): ShoppingCardResult {
    var useMoney = BigDecimal.ZERO
    // Starts from a zero amount. This object is returned unchanged when there is no result or the
    // use list is null or empty.
    val shoppingCardResult = ShoppingCardResult(useMoney)
    if (discountResult != null) {
        val shoppingCards = discountResult.shoppingCardUseMoney
        if (shoppingCards.isNullOrEmpty()) {
            return shoppingCardResult
        }
        val shoppingCardCosts = ArrayList<ShoppingCardCost>(shoppingCards.size)
        for (shoppingCard in shoppingCards) {
            Logger.print("chlll  ShoppingCard >>> ", DecimalUtil.format(shoppingCard.realUseAmount))
            // Entries that used nothing or a negative amount are left out of both the total and
            // the cost list.
            if (shoppingCard.realUseAmount <= BigDecimal.ZERO) {
                continue
            }
            useMoney = useMoney.add(shoppingCard.realUseAmount)
            //购物卡
            val sdkShoppingCard = findShoppingCardByUid(shoppingCard.uid)
            val shoppingCardCost = ShoppingCardCost()
            shoppingCardCost.uid = shoppingCard.uid
            shoppingCardCost.amount = shoppingCard.realUseAmount
            // The balance comes from the discount entry, not from the session card.
            shoppingCardCost.balance = shoppingCard.balance
            shoppingCardCost.expireDateTime = sdkShoppingCard?.expireDateTime
            shoppingCardCost.startUseDateTime = sdkShoppingCard?.startUseDateTime
            shoppingCardCost.name = shoppingCard.shoppingCardRule.name
            shoppingCardCosts.add(shoppingCardCost)
        }
        // For example, entries of 30, 0 and 20 give a total of 50 and two cost records.
        shoppingCardResult.shoppingCardCostAmount = useMoney
        shoppingCardResult.shoppingCardCosts = shoppingCardCosts
    }
    return shoppingCardResult
}

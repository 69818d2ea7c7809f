/*
 * Reads the handover rules stored as JSON in a print template and indexes them so that sections
 * and sub-items can be found quickly. loadRules finds the template and parses its handoverData
 * into a list of HandoverData. It wraps that list in a HandoverRuleSet, whose maps are built once
 * in its constructor. Callers use findSection, then findSubItem, then the zero-value rule helpers,
 * which give item settings priority over section settings. Any missing template, empty JSON or
 * empty parse yields an empty rule set, and every lookup on it returns null.
 */
package app.shift

import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.HandoverData

import com.google.gson.reflect.TypeToken

import java.math.BigDecimal

import app.config.AppConfig
import print.receipt.DeviceInfo

/**
 * 交班规则：从交接班打印模板读取 `HandoverData` 规则并建立索引，提供 0 值跳过判定。
 *
 * ## 规则缺失语义
 *
 * - 无交接班模板 / 模板未配置规则 / 解析结果为空 → 空的 `HandoverRuleSet`，所有查询返回 null。
 */
object HandoverRules {

    /**
     * 按当前纸宽查找交接班打印模板（templateType 为 7）；没有同尺寸模板时取第一个交接班模板。
     * 返回 null 表示无可用模板。
     */
    private fun findHandoverTemplate(): SyncClientPrintTemplate? {
        // Same width-to-size mapping as HandoverLogout.isHandoverTemplateEnabled. For example, 64
        // columns gives size 2.
        val templateSize = when (DeviceInfo.getColumns()) {
            32 -> 0
            64 -> 2
            else -> 1
        }
        if (!CollectionUtil.isNotEmpty(AppConfig.clientPrintTemplates)) return null
        var defaultTemplate: SyncClientPrintTemplate? = null
        // Remembers the first type-7 template while scanning for an exact size. With templates of
        // sizes 1 and 2 and size 2 wanted, the second is returned. If size 2 is absent, the size-1
        // template is used.
        for (template in AppConfig.clientPrintTemplates) {
            if (template.templateType != 7) continue
            if (defaultTemplate == null) defaultTemplate = template
            if (template.templateSize == templateSize) return template
        }
        return defaultTemplate
    }

    /** 从交接班模板的 JSON 规则构建 [HandoverRuleSet]。 */
    @JvmStatic
    fun loadRules(): HandoverRuleSet {
        val template = findHandoverTemplate() ?: return HandoverRuleSet(emptyList())
        if (StringUtil2.isEmpty(template.handoverData)) return HandoverRuleSet(emptyList())
        // The TypeToken keeps the generic List<HandoverData> type, so Gson can build HandoverData
        // elements and not plain maps.
        val type = object : TypeToken<List<HandoverData>>() {}.type
        val sectionRules: List<HandoverData>? = GsonUtil.getGson().fromJson(template.handoverData, type)
        // A null parse result, such as JSON that is literally null, also falls to the empty rule
        // set. This makes the non-null assertion reachable only for a non-empty list.
        return if (CollectionUtil.isNotEmpty(sectionRules)) {
            HandoverRuleSet(sectionRules!!)
        } else {
            HandoverRuleSet(emptyList())
        }
    }

    /**
     * 判断数值是否视同 0：笔数为 null 或 0，且金额为 null 或 0 时才视为 0。
     */
    @JvmStatic
    fun isZeroAmount(amount: BigDecimal?, count: Int?): Boolean {
        val countZero = count == null || count == 0
        // compareTo ignores scale, so 0.00 counts as zero.
        val amountZero = (amount == null || amount.compareTo(BigDecimal.ZERO) == 0)
        return countZero && amountZero
    }

    /** 0 值时不印刷该条目。条目级配置优先，未配置时回落到 Section 级。 */
    fun isNoPrintWhenZero(sectionRule: HandoverData?, itemRule: HandoverData.SubItem?): Boolean {
        // A present item rule decides alone, even when its flag is null, which then reads as
        // false. The section rule is used only when there is no item rule.
        itemRule?.let { return it.noPrintWhenZero.isTrue() }
        return sectionRule?.noPrintWhenZero.isTrue()
    }

    /** 0 值时 UI 不显示该条目。条目级配置优先，未配置时回落到 Section 级。 */
    fun isHideWhenZero(sectionRule: HandoverData?, itemRule: HandoverData.SubItem?): Boolean {
        itemRule?.let { return it.hideWhenZero.isTrue() }
        return sectionRule?.hideWhenZero.isTrue()
    }

    /**
     * Turns a nullable Boolean into false unless it is exactly true.
     */
    private fun Boolean?.isTrue(): Boolean = this == true

    /**
     * Section / SubItem 规则索引：Section 按 bigType 和名称，SubItem 按 subType 和名称查找。
     */
    class HandoverRuleSet(sectionRules: List<HandoverData>) {
        /**
         * This list keeps sections in parse order for getBigTypes. The maps below give direct
         * lookup.
         */
        private val allSections: ArrayList<HandoverData> = ArrayList()
        private val sectionsByBigType: HashMap<Int, HandoverData> = HashMap()
        private val sectionsByName: HashMap<String, HandoverData> = HashMap()
        private val itemsByBigType: HashMap<HandoverData, Map<Int, HandoverData.SubItem>> = HashMap()
        private val itemsByName: HashMap<HandoverData, Map<String, HandoverData.SubItem>> = HashMap()

        init {
            for (sectionRule in sectionRules) {
                allSections.add(sectionRule)
                // Sections that share a bigType or name overwrite each other in these maps, so the
                // last one wins.
                sectionsByBigType[sectionRule.bigType] = sectionRule
                if (!StringUtil2.isEmpty(sectionRule.name)) {
                    sectionsByName[sectionRule.name] = sectionRule
                }
                // Sections with no items get no entry in the item maps. findSubItem then finds
                // nothing for them.
                if (!CollectionUtil.isNotEmpty(sectionRule.items)) continue
                val byBigType = HashMap<Int, HandoverData.SubItem>()
                val byName = HashMap<String, HandoverData.SubItem>()
                for (item in sectionRule.items) {
                    if (item == null) continue
                    // Null items are skipped, and a repeated subType or name keeps the last item
                    // seen.
                    byBigType[item.subType] = item
                    if (!StringUtil2.isEmpty(item.name)) {
                        byName[item.name] = item
                    }
                }
                itemsByBigType[sectionRule] = byBigType
                itemsByName[sectionRule] = byName
            }
        }

        /**
         * Tries the subType map and then scans the items list by subType. After that it does the
         * same by name. The first hit wins, and a null section always gives null.
         */
        fun findSubItem(sectionRule: HandoverData?, subType: Int?, itemName: String?): HandoverData.SubItem? {
            if (sectionRule == null) return null
            if (subType != null) {
                val byType = itemsByBigType[sectionRule]?.get(subType)
                if (byType != null) return byType
                if (CollectionUtil.isNotEmpty(sectionRule.items)) {
                    for (item in sectionRule.items) {
                        if (item != null && item.subType == subType) return item
                    }
                }
            }
            if (!StringUtil2.isEmpty(itemName)) {
                val byName = itemsByName[sectionRule]?.get(itemName)
                if (byName != null) return byName
                if (CollectionUtil.isNotEmpty(sectionRule.items)) {
                    for (item in sectionRule.items) {
                        if (item != null && item.name == itemName) return item
                    }
                }
            }
            return null
        }

        fun findSection(bigType: Int, sectionName: String?): HandoverData? {
            // bigType has priority. The name is consulted only when no section has that bigType.
            sectionsByBigType[bigType]?.let { return it }
            if (!StringUtil2.isEmpty(sectionName)) {
                return sectionsByName[sectionName]
            }
            return null
        }

        /**
         * Distinct bigTypes in first-seen order. For example, sections with bigTypes 3, 1, 3 give
         * [3, 1].
         */
        fun getBigTypes(): List<Int> {
            if (allSections.isEmpty()) return emptyList()
            val result = ArrayList<Int>(allSections.size)
            for (rule in allSections) {
                if (!result.contains(rule.bigType)) result.add(rule.bigType)
            }
            return result
        }

        /**
         * Means the template lists items for this section. Callers use it to treat unlisted
         * sub-types as excluded.
         */
        fun hasItems(sectionRule: HandoverData?): Boolean =
            sectionRule != null && CollectionUtil.isNotEmpty(sectionRule.items)
    }
}

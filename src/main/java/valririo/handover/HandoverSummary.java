/*
 * Picks the client print template for handover printouts and turns its JSON handover configuration
 * into a lookup index, with static helpers that decide zero-value hiding and compute totals from
 * statistics rows. buildHandoverIndex gets a template from findPrintTemplate, parses its handover
 * JSON into HandoverData entries and adds each one to a HandoverIndex. Callers then match
 * StaticsData rows to entries with findHandover and sub-rows to sub-items with findSubItem. The
 * template list comes from the shared AppConfig.clientPrintTemplates and the printer width from
 * DeviceInfo.
 */
package valririo.handover;

import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.HandoverData;
import cn.valririo.www.vo.daily_summary.StaticsData;
import cn.valririo.www.vo.daily_summary.SubTypeStaticsData;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import print.receipt.DeviceInfo;

public class HandoverSummary {
  /**
   * Maps the printer's column count to a template size code: 32 gives 0, 64 gives 2 and any other
   * width, such as 48, gives 1. Among templates of type 13, the first one with that size wins. If
   * none matches, the first type-13 template is returned, or null when there is none.
   */
  private static SyncClientPrintTemplate findPrintTemplate() {
    int ticketTemplateSize = DeviceInfo.getColumns();

    if (ticketTemplateSize == 32) {
      ticketTemplateSize = 0;
    } else if (ticketTemplateSize == 64) {
      ticketTemplateSize = 2;
    } else {
      ticketTemplateSize = 1;
    }

    // Returns null when the shared template list has no entries, so callers must handle a missing
    // template.
    if (!CollectionUtil.isNotEmpty(AppConfig.clientPrintTemplates)) {
      return null;
    }

    SyncClientPrintTemplate defaultStockTemplate = null;
    for (SyncClientPrintTemplate template : AppConfig.clientPrintTemplates) {
      if (template.getTemplateType() == 13) {
        if (defaultStockTemplate == null) {
          defaultStockTemplate = template;
        }

        if (template.getTemplateSize() == ticketTemplateSize) {
          return template;
        }
      }
    }

    return defaultStockTemplate;
  }

  /**
   * The result is never null: a missing template, empty handover JSON or an empty parsed list each
   * yield an empty index, on which every lookup returns null.
   */
  public static HandoverIndex buildHandoverIndex() {
    HandoverIndex index = new HandoverIndex();
    SyncClientPrintTemplate template = findPrintTemplate();
    if (template == null) {
      return index;
    }

    String handoverJson = template.getHandoverData();
    if (StringUtil2.isNullOrEmpty(handoverJson)) {
      return index;
    }

    Type listType = new TypeToken<List<HandoverData>>() {
    }.getType();
    List<HandoverData> handovers = GsonUtil.getGson().fromJson(handoverJson, listType);
    if (!CollectionUtil.isNotEmpty(handovers)) {
      return index;
    }

    for (HandoverData handover : handovers) {
      // Null elements, which Gson produces for JSON nulls in a list, are skipped before indexing.
      if (handover == null) {
        continue;
      }

      index.add(handover);
    }

    return index;
  }

  /**
   * Any one of four flags is enough: noPrintWhenZero or zeroHide on the handover or on the
   * sub-item. zeroHide therefore also counts for isHideWhenZero, and null arguments or null flags
   * count as false.
   */
  public static boolean isNoPrintWhenZero(HandoverData handover, HandoverData.SubItem subItem) {
    return isTrue(handover == null ? null : handover.noPrintWhenZero)
        || isTrue(handover != null && handover.zeroHide)
        || isTrue(subItem == null ? null : subItem.noPrintWhenZero)
        || isTrue(subItem != null && subItem.zeroHide);
  }

  public static boolean isHideWhenZero(HandoverData handover, HandoverData.SubItem subItem) {
    return isTrue(handover == null ? null : handover.hideWhenZero)
        || isTrue(handover != null && handover.zeroHide)
        || isTrue(subItem == null ? null : subItem.hideWhenZero)
        || isTrue(subItem != null && subItem.zeroHide);
  }

  /**
   * A row counts as empty only if both its count and its amount are null or zero. For example,
   * count 0 with amount null is empty, but count 0 with amount 5 is not.
   */
  public static boolean isEmptySubType(SubTypeStaticsData subTypeStaticsData) {
    if (subTypeStaticsData == null) {
      return true;
    }

    boolean numbersEmpty = subTypeStaticsData.getNumbers() == null
        || subTypeStaticsData.getNumbers() == 0;
    boolean amountEmpty = subTypeStaticsData.getAmount() == null
        || DecimalUtil.isZero(subTypeStaticsData.getAmount());
    return numbersEmpty && amountEmpty;
  }

  /**
   * A total already given on the statistics row wins. Otherwise the non-null sub-row amounts are
   * summed, so amounts 2, null and 3 give 5, and the result stays null when no sub-row has an
   * amount.
   */
  public static BigDecimal totalAmount(StaticsData staticsData, List<SubTypeStaticsData> subTypeStaticsDatas) {
    if (staticsData != null && staticsData.getTotalAmount() != null) {
      return staticsData.getTotalAmount();
    }

    BigDecimal totalAmount = null;
    if (CollectionUtil.isNotEmpty(subTypeStaticsDatas)) {
      for (SubTypeStaticsData subTypeStaticsData : subTypeStaticsDatas) {
        if (subTypeStaticsData == null || subTypeStaticsData.getAmount() == null) {
          continue;
        }
        if (totalAmount == null) {
          totalAmount = BigDecimal.ZERO;
        }
        totalAmount = totalAmount.add(subTypeStaticsData.getAmount());
      }
    }

    return totalAmount;
  }

  /**
   * Same rule as totalAmount, applied to counts: counts 1, null and 4 give 5, and null rather than
   * 0 is returned when no sub-row has a count.
   */
  public static Integer totalNumber(StaticsData staticsData, List<SubTypeStaticsData> subTypeStaticsDatas) {
    if (staticsData != null && staticsData.getTotalNumber() != null) {
      return staticsData.getTotalNumber();
    }

    Integer totalNumber = null;
    if (CollectionUtil.isNotEmpty(subTypeStaticsDatas)) {
      for (SubTypeStaticsData subTypeStaticsData : subTypeStaticsDatas) {
        if (subTypeStaticsData == null || subTypeStaticsData.getNumbers() == null) {
          continue;
        }
        if (totalNumber == null) {
          totalNumber = 0;
        }
        totalNumber += subTypeStaticsData.getNumbers();
      }
    }

    return totalNumber;
  }

  public static List<SubTypeStaticsData> nonNullList(List<SubTypeStaticsData> subTypeStaticsDatas) {
    return subTypeStaticsDatas == null ? new ArrayList<SubTypeStaticsData>() : subTypeStaticsDatas;
  }

  /**
   * The sum is shown only when the row's isShowSum flag equals 1; null or any other value means no
   * sum.
   */
  public static boolean isShowSum(StaticsData staticsData, HandoverData handoverData) {
    return staticsData != null && staticsData.getIsShowSum() != null && staticsData.getIsShowSum() == 1;
  }

  private static boolean isTrue(Boolean value) {
    return value != null && value;
  }

  public static boolean isNullOrTrue(Boolean value) {
    return value == null || value;
  }

  /**
   * Holds lookup tables over the parsed handover entries: top-level entries by bigType and by
   * name, and, per entry, its sub-items by subType and by name. Sub-item tables are keyed by the
   * HandoverData object itself, so findSubItem should be given an entry obtained from findHandover
   * on the same index.
   */
  public static class HandoverIndex {
    // 按大类的type建立索引
    private final Map<Integer, HandoverData> byType = new HashMap<>();
    // 按大类的name建立索引，type查找不到时作为次选方案
    private final Map<String, HandoverData> byName = new HashMap<>();
    // 按大类中子项的type建立索引
    private final Map<HandoverData, Map<Integer, HandoverData.SubItem>> subItemsByType = new HashMap<>();
    // 按大类中子项的name建立索引，type查找不到时作为次选方案
    private final Map<HandoverData, Map<String, HandoverData.SubItem>> subItemsByName = new HashMap<>();

    private void add(HandoverData handoverData) {
      // A later entry overwrites an earlier one with the same bigType or name. An entry without
      // sub-items gets no sub-item tables, and findSubItem then returns null for it.
      byType.put(handoverData.bigType, handoverData);
      // name为空时不建名字的索引
      if (!StringUtil2.isNullOrEmpty(handoverData.name)) {
        byName.put(handoverData.name, handoverData);
      }

      if (!CollectionUtil.isNotEmpty(handoverData.items)) {
        return;
      }

      Map<Integer, HandoverData.SubItem> typeDataMap = new HashMap<>();
      Map<String, HandoverData.SubItem> nameDataMap = new HashMap<>();
      for (HandoverData.SubItem subItem : handoverData.items) {
        if (subItem == null) {
          continue;
        }
        // When sub-items share a subType or a name, only the last one is kept.
        typeDataMap.put(subItem.subType, subItem);
        // item.name为空时不建名字的索引
        if (!StringUtil2.isNullOrEmpty(subItem.name)) {
          nameDataMap.put(subItem.name, subItem);
        }
      }

      subItemsByType.put(handoverData, typeDataMap);
      subItemsByName.put(handoverData, nameDataMap);
    }

    /**
     * Type is tried first and name only as a fallback. A row with type 7 and name "Cash" returns
     * the sub-item with subType 7 if there is one, else the one named "Cash", else null.
     */
    public HandoverData.SubItem findSubItem(HandoverData handover, SubTypeStaticsData subTypeStaticsData) {
      if (handover == null || subTypeStaticsData == null) {
        return null;
      }

      Map<Integer, HandoverData.SubItem> typeSubItems = subItemsByType.get(handover);
      if (typeSubItems != null) {
        // 先用type查找，查找不到，则用name查找
        HandoverData.SubItem item = typeSubItems.get(subTypeStaticsData.getType());
        if (item != null) {
          return item;
        }
      }

      Map<String, HandoverData.SubItem> nameSubItems = subItemsByName.get(handover);
      // name不为空的时候才用name查找
      if (nameSubItems != null && !StringUtil2.isNullOrEmpty(subTypeStaticsData.getName())) {
        return nameSubItems.get(subTypeStaticsData.getName());
      }

      return null;
    }

    /**
     * Looks up by type first, and by name only when the type finds nothing and the row has a
     * non-empty name.
     */
    public HandoverData findHandover(StaticsData staticsData) {
      if (staticsData == null) {
        return null;
      }

      HandoverData handover = byType.get(staticsData.getType());
      if (handover == null && !StringUtil2.isNullOrEmpty(staticsData.getName())) {
        // type查找不到时，再用name查找
        handover = byName.get(staticsData.getName());
      }

      return handover;
    }
  }
}

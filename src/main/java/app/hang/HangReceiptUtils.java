/*
 * Static helpers for parked receipts: merging product lines, collecting receipts for one table or
 * for all tables, testing whether a same id is shared, and loading rows from the database. They
 * read the shared RamStatic maps. tableSameIdMap gives each table uid its list of same ids, and
 * sameIdMap gives each same id its receipts. Receipts collected this way are passed through
 * HangReceiptManager.mergeValidReceipts before they are returned.
 */
package app.hang;

import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import app.vallador.HangReceiptManager;
import app.vallador.OperateLogHelper;
import log.Logger;

public class HangReceiptUtils {

    /**
     * Products found equal by List.indexOf are folded into the first one seen, whose quantity and
     * amount are mutated in place, so the caller's product objects change too; e.g. qty 1 amount 5
     * and qty 2 amount 10 of equal products become one entry with qty 3 and amount 15, kept in
     * first-seen order.
     */
    public static List<Product> mergeProducts(List<Product> products) {
        List<Product> mergedProducts = new LinkedList<>();
        for (Product product : products) {
            int index = mergedProducts.indexOf(product);
            Product existed;
            if (index > -1) {
                existed = mergedProducts.get(index);
                existed.setQty(existed.getQty().add(product.getQty()));
                existed.setAmount(existed.getAmount().add(product.getAmount()));
                continue;
            }

            mergedProducts.add(product);
        }
        return mergedProducts;
    }

    /**
     * With a table, gathers the receipts under each of that table's same ids, and returns an empty
     * list when it has none. With null, it gathers across all tables when same ids exist, and
     * otherwise takes every receipt in RamStatic.hangReceipts.
     */
    public static List<HangReceipt> getReceiptsForTable(SdkRestaurantTable table) {
        // Same ids already gathered during the all-tables pass.
        List sameIdCovered = new LinkedList();
        List<HangReceipt> resultReceipts = new ArrayList<>();
        if (table != null) {
            List<Long> samePatternIds = RamStatic.tableSameIdMap.get(table.getUid());
            if (CollectionUtil.isNotEmpty(samePatternIds)) {
                List<HangReceipt> receipts = new ArrayList<>();
                for (Long samePatternId : samePatternIds) {
                    Logger.info("XXXXX sameId = " + samePatternId);
                    List<HangReceipt> temp = RamStatic.sameIdMap.get(samePatternId);
                    if (CollectionUtil.isNotEmpty(temp)) {
                        receipts.addAll(temp);
                    }
                }
                Logger.info("hangReceipts = " + receipts);
                resultReceipts = HangReceiptManager.mergeValidReceipts(receipts);
            }
        } else if (CollectionUtil.isNotEmpty(RamStatic.sameIdList)) {
            List<HangReceipt> hangReceipts = new ArrayList<>();
            Set<Long> tables = RamStatic.tableSameIdMap.keySet();
            for (Long tableUid : tables) {
                List<Long> samePatternIds = RamStatic.tableSameIdMap.get(tableUid);
                // Tables sharing already collected same ids are skipped
                if (sameIdCovered.containsAll(samePatternIds)) {
                    continue;
                }
                for (Long samePatternId : samePatternIds) {
                    List<HangReceipt> temp = RamStatic.sameIdMap.get(samePatternId);
                    if (CollectionUtil.isNotEmpty(temp)) {
                        hangReceipts.addAll(temp);
                    } else {
                        // A same id with no receipts is recorded as a terminal event naming the
                        // table uid, and the loop goes on with the next id.
                        OperateLogHelper.logTerminalEvent("桌号" + tableUid + "找不到对应挂单");
                    }
                }
                // Added after the table's receipts are taken, so a later table whose ids are all
                // here is skipped.
                sameIdCovered.addAll(samePatternIds);
            }
            resultReceipts = HangReceiptManager.mergeValidReceipts(hangReceipts);
        } else {
            resultReceipts = HangReceiptManager.mergeValidReceipts(RamStatic.hangReceipts);
        }
        return resultReceipts;
    }

    /**
     * Returns true only when more than one table's same-id list holds the given same id.
     */
    public static boolean isSharedSameId(long samePatternId) {
        int count = 0;
        for (List<Long> ids : RamStatic.tableSameIdMap.values()) {
            // Null lists are skipped; e.g. id 7 in the lists of tables 1 and 2 counts 2 and gives
            // true, while in one list it gives false.
            if (ids != null && ids.contains(samePatternId)) {
                count++;
            }
        }
        return count > 1;
    }

    public static List<HangReceipt> getParkedReceipts() {
        HangReceiptDao2 hangReceiptDao2 = HangReceiptDao2.getInstance();
        // Returns the rows whose type column equals "1", bound as a query parameter.
        return hangReceiptDao2.queryByWhere("type=?", new String[]{"1"});
    }
}

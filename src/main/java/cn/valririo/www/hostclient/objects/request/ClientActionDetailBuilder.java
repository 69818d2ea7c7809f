/*
 * Converts a client action request body, plus optional callback data, into per-table detail
 * records that list which pending order items were added, removed, reduced or given a dish status.
 * build picks a builder by action code. Each builder checks the body's type and returns an empty
 * list on a mismatch. It gathers item details into typed action groups through createActionItem
 * and wraps them per table through createDetailItem, which discards empty groups and tables. Some
 * paths fall back to TableStatusDao or PendingOrderItemDao queries, and build finally stamps the
 * action code on every returned record.
 */
package cn.valririo.www.hostclient.objects.request;

import cn.valririo.www.hostclient.communication.entity.ActionRequestCallbackData;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.TableStatus;
import cn.valririo.www.hostclient.objects.clientAction.ActionPendingOrderItemDetail;
import cn.valririo.www.hostclient.objects.clientAction.ClientActionDetailItem;
import cn.valririo.www.hostclient.objects.clientAction.ClientActionItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.PendingOrderItemDao;
import dao.TableStatusDao;

/**
 * Holds no state and exposes only static methods; the private constructor blocks instances.
 */
final class ClientActionDetailBuilder {
    /**
     * Action codes that build recognises; any other code yields an empty list.
     */
    private static final int ACTION_HUAN_TAI = 1003;
    private static final int ACTION_MODIFY_PENDING_ORDER = 2002;
    private static final int ACTION_MODIFY_DISHES_STATUS = 2003;
    private static final int ACTION_DELETE_PENDING_ORDER = 2006;
    private static final int ACTION_ZHUAN_CAI = 2008;
    private static final int ACTION_HUAN_TAI_AND_MODIFY_PENDING_ORDER = 2010;
    private static final int ACTION_MODIFY_TABLE_STATUS_AND_PENDING_ORDER = 2015;

    /**
     * Returns zero, one or two detail records. Only the ZHUAN_CAI, HUAN_TAI and
     * HUAN_TAI_AND_MODIFY builders can return two: one for the source table and one for the
     * target. MODIFY_PENDING_ORDER and MODIFY_TABLE_STATUS_AND_PENDING_ORDER share one builder.
     * callbackData may be null, and builders that need it then return an empty list.
     */
    static List<ClientActionDetailItem> build(int actionCode, Object body, ActionRequestCallbackData callbackData) {
        List<ClientActionDetailItem> detailList;
        switch (actionCode) {
            case ACTION_MODIFY_PENDING_ORDER:
            case ACTION_MODIFY_TABLE_STATUS_AND_PENDING_ORDER:
                detailList = buildModifyPendingOrderDetail(body, callbackData);
                break;
            case ACTION_MODIFY_DISHES_STATUS:
                detailList = buildModifyDishesStatusDetail(body);
                break;
            case ACTION_DELETE_PENDING_ORDER:
                detailList = buildDeletePendingOrderDetail(body, callbackData);
                break;
            case ACTION_ZHUAN_CAI:
                detailList = buildZhuanCaiDetail(body);
                break;
            case ACTION_HUAN_TAI:
                detailList = buildHuanTaiDetail(body, callbackData);
                break;
            case ACTION_HUAN_TAI_AND_MODIFY_PENDING_ORDER:
                detailList = buildHuanTaiAndModifyDetail(body, callbackData);
                break;
            default:
                // Unknown codes produce an immutable empty list, which setActionCode returns from
                // at once.
                detailList = Collections.emptyList();
                break;
        }
        // Runs after every branch, so each record carries the code the caller passed in.
        setActionCode(detailList, actionCode);
        return detailList;
    }

    /**
     * Builds at most one record for the request's table. A record is made only when the callback
     * flags a refund or an item modification, or carries selling data. The branch order decides
     * the source: refunded items, then per-product quantity deltas, then an append-only list, then
     * a diff of the request's items against their history quantities.
     */
    private static List<ClientActionDetailItem> buildModifyPendingOrderDetail(Object body,
                                                                              ActionRequestCallbackData callbackData) {
        if (!(body instanceof AddPendingOrderRequest)) {
            return Collections.emptyList();
        }

        AddPendingOrderRequest request = (AddPendingOrderRequest) body;
        long tableUid = resolveTableUid(request);
        // Without a table nothing can be addressed; resolveTableUid returns 0 when neither the
        // table status nor the order supplies one.
        if (tableUid <= 0) {
            return Collections.emptyList();
        }

        ActionRequestCallbackData localCallbackData = callbackData;
        if (localCallbackData == null) {
            return Collections.emptyList();
        }

        // Gift-dish and service-fee updates produce no record even when refund or modify flags are
        // also set, because this check runs first.
        if (localCallbackData.isGiftDishes() || localCallbackData.isUpdateServiceFeeInfo()) {
            return Collections.emptyList();
        }

        if (localCallbackData.isRefundDishes() || localCallbackData.isItemModify()
                || localCallbackData.getSellingData() != null) {
            List<PendingOrderItem> orderItems = localCallbackData.getOrderItems();
            List<ClientActionItem> actionItems;
            String remark = null;
            // A refund with an empty orderItems list skips this branch and falls through to the
            // later ones; the append-only test rejects refunds, so it ends in the item-modify or
            // diff path.
            if (localCallbackData.isRefundDishes() && CollectionUtil.isNotEmpty(orderItems)) {
                // Type 2 groups hold whole removals, each refunded item with its own quantity. If
                // no detail survives, createActionItem returns null, createDetailItem drops that
                // null and the result is an empty list.
                actionItems = Collections.singletonList(createActionItem(2, buildPendingDetails(orderItems, false, null)));
                remark = localCallbackData.getDishDelReason();
            } else if (localCallbackData.isItemModify()) {
                actionItems = buildItemModifyActionItems(request, localCallbackData);
                // The selling data may lack products or match no request item; the diff against
                // history quantities is then used instead.
                if (!hasValidActionItems(actionItems)) {
                    actionItems = buildPendingOrderDiffActionItems(request, orderItems);
                }
            } else if (shouldSendAppendOnly(request, localCallbackData)) {
                actionItems = Collections.singletonList(createActionItem(1, buildAppendPendingDetails(request, localCallbackData)));
            } else {
                actionItems = buildPendingOrderDiffActionItems(request, orderItems);
            }

            // Only the refund branch sets a remark; every other branch passes null.
            ClientActionDetailItem detailItem = createDetailItem(tableUid, actionItems, remark);
            return detailItem == null ? Collections.emptyList() : Collections.singletonList(detailItem);
        }

        return Collections.emptyList();
    }

    /**
     * True only when the callback carries selling products with no refund, modify, gift or
     * service-fee flag, and the request has items of which none has a history quantity. That is
     * the case in which the diff path would also treat every item as new. A single item with a
     * history quantity forces the diff path.
     */
    private static boolean shouldSendAppendOnly(AddPendingOrderRequest request, ActionRequestCallbackData callbackData) {
        if (callbackData == null || callbackData.getSellingData() == null || callbackData.isRefundDishes()
                || callbackData.isItemModify() || callbackData.isGiftDishes() || callbackData.isUpdateServiceFeeInfo()
                || !CollectionUtil.isNotEmpty(callbackData.getSellingData().products)
                || !CollectionUtil.isNotEmpty(request.getOrderItems())) {
            return false;
        }

        for (PendingOrderItem item : request.getOrderItems()) {
            if (item != null && item.getHistoryQuantity() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null rather than an empty group when there are no details; createDetailItem and
     * hasValidActionItems skip those nulls.
     */
    private static ClientActionItem createActionItem(int actionType, List<ActionPendingOrderItemDetail> pendingOrderItems) {
        if (!CollectionUtil.isNotEmpty(pendingOrderItems)) {
            return null;
        }
        ClientActionItem item = new ClientActionItem();
        item.setActionType(actionType);
        item.setPendingOrderItems(pendingOrderItems);
        return item;
    }

    /**
     * Sums selling quantities per hang item uid, then reports each request item whose uid has a
     * positive total, in request order. For example, two products with hang item uid 7 and
     * quantities 1 and 2 give item 7 one detail with quantity 3. Products with no quantity, a
     * non-positive quantity or a non-positive hang item uid are ignored.
     */
    private static List<ActionPendingOrderItemDetail> buildAppendPendingDetails(AddPendingOrderRequest request,
                                                                                ActionRequestCallbackData callbackData) {
        if (callbackData.getSellingData() == null || !CollectionUtil.isNotEmpty(request.getOrderItems())) {
            return Collections.emptyList();
        }

        List<Product> sellingProducts = callbackData.getSellingData().products;
        if (!CollectionUtil.isNotEmpty(sellingProducts)) {
            return Collections.emptyList();
        }

        Map<Long, BigDecimal> uidQtyMap = new HashMap<>();
        for (Product product : sellingProducts) {
            if (product == null || product.getQty() == null || product.getQty().compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            long pendingItemUid = product.getHangItemUid();
            if (pendingItemUid <= 0) {
                continue;
            }
            BigDecimal quantity = uidQtyMap.get(pendingItemUid);
            if (quantity == null) {
                uidQtyMap.put(pendingItemUid, product.getQty());
            } else {
                uidQtyMap.put(pendingItemUid, quantity.add(product.getQty()));
            }
        }

        // With no usable product there are no append details; the caller's group then becomes null
        // and no record is produced.
        if (uidQtyMap.isEmpty()) {
            return Collections.emptyList();
        }

        List<ActionPendingOrderItemDetail> detailList = new ArrayList<>();
        for (PendingOrderItem item : request.getOrderItems()) {
            if (item == null) {
                continue;
            }
            BigDecimal quantity = uidQtyMap.get(item.getUid());
            if (quantity == null || quantity.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            ActionPendingOrderItemDetail detail = createPendingDetail(item, quantity, false);
            if (detail != null) {
                detailList.add(detail);
            }
        }
        return detailList;
    }

    /**
     * Compares each selling product's quantity with its old quantity, counting a missing old
     * quantity as zero. Only products whose hang item uid matches a request item with a positive
     * uid take part. From an old 3, a new 5 adds 2 (type 1), a new 0 removes 3 (type 2), a new 1
     * decreases by 2 (type 3), and 3 yields nothing.
     */
    private static List<ClientActionItem> buildItemModifyActionItems(AddPendingOrderRequest request,
                                                                     ActionRequestCallbackData callbackData) {
        // An empty list here makes hasValidActionItems false, so the caller switches to the
        // history diff.
        if (callbackData.getSellingData() == null || !CollectionUtil.isNotEmpty(callbackData.getSellingData().products)) {
            return Collections.emptyList();
        }

        Map<Long, PendingOrderItem> itemMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(request.getOrderItems())) {
            for (PendingOrderItem item : request.getOrderItems()) {
                if (item != null && item.getUid() > 0) {
                    itemMap.put(item.getUid(), item);
                }
            }
        }

        List<ActionPendingOrderItemDetail> addDetails = new ArrayList<>();
        List<ActionPendingOrderItemDetail> removeDetails = new ArrayList<>();
        List<ActionPendingOrderItemDetail> decreaseDetails = new ArrayList<>();
        for (Product product : callbackData.getSellingData().products) {
            if (product == null || product.getQty() == null) {
                continue;
            }

            // Products are matched through their hang item uid; a product whose item is not in the
            // request is ignored.
            PendingOrderItem item = itemMap.get(product.getHangItemUid());
            if (item == null) {
                continue;
            }

            BigDecimal oldQty = product.getOldQty() == null ? BigDecimal.ZERO : product.getOldQty();
            BigDecimal qty = product.getQty();
            int qtyCompare = qty.compareTo(oldQty);
            if (qtyCompare > 0) {
                addDetails.add(createPendingDetail(item, qty.subtract(oldQty), false));
            } else if (qtyCompare < 0) {
                if (qty.compareTo(BigDecimal.ZERO) == 0) {
                    removeDetails.add(createPendingDetail(item, oldQty, false));
                } else {
                    decreaseDetails.add(createPendingDetail(item, oldQty.subtract(qty), false));
                }
            }
        }

        // Always three slots, in add, remove, decrease order; any slot is null when its list is
        // empty.
        List<ClientActionItem> actionItems = new ArrayList<>();
        actionItems.add(createActionItem(1, addDetails));
        actionItems.add(createActionItem(2, removeDetails));
        actionItems.add(createActionItem(3, decreaseDetails));
        return actionItems;
    }

    /**
     * Uses the same add, remove and decrease split as the item-modify path, but compares each
     * request item's quantity with its history quantity. An item with no history quantity is new
     * and adds its whole positive quantity. Items from the callback's orderItems are then appended
     * to the removals with their own quantities, so one record can list both changed and deleted
     * lines.
     */
    private static List<ClientActionItem> buildPendingOrderDiffActionItems(AddPendingOrderRequest request,
                                                                           List<PendingOrderItem> orderItems) {
        List<ActionPendingOrderItemDetail> addDetails = new ArrayList<>();
        List<ActionPendingOrderItemDetail> removeDetails = new ArrayList<>();
        List<ActionPendingOrderItemDetail> decreaseDetails = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(request.getOrderItems())) {
            for (PendingOrderItem item : request.getOrderItems()) {
                // Items with no quantity cannot be compared and are skipped.
                if (item == null || item.getQuantity() == null) {
                    continue;
                }

                BigDecimal quantity = item.getQuantity();
                BigDecimal historyQuantity = item.getHistoryQuantity();
                if (historyQuantity == null) {
                    if (quantity.compareTo(BigDecimal.ZERO) > 0) {
                        addDetails.add(createPendingDetail(item, quantity, false));
                    }
                    continue;
                }

                int qtyCompare = quantity.compareTo(historyQuantity);
                if (qtyCompare > 0) {
                    addDetails.add(createPendingDetail(item, quantity.subtract(historyQuantity), false));
                } else if (qtyCompare < 0) {
                    if (quantity.compareTo(BigDecimal.ZERO) == 0) {
                        removeDetails.add(createPendingDetail(item, historyQuantity, false));
                    } else {
                        decreaseDetails.add(createPendingDetail(item, historyQuantity.subtract(quantity), false));
                    }
                }
            }
        }

        if (CollectionUtil.isNotEmpty(orderItems)) {
            removeDetails.addAll(buildPendingDetails(orderItems, false, null));
        }

        List<ClientActionItem> actionItems = new ArrayList<>();
        actionItems.add(createActionItem(1, addDetails));
        actionItems.add(createActionItem(2, removeDetails));
        actionItems.add(createActionItem(3, decreaseDetails));
        return actionItems;
    }

    /**
     * True when at least one non-null group has details; the null slots from createActionItem do
     * not count.
     */
    private static boolean hasValidActionItems(List<ClientActionItem> actionItems) {
        if (!CollectionUtil.isNotEmpty(actionItems)) {
            return false;
        }
        for (ClientActionItem item : actionItems) {
            if (item != null && CollectionUtil.isNotEmpty(item.getPendingOrderItems())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the non-null groups that have details, in input order. Returns null when the
     * table uid is not positive or no group survives. Callers turn that null into an empty list or
     * skip it, so one side of a two-table action can disappear on its own.
     */
    private static ClientActionDetailItem createDetailItem(long tableUid, List<ClientActionItem> actionItems, String remark) {
        if (tableUid <= 0 || !CollectionUtil.isNotEmpty(actionItems)) {
            return null;
        }

        List<ClientActionItem> validItems = new ArrayList<>();
        for (ClientActionItem actionItem : actionItems) {
            if (actionItem != null && CollectionUtil.isNotEmpty(actionItem.getPendingOrderItems())) {
                validItems.add(actionItem);
            }
        }
        if (!CollectionUtil.isNotEmpty(validItems)) {
            return null;
        }

        ClientActionDetailItem item = new ClientActionDetailItem();
        item.setTableUid(tableUid);
        item.setRemark(remark);
        item.setActionItems(validItems);
        return item;
    }

    /**
     * Each entry of the status-to-uids map becomes its own type 0 group carrying that dish status.
     * Without the map, a single group uses the request's status, or 0 when none is set. Groups
     * whose uid lists yield no details are left out, and the table uid comes from a table status
     * lookup.
     */
    private static List<ClientActionDetailItem> buildModifyDishesStatusDetail(Object body) {
        if (!(body instanceof ModifyDishesStatusRequest)) {
            return Collections.emptyList();
        }

        ModifyDishesStatusRequest request = (ModifyDishesStatusRequest) body;
        List<ClientActionItem> actionItems = new ArrayList<>();
        if (request.getDishesStatusOrderItemUids() != null && !request.getDishesStatusOrderItemUids().isEmpty()) {
            for (Map.Entry<Integer, List<Long>> entry : request.getDishesStatusOrderItemUids().entrySet()) {
                List<ActionPendingOrderItemDetail> detailList = buildPendingDetails(entry.getValue(), request.getPendingOrderItemProductUids());
                ClientActionItem actionItem = new ClientActionItem();
                actionItem.setActionType(0);
                actionItem.setDishesStatus(entry.getKey());
                actionItem.setPendingOrderItems(detailList);
                if (CollectionUtil.isNotEmpty(detailList)) {
                    actionItems.add(actionItem);
                }
            }
        } else {
            List<ActionPendingOrderItemDetail> detailList = buildPendingDetails(request.getPendingOrderItemUids(), request.getPendingOrderItemProductUids());
            ClientActionItem actionItem = new ClientActionItem();
            actionItem.setActionType(0);
            actionItem.setDishesStatus(request.getDishesStatus() == null ? 0 : request.getDishesStatus().getStatus());
            actionItem.setPendingOrderItems(detailList);
            if (CollectionUtil.isNotEmpty(detailList)) {
                actionItems.add(actionItem);
            }
        }

        // A table status uid that is not positive, or matches no row, gives 0, and
        // createDetailItem then returns null.
        ClientActionDetailItem detailItem = createDetailItem(resolveTableUid(request.getTableStatusUid()), actionItems, null);
        return detailItem == null ? Collections.emptyList() : Collections.singletonList(detailItem);
    }

    /**
     * Reports every deleted item as a type 2 removal on one table. The remark is the request's
     * own, or the callback's delete reason when the request's remark is empty and the callback
     * flags a refund.
     */
    private static List<ClientActionDetailItem> buildDeletePendingOrderDetail(Object body,
                                                                              ActionRequestCallbackData callbackData) {
        if (!(body instanceof DeletePendingOrderRequest)) {
            return Collections.emptyList();
        }

        DeletePendingOrderRequest request = (DeletePendingOrderRequest) body;
        long tableUid = resolveDeleteTableUid(request, callbackData);
        if (tableUid <= 0) {
            return Collections.emptyList();
        }

        List<PendingOrderItem> deletedItems = resolveDeleteItems(request, callbackData);
        if (!CollectionUtil.isNotEmpty(deletedItems)) {
            return Collections.emptyList();
        }

        List<ClientActionItem> actionItems = new ArrayList<>();
        actionItems.add(createActionItem(2, buildPendingDetails(deletedItems, false, null)));

        String remark = request.getRemark();
        if ((remark == null || remark.length() == 0) && callbackData != null && callbackData.isRefundDishes()) {
            remark = callbackData.getDishDelReason();
        }

        ClientActionDetailItem detailItem = createDetailItem(tableUid, actionItems, remark);
        return detailItem == null ? Collections.emptyList() : Collections.singletonList(detailItem);
    }

    /**
     * Prefers the table of the order in the callback's pending order extend, so the lookup by
     * table status uid runs only when that order is absent.
     */
    private static long resolveDeleteTableUid(DeletePendingOrderRequest request,
                                              ActionRequestCallbackData callbackData) {
        if (callbackData != null && callbackData.getPendingOrderExtend() != null
                && callbackData.getPendingOrderExtend().getOrder() != null) {
            return callbackData.getPendingOrderExtend().getOrder().getTableUid();
        }
        return resolveTableUid(request.getTableStatusUid());
    }

    /**
     * Uses the callback's items when there are any; otherwise it queries the items by the
     * request's pending order uid.
     */
    private static List<PendingOrderItem> resolveDeleteItems(DeletePendingOrderRequest request,
                                                             ActionRequestCallbackData callbackData) {
        if (callbackData != null && callbackData.getPendingOrderExtend() != null
                && CollectionUtil.isNotEmpty(callbackData.getPendingOrderExtend().getOrderItems())) {
            return callbackData.getPendingOrderExtend().getOrderItems();
        }

        return PendingOrderItemDao.getInstance().queryItems("pendingOrderUid=?", new String[]{String.valueOf(request.getPendingOrderUid())});
    }

    /**
     * Produces a source-table record and a target-table record. Each transferred item is paired
     * with a source item by its uid, or by its original uid when that is positive. When the source
     * quantity exceeds the transferred quantity, the item moved only in part and goes to type 3 on
     * the source. With no match, a missing quantity or equal quantities, it counts as a full type
     * 2 removal. For example, source 5 and transfer 2 decrease the source by 2.
     */
    private static List<ClientActionDetailItem> buildZhuanCaiDetail(Object body) {
        if (!(body instanceof ZhuanCaiRequest)) {
            return Collections.emptyList();
        }

        ZhuanCaiRequest request = (ZhuanCaiRequest) body;
        // Transfer items take precedence; the target order's items are used only when the transfer
        // items are empty.
        List<PendingOrderItem> toItems = request.getTransferItems();
        if (!CollectionUtil.isNotEmpty(toItems)) {
            toItems = request.getToOrderItems();
        }
        if (!CollectionUtil.isNotEmpty(toItems)) {
            return Collections.emptyList();
        }

        Map<Long, PendingOrderItem> fromItemMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(request.getFromOrderItems())) {
            for (PendingOrderItem item : request.getFromOrderItems()) {
                if (item != null) {
                    fromItemMap.put(item.getUid(), item);
                }
            }
        }

        List<PendingOrderItem> refundItems = new ArrayList<>();
        List<PendingOrderItem> decreaseItems = new ArrayList<>();
        for (PendingOrderItem item : toItems) {
            if (item == null) {
                continue;
            }

            PendingOrderItem fromItem = fromItemMap.get(item.getUid());
            if (fromItem == null && item.getOriginalUid() > 0) {
                fromItem = fromItemMap.get(item.getOriginalUid());
            }

            BigDecimal fromQty = fromItem == null ? null : fromItem.getQuantity();
            BigDecimal toQty = item.getQuantity();
            // A null quantity on either side sends the item to the removal group.
            if (fromQty != null && toQty != null && fromQty.compareTo(toQty) > 0) {
                decreaseItems.add(item);
            } else {
                refundItems.add(item);
            }
        }

        List<ClientActionDetailItem> detailList = new ArrayList<>();
        // A missing order gives table uid 0, so createDetailItem drops that side and only the
        // other record is returned.
        long fromTableUid = request.getFromOrder() == null ? 0 : request.getFromOrder().getTableUid();
        List<ClientActionItem> fromActionItems = new ArrayList<>();
        fromActionItems.add(createActionItem(2, buildPendingDetails(refundItems, false, null)));
        fromActionItems.add(createActionItem(3, buildPendingDetails(decreaseItems, false, null)));
        ClientActionDetailItem fromDetail = createDetailItem(fromTableUid, fromActionItems, null);
        if (fromDetail != null) {
            detailList.add(fromDetail);
        }

        long toTableUid = request.getToOrder() == null ? 0 : request.getToOrder().getTableUid();
        List<ClientActionItem> toActionItems = new ArrayList<>();
        // The target side reports items by their original uid when it is positive, while the
        // source side uses each item's own uid.
        toActionItems.add(createActionItem(1, buildPendingDetails(toItems, true, null)));
        ClientActionDetailItem toDetail = createDetailItem(toTableUid, toActionItems, null);
        if (toDetail != null) {
            detailList.add(toDetail);
        }

        return detailList;
    }

    /**
     * Moves all items of the callback's order to the request's table. One type 2 record removes
     * them from the order's table, and one type 1 record adds the same items with the same
     * quantities to the new table. Returns an empty list when the callback lacks the order or its
     * items.
     */
    private static List<ClientActionDetailItem> buildHuanTaiDetail(Object body,
                                                                   ActionRequestCallbackData callbackData) {
        if (!(body instanceof HuanTaiRequest)) {
            return Collections.emptyList();
        }

        HuanTaiRequest request = (HuanTaiRequest) body;
        PendingOrderExtend pendingOrderExtend = callbackData == null ? null : callbackData.getPendingOrderExtend();
        if (pendingOrderExtend == null || pendingOrderExtend.getOrder() == null
                || !CollectionUtil.isNotEmpty(pendingOrderExtend.getOrderItems())) {
            return Collections.emptyList();
        }

        List<ClientActionDetailItem> detailList = new ArrayList<>();
        List<PendingOrderItem> orderItems = pendingOrderExtend.getOrderItems();

        List<ClientActionItem> removeActionItems = new ArrayList<>();
        removeActionItems.add(createActionItem(2, buildPendingDetails(orderItems, false, null)));
        ClientActionDetailItem removeDetail = createDetailItem(
                pendingOrderExtend.getOrder().getTableUid(),
                removeActionItems,
                null
        );
        if (removeDetail != null) {
            detailList.add(removeDetail);
        }

        List<ClientActionItem> addActionItems = new ArrayList<>();
        addActionItems.add(createActionItem(1, buildPendingDetails(orderItems, false, null)));
        ClientActionDetailItem addDetail = createDetailItem(request.getTableUid(), addActionItems, null);
        if (addDetail != null) {
            detailList.add(addDetail);
        }

        return detailList;
    }

    /**
     * Works like the HuanTai builder, with two differences. The target table comes from the
     * request's table, or else from the second pending order extend. Only the items chosen by
     * resolveHuanTaiAndModifyAddItems are added, while every item is still removed from the source
     * table. A target uid of 0 drops the add record.
     */
    private static List<ClientActionDetailItem> buildHuanTaiAndModifyDetail(Object body,
                                                                            ActionRequestCallbackData callbackData) {
        if (!(body instanceof HuanTaiAndModifyPendingOrderRequest)) {
            return Collections.emptyList();
        }

        HuanTaiAndModifyPendingOrderRequest request = (HuanTaiAndModifyPendingOrderRequest) body;
        PendingOrderExtend pendingOrderExtend = callbackData == null ? null : callbackData.getPendingOrderExtend();
        if (pendingOrderExtend == null || pendingOrderExtend.getOrder() == null
                || !CollectionUtil.isNotEmpty(pendingOrderExtend.getOrderItems())) {
            return Collections.emptyList();
        }

        long targetTableUid = 0;
        if (request.getTable() != null) {
            targetTableUid = request.getTable().getTableUid();
        } else if (callbackData != null && callbackData.getPendingOrderExtend2() != null
                && callbackData.getPendingOrderExtend2().getOrder() != null) {
            targetTableUid = callbackData.getPendingOrderExtend2().getOrder().getTableUid();
        }

        List<ClientActionDetailItem> detailList = new ArrayList<>();
        List<PendingOrderItem> orderItems = pendingOrderExtend.getOrderItems();
        List<PendingOrderItem> addItems = resolveHuanTaiAndModifyAddItems(request, callbackData, orderItems);

        List<ClientActionItem> removeActionItems = new ArrayList<>();
        removeActionItems.add(createActionItem(2, buildPendingDetails(orderItems, false, null)));
        ClientActionDetailItem removeDetail = createDetailItem(
                pendingOrderExtend.getOrder().getTableUid(),
                removeActionItems,
                null
        );
        if (removeDetail != null) {
            detailList.add(removeDetail);
        }

        List<ClientActionItem> addActionItems = new ArrayList<>();
        addActionItems.add(createActionItem(1, buildPendingDetails(addItems, false, null)));
        ClientActionDetailItem addDetail = createDetailItem(targetTableUid, addActionItems, null);
        if (addDetail != null) {
            detailList.add(addDetail);
        }

        return detailList;
    }

    /**
     * Chooses which source items to add to the target. Payload items come from the request or,
     * when that list is empty, from the second extend, and their positive uids select matching
     * source items. It returns every source item when there is no payload, no positive uid or no
     * match, so the add list is never empty while source items exist.
     */
    private static List<PendingOrderItem> resolveHuanTaiAndModifyAddItems(HuanTaiAndModifyPendingOrderRequest request,
                                                                          ActionRequestCallbackData callbackData,
                                                                          List<PendingOrderItem> orderItems) {
        if (!CollectionUtil.isNotEmpty(orderItems)) {
            return Collections.emptyList();
        }

        List<PendingOrderItem> payloadItems = request.getItems();
        if (!CollectionUtil.isNotEmpty(payloadItems) && callbackData != null && callbackData.getPendingOrderExtend2() != null) {
            payloadItems = callbackData.getPendingOrderExtend2().getOrderItems();
        }
        if (!CollectionUtil.isNotEmpty(payloadItems)) {
            return orderItems;
        }

        Set<Long> uidSet = new HashSet<>();
        for (PendingOrderItem payloadItem : payloadItems) {
            if (payloadItem == null) {
                continue;
            }

            long uid = payloadItem.getUid();
            if (uid > 0) {
                uidSet.add(uid);
            }
        }
        if (uidSet.isEmpty()) {
            return orderItems;
        }

        List<PendingOrderItem> matchedItems = new ArrayList<>();
        for (PendingOrderItem orderItem : orderItems) {
            if (orderItem == null) {
                continue;
            }

            long uid = orderItem.getUid();
            if (uid > 0 && uidSet.contains(uid)) {
                matchedItems.add(orderItem);
            }
        }

        return CollectionUtil.isNotEmpty(matchedItems) ? matchedItems : orderItems;
    }

    /**
     * Sets the code on the records rather than on the list, so the immutable singleton and empty
     * lists returned by the builders are not modified.
     */
    private static void setActionCode(List<ClientActionDetailItem> detailList, int actionCode) {
        if (!CollectionUtil.isNotEmpty(detailList)) {
            return;
        }
        for (ClientActionDetailItem detailItem : detailList) {
            if (detailItem != null) {
                detailItem.setActionCode(actionCode);
            }
        }
    }

    /**
     * Every call in this class passes null for forceQuantity, so each detail takes its item's own
     * quantity. Null items and items with a non-positive quantity are dropped, so the result may
     * be shorter than the input.
     */
    private static List<ActionPendingOrderItemDetail> buildPendingDetails(List<PendingOrderItem> orderItems,
                                                                          boolean useOriginalUid,
                                                                          BigDecimal forceQuantity) {
        if (!CollectionUtil.isNotEmpty(orderItems)) {
            return Collections.emptyList();
        }

        List<ActionPendingOrderItemDetail> detailList = new ArrayList<>();
        for (PendingOrderItem item : orderItems) {
            ActionPendingOrderItemDetail detail = createPendingDetail(item, forceQuantity, useOriginalUid);
            if (detail != null) {
                detailList.add(detail);
            }
        }
        return detailList;
    }

    /**
     * The detail's uid is the product uid. Its pending order item uid is the item's own uid, or
     * its original uid when that is requested and positive. A null quantity is allowed and leaves
     * the quantity unset, while a zero or negative quantity makes this return null.
     */
    private static ActionPendingOrderItemDetail createPendingDetail(PendingOrderItem item,
                                                                    BigDecimal forceQuantity,
                                                                    boolean useOriginalUid) {
        if (item == null) {
            return null;
        }

        BigDecimal quantity = forceQuantity == null ? item.getQuantity() : forceQuantity;
        if (quantity != null && quantity.compareTo(BigDecimal.ZERO) <= 0) {
            return null;
        }

        ActionPendingOrderItemDetail detail = new ActionPendingOrderItemDetail();
        detail.setUid(item.getProductUid());
        if (useOriginalUid && item.getOriginalUid() > 0) {
            detail.setPendingOrderItemUid(item.getOriginalUid());
        } else {
            detail.setPendingOrderItemUid(item.getUid());
        }
        if (quantity != null) {
            detail.setQuantity(quantity);
        }
        return detail;
    }

    /**
     * The table status's table uid is used when positive; otherwise the order's table uid is
     * returned unchanged, and it may itself be 0.
     */
    private static long resolveTableUid(AddPendingOrderRequest request) {
        if (request.getTableStatus() != null && request.getTableStatus().getTableUid() > 0) {
            return request.getTableStatus().getTableUid();
        }
        if (request.getOrder() != null) {
            return request.getOrder().getTableUid();
        }
        return 0;
    }

    /**
     * Looks up the table status row by uid and uses the first row's table uid; a non-positive uid
     * skips the query.
     */
    private static long resolveTableUid(long tableStatusUid) {
        if (tableStatusUid <= 0) {
            return 0;
        }
        List<TableStatus> tableStatuses = TableStatusDao.getInstance().queryTableStatuses("uid=?", new String[]{String.valueOf(tableStatusUid)});
        if (!CollectionUtil.isNotEmpty(tableStatuses)) {
            return 0;
        }
        return tableStatuses.get(0).getTableUid();
    }

    /**
     * Builds details from bare item uids for dish-status changes and sets no quantity. The product
     * uid comes from the map when the map has the item uid; otherwise it falls back to the item
     * uid itself. Null and non-positive uids are skipped.
     */
    private static List<ActionPendingOrderItemDetail> buildPendingDetails(List<Long> pendingOrderItemUids,
                                                                          Map<Long, Long> pendingOrderItemProductUids) {
        if (!CollectionUtil.isNotEmpty(pendingOrderItemUids)) {
            return Collections.emptyList();
        }

        List<ActionPendingOrderItemDetail> details = new ArrayList<>();
        for (Long uid : pendingOrderItemUids) {
            if (uid == null || uid <= 0) {
                continue;
            }
            ActionPendingOrderItemDetail detail = new ActionPendingOrderItemDetail();
            long productUid = uid;
            if (pendingOrderItemProductUids != null && pendingOrderItemProductUids.containsKey(uid)) {
                productUid = pendingOrderItemProductUids.get(uid);
            }
            detail.setUid(productUid);
            detail.setPendingOrderItemUid(uid);
            details.add(detail);
        }
        return details;
    }

    /**
     * Blocks instantiation; every entry point is static.
     */
    private ClientActionDetailBuilder() {
    }
}

/*
 * Lists parked receipts, showing for each row a label, a time and a subtotal, and marks as
 * activated the row equal to the receipt passed to setSelectedReceipt. The view holder's bind
 * builds the label: the mark number when one is usable, otherwise a delivery tag or the table
 * names. The subtotal is not the row's own amount. getView sums every receipt in the row's group,
 * taken from the shared RamStatic same-id map when same ids are in use, or else by matching mark
 * numbers across RamStatic.hangReceipts.
 */
package app.hang;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkRestaurantTable;

import app.config.AppHelper;
import app.config.RamStatic;
import display.ResourceUtil;
import log.Logger;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class HangReceiptAdapter extends BaseAdapter {
    /**
     * Assigned directly from the constructor argument, so getCount and getItem read whatever the
     * caller's list currently holds.
     */
    private List<HangReceipt> receipts;
    /**
     * Receipt whose row is drawn activated, compared with equals; null leaves every row not
     * activated.
     */
    private HangReceipt selectedReceipt;

    public HangReceiptAdapter(List<HangReceipt> receipts) {
        this.receipts = receipts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_hang_order, null);
        }
        ReceiptViewHolder viewHolder = (ReceiptViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ReceiptViewHolder(convertView);
        }

        HangReceipt current = receipts.get(position);
        // Label and time are rebound only when the holder shows no receipt or one not equal to
        // this one; the subtotal and activated state below are refreshed on every call.
        if (viewHolder.receipt == null || !viewHolder.receipt.equals(current)) {
            viewHolder.bind(current);
        }

        List<HangReceipt> samePatterns;
        // With same ids in use, the subtotal covers all receipts stored under the row's same id;
        // otherwise it covers every parked receipt whose mark number matches ignoring case, e.g.
        // mark numbers A1, a1 and B2 give the A1 row the sum of the first two.
        if (CollectionUtil.isNotEmpty(RamStatic.sameIdList)) {
            Logger.info("ManagerComm.sameIdMap = " + RamStatic.sameIdMap);
            samePatterns = RamStatic.sameIdMap.get(current.getSameId());
        } else {
            samePatterns = new LinkedList<>();
            for (HangReceipt item : RamStatic.hangReceipts) {
                if (current.getMarkNO().equalsIgnoreCase(item.getMarkNO())) {
                    samePatterns.add(item);
                }
            }
        }

        // Starting from zero means a group with no receipts shows 0.
        BigDecimal amount = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(samePatterns)) {
            for (HangReceipt samePattern : samePatterns) {
                amount = amount.add(samePattern.getAmount());
            }
        }
        Logger.info("subtotal = " + amount);

        viewHolder.amountView.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(amount));

        // Both branches set the state because a recycled row may still carry the activated state
        // of the position it showed before.
        if (selectedReceipt != null && selectedReceipt.equals(current)) {
            convertView.setActivated(true);
        } else {
            convertView.setActivated(false);
        }
        return convertView;
    }

    public void setSelectedReceipt(HangReceipt selectedReceipt) {
        this.selectedReceipt = selectedReceipt;
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int position) {
        return receipts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ReceiptViewHolder {
        HangReceipt receipt;
        TextView numberView;
        TextView datetimeView;
        TextView amountView;

        ReceiptViewHolder(View view) {
            numberView = (TextView) view.findViewById(R.id.number_tv);
            datetimeView = (TextView) view.findViewById(R.id.datetime_tv);
            amountView = (TextView) view.findViewById(R.id.amount_tv);
        }

        void bind(HangReceipt receipt) {
            String markNo = receipt.getMarkNO();
            // The mark number is shown only when it is non-empty, not "0", and the same-id list
            // passes CollectionUtil.isPresent; otherwise a receipt with a web order number gets
            // the delivery tag and any other gets its table names.
            if (StringUtil2.isEmpty(markNo) || markNo.equals("0") || !CollectionUtil.isPresent(RamStatic.sameIdList)) {
                if (!TextUtils.isEmpty(receipt.getWebOrderNo())) {
                    numberView.setText("[" + ResourceUtil.getString(R.string.delivery_self) + "]");
                } else {
                    List<SdkRestaurantTable> tables = receipt.getSdkRestaurantTables();
                    if (CollectionUtil.isNotEmpty(tables)) {
                        // Builds "area -- t1,t2" using only the first table's area name, e.g.
                        // tables 3 and 4 in area Hall give "Hall -- 3,4", then adds "(show name)"
                        // when one exists.
                        StringBuilder tablesTextSb = new StringBuilder(32);
                        tablesTextSb.append(tables.get(0).getRestaurantAreaName());
                        tablesTextSb.append(" -- ");
                        for (SdkRestaurantTable table : tables) {
                            tablesTextSb.append(table.getName());
                            tablesTextSb.append(",");
                        }

                        // Removes the comma the loop leaves after the last table name.
                        if (tablesTextSb.length() > 0) {
                            tablesTextSb.deleteCharAt(tablesTextSb.length() - 1);
                        }
                        if (!TextUtils.isEmpty(receipt.getShowName())) {
                            tablesTextSb.append("(");
                            tablesTextSb.append(receipt.getShowName());
                            tablesTextSb.append(")");
                        }
                        numberView.setText(tablesTextSb.toString());
                    } else {
                        // A receipt with no tables is labelled "0".
                        numberView.setText("0");
                    }
                }
            } else {
                numberView.setText(markNo);
            }
            datetimeView.setText(receipt.getDatetime());
            // Recorded last so that getView's equality check compares against what this holder now
            // displays.
            this.receipt = receipt;
        }
    }
}

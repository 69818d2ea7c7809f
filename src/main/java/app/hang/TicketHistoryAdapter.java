/*
 * Shows ticket history as an expandable list. Each group is one ticket, showing its time, guider
 * and cashier. The children are that ticket's items, each converted to a product for display. Both
 * getChildrenCount and getChildView look items up in ticketItems by the ticket's uid, so every
 * ticket in the list needs an entry there. Group headers are disabled and children are selectable.
 * getGroup and getChild return null, so callers read data from the lists they passed in.
 */
package app.hang;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;

import app.bridge.OrderSourceUtils;
import app.selling.SellingManager;
import display.ResourceUtil;
import log.Logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class TicketHistoryAdapter extends BaseExpandableListAdapter {
    /**
     * Bottom padding for child rows that show a remark: 6 dp converted to pixels once, when the
     * class loads.
     */
    public final static int childPaddingBottom = ResourceUtil.dpToPx(6);
    /**
     * Maps each ticket uid to its items; the order of each list sets the child order.
     */
    private HashMap<Long, List<SdkTicketItem>> ticketItems;
    private List<Ticket> tickets;

    public TicketHistoryAdapter(List<Ticket> tickets, HashMap<Long, List<SdkTicketItem>> ticketItems) {
        this.tickets = tickets;
        this.ticketItems = ticketItems;
        Logger.info("ticketItemMap.size = " + ticketItems.size());
        for (List<SdkTicketItem> temItems : ticketItems.values()) {
            Logger.info("items = " + temItems.size());
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_history_product, null);
        }
        SdkTicket sdkTicket = tickets.get(groupPosition).getSdkTicket();
        List<SdkTicketItem> items = ticketItems.get(sdkTicket.getUid());
        SdkTicketItem sdkTicketItem = items.get(childPosition);
        // The item is converted to a product on every call. The holder rebinds only when that
        // product is not equal to the one it last showed.
        Product product = SellingManager.convertTicketItemToProduct(sdkTicketItem);
        ProductViewHolder viewHolder = (ProductViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ProductViewHolder(convertView);
        }
        if (viewHolder.product == null || !viewHolder.product.equals(product)) {
            viewHolder.bind(product, groupPosition);
            convertView.setTag(viewHolder);
        }
        // The padding follows the remark visibility that bind set, so it must run after binding;
        // rows without a remark get no bottom padding.
        if (viewHolder.remarkView.getVisibility() == View.VISIBLE) {
            convertView.setPadding(0, 0, 0, childPaddingBottom);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SdkTicket sdkTicket = tickets.get(groupPosition).getSdkTicket();
        List<SdkTicketItem> items = ticketItems.get(sdkTicket.getUid());
        Logger.info("getChildrenCount.size = " + items.size());
        return items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        Logger.info("getGroupCount = " + tickets.size());
        return tickets.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_history_order_title, null);
        }
        TicketViewHolder tv = (TicketViewHolder) convertView.getTag();
        if (tv == null) {
            tv = new TicketViewHolder(convertView);
        }
        // A new holder starts at -1, which forces the first bind. After that, the header rebinds
        // only when the group index differs from the one it last bound.
        if (tv.position != groupPosition) {
            tv.bind(groupPosition);
            convertView.setTag(tv);
        }
        convertView.setEnabled(false);

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class TicketViewHolder {
        /**
         * Group index this holder last bound; -1 means none yet.
         */
        int position = -1;
        TextView datetimeView, infoView;

        TicketViewHolder(View view) {
            datetimeView = view.findViewById(R.id.datetime_tv);
            infoView = view.findViewById(R.id.info_tv);
        }

        void bind(int position) {
            Ticket ticket = tickets.get(position);
            SdkTicket sdkTicket = ticket.getSdkTicket();

            String backText = ResourceUtil.getString(R.string.history_list_back);
            String type = ResourceUtil.getString(R.string.history_list_add);

            // The first ticket gets the add label and later ones the back label, followed by
            // characters 5 to 15 of the datetime; for a value shaped yyyy-MM-dd HH:mm:ss that
            // slice is MM-dd HH:mm, and a value shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            String datetime = (position == 0 ? type : backText) + sdkTicket.getDatetime().substring(5, 16);

            String cashierName = null;
            SdkCashier sdkCashier = sdkTicket.getSdkCashier();
            if (sdkCashier != null) {
                cashierName = sdkCashier.getName() + "(" + sdkCashier.getJobNumber() + ")";
            }

            String guiderName = "";
            SdkGuider sdkGuider = ticket.getSdkGuider();
            // A guider with uid 0 counts as absent, which leaves the guider part empty.
            if (sdkGuider != null && sdkGuider.getUid() != 0) {
                guiderName = ResourceUtil.getString(R.string.guider) + ":" + sdkGuider.getName() + "(" + sdkGuider.getJobNumber() + ")";
            }

            datetimeView.setText(datetime);
            // Cashier text is added only when the ticket has a cashier; otherwise the line holds
            // just the guider part, which may be empty.
            if (cashierName != null) {
                infoView.setText(guiderName + "\b\b\b" + ResourceUtil.getString(R.string.cashier_str) + cashierName);
            } else {
                infoView.setText(guiderName);
            }

            this.position = position;
        }
    }

    private class ProductViewHolder {
        Product product;
        TextView subtotalView;
        TextView nameView;
        TextView priceView;
        TextView qtyView;
        TextView remarkView;
        TextView guiderView;
        ImageView discountIcon;

        ProductViewHolder(View view) {
            nameView = view.findViewById(R.id.name_tv);
            qtyView = view.findViewById(R.id.qty_tv);
            priceView = view.findViewById(R.id.price_tv);
            subtotalView = view.findViewById(R.id.subtotal_tv);
            remarkView = view.findViewById(R.id.remark_tv);
            guiderView = view.findViewById(R.id.guider_tv);
            discountIcon = view.findViewById(R.id.discount_icon);
        }

        void bind(Product product, int groupPosition) {

            List<DiscountType> discountTypes = product.getDiscountTypes();
            // The icon is hidden when there are no discount types or only NONE; any other type,
            // alone or with NONE, shows it.
            if (discountTypes.isEmpty() || (discountTypes.size() == 1 && discountTypes.contains(DiscountType.NONE))) {
                discountIcon.setVisibility(View.GONE);
            } else {
                discountIcon.setVisibility(View.VISIBLE);
            }

            SdkProduct sdkProduct = product.getSdkProduct();
            Ticket ticket = tickets.get(groupPosition);
            String name = sdkProduct.getName();

            // The display name is appended in parentheses only for orders that are not from a
            // third-party source.
            if (!OrderSourceUtils.isThirdPartySource(ticket.getOrderSource())) {
                String displayName = SellingManager.getDisplayName(sdkProduct);
                if (!TextUtils.isEmpty(displayName)) {
                    name = name + "(" + displayName + ")";
                }
            }

            nameView.setText(name);
            // Time-style quantity text from the product is used first; null falls back to the
            // formatted numeric quantity.
            String timeDesc = product.covertQty2Time();
            if (timeDesc == null) {
                timeDesc = DecimalUtil.formatNumber(product.getQty());
            }
            qtyView.setText(timeDesc);
            priceView.setText(DecimalUtil.formatNumber(sdkProduct.getSellPrice()));

            BigDecimal tagAmount = BigDecimal.ZERO;
            String remarks = product.getRemarks();
            List<SdkProductAttribute> tags = product.getTags();
            // The remark line appears when there are remarks or tags. Remarks come first, then
            // each named tag as name(original, then a signed difference when nonzero). For
            // example, original 2 and value 3 give name(2+1), and equal values give name(2).
            if (!StringUtil2.isEmpty(remarks) || CollectionUtil.isNotEmpty(tags)) {
                StringBuffer remarkDesc = new StringBuffer(20);
                if (CollectionUtil.isNotEmpty(tags)) {
                    int size = product.getTags().size();
                    for (int i = 0; i < size; i++) {
                        SdkProductAttribute sdkProductAttribute = tags.get(i);
                        // Tags with no attribute name are left out of the remark.
                        if (TextUtils.isEmpty(sdkProductAttribute.getAttributeName())) {
                            continue;
                        }
                        // The BigDecimal constructor throws NumberFormatException on non-numeric
                        // text. A missing original value counts as zero, so the whole value shows
                        // as the difference.
                        BigDecimal tagPrice = new BigDecimal(sdkProductAttribute.getAttributeValue());
                        BigDecimal originalAttributeValue;
                        if (!TextUtils.isEmpty(sdkProductAttribute.getOriginalAttributeValue())) {
                            originalAttributeValue = DecimalUtil.parseDecimal(sdkProductAttribute.getOriginalAttributeValue());
                        } else {
                            originalAttributeValue = BigDecimal.ZERO;
                        }

                        BigDecimal subtract = tagPrice.subtract(originalAttributeValue);
                        StringBuilder sb = new StringBuilder(32);
                        sb.append("(");
                        sb.append(DecimalUtil.formatNumber(originalAttributeValue));
                        if (subtract.compareTo(BigDecimal.ZERO) < 0) {
                            sb.append(DecimalUtil.formatNumber(subtract));
                        } else if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                            sb.append('+');
                            sb.append(DecimalUtil.formatNumber(subtract));
                        }
                        sb.append(")");

                        remarkDesc.append(sdkProductAttribute.getAttributeName() + sb);
                        if (i != size - 1) {
                            remarkDesc.append(",");
                        }

                    }
                }
                String remark = (!StringUtil2.isEmpty(remarks) ? (product.getRemarks() + ", ") : "") + remarkDesc;
                remarkView.setText(ResourceUtil.getString(R.string.remark) + ": " + remark);
                remarkView.setVisibility(View.VISIBLE);
            } else {
                remarkView.setText("");
                remarkView.setVisibility(View.GONE);
            }

            tagAmount = tagAmount.multiply(product.getQty());
            BigDecimal subtotal = product.getAmount().add(tagAmount);
            subtotalView.setText(DecimalUtil.formatNumber(subtotal));
            List<SdkGuider> sdkGuiders = product.getSdkGuiders();
            if (CollectionUtil.isNotEmpty(sdkGuiders)) {
                // Builds "name(job), " for each guider with a nonzero uid and then trims the final
                // separator; when no guider qualifies, the guider line is hidden.
                StringBuilder sb = new StringBuilder(32);
                for (SdkGuider sdkGuider1 : sdkGuiders) {
                    if (sdkGuider1.getUid() != 0) {
                        sb.append(sdkGuider1.getName());
                        sb.append("(");
                        sb.append(sdkGuider1.getJobNumber());
                        sb.append(")");
                        sb.append(", ");
                    }
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 2, sb.length());
                    guiderView.setText(ResourceUtil.getString(R.string.guider) + ":" + sb);
                    guiderView.setVisibility(View.VISIBLE);
                } else {
                    guiderView.setVisibility(View.GONE);
                }
            } else {
                guiderView.setVisibility(View.GONE);
            }

            // Stored last so that getChildView's equality check compares against what this holder
            // displays.
            this.product = product;
        }
    }
}

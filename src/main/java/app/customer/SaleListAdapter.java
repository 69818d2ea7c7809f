/*
 * Renders the current sale's items as list rows, one per GroupProduct, copied from the session's
 * group list when the adapter is built. getView reuses row views and hands each row to a
 * ProductViewHolder. The holder draws a single product when the group has a main product, and
 * otherwise draws a group header plus a nested SubProductAdapter for its members. Tapping a row's
 * delete icon reports the row position to the OnItemActionListener. Tapping a member of a
 * non-promotion group opens the ProductEditHelper on that member.
 */
package app.customer;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.util.BadgeUtil;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.QuantityFormatter;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.view.NonScrollListView;
import cn.valririo.www.view.PredicateLayout;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;

import app.selling.SellingManager;

import app.coupon.CouponRequests;

import display.ResourceUtil;

import log.Logger;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SaleListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Thread-safe copy-on-write list, filled once in the constructor from
     * RamStatic.PosSession.groupProducts; row positions index into this copy, not into the session
     * list.
     */
    private List<GroupProduct> products;
    private LayoutInflater inflater;
    /**
     * Localized subtotal caption, resolved once so each bind only concatenates it.
     */
    private String subtotalLabel;
    /**
     * Receives delete taps; may stay null, in which case taps are ignored.
     */
    private OnItemActionListener listener;

    /**
     * Opens the edit flow for group members tapped in a nested list; built from the adapter's
     * context.
     */
    private ProductEditHelper productEditor;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be a BaseActivity, because it is cast to one for the ProductEditHelper; any
     * other Context throws ClassCastException here.
     */
    public SaleListAdapter(Context context) {
        this.context = context;
        this.products = new CopyOnWriteArrayList<>();
        // Copies the session's current items into this adapter's own list; adding to the session
        // list later does not change what this copy holds.
        products.addAll(RamStatic.PosSession.groupProducts);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        subtotalLabel = ResourceUtil.getString(R.string.subtotal);
        productEditor = new ProductEditHelper((BaseActivity) context);
    }

    @Override
    public int getCount() {
        if (products != null) {
            return products.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the position as an Integer, not the GroupProduct, so callers of getItem must look
     * the row up themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupProduct groupProduct = products.get(position);
        Logger.i("SaleList3Adapter getView");
        ProductViewHolder groupHolder;
        // Standard row recycling: inflate only when no view is offered, and attach the holder via
        // the tag so findViewById runs once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_main_sale_product, parent, false);
        }
        groupHolder = (ProductViewHolder) convertView.getTag();
        if (groupHolder == null) {
            groupHolder = new ProductViewHolder();
            groupHolder.bindViews(convertView);
            convertView.setTag(groupHolder);
        }
        // Every bind must set or reset every widget, since a recycled view still shows whatever
        // the previous row left in it.
        groupHolder.bind(position,groupProduct);

        return convertView;
    }

    /**
     * Caches a row's widgets and fills them from one GroupProduct; also owns the delete and
     * nested-item click handling for that row.
     */
    private class ProductViewHolder {
        TextView passMarkTv;
        TextView discountBadgeTv;
        TextView waitCallBadgeTv;
        TextView giftBadgeTv;
        TextView takePackBadgeTv;
        TextView promotionTv;
        TextView pluNameTv;
        TextView qtyTv;
        TextView priceTv;
        TextView originalPriceTv;
        ImageView delIv;
        PredicateLayout tagLayout;
        PredicateLayout guiderLayout;
        TextView tagTv;
        TextView subtotalTv;
        TextView remarkTv;
        TextView auxiliaryQtyTv;
        NonScrollListView groupList;
        /**
         * Text size read from the layout when the views are bound; bind restores it each time
         * because time products switch qtyTv to 24f.
         */
        float qtyTextSizePx;

        GroupProduct groupProduct;

        public void bindViews(View convertView) {
            passMarkTv = (TextView) convertView.findViewById(R.id.pass_product_mark_tv);
            discountBadgeTv = (TextView) convertView.findViewById(R.id.discount_badge_tv);
            waitCallBadgeTv = (TextView) convertView.findViewById(R.id.wait_call_badge_tv);
            giftBadgeTv = (TextView) convertView.findViewById(R.id.gift_badge_tv);
            takePackBadgeTv = (TextView) convertView.findViewById(R.id.take_pack_badge_tv);

            promotionTv = (TextView) convertView.findViewById(R.id.promotion_tv);

            pluNameTv = (TextView) convertView.findViewById(R.id.plu_name_tv);
            qtyTv = (TextView) convertView.findViewById(R.id.qty_tv);
            priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            originalPriceTv = (TextView) convertView.findViewById(R.id.original_price_tv);
            delIv = (ImageView) convertView.findViewById(R.id.del_iv);
            tagLayout = (PredicateLayout) convertView.findViewById(R.id.tag_pl);
            guiderLayout = (PredicateLayout) convertView.findViewById(R.id.guider_pl);
            tagTv = (TextView) convertView.findViewById(R.id.tag_tv);
            subtotalTv = (TextView) convertView.findViewById(R.id.subtotal_tv);
            remarkTv = (TextView) convertView.findViewById(R.id.remark_tv);
            auxiliaryQtyTv = (TextView) convertView.findViewById(R.id.auxiliary_qty_tv);
            groupList = (NonScrollListView) convertView.findViewById(R.id.group_product_ls);
            qtyTextSizePx = qtyTv.getTextSize();

        }

        /**
         * Used before drawing a group row, so that tag, guider and remark content from a recycled
         * single-product row is cleared; it does not touch badges, prices or the subtotal.
         */
        private void clearExtras() {
            tagLayout.removeAllViews();
            tagLayout.setVisibility(View.GONE);

            guiderLayout.removeAllViews();
            guiderLayout.setVisibility(View.GONE);

            remarkTv.setText("");
            remarkTv.setVisibility(View.GONE);

            auxiliaryQtyTv.setText("");
        }

        /**
         * A GroupProduct with a main product is drawn as one line item; with a null main product
         * it is drawn as a named group whose members come from getGroupProducts.
         */
        public void bind(int pos,GroupProduct groupProduct) {

            this.groupProduct = groupProduct;
            Product product = groupProduct.getMainProduct();
            // The listener captures pos, so the delete callback reports the position this row had
            // when it was last bound.
            delIv.setOnClickListener((view) -> {
                onDeleteClick(pos, view);
            });
            if (product != null) {
                bindBadges(product);
                updatePriceState(product);
                bindTags(product);
                bindRemarks(product);
                bindGuiders(product);
                SdkProduct sdkProduct = product.getSdkProduct();
                String attr = SellingManager.getDisplayName(product.getSdkProduct());
                // Name is the product name, with "-" plus the display attribute appended only when
                // that attribute is non-empty.
                StringBuilder builder=new StringBuilder(sdkProduct.getName());
                if (!TextUtils.isEmpty(attr)){
                    builder.append("-");
                    builder.append(attr);
                }
                pluNameTv.setText(builder.toString());
                // Resets the size first so a row recycled from a time product does not keep its
                // 24f size.
                qtyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, qtyTextSizePx);
                if (sdkProduct.isTimeProduct()) {
                    qtyTv.setText(product.covertQty2Time());
                    // The single-argument setTextSize uses scaled-pixel units, unlike the pixel
                    // reset above.
                    qtyTv.setTextSize(24f);
                } else if (AppConfig.posType == 7) {
                    if (AppConfig.company.equals("uepay")) {
                        qtyTv.setText(ScaleBarcodeUtil.formatWeightForDisplay(product.getSdkProduct().getBaseUnitName(), product.getQty()));
                    } else {
                        qtyTv.setText(DecimalUtil.formatScaled(product.getQty(), "0", 3));
                    }
                } else {
                    qtyTv.setText(DecimalUtil.formatNumber(product.getQty()));
                }


                priceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatNumber(product.getPriceAfterDiscount()));


                // compareTo ignores scale, so a quantity of 1.000 counts as one and hides the
                // subtotal, where equals would not. For qty 2.5, a null amount and a sell price of
                // 4, the fallback below gives 2.5 × 4 = 10.0.
                if (product.getQty().compareTo(BigDecimal.ONE) != 0) {
                    BigDecimal sdkProductAmount = product.getAmount();
                    if (sdkProductAmount != null) {
                        subtotalTv.setText(subtotalLabel + ": " + AppHelper.currencySymbol + DecimalUtil.formatNumber(sdkProductAmount));
                    } else {
                        BigDecimal subtotal = product.getQty().multiply(product.getSdkProduct().getSellPrice());
                        subtotalTv.setText(subtotalLabel + ": " + AppHelper.currencySymbol + DecimalUtil.formatNumber(subtotal));
                    }

                    subtotalTv.setVisibility(View.VISIBLE);
                } else {
                    subtotalTv.setVisibility(View.GONE);
                }

                // Quantities above one get the cut icon and everything else gets the clear icon,
                // with coupon products always getting the clear icon; only the image changes, and
                // the click still calls onItemDel.
                if (product.getQty().compareTo(BigDecimal.ONE) > 0 && !CouponRequests.isCouponProduct(product)) {
                    delIv.setImageResource(R.drawable.ic_qty_cut_f16);
                } else {
                    delIv.setImageResource(R.drawable.ic_text_clear_f16);
                }

                BigDecimal auxiliaryQty = product.getAuxiliaryQuantity();
                // Shown only for a positive auxiliary quantity, as "(" + formatted quantity +
                // auxiliary unit name + ")"; null, zero or negative values blank the text.
                if (auxiliaryQty != null && auxiliaryQty.signum() > 0) {
                    String auxNameStr = "(" + DecimalUtil.formatNumber(auxiliaryQty) + product.getAuxiliaryUnitName() + ")";
                    auxiliaryQtyTv.setText(auxNameStr);
                } else {
                    auxiliaryQtyTv.setText("");
                }

                // Detaches and hides the nested list a recycled group row may have left here.
                groupList.setAdapter(null);
                groupList.setVisibility(View.GONE);

            } else {
                clearExtras();
                bindGroupBadges(groupProduct);
                String groupName = groupProduct.getGroupName();
                pluNameTv.setText(groupName);
                qtyTv.setText(DecimalUtil.formatNumber(groupProduct.getGroupQty()));
                qtyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, qtyTextSizePx);


                // Promotion groups show their subtotal as the price; all other groups show the
                // original price and, when it differs, the subtotal on its own line.
                BigDecimal groupOriginPrice = groupProduct.getGroupOriginalPrice();
                BigDecimal groupPrice = groupProduct.getGroupSubtotal();
                if ("PROMOTION_GROUP".equals(groupProduct.getGroupType())) {
                    priceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatNumber(groupPrice));
                } else {
                    priceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatNumber(groupOriginPrice));
                }


                if (!"PROMOTION_GROUP".equals(groupProduct.getGroupType()) && groupOriginPrice.compareTo(groupPrice) != 0) {
                    subtotalTv.setText(subtotalLabel + ": " + AppHelper.currencySymbol + DecimalUtil.formatNumber(groupProduct.getGroupSubtotal()));
                    subtotalTv.setVisibility(View.VISIBLE);
                } else {
                    // Only the text is emptied here; subtotalTv's visibility is left as it was.
                    subtotalTv.setText("");
                }

                delIv.setImageResource(R.drawable.ic_text_clear_f16);

                List<Product> subProducts = groupProduct.getGroupProducts();
                // Discount state and the pass mark for a group row come from its first member, so
                // the member list must not be empty.
                updatePriceState(subProducts.get(0));
                // A new nested adapter is made on each bind, holding this group's member list and
                // type.
                SubProductAdapter subProductAdapter = new SubProductAdapter(subProducts, groupProduct.getGroupType());
                groupList.setAdapter(subProductAdapter);
                groupList.setVisibility(View.VISIBLE);
                groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Members of promotion groups cannot be edited from this list.
                        if ("PROMOTION_GROUP".equals(groupProduct.getGroupType())) {
                            return;
                        }
                        // ClickUtil.isFastClick filters rapid repeat taps before the editor opens.
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        // Reads the member afresh from the group by the tapped index, which
                        // matches the nested adapter's order because both use the same list.
                        Product subProduct = groupProduct.getGroupProducts().get(i);
                        Logger.i("subProduct = " + subProduct);
                        productEditor.editSubProduct(subProduct, i, groupName, pos, 0);

                    }
                });
            }

        }

        private void bindBadges(Product product) {

            // Each badge is shown or hidden independently, so any mix of the four can appear at
            // once.
            discountBadgeTv.setVisibility(BadgeUtil.hasDiscount(product) ? View.VISIBLE : View.GONE);
            waitCallBadgeTv.setVisibility(BadgeUtil.isWaitCall(product) ? View.VISIBLE : View.GONE);
            giftBadgeTv.setVisibility(BadgeUtil.hasGift(product) ? View.VISIBLE : View.GONE);
            takePackBadgeTv.setVisibility(BadgeUtil.isTakePack(product) ? View.VISIBLE : View.GONE);
        }

        private void bindGroupBadges(GroupProduct groupProduct) {

            discountBadgeTv.setVisibility(BadgeUtil.hasGroupDiscount(groupProduct) ? View.VISIBLE : View.GONE);
            waitCallBadgeTv.setVisibility(BadgeUtil.isGroupWaitCall(groupProduct) ? View.VISIBLE : View.GONE);
            giftBadgeTv.setVisibility(BadgeUtil.hasGroupGift(groupProduct) ? View.VISIBLE : View.GONE);
            takePackBadgeTv.setVisibility(BadgeUtil.isGroupTakePack(groupProduct) ? View.VISIBLE : View.GONE);
        }

        /**
         * Builds one chip per selected attribute: the attribute name, then the formatted attribute
         * value in parentheses, then "X" and the count when more than one was picked. A tag named
         * "Syrup" picked twice becomes "Syrup(" + formatted value + ")X2".
         */
        private void bindTags(Product product) {
            // Clears chips from the previous bind before adding new ones, since the layout is
            // reused across rows.
            tagLayout.removeAllViews();
            tagLayout.setViewMargin(0, 0, 4, 4);
            List<SdkProductAttribute> selectedTags = product.getTags();

            if (cn.valririo.www.util.CollectionUtil.hasItems(selectedTags)) {
                int tagCount = selectedTags.size();
                for (int i = 0; i < tagCount; i++) {
                    StringBuilder tagsSb = new StringBuilder(20);

                    SdkProductAttribute tag = selectedTags.get(i);

                    BigDecimal value = cn.valririo.www.util.DecimalUtil.toDecimal(tag.getAttributeValue());
                    StringBuilder builder=new StringBuilder(32);
                    builder.append("(").append(cn.valririo.www.util.DecimalUtil.formatPrice(value)).append(")");
                    tagsSb.append(tag.getAttributeName() + builder);
                    if (tag.getSelectedQty() > 1) {
                        tagsSb.append("X");
                        tagsSb.append(tag.getSelectedQty());
                    }

                    // Each chip is inflated from the same tag layout without a parent, then added
                    // to the PredicateLayout.
                    TextView tagTv = (TextView) inflater.inflate(R.layout.adapter_main_sale_list_tag_ll, null);
                    tagTv.setText(tagsSb.toString());
                    tagLayout.addView(tagTv);

                }
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }


        /**
         * Shows the original sell price and sets priceTv activated whenever any real discount
         * applies. Lists of [] or [NONE] or [PROMOTION_GROUP] hide it, while [NONE, X] or any
         * other single type shows it. promotionTv is hidden in both branches.
         */
        private void updatePriceState(Product product) {
            /**表示销售状况的文字是否显示*/
            List<DiscountType> discountTypes = product.getDiscountTypes();
            if (!discountTypes.isEmpty() && !(discountTypes.size() == 1 && (discountTypes.contains(DiscountType.NONE) || discountTypes.contains(DiscountType.PROMOTION_GROUP)))) {
                promotionTv.setVisibility(View.GONE);
                originalPriceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatNumber(product.getSdkProduct().getSellPrice()));
                originalPriceTv.setVisibility(View.VISIBLE);
                priceTv.setActivated(true);
            } else {
                promotionTv.setVisibility(View.GONE);
                originalPriceTv.setVisibility(View.GONE);
                priceTv.setActivated(false);
            }
            // The pass mark needs both the device-level pass product setting and a pass cost on
            // this product.
            if (DeviceUtil.isPassProductEnabled() && product.getSdkCustomerPassProductCost() != null) {
                passMarkTv.setVisibility(View.VISIBLE);
            } else {
                passMarkTv.setVisibility(View.GONE);
            }
        }

        /**
         * Same chip pattern as bindTags, with one chip holding each guider's name.
         */
        private void bindGuiders(Product product) {
            guiderLayout.removeAllViews();
            guiderLayout.setViewMargin(0, 0, 4, 4);
            List<SdkGuider> guiders = product.getSdkGuiders();

            if (cn.valririo.www.util.CollectionUtil.hasItems(guiders)) {
                int tagCount = guiders.size();
                for (int i = 0; i < tagCount; i++) {
                    SdkGuider guider = guiders.get(i);
                    TextView tagTv = (TextView) inflater.inflate(R.layout.adapter_main_sale_list_tag_ll, null);
                    tagTv.setText(guider.getName());
                    guiderLayout.addView(tagTv);
                }
                guiderLayout.setVisibility(View.VISIBLE);
            } else {
                guiderLayout.setVisibility(View.GONE);
            }
        }

        private void bindRemarks(Product product) {
            String remarks = product.getRemarks();
            if (StringUtil2.isNotEmpty(remarks)) {
                // Prefixes the remark with the self_order_remark string from the application
                // resources.
                remarkTv.setText(ManagerApp.getInstance().getText(R.string.self_order_remark) + remarks);
                remarkTv.setVisibility(View.VISIBLE);
            } else {
                remarkTv.setText("");
                remarkTv.setVisibility(View.GONE);
            }
        }


        /**
         * Lists the members of a group row inside the nested NonScrollListView; groupType decides
         * which attribute value the tag text shows.
         */
        class SubProductAdapter extends BaseAdapter {
            /**
             * The group's own member list, kept as passed in, so positions here match those used
             * by the outer click handler.
             */
            private List<Product> products;
            private String groupType;


            SubProductAdapter(List<Product> products, String groupType) {
                this.products = products;
                this.groupType = groupType;
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                Product product = products.get(position);
                SubProductViewHolder groupHolder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.adapter_sale_sub_product, parent, false);
                }
                groupHolder = (SubProductViewHolder) convertView.getTag();
                if (groupHolder == null) {
                    groupHolder = new SubProductViewHolder();
                    groupHolder.bindViews(convertView);
                    convertView.setTag(groupHolder);
                }
                groupHolder.bind(product);
                Logger.i("SubProductAdapter getView");

                return convertView;
            }

            @Override
            public int getCount() {
                return products.size();
            }

            @Override
            public Object getItem(int position) {
                // Unlike the outer adapter, this returns the Product at the position.
                return products.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Caches one member row's widgets; bind must run before bindTags, which reads the
             * stored product.
             */
            class SubProductViewHolder {
                TextView nameTv;
                TextView numTv;
                TextView tagTv;
                TextView waitCallBadgeTv;
                TextView takePackBadgeTv;

                Product product;

                public void bindViews(View convertView) {
                    nameTv = (TextView) convertView.findViewById(R.id.plu_name_tv);
                    numTv = (TextView) convertView.findViewById(R.id.plu_num_tv);
                    tagTv = (TextView) convertView.findViewById(R.id.tag_tv);
                    waitCallBadgeTv = (TextView) convertView.findViewById(R.id.wait_call_badge_tv);
                    takePackBadgeTv = (TextView) convertView.findViewById(R.id.take_pack_badge_tv);
                }

                public void bind(Product product) {
                    this.product = product;
                    nameTv.setText(SellingManager.buildNameWithAttribute6(product.getSdkProduct()));
                    waitCallBadgeTv.setVisibility(BadgeUtil.isWaitCall(product) ? View.VISIBLE : View.GONE);
                    takePackBadgeTv.setVisibility(BadgeUtil.isTakePack(product) ? View.VISIBLE : View.GONE);
                    // Quantity text comes from QuantityFormatter with the auxiliary quantity and
                    // unit, passing false as its last flag.
                    numTv.setText(QuantityFormatter.formatQuantityWithAux(product.getQty(), product.getAuxiliaryQuantity(), product.getAuxiliaryUnitName(), false));
                    bindTags();
                }


                /**
                 * Builds one summary line: remarks first, then the tags, joined by ", ". Tags are
                 * joined by "," alone, so remarks "no ice" and two tags give "no ice,
                 * A(..),B(..)X2". With neither present the view is hidden.
                 */
                private void bindTags() {
                    StringBuffer tagsSb = new StringBuffer(20);
                    List<SdkProductAttribute> selectedTags = product.getTags();

                    if (CollectionUtil.hasItems(selectedTags)) {
                        int tagCount = selectedTags.size();
                        for (int i = 0; i < tagCount; i++) {
                            SdkProductAttribute tag = selectedTags.get(i);
                            BigDecimal value;
                            // Promotion groups show each attribute's original value; other groups
                            // show its current value.
                            if ("PROMOTION_GROUP".equals(groupType)) {
                                value = DecimalUtil.toDecimal(tag.getOriginalAttributeValue());
                            } else {
                                value = DecimalUtil.toDecimal(tag.getAttributeValue());
                            }
                            StringBuilder builder=new StringBuilder(32);
                            builder.append("(").append(cn.valririo.www.util.DecimalUtil.formatPrice(value)).append(")");
                            tagsSb.append(tag.getAttributeName() + builder);
                            if (tag.getSelectedQty() > 1) {
                                tagsSb.append("X");
                                tagsSb.append(tag.getSelectedQty());
                            }
                            // Adds a comma between tags but not after the last one.
                            if (i != tagCount - 1) {
                                tagsSb.append(",");
                            }
                        }
                    }

                    StringBuilder sb=new StringBuilder(20);
                    String remarks = product.getRemarks();
                    if (!StringUtil2.isEmpty(remarks)) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(remarks);
                    }

                    if (tagsSb.length() > 0) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(tagsSb.toString());
                    }

                    if (sb.length() > 0) {
                        tagTv.setText(sb.toString());
                        tagTv.setVisibility(View.VISIBLE);
                    } else {
                        tagTv.setText("");
                        tagTv.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Ignores repeated quick taps, then passes the row position captured at bind time to the
         * listener, if one is set.
         */
        private void onDeleteClick(int position, View view) {

            if (ClickUtil.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onItemDel(position);
            }
        }
    }



}

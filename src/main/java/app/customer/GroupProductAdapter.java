/*
 * Renders the cart's sale lines as list rows. Each row is either a single main product, showing
 * its name, quantity, price, discount, remarks and subtotal, or a named group with a nested list
 * of its sub-products. The constructor copies the given list into a snapshot, and getView binds
 * each row through a view holder stored in the view's tag. A delete-button tap is passed to the
 * listener with the row position. A sub-item tap is passed to the hosting MainActivity with both
 * the sub and outer positions.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.QuantityFormatter;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.view.NonScrollListView;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductBatch;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.coupon.CouponRequests;
import app.selling.SellingManager;
import display.DisplayStyle;
import display.ResourceUtil;
import log.Logger;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * getCount and getView read only the snapshot taken in the constructor, so later changes to the
 * source list do not show through this adapter instance.
 */
public class GroupProductAdapter extends BaseAdapter {

    /**
     * Used to get the inflater and cast to MainActivity when a sub-product is tapped, so it must
     * be that activity whenever group rows can be shown.
     */
    private Context context;

    // 主列表项集合
    private List<GroupProduct> products;

    /**
     * Shared by the outer rows and every nested SubProductAdapter.
     */
    private LayoutInflater inflater;

    /**
     * The three labels are resolved once in the constructor and prefixed to the discount, subtotal
     * and sell-price texts in each bind.
     */
    private String discountLabel;
    private String subtotalLabel;
    private String sellPriceLabel;

    /**
     * May stay null; a delete tap is then ignored after the fast-click check.
     */
    private OnItemActionListener listener;

    /**
     * Uses the session's shared group list as the source of the snapshot.
     */
    public GroupProductAdapter(Context context) {
        this(context, RamStatic.PosSession.groupProducts);
    }

    /**
     * The list is copied into a CopyOnWriteArrayList, so products must be non-null and only the
     * element references are shared with the caller.
     */
    public GroupProductAdapter(Context context, List<GroupProduct> products) {
        this.context = context;
        this.products = new CopyOnWriteArrayList<>();
        this.products.addAll(products);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        discountLabel = ResourceUtil.getString(R.string.discount);
        subtotalLabel = ResourceUtil.getString(R.string.subtotal);
        sellPriceLabel = ResourceUtil.getString(R.string.msg_selling_price);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * No item object is exposed here; callbacks carry the row position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Position indexes the constructor snapshot.
        final GroupProduct groupProduct = products.get(position);

        Logger.info("SaleList3Adapter getView");

        // The layout is chosen only when a view is first inflated, so a recycled view keeps
        // whichever style it was created with.
        if (view == null) {
            if (DisplayStyle.isNewStyle()) {
                view = inflater.inflate(R.layout.adapter_sale_product_new, parent, false);
            } else {
                view = inflater.inflate(R.layout.adapter_sale_product_style_1, parent, false);
            }
        }

        // 拿出主列表项的 view holder
        GroupProductViewHolder groupProductViewHolder = (GroupProductViewHolder) view.getTag();
        // The tag holds the holder from an earlier bind of this view; a fresh view has none yet.
        if (groupProductViewHolder == null) {
            groupProductViewHolder = new GroupProductViewHolder();
        }

        // 主列表项数据发生改变
        GroupProduct holderProduct = groupProductViewHolder.groupProduct;
        // This is an identity check. If the same GroupProduct object is passed again, the row
        // keeps the text, index and captured click position from its earlier bind.
        if (holderProduct == null || holderProduct != groupProduct) {
            // 主列表项的 view holder 重新绑定 view
            groupProductViewHolder.bindViews(view);
            groupProductViewHolder.bind(position, groupProduct);
            // Storing the holder lets the next recycle of this view skip the lookups when the
            // object is unchanged.
            view.setTag(groupProductViewHolder);
        }

        return view;
    }

    /**
     * Holds the bound GroupProduct and the row's child views, and fills them for either the
     * single-product layout or the group layout.
     */
    private class GroupProductViewHolder {

        GroupProduct groupProduct;

        LinearLayout extLayout;
        LinearLayout tagLayout;
        LinearLayout discountLayout;
        LinearLayout subtotalLayout;
        TextView noTv;
        ImageView discountIcon;
        TextView pluNameTv;
        ImageButton delButton;
        TextView pluNumTv;
        TextView priceTv;
        TextView discountTv;
        TextView subtotalTv;
        TextView tagTv;
        TextView auxQtyTv;
        /**
         * Pixel size read from the first layout this holder bound. It is restored on every bind
         * because time products switch the quantity text to a different size.
         */
        float defaultQtyTextSize;

        // 主列表项下多的 listView
        NonScrollListView groupProductList;

        public void bindViews(View convertView) {
            discountIcon = convertView.findViewById(R.id.discount_icon);
            noTv = convertView.findViewById(R.id.no_tv);
            pluNameTv = convertView.findViewById(R.id.plu_name_tv);
            pluNumTv = convertView.findViewById(R.id.plu_num_tv);
            // Captured once per holder, so later binds reset to the size of the originally
            // inflated quantity view.
            if (defaultQtyTextSize == 0) {
                defaultQtyTextSize = pluNumTv.getTextSize();
            }
            priceTv = convertView.findViewById(R.id.price_tv);
            delButton = convertView.findViewById(R.id.del_ib);
            extLayout = convertView.findViewById(R.id.ext_ll);
            tagLayout = convertView.findViewById(R.id.tag_ll);
            discountLayout = convertView.findViewById(R.id.discount_ll);
            subtotalLayout = convertView.findViewById(R.id.subtotal_ll);
            tagTv = convertView.findViewById(R.id.tag_tv);
            discountTv = convertView.findViewById(R.id.discount_tv);
            subtotalTv = convertView.findViewById(R.id.subtotal_tv);
            auxQtyTv = convertView.findViewById(R.id.auxiliary_qty_tv);

            groupProductList = convertView.findViewById(R.id.group_product_ls);
        }

        /**
         * The row is a single product when getMainProduct is non-null. Otherwise it is a group
         * whose sub-products come from getGroupProducts.
         */
        public void bind(final int position, final GroupProduct groupProduct) {
            this.groupProduct = groupProduct;
            Product mainProduct = groupProduct.getMainProduct();

            // The displayed index is one-based, so position 0 is formatted from 1.
            noTv.setText(DecimalUtil.formatIndex(position + 1));

            // The position is captured when the row is bound and is the value the listener
            // receives.
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }

                    if (listener != null) {
                        listener.onItemDel(position);
                    }
                }
            });

            // Single-product branch; every view is set on both sides of each condition so a
            // recycled group row leaves nothing stale.
            if (mainProduct != null) {
                boolean showExtInfo = false;

                // The |= operator does not short-circuit, so bindDiscount and bindRemarks always
                // run and update their views even when an earlier term is already true.
                showExtInfo |= bindDiscount(mainProduct);
                showExtInfo |= bindRemarks(mainProduct, tagTv, tagLayout);
                // Any quantity other than one, such as 2 or 0.5, also forces the extra-info area
                // to show.
                showExtInfo |= mainProduct.getQty().compareTo(BigDecimal.ONE) != 0;
                // Only the new style hides the extra-info area; the old style always shows it.
                if (!showExtInfo && DisplayStyle.isNewStyle()) {
                    extLayout.setVisibility(View.GONE);
                } else {
                    extLayout.setVisibility(View.VISIBLE);
                }

                SdkProduct sdkProduct = mainProduct.getSdkProduct();

                // When the second name is non-empty it is joined with a dash, so names A and B
                // give "A-B"; otherwise only A is shown.
                String color = SellingManager.getDisplayName(mainProduct.getSdkProduct());
                StringBuilder nameBuffer = new StringBuilder(SellingManager.buildDisplayName(mainProduct.getSdkProduct(), false));
                if (!TextUtils.isEmpty(color)) {
                    nameBuffer.append("-").append(color);
                }
                pluNameTv.setText(nameBuffer.toString());

                // Reset before branching because the time-product branch below sets 24 in
                // scaled-pixel units, and a recycled view would otherwise keep that size.
                pluNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultQtyTextSize);
                // Time products show their quantity converted to time text. In decimal mode the
                // quantity is formatted by company, weighing or padding rules, and otherwise by
                // formatAmount.
                if (sdkProduct.isTimeProduct()) {
                    pluNumTv.setText(mainProduct.covertQty2Time());
                    pluNumTv.setTextSize(24);
                } else if (DeviceUtil.isDecimalQtyMode()) {
                    if (AppConfig.company.equals("uepay")) {
                        String displayQty = ScaleBarcodeUtil.formatWeightForDisplay(sdkProduct.getBaseUnitName(), mainProduct.getQty());
                        pluNumTv.setText(displayQty);
                    } else if (sdkProduct.isWeighting()) {
                        // The unit suffix is added only when showUnitName is on. It falls back
                        // from the product's base unit name to the line's unit name before being
                        // resolved.
                        String unit;
                        if (AppConfig.showUnitName) {
                            String baseUnitName = mainProduct.getSdkProduct().getBaseUnitName();
                            if (StringUtil2.isEmpty(baseUnitName)) {
                                baseUnitName = mainProduct.getProductUnitName();
                            }

                            unit = ScaleBarcodeUtil.resolveUnitName(baseUnitName);
                        } else {
                            unit = "";
                        }

                        String fmtQty = DecimalUtil.formatQty(mainProduct.getQty());
                        pluNumTv.setText(fmtQty + unit);
                    } else {
                        // Non-weighted items in decimal mode use the padded quantity format with
                        // "0" and 3 as its arguments.
                        String fmtQty = DecimalUtil.formatQtyPadded(mainProduct.getQty(), "0", 3);
                        pluNumTv.setText(fmtQty);
                    }
                } else {
                    String fmtQty = DecimalUtil.formatAmount(mainProduct.getQty());
                    pluNumTv.setText(fmtQty);
                }

                //副单位数量
                BigDecimal auxiliaryQuantity = mainProduct.getAuxiliaryQuantity();
                // Shown only for a positive auxiliary quantity, as in "(amount unit)". Null, zero
                // or negative clears the text so a recycled row shows nothing.
                if (auxiliaryQuantity != null && auxiliaryQuantity.signum() > 0) {
                    StringBuilder auxQty = new StringBuilder();
                    auxQty.append("(")
                            .append(DecimalUtil.formatAmount(auxiliaryQuantity))
                            .append(mainProduct.getAuxiliaryUnitName())
                            .append(")");

                    auxQtyTv.setText(auxQty.toString());
                } else {
                    auxQtyTv.setText("");
                }

                // The new style shows the list sell price, or a time product's minimum amount. The
                // old style shows the discounted sell price.
                if (DisplayStyle.isNewStyle()) {
                    BigDecimal sellPrice = sdkProduct.getSellPrice();
                    BigDecimal displayPrice;
                    if (mainProduct.getSdkProduct().isTimeProduct()) {
                        displayPrice = mainProduct.getSdkProduct().getTimeAttribute().getAtLeastAmount();
                    } else {
                        displayPrice = sellPrice;
                    }
                    priceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatMoney(displayPrice));

                } else {
                    String displayPriceStr = AppHelper.currencySymbol + DecimalUtil.formatMoney(mainProduct.getDiscountedSellPrice());
                    priceTv.setText(displayPriceStr);

                }

                // Uses the line amount when present. Otherwise it computes qty times sell price,
                // so qty 3 at 2.50 gives 7.50.
                BigDecimal amount = mainProduct.getAmount();
                if (amount != null) {
                    subtotalTv.setText(subtotalLabel + ": " + AppHelper.currencySymbol + DecimalUtil.formatMoney(amount));
                } else {
                    BigDecimal subtotal = mainProduct.getQty().multiply(mainProduct.getSdkProduct().getSellPrice());
                    subtotalTv.setText(subtotalLabel + ": " + AppHelper.currencySymbol + DecimalUtil.formatMoney(subtotal));
                }

                // discountTypes must be non-null, since isEmpty is called on it directly.
                List<DiscountType> discountTypes = mainProduct.getDiscountTypes();
                // 新样式下, 数量为1, 功能7开启且没有折扣信息时隐藏小计
                if (DisplayStyle.isNewStyle() && BigDecimal.ONE.compareTo(mainProduct.getQty()) == 0 && DeviceUtil.isFunctionEnabled(7) && (discountTypes.isEmpty() || (discountTypes.size() == 1 && discountTypes.contains(DiscountType.NONE)))) {
                    subtotalLayout.setVisibility(View.GONE);
                } else {
                    subtotalLayout.setVisibility(View.VISIBLE);
                }

                // A quantity above one on a non-coupon line shows the subtract icon; every other
                // case shows the delete icon. The click still reports only the position.
                if (mainProduct.getQty().compareTo(BigDecimal.ONE) > 0 && !CouponRequests.isCouponProduct(mainProduct)) {
                    delButton.setImageResource(R.drawable.qty_subtract);
                } else {
                    delButton.setImageResource(R.drawable.qty_delete);
                }

                // Clears any sub-list left over from a group row that previously used this
                // recycled view.
                groupProductList.setAdapter(null);
                groupProductList.setVisibility(View.GONE);
            } else {
                // Group branch: shows the group name, quantity, original price and nested
                // sub-products.
                final String groupName = groupProduct.getGroupName();

                pluNameTv.setText(groupName);

                String fmtQty = DecimalUtil.formatAmount(groupProduct.getGroupQty());
                pluNumTv.setText(fmtQty);
                pluNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultQtyTextSize);
                auxQtyTv.setText("");

                BigDecimal originalPrice = groupProduct.getGroupOriginalPrice();
                BigDecimal subtotal = groupProduct.getGroupSubtotal();
                priceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatMoney(originalPrice));
                // The subtotal appears only when it differs from the original price; for example,
                // 20.00 against 18.00 shows "Subtotal: 18.00" with the currency symbol, while
                // equal values hide it.
                if (originalPrice.compareTo(subtotal) != 0) {
                    subtotalTv.setText(subtotalLabel + ": " + AppHelper.currencySymbol + DecimalUtil.formatMoney(groupProduct.getGroupSubtotal()));
                    subtotalLayout.setVisibility(View.VISIBLE);
                } else {
                    subtotalTv.setText("");
                    subtotalLayout.setVisibility(View.GONE);
                }

                // Group rows always use the delete icon, hide tags and discount, and keep the
                // extra-info area visible for the nested list.
                delButton.setImageResource(R.drawable.qty_delete);
                tagLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                extLayout.setVisibility(View.VISIBLE);

                // 主列表项下多条子列表项
                List<Product> subProducts = groupProduct.getGroupProducts();
                // 主列表项的优惠， 【聚合画面是否显示促销图片】
                bindPromotion(subProducts.get(0));

                // A new adapter is built on every rebind, holding the same list reference rather
                // than a copy.
                SubProductAdapter subProductAdapter = new SubProductAdapter(subProducts);
                // 主列表项下多条子列表项
                groupProductList.setAdapter(subProductAdapter);
                groupProductList.setVisibility(View.VISIBLE);
                // 子列表项的点击事件
                groupProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {
                        if (ClickUtil.isFastClick()) {
                            return;
                        }

                        // Reads the group's list at click time, so the product matches the adapter
                        // only while that list is unchanged.
                        Product subProduct = groupProduct.getGroupProducts().get(subPosition);

                        Logger.info("subProduct = " + subProduct);

                        // This cast fails unless the adapter was built with a MainActivity. The
                        // sub index, group name, outer row position and 0 are passed on.
                        MainActivity activity = (MainActivity) context;
                        activity.showSubProduct(subProduct, subPosition, groupName, position, 0);
                    }
                });
            }
        }

        /**
         * Returns true when the line carries a real discount; it sets the discount icon and the
         * discount text and layout.
         */
        private boolean bindDiscount(Product product) {
            boolean discounted = false;

            List<DiscountType> discountTypes = product.getDiscountTypes();

            BigDecimal discountedSellPrice = product.getDiscountedSellPrice();
            // In sell-price mode the discount text always shows the discounted sell price, whether
            // or not a discount exists.
            if (DeviceUtil.isSellPriceMode()) {
                discountTv.setText(sellPriceLabel + AppHelper.currencySymbol + DecimalUtil.formatMoney(discountedSellPrice));
            }

            // A line counts as discounted unless the list is empty or holds only NONE. So [] and
            // [NONE] are not discounted, but [NONE, X] or [X] are.
            if (!discountTypes.isEmpty() && (discountTypes.size() != 1 || !discountTypes.contains(DiscountType.NONE))) {
                discounted = true;

                // 优惠图标
                discountIcon.setImageResource(R.drawable.promotion);
                discountIcon.setVisibility(View.VISIBLE);

                BigDecimal amount = product.getAmount();
                BigDecimal subtotal = product.getQty().multiply(product.getSdkProduct().getSellPrice());
                BigDecimal tagsAmount = product.getTagsAmount();

                //折扣价 = 标签/其他项 优惠后的支付金额 减去原始计价金额
                BigDecimal discount = amount.subtract(subtotal).subtract(tagsAmount);
                if (!DeviceUtil.isSellPriceMode()) {
                    discountTv.setText(discountLabel + ": " + DecimalUtil.formatAmount(discount));
                }
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                // 优惠图标
                discountIcon.setVisibility(View.GONE);

                // Sell-price mode keeps the layout visible so the sell-price label set above stays
                // shown.
                discountLayout.setVisibility(DeviceUtil.isSellPriceMode() ? View.VISIBLE : View.GONE);
            }

            return discounted;
        }

        /**
         * Sets the promotion icon from the group's first sub-product. It returns true unless the
         * types list is empty or holds only PROMOTION_COMBO, and it never makes the discount
         * layout visible.
         */
        private boolean bindPromotion(Product product) {
            boolean promotioned = false;

            List<DiscountType> promotionTypes = product.getDiscountTypes();
            if (!promotionTypes.isEmpty() && (promotionTypes.size() != 1 || !promotionTypes.contains(DiscountType.PROMOTION_COMBO))) {
                promotioned = true;

                // 优惠图标
                discountIcon.setImageResource(R.drawable.promotion);
                discountIcon.setVisibility(View.VISIBLE);
            } else {
                // 优惠图标
                discountIcon.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
            }

            return promotioned;
        }

        /**
         * Builds one text from attribute tags, remarks, product batches and the package option.
         * With a null tagLayout, as in sub-product rows, the visibility of the text view itself is
         * toggled instead.
         */
        private boolean bindRemarks(Product product, TextView remarkTv, LinearLayout tagLayout){
            StringBuffer tagStrBuffer = new StringBuffer(20);
            List<SdkProductAttribute> tags = product.getTags();
            if (CollectionUtil.isNotEmpty(tags)) {
                int tagCount = tags.size();
                for (int i = 0; i < tagCount; i++) {
                    SdkProductAttribute value = tags.get(i);
                    // Each tag renders as name(original±diff). For example, original 2 and value 3
                    // give a diff of 1, appended after a '+'. A negative diff is appended without
                    // an added sign, and a zero diff adds nothing.
                    BigDecimal tempAttributeValue = DecimalUtil.parseDecimal(value.getAttributeValue());
                    BigDecimal tempOriginalAttributeValue = DecimalUtil.parseDecimal(value.getOriginalAttributeValue());
                    BigDecimal tempAttributeDiff = tempAttributeValue.subtract(tempOriginalAttributeValue);
                    StringBuilder stringBuilder = new StringBuilder(32);
                    stringBuilder.append("(")
                            .append(DecimalUtil.formatMoney(tempOriginalAttributeValue));

                    if (tempAttributeDiff.compareTo(BigDecimal.ZERO) < 0) {
                        stringBuilder.append(DecimalUtil.formatAmount(tempAttributeDiff));
                    } else if (tempAttributeDiff.compareTo(BigDecimal.ZERO) > 0) {
                        stringBuilder.append('+').append(DecimalUtil.formatAmount(tempAttributeDiff));
                    }
                    stringBuilder.append(")");
                    tagStrBuffer.append(StringUtil3.formatAttrName(value.getAttributeName()) + stringBuilder);
                    // Quantities above one add a suffix, so 2 adds "X2".
                    if (value.getSelectedQty() > 1) {
                        tagStrBuffer.append("X").append(value.getSelectedQty());
                    }

                    // Commas go between tags, not after the last one.
                    if (i != (tagCount - 1)) {
                        tagStrBuffer.append(",");
                    }
                }
            }

            StringBuilder displayTagStrBuffer = new StringBuilder(20);
            String remarks = product.getRemarks();
            if (tagStrBuffer.length() > 0) {
                if (displayTagStrBuffer.length() > 0)
                    displayTagStrBuffer.append(", ");
                displayTagStrBuffer.append(tagStrBuffer.toString());
            }
            // Remarks follow the tag text, separated by ", " when both exist.
            if (!StringUtil2.isEmpty(remarks)) {
                if (displayTagStrBuffer.length() > 0)
                    displayTagStrBuffer.append(", ");
                displayTagStrBuffer.append(remarks);
            }

            List<SdkProductBatch> productBatches = product.getProductBatches();
            if (CollectionUtil.isNotEmpty(productBatches)) {
                StringBuilder batchSb = new StringBuilder();
                batchSb.append(ResourceUtil.getString(R.string.product_batch));
                batchSb.append(":");
                for (SdkProductBatch productBatch : productBatches) {
                    batchSb.append(productBatch.getProductBatch().getBatchNo());
                    batchSb.append(",");
                }
                // Drops the trailing comma left by the loop; the list is non-empty here, so the
                // builder ends with a comma.
                String batchStr = batchSb.substring(0, batchSb.length() - 1);
                // Batch numbers go on their own line when other text precedes them.
                if (displayTagStrBuffer.length() > 0) {
                    displayTagStrBuffer.append("\n");
                    displayTagStrBuffer.append(batchStr);
                } else {
                    displayTagStrBuffer.append(batchStr);
                }
            }

            // The package option's remark is appended directly, with no separator.
            if (product.getPackageOption() != null) {
                displayTagStrBuffer.append(product.getPackageOption().getRemarkStr());
            }

            // Returns true, counting toward showing the extra-info area, whenever any text was
            // built.
            if (displayTagStrBuffer.length() > 0) {
                remarkTv.setText(displayTagStrBuffer.toString());
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                } else {
                    remarkTv.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                remarkTv.setText("");
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    remarkTv.setVisibility(View.GONE);
                }
            }
            return false;
        }

        //主列表项下多条子列表项
        class SubProductAdapter extends BaseAdapter {

            /**
             * The same list reference the group holds, not a copy.
             */
            private List<Product> products;

            SubProductAdapter(List<Product> products) {
                this.products = products;
            }

            @Override
            public int getCount() {
                return products.size();
            }

            @Override
            public Object getItem(int position) {
                return products.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the ID, matching the subPosition the click handler uses
                // to index the group's list.
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                Product product = products.get(position);

                if (view == null) {
                    view = inflater.inflate(R.layout.adapter_sale_sub_product, parent, false);
                }

                SubProductViewHolder viewHolder = (SubProductViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new SubProductViewHolder();
                }

                Product holderProduct = viewHolder.product;
                // Rebinds only when a different Product object lands in this view, using the same
                // identity rule as the outer rows.
                if (holderProduct == null || holderProduct != product) {
                    viewHolder.bindViews(view);
                    viewHolder.bind(product);
                    view.setTag(viewHolder);
                }

                Logger.info("SubProductAdapter getView");

                // Remarks are rebuilt on every call, even when the holder was not rebound, and the
                // null layout makes bindRemarks toggle tagTv itself.
                bindRemarks(product, viewHolder.tagTv, null);

                return view;
            }

            class SubProductViewHolder {

                Product product;

                TextView nameTv;
                TextView numTv;
                TextView tagTv;

                /**
                 * Looks up only the name, quantity and tag views of the sub-product layout.
                 */
                public void bindViews(View convertView) {
                    nameTv = convertView.findViewById(R.id.plu_name_tv);
                    numTv = convertView.findViewById(R.id.plu_num_tv);
                    tagTv = convertView.findViewById(R.id.tag_tv);
                }

                /**
                 * Shows the name built with the true flag and the quantity formatted together with
                 * its auxiliary quantity and unit.
                 */
                public void bind(Product product) {
                    this.product = product;

                    String displayName = SellingManager.buildDisplayName(product.getSdkProduct(), true);
                    nameTv.setText(displayName);

                    BigDecimal qty = product.getQty();
                    BigDecimal auxQty = product.getAuxiliaryQuantity();
                    String auxName = product.getAuxiliaryUnitName();
                    String quantityStr = QuantityFormatter.formatQuantityWithAux(qty, auxQty, auxName, false);
                    numTv.setText(quantityStr);
                }
            }
        }
    }


}

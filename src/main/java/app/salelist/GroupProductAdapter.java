/*
 * Fills a sale list with one row per CDGroupProduct, where a row shows either a single main
 * product or a set made of several products. getView inflates or reuses a row, then a
 * GroupItemHolder finds its views and binds either the main product's name, quantity, price,
 * discount, flavor and subtotal, or the set's name, quantity, original price and set subtotal. For
 * a set, the holder gives the row's embedded NonScrollListView a nested SubProductAdapter that
 * lists each product in the set with its quantity and flavor. Label texts are read once in the
 * constructor and shared by every holder.
 */
package app.salelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.otto.data.CDGroupProduct;
import cn.valririo.www.otto.data.CDProduct;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.view.NonScrollListView;
import app.config.AppConfig;
import app.config.AppHelper;
import display.ResourceUtil;
import log.Logger;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

public class GroupProductAdapter extends BaseAdapter {
    private Context context;
    private List<CDGroupProduct> items;
    private LayoutInflater inflater;
    /**
     * Loaded once in the constructor; holder fields with the same names shadow these, hence the
     * GroupProductAdapter.this qualifier inside the holder.
     */
    private String discountText;
    private String subtotalText;

    public GroupProductAdapter(Context context, List<CDGroupProduct> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        discountText = ResourceUtil.getString(R.string.discount);
        subtotalText = ResourceUtil.getString(R.string.subtotal);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item lookup or stable ids are offered; rows are read from items by position in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.i("SaleList3Adapter getView");
        CDGroupProduct cdGroupProduct = items.get(position);
        View view = convertView;
        // A recycled row is reused as is; every row, product or set, uses the same layout.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_sale_product_dsp, parent, false);
        }

        // A freshly inflated row has no tag yet, so a new holder is created; a recycled row brings
        // its earlier holder.
        GroupItemHolder viewHolder = (GroupItemHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new GroupItemHolder();
        }

        // Views are looked up and bound again only when the holder is not already tied to this
        // exact item instance, compared by reference.
        if (viewHolder.product == null || viewHolder.product != cdGroupProduct) {
            viewHolder.initViews(view);

            //可变化部分的view，每次都需要给它设置定制化的值
            viewHolder.bind(position, cdGroupProduct);
            // Storing the holder on the view lets a later recycle of this row find it again.
            view.setTag(viewHolder);
        }

        return view;
    }

    /**
     * Caches a row's child views and fills them; a row has a fixed part that is always shown and
     * an extension part whose visibility depends on the item.
     */
    private class GroupItemHolder {
        CDGroupProduct product;

        //固定部分控件
        ImageView discountIcon;
        TextView noText;
        AutofitTextView pluNameText;
        TextView pluNumText;
        TextView priceText;
        ImageButton deleteButton;//记录不可删除

        //可活动部分控件
        LinearLayout extLayout;
        LinearLayout tagLayout;
        LinearLayout discountLayout;
        LinearLayout subtotalLayout;
        TextView tagText;
        TextView discountText;
        TextView subtotalText;

        //套餐部分的内容
        NonScrollListView groupList;


        /**
         * Must run before bind, since bind writes into these references; all IDs come from the
         * adapter_sale_product_dsp layout.
         */
        public void initViews(View view) {
            discountIcon = (ImageView) view.findViewById(R.id.discount_icon);
            noText = (TextView) view.findViewById(R.id.no_tv);
            pluNameText = (AutofitTextView) view.findViewById(R.id.plu_name_tv);
            pluNumText = (TextView) view.findViewById(R.id.plu_num_tv);
            priceText = (TextView) view.findViewById(R.id.price_tv);
            deleteButton = (ImageButton) view.findViewById(R.id.del_ib);

            //可变化部分
            extLayout = (LinearLayout) view.findViewById(R.id.ext_ll);
            tagLayout = (LinearLayout) view.findViewById(R.id.tag_ll);
            discountLayout = (LinearLayout) view.findViewById(R.id.discount_ll);
            subtotalLayout = (LinearLayout) view.findViewById(R.id.subtotal_ll);
            tagText = (TextView) view.findViewById(R.id.tag_tv);
            discountText = (TextView) view.findViewById(R.id.discount_tv);
            subtotalText = (TextView) view.findViewById(R.id.subtotal_tv);

            //套餐部分的内容
            groupList = (NonScrollListView) view.findViewById(R.id.group_product_ls);
        }

        /**
         * Builds label, colon, currency symbol and amount, with digits localized only when
         * isCurrentLocale matches; an amount of 25 becomes the subtotal label, ': ', the symbol,
         * then the formatted 25.
         */
        private String formatSubtotal(BigDecimal subtotal) {
            String formattedSubtotal = DecimalUtil.formatAmount(subtotal);
            if (isCurrentLocale()) {
                formattedSubtotal = DecimalUtil.localizeNumber(formattedSubtotal);
            }
            return GroupProductAdapter.this.subtotalText + ": " + AppHelper.currencySymbol + formattedSubtotal;
        }

        private boolean isCurrentLocale() {
            Locale locale = AppHelper.LOCALE_VIETNAMESE;
            // AppConfig.langCode must be the language code directly followed by the country code,
            // in any case; null never matches.
            String localString = locale.getLanguage() + locale.getCountry();
            String currentLanguage = AppConfig.langCode;
            return currentLanguage != null && currentLanguage.equalsIgnoreCase(localString);
        }

        /**
         * Shows the discount icon and line only for a product flagged as discounted, and returns
         * whether it did, which feeds bind's decision on the extension part.
         */
        private boolean applyDiscount(CDProduct cdProduct) {
            boolean hasChanged = false;
            if (cdProduct.getIsDiscount()) {
                //有折扣价
                discountIcon.setImageResource(R.drawable.promotion);
                discountIcon.setVisibility(View.VISIBLE);

                // Discount is subtotal minus quantity times unit price, then minus quantity times
                // the sum of the original tag prices. For price 10, quantity 2, subtotal 17 and
                // one tag of 1: 17 - 20 = -3, then -3 - 2 = -5, shown as a negative discount.
                BigDecimal discountPrice = cdProduct.getSubtotal().subtract(cdProduct.getQuantity().multiply(cdProduct.getPrice()));
                Map<String, BigDecimal> tags = cdProduct.getOriginalTags();
                BigDecimal priceIncTotal = BigDecimal.ZERO;


                // A null or empty tag map leaves priceIncTotal at zero, so only the price
                // difference counts.
                if (tags != null && tags.size() > 0) {
                    for (String key : tags.keySet()) {
                        priceIncTotal = priceIncTotal.add(tags.get(key));
                    }

                    priceIncTotal = priceIncTotal.multiply(cdProduct.getQuantity());
                }

                discountPrice = discountPrice.subtract(priceIncTotal);
                // This amount goes through formatAmount only, without the locale step or currency
                // symbol that formatSubtotal adds.
                discountText.setText(GroupProductAdapter.this.discountText + ": " + DecimalUtil.formatAmount(discountPrice));
                discountLayout.setVisibility(View.VISIBLE);
                hasChanged = true;
            } else {
                discountIcon.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
            }
            return hasChanged;
        }

        /**
         * Shows non-empty flavor text and returns true; with a container layout the container is
         * toggled, with null the text view itself is toggled, as sub-product rows use it. An empty
         * flavor clears the text so a recycled view keeps no earlier flavor.
         */
        private boolean bindFlavor(CDProduct cdProduct, TextView flavorText, LinearLayout extLayout) {
            boolean hasChanged;
            String flavor = cdProduct.getFlavor();

            if (StringUtil2.isNotEmpty(flavor)) {
                flavorText.setText(flavor);
                if (extLayout != null) {
                    extLayout.setVisibility(View.VISIBLE);
                } else {
                    flavorText.setVisibility(View.VISIBLE);
                }
                hasChanged = true;
            } else {
                flavorText.setText("");
                if (extLayout != null) {
                    extLayout.setVisibility(View.GONE);
                } else {
                    flavorText.setVisibility(View.GONE);
                }
                hasChanged = false;
            }
            return hasChanged;
        }

        /**
         * Fills the row from the main product or, when there is none, from the set data; each
         * branch sets the shared views it uses so a recycled row shows nothing from its previous
         * item.
         */
        public void bind(final int position, CDGroupProduct cdGroupProduct) {
            CDProduct cdProduct = cdGroupProduct.getMainCDProduct();
            // Row numbers are one-based: position 0 shows 1.
            this.noText.setText(DecimalUtil.formatInt(position + 1));
            // The delete button is cleared and hidden on every row, so recycled rows never show
            // it.
            this.deleteButton.setImageResource(0);
            this.deleteButton.setVisibility(View.GONE);

            if (cdProduct != null) {
                boolean hasChanged = false;

                // Each helper runs for its side effects even when hasChanged is already true,
                // because |= does not short-circuit.
                hasChanged |= applyDiscount(cdProduct);

                hasChanged |= bindFlavor(cdProduct, tagText, tagLayout);

                //非1的数量需要显示扩展部分
                hasChanged |= cdProduct.getQuantity().compareTo(BigDecimal.ONE) != 0;

                // The extension part shows when a discount or flavor was shown or the quantity is
                // not one; compareTo ignores scale, so 1.00 counts as one while 1.5 shows it.
                if (hasChanged) {
                    this.extLayout.setVisibility(View.VISIBLE);
                } else {
                    this.extLayout.setVisibility(View.GONE);
                }

                this.pluNameText.setText(cdProduct.getName());

                // AppConfig.company must be non-null here. For one company value the quantity is
                // formatted as a weight for its unit and followed by the unit name; otherwise the
                // BigDecimal string is shown as is, so 2.500 keeps its trailing zeros.
                if (AppConfig.company.equals("uepay")) {
                    pluNumText.setText(ScaleBarcodeUtil.formatWeightForDisplay(cdProduct.getUnitName(), cdProduct.getQuantity()) + cdProduct.getUnitName());
                } else {
                    pluNumText.setText(cdProduct.getQuantity() + "");
                }

                this.priceText.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(cdProduct.getPrice()));

                // Without a stored subtotal, quantity times price is shown, so a single product's
                // subtotal line is always visible.
                BigDecimal subtotal = cdProduct.getSubtotal();
                if (subtotal != null) {
                    this.subtotalText.setText(formatSubtotal(subtotal));
                } else {
                    BigDecimal originSubtotal = cdProduct.getQuantity().multiply(cdProduct.getPrice());
                    this.subtotalText.setText(formatSubtotal(originSubtotal));
                }
                subtotalLayout.setVisibility(View.VISIBLE);

                // Clears any sub-product list left by a set that was earlier bound to this
                // recycled row.
                groupList.setAdapter(null);
                groupList.setVisibility(View.GONE);

            } else {
                //是套餐,则取得套餐内容中的一级商品
                String data = cdGroupProduct.getGroupName();
                // Set rows put the set name and set quantity in the product columns.
                this.pluNameText.setText(data);

                this.pluNumText.setText(cdGroupProduct.getGroupQty() + "");

                // The price column shows the set's original price; price and subtotal must be
                // non-null since compareTo is called on them.
                BigDecimal price = cdGroupProduct.getGroupOriginalPrice();//显示套餐原价
                BigDecimal subtotal = cdGroupProduct.getGroupSubtotal();
                this.priceText.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(price));
                // Subtotal appears only when it differs from the original price, e.g. original 30
                // and subtotal 25; compareTo treats 30 and 30.00 as equal, which hides it.
                if (price.compareTo(subtotal) != 0) {
                    //有套餐价
                    this.subtotalText.setText(formatSubtotal(cdGroupProduct.getGroupSubtotal()));
                    subtotalLayout.setVisibility(View.VISIBLE);
                } else {
                    this.subtotalText.setText("");
                    subtotalLayout.setVisibility(View.GONE);
                }

                //扩展部分
                discountIcon.setVisibility(View.GONE);
                // Discount and tag lines are hidden, but the extension part stays visible because
                // it holds the sub-product list.
                tagLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                extLayout.setVisibility(View.VISIBLE);

                List<CDProduct> cdProducts = cdGroupProduct.getCdProducts();
                // A new nested adapter is created on each bind of a set row.
                SubProductAdapter subProductAdapter = new SubProductAdapter(cdProducts);
                groupList.setAdapter(subProductAdapter);
                groupList.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Lists a set's products inside the row, reusing the outer inflater and bindFlavor; the
         * list must be non-null since getCount calls size directly.
         */
        class SubProductAdapter extends BaseAdapter {
            private List<CDProduct> products;

            SubProductAdapter(List<CDProduct> products) {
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
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CDProduct product = (CDProduct) getItem(position);
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(R.layout.adapter_sale_sub_product, parent, false);
                }
                // Same reuse pattern as the outer adapter: the tag carries the holder, and binding
                // repeats only for a different product instance.
                SubProductHolder viewHolder = (SubProductHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new SubProductHolder();
                }
                if (viewHolder.product == null || viewHolder.product != product) {
                    viewHolder.initViews(view);
                    viewHolder.bind(product);
                    view.setTag(viewHolder);
                }
                Logger.i("SubProductAdapter getView");
                // Flavor is applied on every call, outside the rebind check, and with no
                // container, so the tag text itself is shown or hidden.
                bindFlavor(product, viewHolder.tagText, null);
                return view;
            }

            class SubProductHolder {
                CDProduct product;
                TextView nameText;
                TextView numText;
                TextView tagText;

                public void initViews(View view) {
                    this.nameText = (TextView) view.findViewById(R.id.plu_name_tv);
                    this.numText = (TextView) view.findViewById(R.id.plu_num_tv);
                    this.tagText = (TextView) view.findViewById(R.id.tag_tv);
                }

                /**
                 * Records the product so getView can skip rebinding when the same instance comes
                 * back; quantity goes through formatQuantity here, unlike the main row.
                 */
                public void bind(CDProduct product) {
                    this.product = product;
                    this.nameText.setText(product.getName());
                    this.numText.setText(DecimalUtil.formatQuantity(product.getQuantity()));
                }
            }
        }
    }
}

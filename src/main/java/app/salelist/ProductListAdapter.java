/*
 * Fills a product display list whose rows show name, sell price, a struck-through original price,
 * quantity or weight, subtotal and, when it differs, the original amount. getView picks one of two
 * row layouts from layoutType, reuses a recycled row and its ProductViewHolder, and marks only the
 * first row as activated. The holder formats amounts with DecimalUtil, localizes digits when
 * AppConfig.langCode matches AppHelper.LOCALE_VIETNAMESE, adds the currency symbol when
 * ClickUtil.showCurrencySymbol allows it, and adds unit suffixes for weighed or counted products.
 */
package app.salelist;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valririo.www.otto.data.CDProduct;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import app.config.AppConfig;
import app.config.AppHelper;
import log.Logger;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    /**
     * 0 selects the 1024x768 row layout and 1 the 1920x1080 one.
     */
    private int layoutType;
    private LayoutInflater inflater;
    private List<CDProduct> products;

    public ProductListAdapter(Context context, int layoutType, List<CDProduct> products) {
        this.context = context;
        this.layoutType = layoutType;
        this.products = products;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.i("SaleList3Adapter getView");

        CDProduct product = products.get(position);
        View view = convertView;
        if (view == null) {
            // The layout is chosen only on first inflation; a recycled row keeps the layout it was
            // created with.
            if (layoutType == 0) {
                view = inflater.inflate(R.layout.adapter_farm_presentation_item_1024_768, parent, false);
            } else if (layoutType == 1) {
                view = inflater.inflate(R.layout.adapter_farm_presentation_item_1920_1080, parent, false);
            }
        }
        ProductViewHolder viewHolder = (ProductViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ProductViewHolder();
        }
        // Runs on every call, outside the rebind check, so a recycled row moved away from position
        // 0 loses the activated state.
        view.setActivated(position == 0);
        // Rebinding is keyed on the product instance, compared by reference; bind records that
        // instance as its last step.
        if (viewHolder.product == null || viewHolder.product != product) {
            viewHolder.initViews(view);
            viewHolder.bind(position, product);
            view.setTag(viewHolder);
        }
        return view;
    }

    private class ProductViewHolder {
        CDProduct product;

        TextView nameText;
        TextView discountedPriceText;
        TextView sellPriceText;
        TextView weightText;
        TextView amountText;
        TextView originalAmountText;


        public void initViews(View view) {
            this.nameText = (TextView) view.findViewById(R.id.name_tv);
            this.discountedPriceText = (TextView) view.findViewById(R.id.discounted_sell_price_tv);
            this.sellPriceText = (TextView) view.findViewById(R.id.sell_price_tv);
            this.weightText = (TextView) view.findViewById(R.id.weight_tv);
            this.amountText = (TextView) view.findViewById(R.id.amount_tv);
            this.originalAmountText = (TextView) view.findViewById(R.id.original_amount_tv);
        }

        /**
         * Rewrites digits only when isCurrentLocale matches; otherwise the input comes back
         * unchanged.
         */
        private String localize(String s) {
            String result = s;
            if (isCurrentLocale()) {
                result = DecimalUtil.localizeNumber(result);
            }
            return result;
        }

        /**
         * Counts characters after the first '.', e.g. '12.50' gives 2 and '12' gives 0.
         */
        private int decimalPlaces(String formatedSubtotal) {
            int dotIndex = formatedSubtotal.indexOf(".");
            return dotIndex < 0 ? 0 : formatedSubtotal.length() - dotIndex - 1;
        }

        /**
         * Matches when AppConfig.langCode equals the constant's language and country joined,
         * ignoring case; a null langCode never matches.
         */
        private boolean isCurrentLocale() {
            Locale locale = AppHelper.LOCALE_VIETNAMESE;
            String localString = locale.getLanguage() + locale.getCountry();
            String currentLanguage = AppConfig.langCode;
            return currentLanguage != null && currentLanguage.equalsIgnoreCase(localString);
        }

        public void bind(int position, CDProduct cdProduct) {
            this.nameText.setText(cdProduct.getName());
            // The original price view is always drawn struck through; setFlags replaces the
            // paint's flags with strike-through plus anti-aliasing.
            this.sellPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            BigDecimal originallPrice = cdProduct.getPrice();
            // Without a discounted price the sell price equals the original price, which later
            // hides the struck-through price.
            BigDecimal sellPrice = cdProduct.getDiscountedSellPrice() == null ? originallPrice : cdProduct.getDiscountedSellPrice();
            BigDecimal quantity = cdProduct.getQuantity();

            // Any missing price, quantity or subtotal shows zeros and hides both the original
            // price and the original amount.
            if (originallPrice == null || quantity == null || cdProduct.getSubtotal() == null) {
                sellPriceText.setVisibility(View.GONE);
                discountedPriceText.setText("0");
                sellPriceText.setText("0");
                weightText.setText("× 0");
                amountText.setText("0");
                originalAmountText.setVisibility(View.GONE);

            } else {
                BigDecimal originalAmount = originallPrice.multiply(quantity);
                // signum of the difference ignores scale, so 5 and 5.00 count as equal and hide
                // the struck-through price.
                if (sellPrice.subtract(originallPrice).signum() == 0) {
                    sellPriceText.setVisibility(View.GONE);
                } else {
                    sellPriceText.setVisibility(View.VISIBLE);
                }

                String formattedSellPrice = DecimalUtil.formatAmount(sellPrice);
                String formattedOriginalPrice = DecimalUtil.formatAmount(originallPrice);
                String formattedWeight = "× " + DecimalUtil.formatQuantity(quantity);
                // Decimal places are counted on this string before localize runs, since
                // decimalPlaces searches for '.'; a subtotal of '18.50' gives 2 places.
                String rawSubtotal = DecimalUtil.formatAmount(cdProduct.getSubtotal());
                String formattedSubtotal = localize(rawSubtotal);
                // original amount uses as many decimal places as the subtotal
                String formattedOriginalAmount = localize(DecimalUtil.formatWithPlaces(originalAmount, "0", decimalPlaces(rawSubtotal)));

                // The symbol is added before unit suffixes, so a weighed price reads symbol,
                // amount, '/', unit.
                if (ClickUtil.showCurrencySymbol()) {
                    formattedOriginalPrice = AppHelper.currencySymbol + formattedOriginalPrice;
                    formattedSellPrice = AppHelper.currencySymbol + formattedSellPrice;
                    formattedSubtotal = AppHelper.currencySymbol + formattedSubtotal;
                    formattedOriginalAmount = AppHelper.currencySymbol + formattedOriginalAmount;
                }

                // Weighed products show the quantity with three places plus the resolved unit, and
                // both prices get a per-unit suffix; counted products get 'pcs' after the usual
                // quantity; others keep '× ' and the quantity.
                if (cdProduct.isWeighting() || cdProduct.isCounting()) {
                    if (cdProduct.isWeighting()) {
                        String unit = ScaleBarcodeUtil.resolveUnitName(cdProduct.getUnitName());
                        formattedWeight = "× " + DecimalUtil.formatWithPlaces(quantity, "0", 3, false);
                        formattedWeight += unit;
                        formattedSellPrice += "/" + unit;
                        formattedOriginalPrice += "/" + unit;
                    } else {
                        formattedWeight += "pcs";
                    }
                }

                discountedPriceText.setText(formattedSellPrice);
                sellPriceText.setText(formattedOriginalPrice);
                weightText.setText(formattedWeight);
                amountText.setText(formattedSubtotal);

                // The original amount appears only when it differs from the subtotal by more than
                // DecimalUtil's tolerance, e.g. original 20 against subtotal 18.
                if (originalAmount.subtract(cdProduct.getSubtotal()).abs().compareTo(DecimalUtil.getTolerance()) <= 0) {
                    originalAmountText.setVisibility(View.GONE);
                } else {
                    originalAmountText.setVisibility(View.VISIBLE);
                    originalAmountText.setText(formattedOriginalAmount);
                }
            }

            // Set last so getView can skip rebinding this instance next time.
            this.product = cdProduct;
        }
    }
}

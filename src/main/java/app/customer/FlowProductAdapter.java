/*
 * Shows a goods-in list of Product rows, each with barcode, name, quantity, gift quantity,
 * supplier, category, dates, unit, buy prices and subtotal, and shows or hides fields according to
 * AppConfig flags. getView inflates or reuses a row. It fully binds a ViewHolder2 unless the
 * holder already shows the same Product instance, in which case it refreshes only quantity,
 * prices, gift quantity and supplier. All row taps go to one listener that reads position and type
 * tags, edits RamStatic.PosSession.flowInProducts, calls notifyDataSetChanged and posts a
 * SaleEvent of type 4. Supplier taps read local supplier ranges, may fetch ranges through
 * CategoryDao, and then show a popup whose choice updates the product's supplier and buy prices.
 */
package app.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.leapad.valririo.sync.entity.SyncProductPrice;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SaleEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.product.PopupProductSupplierSelector;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductSupplierRange;
import cn.valririo.www.vo.SdkProductSupplierRangeSearch;
import cn.valririo.www.vo.SdkSupplier;

import com.android.volley.VolleyError;

import dialog.CategoryDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.RamStatic;

import app.db.ProductDao;
import db.ProductPriceTable;
import app.db.ProductSupplierRangeTable;

import log.Logger;

public class FlowProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backs getCount and getView. The list is only read by index in this class; it gets no adds or
     * removes here, while the click handlers remove entries from
     * RamStatic.PosSession.flowInProducts.
     */
    private List<Product> products;
    /**
     * Also cast to BaseActivity for loading indicators and popups, so it must be a BaseActivity
     * whenever the supplier row is tapped.
     */
    private Context context;

    public FlowProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is then never asked for a position.
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and 0 from getItemId, so callers cannot use these; rows
        // find their data through the position tag set on each clickable view instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Product is read before any view work, so position must be below products.size().
        Product product = products.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_search_flow_product, parent, false);
        }

        // A freshly inflated view carries no tag, so a new holder is made. Its product field is
        // null, which sends it down the full-bind branch.
        ViewHolder2 vh = (ViewHolder2) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder2();
        }

        // Reuse path: the holder was last bound to this same Product instance, so only values that
        // change in place are refreshed. The click listeners set by the earlier bind are kept and
        // their position tags are updated, and the gift text is rewritten only when it differs
        // from the product.
        if (vh.product != null && vh.product == product) {
            BigDecimal qty = DecimalUtil.parse(vh.pluNumTv.getText().toString());
            String unit = vh.unitTv.getText().toString();
            String productUnitName = product.getProductUnitName();
            // Re-reads quantity, unit, buy price, last buy price and subtotal from the list,
            // because the click handlers change these on the same Product object without replacing
            // it.
            vh.refreshQtyAndPrices(position);

            // Compares the shown gift text with the model by BigDecimal.compareTo, which ignores
            // scale. For example, a shown "2" and a model value of 2.00 count as equal, so the
            // text is left as it is.
            BigDecimal giftQty = DecimalUtil.parse(vh.giftQtyTv.getText().toString());
            BigDecimal productGiftQty = product.getGiftUnitQuantity();
            //赠送数量 ui 更新
            if (giftQty.compareTo(productGiftQty) != 0) {
                vh.refreshGiftQty(position);
            }

            //供应商ui 更新
            vh.refreshSupplier(position);

            // Positions are refreshed because removals shift later rows up, and the listener reads
            // tag_position only at click time. The tag_type values set by the first bind stay
            // valid.
            vh.subtractIb.setTag(R.id.tag_position, position);
            vh.addIb.setTag(R.id.tag_position, position);
            vh.pluNumTv.setTag(R.id.tag_position, position);
            vh.giftQtyTv.setTag(R.id.tag_position, position);
            vh.supplierLl.setTag(R.id.tag_position, position);
        } else {
            // Full bind: find the child views, fill them and attach the listeners, then store the
            // holder on the view so the next getView can reuse it.
            vh.bindViews(convertView);
            vh.bind(position, product);
            convertView.setTag(vh);
        }

        return convertView;
    }

    /**
     * 商品行的 view holder
     */
    private class ViewHolder2 {
        /**
         * tag_type values for the gift and supplier views. The values -1, 1 and 0 are written as
         * literals in bind.
         */
        final int giftTagType = 2;
        final int supplierTagType = 3;
        LinearLayout supplierLl;
        ImageButton subtractIb;
        TextView barcodeTv;
        TextView pluNameTv;
        TextView goodsNumberTv;
        TextView supplierTv;
        TextView categoryTv;
        TextView subtotalTv;
        TextView unitTv;
        TextView mfdTv;
        TextView expiryDateTv;
        TextView shelfLifeTv;
        TextView flowInPriceTv;
        TextView flowInLastPriceTv;
        AppCompatTextView pluNumTv;
        AppCompatTextView giftQtyTv;
        ImageButton addIb;
        /**
         * Created lazily on the first quantity or gift tap and then reused by this holder, with
         * setTarget pointing it at whichever view was tapped.
         */
        private NumberKeypadDialog keyboard;
        /**
         * The Product last bound by bind. getView compares it by identity, not equality, to choose
         * the light refresh path.
         */
        Product product;

        // tag_type: -1 减一, 1 加一, 0 数量, 2 赠送数量, 3 供应商
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer position = (Integer) v.getTag(R.id.tag_position);
                // Drops the tap when the view has no position tag or when the position is outside
                // either the adapter list or the session list.
                if (position == null || position >= products.size()) {
                    return;
                }
                if (position >= RamStatic.PosSession.flowInProducts.size()) {
                    return;
                }

                final Integer type = (Integer) v.getTag(R.id.tag_type);
                if (type == null) {
                    return;
                }

                // The keypad writes into the tapped TextView, and the typed text is applied only
                // when the keypad is dismissed.
                if (type == 0 || type == giftTagType) {
                    if (keyboard == null) {
                        keyboard = new NumberKeypadDialog((TextView) v);
                        keyboard.setInputType(0);
                    } else {
                        keyboard.setTarget((TextView) v);
                    }
                    // Captures the entry at tap time. On dismiss the edit is applied only if that
                    // same object is still at this index, so a list change made while the keypad
                    // was open does not redirect the value to another product.
                    final Product target = RamStatic.PosSession.flowInProducts.get(position);
                    keyboard.setDismissListener(new NumberKeypadDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            String qtyStr = ((TextView) v).getText().toString();
                            Logger.i("keyboard position = " + position);
                            Logger.i("keyboard qtyStr = " + qtyStr);
                            if (!StringUtil2.isNullOrEmpty(qtyStr)) {
                                if (position >= RamStatic.PosSession.flowInProducts.size()
                                        || RamStatic.PosSession.flowInProducts.get(position) != target) {
                                    return;
                                }
                                // For a quantity edit, zero removes the entry and later rows move
                                // up; for example, typing 0 at position 2 removes that row. Any
                                // other value is stored as the new quantity. Gift edits store any
                                // value, including zero.
                                BigDecimal qty = DecimalUtil.parse(qtyStr);
                                if (type == 0) {
                                    if (qty.compareTo(BigDecimal.ZERO) == 0) {
                                        RamStatic.PosSession.flowInProducts.remove(position.intValue());
                                    } else {
                                        Product p = RamStatic.PosSession.flowInProducts.get(position);
                                        p.setQty(qty);
                                        // Writes the same object back at its index, so the list
                                        // size does not change.
                                        RamStatic.PosSession.flowInProducts.set(position, p);
                                    }
                                } else {
                                    RamStatic.PosSession.flowInProducts.get(position).setGiftUnitQuantity(qty);
                                }
                                // Redraws the rows and then posts a SaleEvent of type 4. Every
                                // branch that changes the session list or a quantity follows this
                                // same pair of steps.
                                notifyDataSetChanged();
                                SaleEvent sEvent = new SaleEvent();
                                sEvent.setType(4);
                                BusProvider.getInstance().post(sEvent);
                            } else {
                                // Empty text: for a quantity edit, the row is removed if the index
                                // still exists; for a gift edit, the gift quantity of the Product
                                // this holder last bound is set to zero.
                                if (position >= RamStatic.PosSession.flowInProducts.size()) {
                                    return;
                                }
                                if (type == 0) {
                                    RamStatic.PosSession.flowInProducts.remove(position.intValue());
                                } else {
                                    product.setGiftUnitQuantity(BigDecimal.ZERO);
                                }
                                notifyDataSetChanged();
                                SaleEvent sEvent = new SaleEvent();
                                sEvent.setType(4);
                                BusProvider.getInstance().post(sEvent);
                            }
                        }
                    });
                    keyboard.show();
                } else if (type == supplierTagType) {
                    // Hands the global supplier array and the row position to the supplier lookup.
                    loadSuppliers(RamStatic.sdkSuppliers, position);
                } else {
                    // Reads the current quantity from the session list, which must be non-null for
                    // the comparisons below.
                    BigDecimal qty = RamStatic.PosSession.flowInProducts.get(position).getQty();
                    if (type == -1) {
                        // Minus acts only when the quantity is at least 1. For example, 3 becomes
                        // 2, 1 becomes 0 and the row is removed, and 0.5 ignores the tap.
                        if (qty.compareTo(BigDecimal.ONE) >= 0) {
                            qty = qty.subtract(BigDecimal.ONE);
                            if (qty.compareTo(BigDecimal.ZERO) == 0) {
                                RamStatic.PosSession.flowInProducts.remove(position.intValue());
                            } else {
                                Product p = RamStatic.PosSession.flowInProducts.get(position);
                                p.setQty(qty);
                                RamStatic.PosSession.flowInProducts.set(position, p);
                            }
                            notifyDataSetChanged();
                            SaleEvent sEvent = new SaleEvent();
                            sEvent.setType(4);
                            BusProvider.getInstance().post(sEvent);
                        }
                    } else if (type == 1) {
                        // Add is allowed only while the resulting qty stays at most DecimalUtil.MAX_QTY.
                        if (qty.add(BigDecimal.ONE).compareTo(DecimalUtil.MAX_QTY) <= 0) {
                            qty = qty.add(BigDecimal.ONE);
                            Product p = RamStatic.PosSession.flowInProducts.get(position);
                            p.setQty(qty);
                            RamStatic.PosSession.flowInProducts.set(position, p);
                            notifyDataSetChanged();
                            SaleEvent sEvent = new SaleEvent();
                            sEvent.setType(4);
                            BusProvider.getInstance().post(sEvent);
                        }
                    }
                }
            }
        };

        private void showSupplierSelector(int position, SdkSupplier[] supplierArray, Product product, List<SdkProductSupplierRange> ranges) {
            // Passes the selectable suppliers together with the product's current supplier to the
            // popup. The chosen supplier is forwarded to applySupplier along with the same ranges
            // list.
            final SdkProduct sdkProduct = product.getSdkProduct();
            PopupProductSupplierSelector popup = PopupProductSupplierSelector.newInstance(
                    supplierArray,
                    sdkProduct.getSdkSupplier()
            );
            popup.setOnSupplierSelectedListener(supplier -> applySupplier(
                    sdkProduct, ranges, product, position, supplier
            ));
            ((BaseActivity) context).showPopup(popup);
        }

        private void applySupplier(final SdkProduct sdkProduct, final List ranges, final Product product, int position, final SdkSupplier supplier) {
            // Acts only when no supplier is set or when the chosen uid differs, so picking the
            // current supplier again changes nothing.
            if (sdkProduct.getSdkSupplier() == null || sdkProduct.getSdkSupplier().getUid() != supplier.getUid()) {
                if (CollectionUtil.isNotEmpty(ranges)) {
                    // The first range whose supplierUid matches sets the buy price and the last
                    // buy price, redraws the rows, posts the event and stops the loop. If no range
                    // matches, the prices are left unchanged.
                    for (Object obj : ranges) {
                        final SdkProductSupplierRange range = (SdkProductSupplierRange) obj;
                        if (range.getSupplierUid() == supplier.getUid()) {
                            if (range.getBuyPrice() != null) {
                                sdkProduct.setBuyPrice(range.getBuyPrice());
                            } else {
                                // When the range has no buy price, the buy price stored for this
                                // product uid in ProductDao is used instead. This requires that
                                // lookup to find the product.
                                sdkProduct.setBuyPrice(ProductDao.getInstance().findByUid(sdkProduct.getUid()).getBuyPrice());
                            }
                            product.setLastBuyPrice(range.getLastBuyPrice());
                            notifyDataSetChanged();
                            SaleEvent sEvent = new SaleEvent();
                            sEvent.setType(4);
                            BusProvider.getInstance().post(sEvent);
                            break;
                        }
                    }
                }
                // The supplier is set whether or not a range matched, then the rows are redrawn so
                // the supplier name updates.
                sdkProduct.setSdkSupplier(supplier);
                notifyDataSetChanged();
            }
        }

        /**
         * Hides the loading indicator before anything else, so the indicator is cleared on both
         * success and failure.
         */
        private void onSupplierRangesLoaded(SdkSupplier[] supplierArray, int position, Product product, ApiRespondData data) {
            ((BaseActivity) context).dismissLoading();
            if (data.isSuccess()) {
                SdkProductSupplierRangeSearch r = (SdkProductSupplierRangeSearch) data.getResult();
                List<SdkProductSupplierRange> ranges = r.getSdkProductSupplierRanges();
                if (CollectionUtil.isNotEmpty(ranges)) {
                    // Builds an array that runs parallel to the fetched ranges: index i holds the
                    // supplier from supplierArray whose uid equals range i's supplierUid. A range
                    // without a matching supplier leaves a null at its index.
                    SdkSupplier[] array = new SdkSupplier[ranges.size()];
                    for (int i = 0; i < ranges.size(); i++) {
                        SdkProductSupplierRange range = ranges.get(i);
                        // The inner loop does not break, so if two suppliers share a uid, the
                        // later one is used.
                        for (SdkSupplier supplier : supplierArray) {
                            if (supplier.getUid() == range.getSupplierUid()) {
                                array[i] = supplier;
                            }
                        }
                    }
                    // The popup opens only when the fetched list is non-empty. An empty success
                    // result shows nothing.
                    showSupplierSelector(position, array, product, ranges);
                }
            } else {
                // On failure, the server's message is shown as a toast and no popup opens.
                ManagerApp.getInstance().showToast(data.getMessage());
            }
        }

        private void onSupplierRangesError(VolleyError error) {
            ((BaseActivity) context).dismissLoading();
            // Network failure: the loading indicator is hidden and a fixed warning toast is shown.
            ManagerApp.getInstance().showToast(R.string.net_error_warning);
        }

        private void loadSuppliers(SdkSupplier[] supplierArray, int position) {
            // The product is read from the adapter list, while the click guard also checked the
            // session list size.
            Product product = products.get(position);
            final SdkProduct sdkProduct = product.getSdkProduct();
            // Local ranges for this product uid, with source type "1" and a non-zero supplier uid.
            List<SdkProductSupplierRange> ranges = ProductSupplierRangeTable.getInstance().queryRanges(
                    "productUid=? AND sourceType=? AND supplierUid <>0",
                    new String[]{sdkProduct.getUid() + "", "1"}
            );
            // If any local ranges exist, the remote range search runs behind a loading indicator
            // and its result limits the popup to the suppliers listed there. Otherwise the full
            // supplier array is offered along with the local result, so a choice then changes only
            // the supplier.
            if (CollectionUtil.isNotEmpty(ranges)) {
                ((BaseActivity) context).showLoading();
                CategoryDao.INSTANCE.searchSupplierRanges(sdkProduct.getUid(), 1, 1, null)
                        .onSuccess(data -> onSupplierRangesLoaded(supplierArray, position, product, data))
                        .onError(error -> onSupplierRangesError(error));
            } else {
                showSupplierSelector(position, supplierArray, product, ranges);
            }
        }

        /**
         * 更新赠送数量
         *
         * @param position 这个是产品的 position
         */
        private void refreshGiftQty(int position) {
            Product product = products.get(position);
            // Formats the model's gift quantity into the gift field, overwriting whatever the
            // keypad left there.
            giftQtyTv.setText(DecimalUtil.format(product.getGiftUnitQuantity()));
        }

        /**
         * 更新供应商名称
         *
         * @param position 这个是 product 列表中 product 的位置
         */
        private void refreshSupplier(int position) {
            Product product = products.get(position);
            SdkProduct sdkProduct = product.getSdkProduct();
            SdkSupplier supplier = sdkProduct.getSdkSupplier();
            // With no supplier, the field is cleared, so a reused view does not keep an old
            // supplier name.
            if (supplier != null) {
                Logger.joinAndLog("XXXX product=", this.product.getSdkProduct().getName(), ", supplier = ", supplier.getName());
                supplierTv.setText(supplier.getName());
            } else {
                supplierTv.setText("");
            }
        }

        /**
         * 绑定view
         */
        public void bindViews(View rlAd) {
            // Looks up each field by id in the row layout and is called only on the full-bind
            // path. All of these ids must exist in adapter_search_flow_product.
            barcodeTv = (TextView) rlAd.findViewById(R.id.barcode_tv);
            pluNameTv = (TextView) rlAd.findViewById(R.id.plu_name_tv);
            goodsNumberTv = (TextView) rlAd.findViewById(R.id.goods_number_tv);
            supplierTv = (TextView) rlAd.findViewById(R.id.supplier_tv);
            categoryTv = (TextView) rlAd.findViewById(R.id.category_tv);
            unitTv = (TextView) rlAd.findViewById(R.id.unit_tv);
            mfdTv = (TextView) rlAd.findViewById(R.id.mfd_tv);
            expiryDateTv = (TextView) rlAd.findViewById(R.id.expiry_date_tv);
            shelfLifeTv = (TextView) rlAd.findViewById(R.id.shelf_life_tv);
            flowInPriceTv = (TextView) rlAd.findViewById(R.id.flow_in_price_tv);
            flowInLastPriceTv = (TextView) rlAd.findViewById(R.id.flow_in_last_price_tv);
            pluNumTv = (AppCompatTextView) rlAd.findViewById(R.id.plu_num_tv);
            giftQtyTv = (AppCompatTextView) rlAd.findViewById(R.id.gift_qty_tv);
            subtotalTv = (TextView) rlAd.findViewById(R.id.subtotal_tv);
            subtractIb = (ImageButton) rlAd.findViewById(R.id.subtract_ib);
            addIb = (ImageButton) rlAd.findViewById(R.id.add_ib);
            supplierLl = (LinearLayout) rlAd.findViewById(R.id.supplier_ll);
        }

        /**
         * 设置属性显隐
         */
        public void applyVisibility() {
            //赠送数量
            if (AppConfig.showGiftQty) {
                // Each AppConfig flag picks VISIBLE or GONE, and GONE also frees the field's
                // space. This runs only from bind, so a changed flag reaches a row only when that
                // row is fully rebound.
                giftQtyTv.setVisibility(View.VISIBLE);
            } else {
                giftQtyTv.setVisibility(View.GONE);
            }
            if (AppConfig.showGoodsNumber) {
                goodsNumberTv.setVisibility(View.VISIBLE);
            } else {
                goodsNumberTv.setVisibility(View.GONE);
            }
            if (AppConfig.showSupplier) {
                supplierLl.setVisibility(View.VISIBLE);
            } else {
                supplierLl.setVisibility(View.GONE);
            }
            if (AppConfig.showCategory) {
                categoryTv.setVisibility(View.VISIBLE);
            } else {
                categoryTv.setVisibility(View.GONE);
            }
            if (AppConfig.showSubtotal) {
                subtotalTv.setVisibility(View.VISIBLE);
            } else {
                subtotalTv.setVisibility(View.GONE);
            }
            if (AppConfig.showUnit) {
                unitTv.setVisibility(View.VISIBLE);
            } else {
                unitTv.setVisibility(View.GONE);
            }
            if (AppConfig.showProductionDate) {
                mfdTv.setVisibility(View.VISIBLE);
            } else {
                mfdTv.setVisibility(View.GONE);
            }
            if (AppConfig.showExpiryDate) {
                expiryDateTv.setVisibility(View.VISIBLE);
            } else {
                expiryDateTv.setVisibility(View.GONE);
            }
            if (AppConfig.showShelfLife) {
                shelfLifeTv.setVisibility(View.VISIBLE);
            } else {
                shelfLifeTv.setVisibility(View.GONE);
            }
            if (AppConfig.showLastBuyPrice) {
                flowInLastPriceTv.setVisibility(View.VISIBLE);
            } else {
                flowInLastPriceTv.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定数据
         */
        public void bind(int position, Product product) {
            // Kept so that getView can tell whether this holder already shows this exact Product.
            this.product = product;
            SdkProduct sdkProduct = product.getSdkProduct();

            barcodeTv.setText(sdkProduct.getBarcode());

            pluNameTv.setText(sdkProduct.getName());

            pluNumTv.setText(DecimalUtil.format(product.getQty()));

            goodsNumberTv.setText(sdkProduct.getAttribute4());

            refreshSupplier(position);

            SdkCategory category = sdkProduct.getSdkCategory();
            if (category != null) {
                categoryTv.setText(category.getName());
            } else {
                categoryTv.setText("");
            }

            // The production date is formatted only when present; otherwise the field is cleared.
            mfdTv.setText(StringUtil2.isNullOrEmpty(sdkProduct.getProductionDate()) ? "" : DateUtil.formatDate(sdkProduct.getProductionDate()));

            // A shelf life of 0 shows as empty; any other value, such as 30, shows as "30".
            shelfLifeTv.setText(sdkProduct.getShelfLife() != 0 ? sdkProduct.getShelfLife() + "" : "");

            giftQtyTv.setText(DecimalUtil.format(product.getGiftUnitQuantity()));

            //更新数量、单位、进货价、小计
            refreshQtyAndPrices(position);

            //赠送数量 ui 更新
            refreshGiftQty(position);

            //设置相关属性的显隐
            applyVisibility();

            // Each clickable view gets its row position and its action type as tags. All five
            // views share the one clickListener, which switches on the type.
            subtractIb.setTag(R.id.tag_position, position);
            subtractIb.setTag(R.id.tag_type, -1);
            subtractIb.setOnClickListener(clickListener);

            addIb.setTag(R.id.tag_position, position);
            addIb.setTag(R.id.tag_type, 1);
            addIb.setOnClickListener(clickListener);

            pluNumTv.setTag(R.id.tag_position, position);
            pluNumTv.setTag(R.id.tag_type, 0);
            pluNumTv.setOnClickListener(clickListener);

            giftQtyTv.setTag(R.id.tag_type, giftTagType);
            giftQtyTv.setTag(R.id.tag_position, position);
            giftQtyTv.setOnClickListener(clickListener);

            supplierLl.setTag(R.id.tag_type, supplierTagType);
            supplierLl.setTag(R.id.tag_position, position);
            supplierLl.setOnClickListener(clickListener);
        }

        /**
         * 更新数量，单位，进货价，小计
         */
        public void refreshQtyAndPrices(int position) {
            // Reads the entry at this position from the adapter list, so it reflects edits made to
            // that object elsewhere.
            Product product = products.get(position);
            //更新数量
            pluNumTv.setText(DecimalUtil.format(product.getQty()));

            //更新单位
            String productUnitName = product.getProductUnitName();
            // A null or empty unit name clears the field.
            if (StringUtil2.isNullOrEmpty(productUnitName)) {
                unitTv.setText("");
            } else {
                unitTv.setText(productUnitName);
            }

            //更新进货价、最近进货价和小计
            SdkProduct sdkProduct = product.getSdkProduct();
            // A null buy price shows "--". Without the permission checked below, this text is
            // replaced by "**".
            flowInPriceTv.setText(DecimalUtil.formatOrDefault(sdkProduct.getBuyPrice(), "--"));

            // 无此权限时价格以 ** 显示
            if (RamStatic.hasAuth(1376879633495704861L)) {
                // Tries a supplier-specific range first. If its first row has a last buy price,
                // that price and the subtotal are shown, and the method returns early, skipping
                // the product price table.
                if (sdkProduct.getSdkSupplier() != null) {
                    List<SdkProductSupplierRange> ranges = ProductSupplierRangeTable.getInstance().queryRanges(
                            "productUid=? AND supplierUid=? AND sourceType=?",
                            new String[]{sdkProduct.getUid() + "", sdkProduct.getSdkSupplier().getUid() + "", "1"}
                    );
                    if (CollectionUtil.isNotEmpty(ranges)) {
                        SdkProductSupplierRange sdkProductSupplierRange = ranges.get(0);
                        if (sdkProductSupplierRange.getLastBuyPrice() != null) {
                            BigDecimal lastBuyPrice = sdkProductSupplierRange.getLastBuyPrice();
                            flowInLastPriceTv.setText(DecimalUtil.format(lastBuyPrice));
                            // Subtotal is quantity times buy price, or "--" when there is no buy
                            // price. For example, 3 × 2.50 gives 7.50.
                            subtotalTv.setText(DecimalUtil.formatOrDefault(sdkProduct.getBuyPrice() == null ? null : product.getQty().multiply(sdkProduct.getBuyPrice()), "--"));
                            return;
                        }
                    }
                }

                // Fallback: the last buy price from the first product price row for this product
                // uid.
                ArrayList<SyncProductPrice> syncProductPrices = ProductPriceTable.getInstance().queryPrices("productUid=?", new String[]{sdkProduct.getUid() + ""});
                if (CollectionUtil.isNotEmpty(syncProductPrices)) {
                    BigDecimal lastBuyPrice = syncProductPrices.get(0).getLastBuyPrice();
                    Long productUnitUid = product.getProductUnitUid();
                    // The null check comes first, so unboxing for the == 0 comparison cannot fail.
                    // A null or 0 unit uid shows the price as stored.
                    if (productUnitUid == null || productUnitUid == 0) {
                        flowInLastPriceTv.setText(DecimalUtil.format(lastBuyPrice));
                    } else {
                        // Otherwise the price is converted from unit uid 0 to the product's unit
                        // before it is shown.
                        lastBuyPrice = sdkProduct.getConvertUnitBuyPrice(0L, productUnitUid, lastBuyPrice);
                        flowInLastPriceTv.setText(DecimalUtil.format(lastBuyPrice));
                    }
                } else {
                    // No price rows clears the last-price field.
                    flowInLastPriceTv.setText("");
                }
                subtotalTv.setText(DecimalUtil.formatOrDefault(sdkProduct.getBuyPrice() == null ? null : product.getQty().multiply(sdkProduct.getBuyPrice()), "--"));
            } else {
                // Without the permission, all three price fields show "**" whatever the data,
                // replacing the buy price text set above.
                flowInLastPriceTv.setText("**");
                flowInPriceTv.setText("**");
                subtotalTv.setText("**");
            }
        }
    }

}

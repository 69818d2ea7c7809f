/*
 * Shows the rows of a product cursor in a RecyclerView for the selling screen, with one extra
 * "add" tile at the end when showAddItem is set. onCreateViewHolder picks a layout from
 * pictureMode. onBindViewHolder reads each row either as a promotion combo or as a Product, then
 * sets its name, picture, price or stock text and click handlers, choosing by
 * RamStatic.PosSession.saleMode. Row sizes come from itemHeight, imageHeight and imageWidth, which
 * the constructor, updateItemHeight and setShowCategoryInSearch compute. Those calls take effect
 * on rows bound afterwards. State kept between binds includes the selected product, stock
 * overrides, stockMode and the combo map that binding fills in.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.orderDetail.adapter.EvvoVelGroupOrderItem;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.CursorRecyclerViewAdapter;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCaseProductItem;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkPromotionComboGroup;

import com.android.volley.toolbox.NetworkImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;

import app.selling.SellingManager;

import app.vallador.SettingsStore;

import app.db.ProductDao;
import app.db.ProductImageManager;
import app.db.CaseProductManager;
import app.db.PromotionComboGroupTable;

import display.ResourceUtil;

import converter.PendingOrderConverter;
import converter.PendingOrderConverterImpl;

import cache.GroupOrderCache;

import app.customer.BouquetListener;

import log.Logger;

public class ProductCursorAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Cursor rows use productViewType. addViewType is used only for the extra last position that
     * exists when showAddItem is true.
     */
    private final int productViewType = 1;
    private final int addViewType = 2;
    private final int mainColor;
    private final int itemTextSize;
    private Activity activity;
    /**
     * 0->不显示图片，1->小图，2->大图
     */
    private int pictureMode;
    private BouquetListener listener;
    /**
     * In modes 0 and 1 this sizes the whole product row. In mode 2 it sizes only the add tile,
     * while imageHeight sizes the picture area.
     */
    private int itemHeight;
    /**
     * Set only by updateItemHeight, so in picture mode 2 it stays 0 until that method runs with a
     * positive width.
     */
    private int imageHeight;

    /**
     * Turns cursor rows into Products and queries same-attribute5 variants during binding.
     */
    private ProductDao settings = ProductDao.getInstance();
    /**
     * Filled during binding with every combo row shown, keyed by combo uid. It stays null until
     * setComboGroups is called, and hasCombos guards every use.
     */
    private LongSparseArray<SdkPromotionComboGroup> comboGroups;
    private boolean stockCheckEnabled = false;
    /**
     * In sale modes other than 3 and 4, the row whose uid matches this product shows the ok check
     * icon.
     */
    private SdkProduct selectedProduct;
    private boolean showAddItem = false;
    private boolean hasCombos = false;
    // Stock values that replace the product's stock when binding, keyed by product uid
    private final LongSparseArray<BigDecimal> stockOverrides = new LongSparseArray<>();
    private boolean showCategoryInSearch = false;
    /**
     * Set by updateItemHeight. In picture mode 2 with category search, it becomes the height of
     * infoRl.
     */
    private int imageWidth = 0;
    /**
     * Read once when the adapter is built, so a later change to the setting does not reach
     * updateGroupCount.
     */
    private boolean comboEnabled = SettingsStore.isComboEnabled();
    /**
     * Turns pending order items from the group order cache into Products, so sumMatchedQty can
     * compare them.
     */
    private PendingOrderConverter productConverter = new PendingOrderConverterImpl();
    /**
     * When 1, and the auth check passes, bindStockState can show the raw stock instead of a
     * low-stock warning; set through setStockMode.
     */
    private int stockMode = 0;
    private final int grayColor;
    private final int priceUnitTextSize;

    /**
     * The permission behind stockCheckEnabled is read only once, here. In modes 0 and 1 the row
     * height starts at the image-width dimension plus 1; in mode 2 it stays 0 until
     * updateItemHeight runs.
     */
    public ProductCursorAdapter(Activity activity, Cursor cursor, int pictureMode, BouquetListener listener, boolean showAddItem) {
        super(activity, cursor);
        this.activity = activity;
        this.pictureMode = pictureMode;
        this.listener = listener;
        this.stockCheckEnabled = RamStatic.hasAuth(1369619075620456481L);

        if (pictureMode != 2) {
            itemHeight = ResourceUtil.getDimen(activity, R.dimen.productItemImageWidth) + 1;
            Logger.i("realHeight = " + itemHeight);
        }

        this.showAddItem = showAddItem;

        mainColor =  ResourceUtil.getAttrColor(activity, R.attr.mainColor);
        itemTextSize = ResourceUtil.getDimen(activity, R.dimen.productItemText);
        grayColor = ResourceUtil.getAttrColor(activity, R.attr.gray03);
        priceUnitTextSize =  ResourceUtil.getDimen(activity, R.dimen.main_product_adapter_price_unit_tv);
    }

    @Override
    public int getItemCount() {
        if (showAddItem) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount already includes the add tile, so the last index is that tile only when
        // showAddItem is true.
        if (showAddItem && position == getItemCount() - 1) {
            return addViewType;
        }

        return productViewType;
    }

    /**
     * Holds the views of all three product layouts. findViewById gives null for an id a layout
     * lacks, which is why categoryTv, detailIv and cntTv are null-checked before use.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            pictureIv = (NetworkImageView) itemView.findViewById(R.id.picture_iv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_et);
            detailIv = (ImageView) itemView.findViewById(R.id.detail_iv);
            stockCheckIv = (ImageView) itemView.findViewById(R.id.stock_check_iv);
            soldOutIv = (AppCompatImageView) itemView.findViewById(R.id.sold_out_iv);
            newIv = (AppCompatImageView) itemView.findViewById(R.id.new_iv);
            pictureRl = (RelativeLayout) itemView.findViewById(R.id.picture_rl);
            detailLl = (LinearLayout) itemView.findViewById(R.id.detail_ll);
            stockRemindTv = (TextView) itemView.findViewById(R.id.stock_remind_tv);
            categoryTv = (TextView) itemView.findViewById(R.id.category_tv);
            infoRl = (RelativeLayout) itemView.findViewById(R.id.info_rl);
            cntTv = itemView.findViewById(R.id.cnt_tv);

            // Mode 0 loads no image, so it gets no placeholder. Modes 1 and 2 use the small and
            // large default image, both while loading and on error.
            if (pictureMode == 1) {
                pictureIv.setDefaultImageResId(ResourceUtil.getDefaultImageRes(false));
                pictureIv.setErrorImageResId(ResourceUtil.getDefaultImageRes(false));
            } else if (pictureMode == 2) {
                pictureIv.setDefaultImageResId(ResourceUtil.getDefaultImageRes(true));
                pictureIv.setErrorImageResId(ResourceUtil.getDefaultImageRes(true));
            }
        }

        NetworkImageView pictureIv;
        TextView nameTv;
        TextView priceTv;
        ImageView detailIv;
        ImageView stockCheckIv;
        AppCompatImageView soldOutIv;
        AppCompatImageView newIv;
        RelativeLayout pictureRl;
        LinearLayout detailLl;
        TextView stockRemindTv;
        TextView categoryTv;
        RelativeLayout infoRl;
        TextView cntTv;

        /**
         * Shows the trimmed category name only when category search is on and saleMode is 7;
         * otherwise it hides the view. The result tells whether the category is shown.
         */
        boolean bindCategory(SdkProduct sdkProduct) {
            if (categoryTv == null) {
                return false;
            }

            if (showCategoryInSearch && RamStatic.PosSession.saleMode == 7) {
                String name = getCategoryName(sdkProduct);
                categoryTv.setText(name);
                categoryTv.setVisibility(View.VISIBLE);
                return true;
            } else {
                categoryTv.setVisibility(View.GONE);
                return false;
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the detail icon's space in the layout. A product bind
         * on this holder later makes the icon visible again.
         */
        void bindCombo(SdkPromotionComboGroup sdkPromotionComboGroup) {
            nameTv.setText(sdkPromotionComboGroup.getComboName());
            priceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatNumber(sdkPromotionComboGroup.getComboPrice()));
            detailIv.setVisibility(View.INVISIBLE);

            if (categoryTv != null) {
                categoryTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no child views of its own; onBindViewHolder sets the click listener on the whole item.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Once called, hasCombos stays true. Each cursor row that has a comboName column is then drawn
     * as a combo and written into this same array.
     */
    public void setComboGroups(LongSparseArray<SdkPromotionComboGroup> comboGroups) {
        this.comboGroups = comboGroups;
        this.hasCombos = true;
    }

    /**
     * Integer division runs before the 0.75 factor. For example, width 1000, margin 10 and 4
     * columns give (1000 - 50) / 4 = 237; 237 × 0.75 = 177.75, which is cut to 177, plus 1 makes
     * 178. A width of zero or less leaves every height unchanged.
     */
    public void updateItemHeight(int discardListWidth) {
        if (discardListWidth <= 0) {
            return;
        }

        int margin = ResourceUtil.getDimen(activity, R.dimen.sell_product_margin);
        int size = SellFragment.columnCount;
        int picHeight = (int) ((discardListWidth - margin * (size + 1)) / size * 0.75) + 1;
        imageHeight = picHeight;

        int imgWidth = ResourceUtil.getDimen(activity, R.dimen.productItemImageWidth);
        if (showCategoryInSearch && RamStatic.PosSession.saleMode == 7) {
            imgWidth = ResourceUtil.getDimen(activity, R.dimen.productItemImageWidthWithCategory);
        }
        imageWidth = imgWidth;
        // The row is the picture height plus the image-width dimension, which here serves as the
        // height of the info area under the picture.
        itemHeight = imgWidth + picHeight;
        Logger.i("realHeight = " + itemHeight + ",imgHeight = " + imageHeight);
    }

    public void setSelectedProduct(SdkProduct selectedProduct) {
        this.selectedProduct = selectedProduct;
        // Refreshes every row, so both the old and the new selection redraw their check icon.
        notifyDataSetChanged();
    }

    /**
     * Only switching it on in saleMode 7 changes itemHeight, and nothing is refreshed here.
     * Switching it off leaves the height as it was until updateItemHeight runs again.
     */
    public void setShowCategoryInSearch(boolean showCategoryInSearch) {
        this.showCategoryInSearch = showCategoryInSearch;

        if (showCategoryInSearch && RamStatic.PosSession.saleMode == 7) {
            itemHeight = ResourceUtil.getDimen(activity, R.dimen.productItemImageWidthWithCategory) + 1;
            Logger.i("setShowDiscardCategoryInSearch realHeight = " + itemHeight);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        ClickUtil.trace("onBindViewHolder start");
        // The add tile needs a height set by code only in mode 2. Its listener is attached again
        // on every bind.
        if (viewHolder.getItemViewType() == addViewType) {
            if (pictureMode == 2) {
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.height = itemHeight;
                viewHolder.itemView.setLayoutParams(layoutParams);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddQuickProduct();
                }
            });

            return;
        }

        final ViewHolder holder = (ViewHolder) viewHolder;

        // In mode 2 only the picture area gets a fixed height, from imageHeight; in the other
        // modes the whole row gets itemHeight.
        if (pictureMode == 2) {
            ViewGroup.LayoutParams layoutParams = holder.pictureRl.getLayoutParams();
            layoutParams.height = imageHeight;
            holder.pictureRl.setLayoutParams(layoutParams);

            if (showCategoryInSearch && RamStatic.PosSession.saleMode == 7) {
                ViewGroup.LayoutParams infoRlLayoutParams = holder.infoRl.getLayoutParams();
                infoRlLayoutParams.height = imageWidth;
                holder.infoRl.setLayoutParams(infoRlLayoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(layoutParams);

            if (showCategoryInSearch && RamStatic.PosSession.saleMode == 7) {
                // With category search in mode 1, the picture becomes a square of itemHeight. In
                // mode 0 the detail block is stretched to that height instead.
                if (pictureMode == 1) {
                    RelativeLayout.LayoutParams pictureRlLayoutParams = (RelativeLayout.LayoutParams) holder.pictureRl.getLayoutParams();
                    pictureRlLayoutParams.width = itemHeight;
                    pictureRlLayoutParams.height = itemHeight;
                    holder.pictureRl.setLayoutParams(pictureRlLayoutParams);
                } else if (pictureMode == 0) {
                    ViewGroup.LayoutParams layoutParams2 = holder.detailLl.getLayoutParams();
                    layoutParams2.height = itemHeight;
                    holder.detailLl.setLayoutParams(layoutParams2);
                }
            }
        }

        // A comboName column marks a combo cursor. The early return skips all product steps, so a
        // combo row gets only a click handler and no long-click handler.
        if (hasCombos && cursor.getColumnIndex("comboName") > -1) {
            final SdkPromotionComboGroup comboGroup = PromotionComboGroupTable.getInstance().cursorToComboGroup(cursor);
            comboGroups.put(comboGroup.getUid(), comboGroup);
            holder.bindCombo(comboGroup);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductClick(comboGroup.getUid());
                }
            });
            return;
        }


        Product product = settings.cursorToProduct(cursor);

        // Each enabled product that shares attribute5 and has attribute7 equal to "1" replaces the
        // cursor product, so the last such match in query order wins. It inherits the shown price
        // range and barcode from the cursor row. With no match, the cursor product stays.
        if (product.isHasMore() && !TextUtils.isEmpty(product.getSdkProduct().getAttribute5())) {
            List<SdkProduct> tmp = settings.query("attribute5=? AND enable=1", new String[]{product.getSdkProduct().getAttribute5()});
            if (tmp.size() > 0) {
                for (SdkProduct sdkProduct : tmp) {
                    if ("1".equals(sdkProduct.getAttribute7())) {
                        Product newProduct = new Product(sdkProduct, RamStatic.getDefaultQty(sdkProduct));
                        newProduct.setShowMinPrice(product.getShowMinPrice());
                        newProduct.setShowMaxPrice(product.getShowMaxPrice());
                        newProduct.setShowBarcode(product.getShowBarcode());

                        product = newProduct;
                    }
                }
            }
        }

        final SdkProduct sdkProduct = product.getSdkProduct();

        // The override is written into this row's SdkProduct, so every later stock text and stock
        // check in this bind uses it.
        final BigDecimal overrideStock = stockOverrides.get(sdkProduct.getUid());
        if (overrideStock != null) {
            sdkProduct.setStock(overrideStock);
        }

        String displayName = SellingManager.buildDisplayName(sdkProduct, true);
        holder.nameTv.setText(displayName);
        holder.bindCategory(sdkProduct);
        // A holder recycled from a combo row has its detail icon hidden (the big picture has none).
        if (holder.detailIv != null) {
            holder.detailIv.setVisibility(View.VISIBLE);
        }

        ClickUtil.trace("setImg start");
        if (pictureMode != 0) {
            ProductImageManager.getInstance().loadImage(product.getSdkProduct(), holder.pictureIv);
        }
        ClickUtil.trace("setImg end");

        // The case-product query runs on each click, not at bind time. In case click mode 1, in
        // saleMode 3 fast mode, a product with case items ignores the picture click.
        holder.pictureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SdkCaseProductItem> caseProductItems = CaseProductManager.getInstance().query("caseProductUid =?", new String[]{"" + sdkProduct.getUid()});
                if (AppConfig.caseClickMode == 1 && RamStatic.PosSession.saleMode == 3 && RamStatic.PosSession.fastMode && caseProductItems.size() > 0) {
                    return;
                }

                listener.onProductDetailClick(sdkProduct.getUid());
            }
        });

        // 当前模式
        if ((AppConfig.workMode == 4 || AppConfig.workMode == 3) && !AppConfig.pictureDetailEnabled) {
            holder.pictureRl.setClickable(false);
        } else if (SellingManager.isRetailSaleMode()) {
            holder.pictureRl.setClickable(true);
        } else if (RamStatic.PosSession.saleMode == 3) {
            if (stockCheckEnabled) {
                holder.pictureRl.setClickable(true);
            } else {
                holder.pictureRl.setClickable(false);
            }
        } else {
            holder.pictureRl.setClickable(false);
        }

        // In saleMode 3 the product is looked up in funProducts through Product.equals. The ok
        // icon needs the counted qty to equal stock numerically, whatever the scale.
        if (RamStatic.PosSession.saleMode == 3) {
            int index = RamStatic.PosSession.funProducts.indexOf(product);
            Logger.i("ProductAdapter index = " + index);
            if (index > -1) {
                Product p = RamStatic.PosSession.funProducts.get(index);
                if (stockCheckEnabled) {
                    if (p.getQty().compareTo(p.getSdkProduct().getStock()) == 0) {
                        holder.stockCheckIv.setImageResource(R.drawable.stock_check_ok);
                    } else {
                        holder.stockCheckIv.setImageResource(R.drawable.stock_check_error);
                    }
                } else {
                    holder.stockCheckIv.setImageResource(R.drawable.stock_check_edit);
                }

                holder.stockCheckIv.setVisibility(View.VISIBLE);
            } else {
                holder.stockCheckIv.setVisibility(View.GONE);
            }

            // In stock-check mode the badges are hidden, and the price text shows the stock, in
            // weight format for weighed goods, or is left empty without the permission.
            holder.soldOutIv.setVisibility(View.GONE);
            holder.newIv.setVisibility(View.GONE);

            if (stockCheckEnabled) {
                if (sdkProduct.isWeighting()) {
                    holder.priceTv.setText(DecimalUtil.formatWeight(sdkProduct.getStock()));
                } else {
                    holder.priceTv.setText(DecimalUtil.formatNumber(sdkProduct.getStock()));
                }
            } else {
                holder.priceTv.setText("");
            }
        } else if (RamStatic.PosSession.saleMode == 4) {
            holder.stockCheckIv.setVisibility(View.GONE);
            holder.soldOutIv.setVisibility(View.GONE);
            holder.newIv.setVisibility(View.GONE);

            // Unlike saleMode 3, this asks for the permission again on every bind. Without it the
            // stock is masked as "**".
            if (RamStatic.hasAuth(1369619075620456481L)) {
                holder.priceTv.setText(ResourceUtil.formatString(R.string.stock_str, DecimalUtil.formatNumber(sdkProduct.getStock())));
            } else {
                holder.priceTv.setText(ResourceUtil.formatString(R.string.stock_str, "**"));
            }
        } else {
            if (selectedProduct != null && selectedProduct.getUid() == sdkProduct.getUid()) {
                holder.stockCheckIv.setImageResource(R.drawable.stock_check_ok);
                holder.stockCheckIv.setVisibility(View.VISIBLE);
            } else {
                holder.stockCheckIv.setVisibility(View.GONE);
            }

            ClickUtil.trace("setProductState start");
            bindStockState(cursor, holder, sdkProduct);
            ClickUtil.trace("setProductState end");

            // sellPrice2 mode shows only that price. Other modes except 5 show
            // "symbol+min~symbol+max" when the range is open; a time product uses its at-least
            // amount for both ends, so it shows one price. In saleMode 5 without sellPrice2 the
            // builder stays empty, so at most the unit suffix is shown.
            BigDecimal miniPrice = product.getShowMinPrice();
            BigDecimal maxPrice = product.getShowMaxPrice();
            Logger.i("miniPrice = " + miniPrice + ", maxPrice = " + maxPrice);
            StringBuilder stringBuilder = new StringBuilder(32);
            if (RamStatic.useSellPrice2()) {
                String priceStr = DecimalUtil.formatPrice(product.getSdkProduct().getSellPrice2());
                stringBuilder.append(AppHelper.currencySymbol);
                stringBuilder.append(priceStr);
            } else if (RamStatic.PosSession.saleMode != 5) {
                if (product.getSdkProduct().isTimeProduct()) {
                    miniPrice = product.getSdkProduct().getTimeAttribute().getAtLeastAmount();
                    maxPrice = miniPrice;
                }

                String minPriceStr = DecimalUtil.formatPrice(miniPrice);
                if (miniPrice.compareTo(maxPrice) != 0) {
                    String maxPriceStr = DecimalUtil.formatPrice(maxPrice);
                    stringBuilder.append(AppHelper.currencySymbol);
                    stringBuilder.append(minPriceStr).append('~').append(AppHelper.currencySymbol).append(maxPriceStr);
                } else {
                    // With a single price, the product's current sell price replaces the shown
                    // minimum when the session says the current price applies.
                    if (RamStatic.PosSession.applyCurrentPrice(sdkProduct)) {
                        minPriceStr = DecimalUtil.formatPrice(sdkProduct.getSellPrice());
                    }

                    stringBuilder.append(AppHelper.currencySymbol);
                    stringBuilder.append(minPriceStr);
                }
            }

            // Append the unit name after the price in a smaller gray style
            if (DeviceUtil.isUnitPriceDevice() || DeviceUtil.isWeighDevice() || DeviceUtil.isCountBadgeDevice()) {
                String baseUnitName = product.getSdkProduct().getBaseUnitName();
                baseUnitName = StringUtil2.isNotEmpty(baseUnitName) ? "/" + baseUnitName : "";
                stringBuilder.append(baseUnitName);
                SpannableString spannableString = new SpannableString(stringBuilder);
                int totalLength = spannableString.length();

                if (!baseUnitName.isEmpty()) {
                    // For "¥12/kg" the suffix "/kg" has length 3, so the spans run from 3 to 6 and
                    // style only the unit.
                    int start = spannableString.length() - baseUnitName.length();

                    spannableString.setSpan(new AbsoluteSizeSpan(priceUnitTextSize), start, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(grayColor), start, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), start, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.priceTv.setText(spannableString);
            } else {
                holder.priceTv.setText(stringBuilder);
            }
        }

        // Runs for every product row, whatever the sale mode; it returns at once unless this is a
        // count-badge device.
        updateGroupCount(product, holder);

        Logger.i("sdkProduct = " + sdkProduct.getName() + ", stock = " + sdkProduct.getStock());

        holder.itemView.setEnabled(true);

        // Both handlers pass the uid of the product finally shown, which can be a swapped-in
        // variant. The long click returns true to consume the touch, so no normal click follows
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductClick(sdkProduct.getUid());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onProductLongClick(sdkProduct.getUid());

                return true;
            }
        });
    }

    /**
     * Gives an empty string when the product, its category or the category name is null.
     */
    private String getCategoryName(SdkProduct sdkProduct) {
        String name = "";
        if (sdkProduct != null && sdkProduct.getSdkCategory() != null) {
            String categoryName = sdkProduct.getSdkCategory().getName();
            if (categoryName != null) {
                name = categoryName.trim();
            }
        }

        return name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ClickUtil.trace("onCreateViewHolder start");
        if (viewType == productViewType) {
            View itemView = null;
            // The add tile shares the small layout between modes 0 and 1; any other mode gets the
            // big add layout.
            if (pictureMode == 0) {
                itemView = LayoutInflater.from(context).inflate(R.layout.adapter_main_product_no_picture, parent, false);
            } else if (pictureMode == 1) {
                itemView = LayoutInflater.from(context).inflate(R.layout.adapter_main_product_mini_picture, parent, false);
            } else if (pictureMode == 2) {
                itemView = LayoutInflater.from(context).inflate(R.layout.adapter_main_product_big_picture, parent, false);
            }
            ClickUtil.trace("new ViewHolder start");
            return new ViewHolder(itemView);
        } else {
            View itemView = null;
            if (pictureMode == 0 || pictureMode == 1) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_add_product, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_add_product_big, parent, false);
            }

            return new AddViewHolder(itemView);
        }
    }

    /**
     * All three indicators are hidden first, so a recycled holder starts clean. After that,
     * stop-selling, the new badge, the sold-out stock check, the raw negative-stock display and
     * the low-stock reminder are tried in that order, and the sold-out and negative-stock branches
     * return early.
     */
    private void bindStockState(Cursor cursor, final ViewHolder holder, SdkProduct sdkProduct) {
        boolean soldOut = false;
        holder.soldOutIv.setVisibility(View.GONE);
        holder.newIv.setVisibility(View.GONE);
        holder.stockRemindTv.setVisibility(View.GONE);

        // The column can be missing from the cursor (index -1) as well as null, and both cases
        // skip the state badges.
        int newProductIndex = cursor.getColumnIndex("isNewly");
        if (newProductIndex > -1 && !cursor.isNull(newProductIndex)) {     // 可为null
            int state = cursor.getInt(newProductIndex);

            if (AppConfig.stopSellingEnabled && state == 3) {
                soldOut = true;
                StringUtil3.showImage(holder.soldOutIv, R.drawable.ic_stop_selling);
            }

            if (state == 1 && sdkProduct.isNewProduct()) {
                // API 24 and later get the v24 drawable; older versions get the plain one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StringUtil3.showImage(holder.newIv, R.drawable.ic_new_product_v24);
                } else {
                    StringUtil3.showImage(holder.newIv, R.drawable.ic_new_product);
                }
            }
        }

        // This tests visibility rather than the soldOut flag, so a shown stop-selling image keeps
        // priority and the sell-minimum stock check is skipped.
        if (holder.soldOutIv.getVisibility() == View.GONE && !RamStatic.PosSession.checkStockResult(sdkProduct, sdkProduct.getSellMiniQty())) {
            StringUtil3.showImage(holder.soldOutIv, R.drawable.ic_sold_out);
            return;
        }

        if (stockMode == 1 && RamStatic.hasAuth(1369619075620456481L)) {
            SyncUserOption noStock = RamStatic.userOption;
            // 商品属性中负库存开启时候期望在商品列表中显示负值库存
            if (noStock != null && noStock.getStockBelowZero() == 1) {
                holder.stockRemindTv.setVisibility(View.VISIBLE);

                String baseUnit = sdkProduct.getBaseUnitName();
                ViewGroup.LayoutParams layoutParams = holder.stockRemindTv.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.stockRemindTv.setLayoutParams(layoutParams);

                holder.stockRemindTv.setBackgroundResource(R.drawable.main_stock_bg);

                // A missing unit falls back to the piece-count string, so the stock number is
                // never shown without a unit.
                String stockRemindStr = DecimalUtil.formatNumber(sdkProduct.getStock())
                        + (TextUtils.isEmpty(baseUnit) ? StringUtil3.getResString(R.string.cnt_jian) : baseUnit);
                holder.stockRemindTv.setText(stockRemindStr);
                return;
            }
        }

        BigDecimal stock = sdkProduct.getDisplayStock();
        BigDecimal minStock = sdkProduct.getMinStock();
        // The reminder needs the permission, a positive min stock, display stock at or below it,
        // no stop-selling and noStock not equal to 1. With min 5, display stock 3 and unit "pcs",
        // it shows the reminder text, then the formatted 3, then "/pcs".
        if (RamStatic.hasAuth(1369619075620456481L) && minStock != null && minStock.signum() > 0
                && stock.compareTo(sdkProduct.getMinStock()) <= 0
                && !soldOut && sdkProduct.getNoStock() != 1) {
            holder.stockRemindTv.setVisibility(View.VISIBLE);

            String baseUnit = sdkProduct.getBaseUnitName();
            String stockRemindStr = DecimalUtil.formatNumber(stock)
                    + (TextUtils.isEmpty(baseUnit) ? "" : "/" + baseUnit);
            holder.stockRemindTv.setText(ResourceUtil.getString(R.string.stock_remind) + stockRemindStr);
        }
    }

    /**
     * With at-least amount 20, sell price 10, qty 5, minutes-for-price 30 and at-least minutes 60:
     * 20/10 = 2, 5 − 2 = 3, 3 × 30 = 90, and 60 + 90 = 150. The price divisor is cut to an int,
     * and a zero sell price makes the divide throw ArithmeticException.
     */
    private BigDecimal calcTimeProductQty(SdkProduct sdkProduct, BigDecimal qty) {
        SyncProductCommonAttribute timeAttribute = sdkProduct.getTimeAttribute();
        BigDecimal atLeastAmount = timeAttribute.getAtLeastAmount();
        BigDecimal calculatePrice = new BigDecimal(timeAttribute.getMinutesForSalePrice().intValue());
        BigDecimal calculateQty = qty.subtract(atLeastAmount.divide(sdkProduct.getSellPrice(), 9, BigDecimal.ROUND_HALF_EVEN));
        BigDecimal leastQty = calculateQty.multiply(calculatePrice);
        return new BigDecimal(timeAttribute.getAtLeastMinutes()).add(leastQty);
    }

    /**
     * Three match rules are tried in order. First, the source barcode equals the target's shown
     * barcode. Second, a target barcode ending in "-" matches source barcodes that start with it,
     * or an equal attribute5 through isAttr5Equals. Third, the target barcode equals the source
     * attribute5. The prefix rule adds the raw qty; the other two convert time products with
     * calcTimeProductQty.
     */
    private BigDecimal sumMatchedQty(Product target, Product source) {
        BigDecimal qty = BigDecimal.ZERO;
        String targetAttr5 = target.getShowBarcode();
        String sourceAttr5 = source.getSdkProduct().getBarcode();

        if (sourceAttr5.equals(targetAttr5)) {
            BigDecimal sourceQty = source.getQty();
            qty = qty.add(source.getSdkProduct().isTimeProduct() ? calcTimeProductQty(source.getSdkProduct(), sourceQty) : sourceQty);
        } else if (targetAttr5.endsWith("-")) {
            if (sourceAttr5.startsWith(targetAttr5) || source.isAttr5Equals(target)) {
                qty = qty.add(source.getQty());
            }
        } else if (targetAttr5.equals(source.getSdkProduct().getAttribute5())) {
            BigDecimal sourceQty = source.getQty();
            qty = qty.add(source.getSdkProduct().isTimeProduct() ? calcTimeProductQty(source.getSdkProduct(), sourceQty) : sourceQty);
        }

        return qty;
    }

    /**
     * Sums the matched qty over each session group product's main product, then over cached group
     * orders. An order contributes either its single pending item or each listed item with a
     * non-empty standard package. Matches of 2 and 1 show a badge of 3, and a total of zero or
     * less hides it.
     */
    private void updateGroupCount(Product product, ViewHolder holder) {
        if (!DeviceUtil.isCountBadgeDevice()) {
            return;
        }

        if (!comboEnabled) {
            return;
        }

        BigDecimal number = BigDecimal.ZERO;
        for (GroupProduct groupProduct : RamStatic.PosSession.groupProducts) {
            Product groupMainProduct = groupProduct.getMainProduct();
            if (groupMainProduct != null) {
                number = number.add(sumMatchedQty(product, groupMainProduct));
            }
        }

        Map<Long, List<EvvoVelGroupOrderItem>> unionById = GroupOrderCache.getGroupOrderItems();
        if (unionById != null && !unionById.isEmpty()) {
            for (Map.Entry<Long, List<EvvoVelGroupOrderItem>> entry : unionById.entrySet()) {
                List<EvvoVelGroupOrderItem> groupOrderItems = entry.getValue();
                if (groupOrderItems != null) {
                    for (EvvoVelGroupOrderItem groupOrderItem : groupOrderItems) {
                        if (groupOrderItem.getPendingOrderItem() != null) {
                            Product tempProduct = productConverter.toProduct(groupOrderItem.getPendingOrderItem());
                            number = number.add(sumMatchedQty(product, tempProduct));
                        } else if (CollectionUtil.isNotEmpty(groupOrderItem.getPendingOrderItems())) {
                            for (PendingOrderItem pendingOrderItem : groupOrderItem.getPendingOrderItems()) {
                                if (!TextUtils.isEmpty(pendingOrderItem.getStandardPackage())) {
                                    Product tempProduct = productConverter.toProduct(pendingOrderItem);
                                    number = number.add(sumMatchedQty(product, tempProduct));
                                }
                            }
                        }
                    }
                }
            }
        }

        if (number.signum() > 0) {
            if (holder.cntTv != null) {
                holder.cntTv.setText(DecimalUtil.formatNumber(number));
                holder.cntTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.cntTv != null) {
                holder.cntTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing is refreshed here; the new mode shows on rows bound afterwards.
     */
    public void setStockMode(int stockMode) {
        this.stockMode = stockMode;
    }

    /**
     * A null stock is ignored, so an existing override cannot be cleared through this method,
     * while a new value replaces the old one for that uid. Rows show it only after they are bound
     * again.
     */
    public void putStockOverride(long productUid, BigDecimal stock) {
        if (stock != null) {
            stockOverrides.put(productUid, stock);
        }
    }
}

/*
 * Binds the rows of a database cursor to product tiles in a RecyclerView, in one of three display
 * modes: 0 with no picture, 1 with a small picture and 2 with a big picture. onCreateViewHolder
 * picks a layout from the view type and displayMode. onBindViewHolder reads each row either as a
 * combo group or as a product, then resolves a child product, the cover image, the price or stock
 * text and the badges, and sends clicks and long clicks to the BouquetListener. An optional "add
 * quick product" tile is appended after the cursor rows. Tile heights come from the constructor or
 * from updateItemSize, and bind-time decisions read global session state in RamStatic and
 * AppConfig.
 */
package cn.valririo.www.valririo_pos_android_new.activity.bouquet.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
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

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.main.SellFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.CursorRecyclerViewAdapter;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCaseProductItem;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductImage;
import cn.valririo.www.vo.SdkPromotionComboGroup;

import com.android.volley.toolbox.NetworkImageView;

import api.ApiConfig;
import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.customer.BouquetListener;
import app.db.CaseProductManager;
import app.db.ProductDao;
import app.db.ProductImageManager;
import app.db.PromotionComboGroupTable;
import display.ResourceUtil;
import log.Logger;
import app.selling.SellingManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BouquetMakingCursorAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * View type values shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
     * onCreateViewHolder builds the add tile for every type other than viewTypeProduct.
     */
    private final int viewTypeProduct = 1;
    private final int viewTypeAdd = 2;
    private final int viewTypeFooter = 3;

    private Context context;
    private int displayMode;
    private BouquetListener listener;

    /**
     * Combo groups keyed by uid, added each time a combo row is bound.
     */
    private LongSparseArray<SdkPromotionComboGroup> comboGroups;
    /**
     * When useCachedCount is true, getItemCount reports cachedCount plus one instead of the cursor
     * count; tapping a footer tile clears the flag.
     */
    private int cachedCount;
    private boolean useCachedCount;

    /**
     * Set once in the constructor from an authority check; it controls stock text, stock-check
     * icons and picture clickability in sale mode 3.
     */
    private boolean showStock = false;
    //显示 添加快捷商品按钮
    private boolean hasAddItem = false;

    /**
     * Recomputes tile heights from the list width. All operands before the 0.75 factor are ints,
     * so the division truncates first. For example, with width 1000, margin 10 and 4 columns:
     * (1000 - 10*5) / 4 = 237, then 237 * 0.75 = 177.75, which is cast to 177. Context must be an
     * Activity for the casts.
     */
    public void updateItemSize(int width) {
        int productMargin = ResourceUtil.getDimen((Activity) context, R.dimen.sell_product_margin);
        int _width = SellFragment.columnCount;
        bigItemHeight = (int) ((width - productMargin * (_width + 1)) / _width * 0.75);
        itemHeight = bigItemHeight + ResourceUtil.getDimen((Activity) context, R.dimen.productItemImageWidth);
        Logger.i("realHeight = " + itemHeight);
    }

    /**
     * bigItemHeight is the picture height in big-picture mode; itemHeight is the whole tile
     * height.
     */
    private int bigItemHeight;
    private int itemHeight;

    /**
     * When true, rows that carry a comboName column are bound as combo groups instead of products.
     */
    private boolean comboMode = false;

    private ProductDao productManager;

    /**
     * Context is cast to Activity in later dimension lookups, so it must be an Activity.
     */
    public BouquetMakingCursorAdapter(Context context, Cursor c, int displayMode, BouquetListener listener, boolean hasAddItem) {
        super(context, c);

        this.productManager = ProductDao.getInstance();

        this.context = context;
        this.displayMode = displayMode;
        this.listener = listener;

        // The same authority id is checked again at bind time in sale mode 4 and in bindBadges.
        showStock = RamStatic.hasAuth(1369619075620456481L);

        // Modes 0 and 1 use a fixed row height. In mode 2 both heights stay 0 until updateItemSize
        // is called with the list width.
        if (displayMode != 2) {
            itemHeight = ResourceUtil.getDimen((Activity) context, R.dimen.productItemImageWidth);
            Logger.i("realHeight = " + itemHeight);
        }

        this.hasAddItem = hasAddItem;
    }

    /**
     * The cached count takes precedence and always adds one slot, whatever hasAddItem is.
     * Otherwise, with 10 cursor rows and an add tile, the count is 11.
     */
    @Override
    public int getItemCount() {
        if (useCachedCount) {
            return cachedCount + 1;
        } else if (hasAddItem) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    /**
     * Only the last position can be the add tile. With 11 items, position 10 returns viewTypeAdd
     * and positions 0 to 9 return viewTypeProduct.
     */
    @Override
    public int getItemViewType(int position) {
        return hasAddItem && position == getItemCount() - 1
                ? viewTypeAdd
                : viewTypeProduct;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (holder.getItemViewType() == viewTypeAdd) {
            AddViewHolder item = (AddViewHolder) holder;

            // In big-picture mode the add tile's picture matches the product pictures; in other
            // modes a height of 0 collapses the picture area.
            final ViewGroup.LayoutParams layoutParams = item.pictureView.getLayoutParams();
            if (displayMode == 2) {
                layoutParams.height = bigItemHeight;
            } else {
                layoutParams.height = 0;
            }
            item.pictureView.setLayoutParams(layoutParams);

            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddQuickProduct();
                }
            });
        } else if (holder.getItemViewType() == viewTypeFooter) {
            // Only big-picture mode sizes the footer to a full tile height.
            if (displayMode == 2) {
                final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = itemHeight;
                holder.itemView.setLayoutParams(layoutParams);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the flag off makes getItemCount fall back to the real cursor count,
                    // and notifyDataSetChanged redraws the list with it.
                    useCachedCount = false;
                    notifyDataSetChanged();
                }
            });
        } else {
            ViewHolder item = (ViewHolder) holder;

            // In big-picture mode only the picture area is sized, so the text below keeps its
            // natural height; other modes fix the whole row height.
            if (displayMode == 2) {
                final ViewGroup.LayoutParams layoutParams = item.pictureLayout.getLayoutParams();
                layoutParams.height = bigItemHeight;
                item.pictureLayout.setLayoutParams(layoutParams);
            } else {
                final ViewGroup.LayoutParams layoutParams = item.itemView.getLayoutParams();
                layoutParams.height = itemHeight;
                item.itemView.setLayoutParams(layoutParams);
            }

            // A combo row needs both comboMode and a comboName column. It is bound and its click
            // is wired, then the method returns, so none of the product logic below runs for it.
            if (comboMode && cursor.getColumnIndex("comboName") > -1) {
                final SdkPromotionComboGroup comboGroup = PromotionComboGroupTable.getInstance().cursorToComboGroup(cursor);
                comboGroups.put(comboGroup.getUid(), comboGroup);
                item.bindCombo(comboGroup);

                item.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onProductClick(comboGroup.getUid());
                    }
                });

                return;
            }

            // Builds the Product that carries the display price range and barcode from the current
            // row.
            Product product = productManager.cursorToProduct(cursor);

            // 有子商品
            if (product.isHasMore() && !TextUtils.isEmpty(product.getSdkProduct().getAttribute5())) {
                // For a product with more variants, the enabled products that share its attribute5
                // value are loaded. Each one whose attribute7 is "1" replaces the row product, so
                // the last match wins because the loop has no break. The row's show min and max
                // price and barcode are copied over. If none match, the row product is kept.
                List<SdkProduct> products = productManager.query("attribute5=? AND enable=1", new String[]{product.getSdkProduct().getAttribute5()});

                if (products.size() > 0) {
                    for (SdkProduct sdkProduct : products) {
                        if ("1".equals(sdkProduct.getAttribute7())) {
                            Product myProduct = new Product(sdkProduct, RamStatic.getDefaultQty(sdkProduct));
                            myProduct.setShowMinPrice(product.getShowMinPrice());
                            myProduct.setShowMaxPrice(product.getShowMaxPrice());
                            myProduct.setShowBarcode(product.getShowBarcode());
                            product = myProduct;
                        }
                    }
                }
            }

            // Held as a final local so the click listeners below capture this row's product.
            final SdkProduct sdkProduct = product.getSdkProduct();

            item.nameView.setText(SellingManager.buildDisplayName(sdkProduct, true));

            String units = sdkProduct.getBaseUnitName();
            // A base unit such as "box" shows as "/box". An empty unit shows a single space so the
            // view keeps its line.
            item.unitView.setText(StringUtil2.isNotNullOrEmpty(units) ? "/" + units : " ");

            // Mode 0 layouts have no picture, so the image lookup is skipped.
            if (displayMode != 0) {
                // Looks up cover images by barcode. The last image with a non-empty path wins; its
                // path is expanded by ImageUtil.getFullPath and then prefixed with the API image
                // URL prefix.
                List<SdkProductImage> sdkProductImages = ProductImageManager.getInstance().query("barcode=? AND isCover=?", new String[]{product.getSdkProduct().getBarcode(), "1"});

                SdkProductImage sdkProductImage = null;
                if (sdkProductImages.size() > 0) {
                    for (SdkProductImage image : sdkProductImages) {
                        if (image.getPath() != null && !image.getPath().equals("")) {
                            String newPath = ImageUtil.getFullPath(image.getPath());
                            image.setPath(newPath);
                            sdkProductImage = image;
                        }
                    }
                }

                if (sdkProductImage != null && sdkProductImage.getPath() != null) {
                    String imgUrl = ApiConfig.getImageUrlPrefix() + sdkProductImage.getPath();
                    Logger.i("imgUrl = " + imgUrl);
                    item.pictureView.setImageUrl(imgUrl, ManagerApp.getImageLoader());
                } else {
                    // A null URL clears the image request, so a recycled tile does not keep the
                    // previous product's picture.
                    item.pictureView.setImageUrl(null, ManagerApp.getImageLoader());
                }
            }

            // A picture tap opens product details, except when case click mode is 1, sale mode is
            // 3, fast mode is on and the product has case items. The case items are queried at tap
            // time.
            item.pictureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<SdkCaseProductItem> caseProductItems = CaseProductManager.getInstance().query("caseProductUid =?", new String[]{sdkProduct.getUid() + ""});
                    if (
                            AppConfig.caseClickMode == 1 && RamStatic.PosSession.saleMode == 3 && RamStatic.PosSession.fastMode && caseProductItems.size() > 0
                    ) {
                        return;
                    }
                    listener.onProductDetailClick(sdkProduct.getUid());
                }
            });

            // Clickability of the picture area: never in work modes 3 and 4 without picture
            // details, always in retail sale mode, only with the stock authority in sale mode 3,
            // and never otherwise.
            if ((AppConfig.workMode == 4 || AppConfig.workMode == 3) && !AppConfig.pictureDetailEnabled) {
                item.pictureLayout.setClickable(false);
            } else {
                if (SellingManager.isRetailSaleMode()) {
                    item.pictureLayout.setClickable(true);
                } else {
                    if (RamStatic.PosSession.saleMode == 3) {
                        if (showStock) {
                            item.pictureLayout.setClickable(true);
                        } else {
                            item.pictureLayout.setClickable(false);
                        }

                    } else {
                        item.pictureLayout.setClickable(false);
                    }
                }
            }

            // In sale mode 3 the price line shows stock. A product already in funProducts (found
            // by indexOf, so by Product equality) gets a check icon: ok when its counted quantity
            // equals stock, error when it differs, edit when stock is not shown. compareTo ignores
            // scale, so 3 equals 3.00.
            if (RamStatic.PosSession.saleMode == 3) {
                int index = RamStatic.PosSession.funProducts.indexOf(product);
                Logger.i("ProductAdapter index = " + index);
                if (index > -1) {
                    Product nowProduct = RamStatic.PosSession.funProducts.get(index);
                    if (showStock) {
                        if (nowProduct.getQty().compareTo(nowProduct.getSdkProduct().getStock()) == 0) {
                            item.stockCheckIcon.setImageResource(R.drawable.stock_check_ok);
                        } else {
                            item.stockCheckIcon.setImageResource(R.drawable.stock_check_error);
                        }
                    } else {
                        item.stockCheckIcon.setImageResource(R.drawable.stock_check_edit);
                    }
                    item.stockCheckIcon.setVisibility(View.VISIBLE);
                } else {
                    item.stockCheckIcon.setVisibility(View.GONE);
                }

                item.soldOutIcon.setVisibility(View.GONE);
                item.newIcon.setVisibility(View.GONE);

                if (showStock) {
                    if (sdkProduct.isWeighting()) {
                        // Weighed products use the weighed-quantity format; other products use the
                        // plain decimal format.
                        item.priceView.setText(DecimalUtil.formatWeighedQty(sdkProduct.getStock()));
                    } else {
                        item.priceView.setText(DecimalUtil.formatDecimal(sdkProduct.getStock()));
                    }
                } else {
                    item.priceView.setText("");
                }
            } else if (RamStatic.PosSession.saleMode == 4) {
                item.stockCheckIcon.setVisibility(View.GONE);

                item.soldOutIcon.setVisibility(View.GONE);
                item.newIcon.setVisibility(View.GONE);

                if (RamStatic.hasAuth(1369619075620456481L)) {
                    item.priceView.setText(ResourceUtil.formatString(R.string.stock_str, DecimalUtil.formatDecimal(sdkProduct.getStock())));
                } else {
                    item.priceView.setText(ResourceUtil.formatString(R.string.stock_str, "**"));
                }
            } else {
                item.stockCheckIcon.setVisibility(View.GONE);

                // All other sale modes show the badges and a price instead of stock.
                bindBadges(cursor, item, sdkProduct);

                BigDecimal miniPrice = product.getShowMinPrice();
                BigDecimal maxPrice = product.getShowMaxPrice();
                Logger.i("miniPrice = " + miniPrice + ", maxPrice = " + maxPrice);

                // With sell price 2 the unit is null, so no unit suffix is appended.
                if (RamStatic.useSellPrice2()) {
                    String price = DecimalUtil.formatDecimal(product.getSdkProduct().getSellPrice2());
                    String unit = null;
                    item.priceView.setText(AppHelper.currencySymbol + price + (!StringUtil2.isNullOrEmpty(unit) ? "/" + unit : ""));
                } else if (RamStatic.PosSession.saleMode == 5) {
                    item.priceView.setText("");
                } else {
                    // A time product shows its at-least amount as both ends of the range, which
                    // forces the single-price branch.
                    if (product.getSdkProduct().isTimeProduct()) {
                        miniPrice = product.getSdkProduct().getTimeAttribute().getAtLeastAmount();
                        maxPrice = miniPrice;
                    }

                    // compareTo ignores scale, so 5.0 and 5.00 count as equal here and are shown
                    // as a single price.
                    if (miniPrice.compareTo(maxPrice) != 0) {
                        // A real range is rendered as symbol, min, "~", symbol, max; for example
                        // min 5 and max 8 give the symbol, 5, ~, the symbol, 8.
                        String minString = DecimalUtil.formatDecimal(miniPrice);
                        String maxString = DecimalUtil.formatDecimal(maxPrice);
                        item.priceView.setText(AppHelper.currencySymbol + minString + "~" + AppHelper.currencySymbol + maxString + (!StringUtil2.isNullOrEmpty(null) ? "/" + null : ""));
                    } else {
                        String price = DecimalUtil.formatDecimal(miniPrice);
                        // When the session says the current price applies, the product's sell
                        // price replaces the min price.
                        if (RamStatic.PosSession.applyCurrentPrice(sdkProduct)) {
                            price = DecimalUtil.formatDecimal(sdkProduct.getSellPrice());
                        }

                        String unit = null;
                        item.priceView.setText(AppHelper.currencySymbol + price + (!StringUtil2.isNullOrEmpty(unit) ? "/" + unit : ""));
                    }
                }
            }

            Logger.i("sdkProduct = " + sdkProduct.getName() + ", stock = " + sdkProduct.getStock());

            // Re-enables a recycled view.
            holder.itemView.setEnabled(true);
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductClick(sdkProduct.getUid());
                }
            });

            // Returning true consumes the long press, so the click listener is not also fired.
            item.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onProductLongClick(sdkProduct.getUid());
                    return true;
                }
            });
        }
    }

    /**
     * Every badge is hidden first because holders are recycled. The isNewly column is read as a
     * status: 3 shows stop selling when that feature is on, and 1 on a new product shows the new
     * badge. A missing or null column skips both. A missing stop-selling badge is then replaced by
     * sold out if the stock check for the minimum sell quantity fails.
     */
    private void bindBadges(Cursor cursor, ViewHolder item, SdkProduct sdkProduct) {
        item.soldOutIcon.setVisibility(View.GONE);
        item.newIcon.setVisibility(View.GONE);
        item.stockRemindView.setVisibility(View.GONE);

        boolean soldOut = false;
        int columnIndex = cursor.getColumnIndex("isNewly");
        if (columnIndex > -1 && !cursor.isNull(columnIndex)) {
            int soldStatus = cursor.getInt(columnIndex);
            if (AppConfig.stopSellingEnabled && soldStatus == 3) {
                StringUtil3.showImage(item.soldOutIcon, R.drawable.ic_stop_selling);
                soldOut = true;
            }

            if (soldStatus == 1 && sdkProduct.isNewProduct()) {
                // API 24 and above use the v24 drawable variant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StringUtil3.showImage(item.newIcon, R.drawable.ic_new_product_v24);
                } else {
                    StringUtil3.showImage(item.newIcon, R.drawable.ic_new_product);
                }
            }
        }

        if (item.soldOutIcon.getVisibility() == View.GONE) {
            if (!RamStatic.PosSession.checkStockResult(sdkProduct, sdkProduct.getSellMiniQty())) {
                StringUtil3.showImage(item.soldOutIcon, R.drawable.ic_sold_out);
            }
        }

        BigDecimal minStock = sdkProduct.getMinStock();
        // The low-stock reminder shows only with the stock authority, a positive minimum stock,
        // stock at or below it, no stop-selling badge and noStock not equal to 1. For example,
        // minimum 5 and stock 3 show the reminder with "3/box".
        if (!RamStatic.hasAuth(1369619075620456481L) || minStock == null || minStock.signum() <= 0 ||
                sdkProduct.getStock().compareTo(sdkProduct.getMinStock()) > 0 || soldOut || sdkProduct.getNoStock() == 1) {
            return;
        }

        item.stockRemindView.setVisibility(View.VISIBLE);

        String baseUnit = sdkProduct.getBaseUnitName();

        String stock = DecimalUtil.formatDecimal(sdkProduct.getStock()) + (TextUtils.isEmpty(baseUnit) ? "" : "/" + baseUnit);
        item.stockRemindView.setText(ResourceUtil.getString(R.string.stock_remind) + stock);
    }

    /**
     * Product tiles get one layout per display mode. Any other view type gets an add tile layout,
     * and every mode other than 0 and 1 maps to the big-picture layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == viewTypeProduct) {

            View view = null;
            if (displayMode == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_bouquet_product_no_picture, parent, false);
            } else if (displayMode == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_bouquet_product_mini_picture, parent, false);
            } else if (displayMode == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_bouquet_product_big_picture, parent, false);
            }

            return new ViewHolder(view);
        } else {
            View view;
            if (displayMode == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.item_add_quick_no_picture, parent, false);
            } else if (displayMode == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_add_quick_mini_picture, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_add_quick_big_picture, parent, false);
            }

            return new AddViewHolder(view);
        }
    }

    /**
     * Finds every child view once per holder. As an inner class it reads the adapter's displayMode
     * to choose placeholder and error images; mode 0 leaves them unset.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView pictureView;
        TextView nameView;
        TextView priceView;
        TextView unitView;
        ImageView detailIcon;
        ImageView stockCheckIcon;
        AppCompatImageView soldOutIcon;
        AppCompatImageView newIcon;
        RelativeLayout pictureLayout;
        LinearLayout detailLayout;
        TextView stockRemindView;

        public ViewHolder(View itemView) {
            super(itemView);
            pictureView = (NetworkImageView) itemView.findViewById(R.id.picture_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_et);
            unitView = (TextView) itemView.findViewById(R.id.unit_tv);
            detailIcon = (ImageView) itemView.findViewById(R.id.detail_iv);
            stockCheckIcon = (ImageView) itemView.findViewById(R.id.stock_check_iv);
            soldOutIcon = (AppCompatImageView) itemView.findViewById(R.id.sold_out_iv);
            newIcon = (AppCompatImageView) itemView.findViewById(R.id.new_iv);
            pictureLayout = (RelativeLayout) itemView.findViewById(R.id.picture_rl);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_ll);
            stockRemindView = (TextView) itemView.findViewById(R.id.stock_remind_tv);

            if (displayMode == 1) {
                pictureView.setDefaultImageResId(ResourceUtil.getDefaultImageRes(false));
                pictureView.setErrorImageResId(ResourceUtil.getDefaultImageRes(false));
            } else if (displayMode == 2) {
                pictureView.setDefaultImageResId(ResourceUtil.getDefaultImageRes(true));
                pictureView.setErrorImageResId(ResourceUtil.getDefaultImageRes(true));
            }
        }

        /**
         * Shows the combo name and combo price. INVISIBLE hides the detail icon but keeps its
         * space, so combo tiles line up with product tiles.
         */
        void bindCombo(SdkPromotionComboGroup comboGroup) {
            nameView.setText(comboGroup.getComboName());
            priceView.setText(AppHelper.currencySymbol + DecimalUtil.formatDecimal(comboGroup.getComboPrice()));

            detailIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds only the picture view so onBindViewHolder can resize it for the display mode.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        public AddViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.picture_iv);
        }
    }
}

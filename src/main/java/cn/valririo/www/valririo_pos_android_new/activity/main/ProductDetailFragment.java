/*
 * Shows one sale line in a detail panel and lets the cashier change its quantity, unit price,
 * discount, tags, spec variant, guiders, technicians, remark, gift flag, pet and next-visit
 * reminder before the line is added to the sale or written back to it. newInstance puts the
 * product and its line position into the arguments. onCreateView reads them, copies the product
 * when it is a new line, loads tags and sibling spec products, and fills the views through
 * bindProductInfo. Text watchers on price, discount and quantity recompute each other and the
 * subtotal under the shared isCalculating guard. The add action runs addProduct, then stock and
 * batch checks, then submitQty with its price-limit and authorization checks, and finally hands
 * the line to the editor popup, the session or the combo screen. Otto subscribers feed in scale
 * weight, pet selection, tag-change notices and HTTP answers; only answers whose tag is in
 * pendingTags are handled.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;
import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.leapad.valririo.sync.entity.SyncProductReminder;
import cn.leapad.valririo.sync.entity.SyncProductReminderCycle;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.CustomerAttachedInfo;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkNextConsumptionReminder;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ComboProductEvent;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.otto.ScaleEvent;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.activity.main.product_detail.TagPackageAdapter;
import cn.valririo.www.valririo_pos_android_new.activity.setting.PopValueSelector;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.AlignTextView;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.ProductLogUtils;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.ProductStockCheckResult;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkPetType;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductBatch;
import cn.valririo.www.vo.SdkProductImage;
import cn.valririo.www.vo.SdkProductUnit;

import com.andreabaccega.widget.FormEditText;
import com.android.volley.toolbox.NetworkImageView;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.bridge.CustomerRequests;
import app.vallador.OperateLogHelper;
import customer.PopupHelper;
import app.db.BatchTraceDb;
import app.db.PetTypeDao;
import db.ProductGiftManager;
import app.db.ProductImageManager;
import app.selling.SellingManager;
import selection.ProductPopup;
import dialog.ProductHolder;
import dialog.StockCheckDialog;
import display.ResourceUtil;
import api.ApiConfig;
import log.Logger;
import logs.OperationLogger;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Fragment for one product line. Its setters (from, group name, group position, pending focus)
 * have to be called before the view is created, because onCreateView and bindProductInfo read them
 * once.
 */
public class ProductDetailFragment extends BaseFragment {
    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.detail_rl)
    RelativeLayout detailRl;
    @BindView(R.id.picture_iv)
    NetworkImageView pictureIv;
    @BindView(R.id.barcode_tv)
    TextView barcodeTv;
    @BindView(R.id.stock_tv)
    TextView stockTv;
    @BindView(R.id.original_subtotal_tv)
    TextView originalPriceTv;
    @BindView(R.id.sell_price_time_unit_tv)
    TextView sellPriceTimeUnitTv;
    @BindView(R.id.guider_str_tv)
    TextView guider_str_tv;
    @BindView(R.id.close_ll)
    LinearLayout closeLl;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.symbol_tv)
    TextView symbolTv;
    /**
     * Read-only quantity display. It replaces qtyEt only when AppConfig.company matches one
     * configured value, and it then shows the weight formatted with the unit name.
     */
    @BindView(R.id.show_qty_tv)
    AlignTextView show_qty_tv;
    /**
     * Shows the discount in the form ClickUtil.toDiscountPercent produces. It is filled only
     * through the number keypad, since bindProductInfo sets the input type to TYPE_NULL.
     */
    @BindView(R.id.discount_tv)
    AppCompatTextView discountEt;
    @BindView(R.id.discount_str_tv)
    TextView discountStrTv;
    /**
     * Quantity text. Its watcher parses every change into qty, including changes made by the +/-
     * buttons, the keypad and scale events.
     */
    @BindView(R.id.qty_et)
    AlignTextView qtyEt;
    @BindView(R.id.price_symbol_tv)
    TextView priceSymbolTv;
    @BindView(R.id.price_et)
    AppCompatTextView priceEt;
    @BindView(R.id.subtotal_tv)
    TextView subtotalTv;
    @BindView(R.id.percent_symbol_tv)
    TextView percentSymbolTv;
    @BindView(R.id.price_after_discount_tv)
    TextView priceAfterDiscountTv;
    @BindView(R.id.add_ll)
    LinearLayout addLl;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.discount_ll)
    LinearLayout discountLl;
    @BindView(R.id.qty_ll)
    LinearLayout qtyLl;
    @BindView(R.id.add_tv)
    TextView addTv;
    @BindView(R.id.discount_rl)
    LinearLayout discountRl;
    @BindView(R.id.time_unit_tv)
    TextView timeUnitTv;
    @BindView(R.id.qty_rl)
    RelativeLayout qtyRl;
    @BindView(R.id.add_ib)
    ImageButton addIb;
    @BindView(R.id.subtract_ib)
    ImageButton subtractIb;
    @BindView(R.id.guider_ll)
    LinearLayout guiderLl;
    @BindView(R.id.peeling_tv)
    TextView peelingTv;
    @BindView(R.id.clear_tv)
    TextView clearTv;
    @BindView(R.id.guider_tv)
    TextView guiderTv;
    @BindView(R.id.technician_ll)
    LinearLayout technicianLl;
    @BindView(R.id.technician_tv)
    TextView technicianTv;
    @BindView(R.id.discount_arrow_iv)
    ImageView discountArrowIv;
    @BindView(R.id.discount_switch_tv)
    TextView discountSwitchTv;
    @BindView(R.id.gift_btn)
    Button giftBtn;
    @BindView(R.id.next_consume_et)
    FormEditText nextConsumeEt;
    @BindView(R.id.pet_ll)
    LinearLayout petLl;
    @BindView(R.id.remark_ll)
    LinearLayout remarkLl;
    @BindView(R.id.pet_select_tv)
    TextView pet_select_tv;
    @BindView(R.id.remark_tv)
    TextView remarkEt;
    @BindView(R.id.close_ib)
    ImageView closeIv;
    @BindView(R.id.pet_select_ll)
    LinearLayout petSelectLl;
    @BindView(R.id.pet_remine_ll)
    LinearLayout petRemindLl;
    @BindView(R.id.tag_rcv)
    RecyclerView tagRcv;
    @BindView(R.id.divider)
    View divider;
    /**
     * The line being edited. For a new line (position -1) it is a deep copy, so edits made here do
     * not reach the caller's object until the line is submitted. A spec selection in the tag list
     * can also replace it.
     */
    private Product product;
    @BindView(R.id.stock_ll)
    LinearLayout stockLl;
    /**
     * Index into pets of the chosen pet, or -1 when no pet is selected.
     */
    private int selectedPetIndex = -1;
    /**
     * Index of the line in the current sale. -1 means a line that is not in the sale yet.
     */
    private int position;
    /**
     * Position of the combo group for a combo item. -1 makes the barcode row show only the group
     * name, without an index.
     */
    private int groupPosition;
    /**
     * Caller kind. 1 sends a ComboProductEvent instead of updating the session, and 3 returns the
     * new product as an activity result. Other values use the default paths.
     */
    private int from = 0;
    private String groupName;
    /**
     * Quantity in the units shown on screen. For timed products this is minutes or hours, not the
     * charged quantity, until submitQty converts it.
     */
    private BigDecimal qty;
    private String unitName;
    private long unitUid;
    /**
     * Amount that one press of + or - moves the quantity. It is 1, or the minutes per price for
     * minute-priced timed products.
     */
    private BigDecimal unitStep = BigDecimal.ONE;
    /**
     * Smallest quantity. A new non-weighed line starts here, and the - button will not go down
     * once |qty| no longer exceeds it.
     */
    private BigDecimal timeQty = BigDecimal.ONE;
    private BigDecimal unitPrice = BigDecimal.ONE;
    private SyncProductCommonAttribute timeAttribute;
    /**
     * Last scale reading that was received. A repeat of the same value is ignored.
     */
    private BigDecimal lastWeight = BigDecimal.ZERO;
    /**
     * Weight taken from the scale, reduced by the session's weight sum when that option is on. Any
     * non-zero value blocks manual quantity changes for products that do not allow quantity
     * updates.
     */
    private BigDecimal realWeight = BigDecimal.ZERO;
    /**
     * Sign of an existing line's quantity. The +/- buttons work on the absolute value and put this
     * sign back afterwards.
     */
    private boolean isNegativeQty;
    private boolean isWeighting;
    private List<SyncProductReminderCycle> reminderCycles = null;
    private SyncProductReminder reminder;
    /**
     * Label of where the last quantity change came from. It is written only to the operation log.
     */
    private String qtySource = "productDetailDefault";
    /**
     * Whether the discount row is open. The discount switch flips it.
     */
    private boolean useDiscount = false;
    /**
     * Discount as a percentage of the sell price: 100 means full price, 0 means a gift. Both
     * calculate methods and the gift button overwrite it.
     */
    private BigDecimal discount = DecimalUtil.HUNDRED;
    private SdkProduct sdkProduct;
    private List<SdkProductAttribute> allAttributes;
    /**
     * Discount stored on the incoming line. Any value other than 100 makes bindProductInfo reopen
     * the discount row and restore it.
     */
    private BigDecimal savedDiscount;
    /**
     * Smallest discount this cashier may give without a supervisor. When it is above discount,
     * submitQty asks for authorization.
     */
    private Integer lowestDiscount;
    /**
     * Largest reduction in money (sell price minus entered price) this cashier may give without a
     * supervisor.
     */
    private BigDecimal lowestPrice;
    private NumberKeypadDialog keyboardPopup;
    private PopupHelper guiderPicker;
    /**
     * Set while a calculate method rewrites price, discount or subtotal, so the text watchers do
     * not start the other calculation again in a loop.
     */
    private boolean isCalculating = false;
    /**
     * True when either of the two price-change permissions is held. The price, discount and switch
     * actions set it to true after a successful authorization dialog.
     */
    private boolean hasModifyAuth = RamStatic.hasAuth(1356752322002306705L) | RamStatic.hasAuth(1356752328991462543L);
    private boolean hasGiftAuth = RamStatic.hasAuth(1473430314500210927L);
    /**
     * How the price was last set: 0 from the discount field, 1 from the price field. It is stored
     * on the line as its manual discount type.
     */
    private int discountType = 0;
    /**
     * Working copies of the chosen tags. They are copied onto the product only when the line is
     * submitted.
     */
    private List<SdkProductAttribute> selectedTags;
    private String remarks;
    /**
     * Gift choice for the next submit. null keeps the product's own value, and the gift button
     * sets it to true.
     */
    private Boolean manualGift;
    /**
     * Guiders (type 0) chosen for the line. On submit they are merged with the technicians into a
     * single list.
     */
    private List<SdkGuider> selectedGuiders = new ArrayList<>();

    private List<SdkGuider> selectedTechnicians = new ArrayList<>();
    // 0: 无, 1: 单价, 2: 折扣, 3: 数量
    private int pendingFocus = 0;
    /**
     * Sibling spec products shown in the tag list. Products with a spec order come first, sorted
     * by that order, then the rest sorted by id.
     */
    private List<SdkProduct> specProducts;
    private  ProductPopup productEditor;

    /**
     * Orders products by ascending id. It compares with explicit tests instead of subtracting, so
     * large ids cannot overflow the result.
     */
    private static int compareIds(SdkProduct o1, SdkProduct o2) {
        if (o1.getId() > o2.getId()) {
            return 1;
        } else if (o1.getId() < o2.getId()) {
            return -1;
        }
        return 0;
    }

    /**
     * Orders products by spec order. It is used only on the list whose spec order is known to be
     * non-null.
     */
    private static int compareSpecOrder(SdkProduct o1, SdkProduct o2) {
        return o1.getSpecProductOrder().compareTo(o2.getSpecProductOrder());
    }

    private List<SyncProductAttributePackage> attributePackages;
    /** Set once the fragment was let go; it then builds no view. */
    private boolean released;
    /** The product's tags changed (on the backend) while this screen was not in front. */
    private boolean tagChanged;
    /** Tags of the requests this screen waits for; responses with other tags are not its own. */
    private final List<String> pendingTags = new ArrayList<>();

    /** Waits for the response of the request with this tag, which the screen follows as its own. */
    private void addPendingTag(String tag) {
        // A tag is registered both for local filtering in onHttpResponse and through addRequestTag
        // in the base class.
        pendingTags.add(tag);
        addRequestTag(tag);
    }

    /**
     * Fills every view from sdkProduct and product, works out the time or unit settings and the
     * starting quantity, attaches the text watchers, restores a saved discount and computes the
     * first subtotal. onCreateView calls it after position, isWeighting, the attributes and the
     * spec products are set.
     */
    private void bindProductInfo() {
        // Zero and tare buttons are shown only for weighed products with a scale present, outside
        // business type 7. Bit 0x2 of the scale's function mask shows the zero button and bit 0x1
        // the tare button.
        if (AppConfig.businessType != 7 && isWeighting && RamStatic.electronicScale != null) {
            int function = RamStatic.electronicScale.getFunctions();
            if ((function & 0x2) == 0x2) {
                clearTv.setVisibility(View.VISIBLE);
            } else {
                clearTv.setVisibility(View.GONE);
            }
            if ((function & 0x1) == 0x1) {
                peelingTv.setVisibility(View.VISIBLE);
            } else {
                peelingTv.setVisibility(View.GONE);
            }
        } else {
            clearTv.setVisibility(View.GONE);
            peelingTv.setVisibility(View.GONE);
        }

        // A time attribute marks a timed product. It has no stock row, and its quantity is counted
        // in hours, days or minutes.
        timeAttribute = sdkProduct.getTimeAttribute();
        if (timeAttribute != null) {
            stockLl.setVisibility(View.GONE);

            Integer minutesForSalePrice = timeAttribute.getMinutesForSalePrice();
            Integer atLeastMinute = timeAttribute.getAtLeastMinutes();
            // Rounds up the minimum minutes into whole price blocks. For example, at least 90
            // minutes with 60 minutes per price gives 1 + 1 = 2 units.
            int units = atLeastMinute / minutesForSalePrice + ((atLeastMinute % minutesForSalePrice == 0) ? 0 : 1);

            // Hourly or daily pricing counts the quantity in whole hours or days with a step of 1.
            // Any other block size counts minutes.
            if (minutesForSalePrice == 60) {
                unitPrice = DecimalUtil.HOUR_FACTOR;
                unitStep = BigDecimal.ONE;
                timeUnitTv.setText("小时");
            } else if (minutesForSalePrice == 60 * 24) {
                unitPrice = DecimalUtil.DAY_FACTOR;
                unitStep = BigDecimal.ONE;
                timeUnitTv.setText("天");
            } else {
                // Minute pricing steps by one price block and scales the minimum units into
                // minutes. For example, 30 minutes per price and at least 45 minutes gives 2
                // units, which is 60 minutes.
                unitPrice = BigDecimal.ONE;
                unitStep = new BigDecimal(timeAttribute.getMinutesForSalePrice());
                timeUnitTv.setText(R.string.minute);
                units = units * minutesForSalePrice;
            }

            timeUnitTv.setVisibility(View.VISIBLE);
            timeQty = new BigDecimal(units);
        } else if (DeviceUtil.isMultiUnit()) {
            // Multi-unit mode shows the base unit's name and keeps its uid for submit. Without a
            // named base unit the unit label is hidden and unitName stays as it was.
            SdkProductUnit baseUnit = sdkProduct.getBaseUnit();
            if (baseUnit != null && baseUnit.getSyncProductUnit() != null && StringUtil2.isNotEmpty(baseUnit.getSyncProductUnit().getName())) {
                unitName = baseUnit.getSyncProductUnit().getName();
                unitUid = baseUnit.getSyncProductUnit().getUid();
                timeUnitTv.setText(unitName);
                timeUnitTv.setVisibility(View.VISIBLE);
            } else {
                timeUnitTv.setVisibility(View.GONE);
            }
        } else {
            // Without units the name and uid are cleared, so submitQty writes no unit.
            unitName = null;
            unitUid = 0;
            timeUnitTv.setVisibility(View.GONE);
        }

        // A new line starts at zero when weighed, so the scale fills it. Otherwise it starts at
        // timeQty, which is 1 unless the product is timed.
        if (position == -1) {
            if (sdkProduct.isWeighting()) {
                qty = BigDecimal.ZERO;
            } else {
                qty = timeQty;//默认传进来的数量为1
            }

        } else {
            // An existing timed line stores the charged quantity, so calcTimeAmount turns it back
            // into the minutes shown here.
            qty = product.getQty().add(BigDecimal.ZERO);
            if (timeAttribute != null) {
                // 计时商品
                qty = calcTimeAmount(qty);
            }
            // Only existing lines can be negative here, and the sign is kept for the +/- buttons.
            isNegativeQty = qty.compareTo(BigDecimal.ZERO) < 0;

        }
        // These texts are set before the watchers are attached below, so they do not start a
        // recalculation.
        discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(discount)));
        qtyEt.setText(DecimalUtil.format(qty));
        // This company setting shows the quantity as a formatted weight in the read-only view
        // instead of the editable one.
        if (AppConfig.company.equals("uepay")) {
            show_qty_tv.setText(ScaleBarcodeUtil.formatWeightForDisplay(unitName, qty));
        }
        if (position > -1) {
            addTv.setText(R.string.modify);
        }
        //加载商品的图片
        List<SdkProductImage> pis = ProductImageManager.getInstance().query("barcode=? AND isCover=?", new String[]{product.getSdkProduct().getBarcode(), "1"});
        SdkProductImage pi = null;
        if (pis.size() > 0) {
            for (SdkProductImage p : pis) {
                if (p.getPath() != null && !"".equals(p.getPath())) {
                    p.setPath(ImageUtil.getFullPath(p.getPath()));
                    pi = p;
                }
            }
        }
        if (pi != null && pi.getPath() != null) {
            // With no cover image, a null URL lets the view fall back to the default image
            // resource set below.
            String url = ApiConfig.getImageHost() + pi.getPath();
            pictureIv.setImageUrl(url, ManagerApp.getImageLoader());
        } else {
            pictureIv.setImageUrl(null, ManagerApp.getImageLoader());
        }
        pictureIv.setDefaultImageResId(ResourceUtil.getDefaultImageRes(true));
        pictureIv.setErrorImageResId(ResourceUtil.getDefaultImageRes(true));
        symbolTv.setText(AppHelper.currencySymbol);
        priceSymbolTv.setText(AppHelper.currencySymbol);
        originalPriceTv.setText(DecimalUtil.format(sdkProduct.getSellPrice()));

        //时间收费单价
        if (timeAttribute != null) {
            // Timed products show the price per block, such as per 60 minutes formatted as a
            // duration. Unit products show the price per unit name.
            String intstr = DateUtil.formatDuration(timeAttribute.getMinutesForSalePrice());
            sellPriceTimeUnitTv.setText("/" + intstr);
            sellPriceTimeUnitTv.setVisibility(View.VISIBLE);
        } else if (StringUtil2.isNotEmpty(unitName)) {
            sellPriceTimeUnitTv.setText("/" + unitName);
            sellPriceTimeUnitTv.setVisibility(View.VISIBLE);
        } else {
            sellPriceTimeUnitTv.setVisibility(View.GONE);
        }

        originalPriceTv.getPaint().setAntiAlias(true);
        barcodeTv.setText(getString(R.string.product_barcode) + ": " + sdkProduct.getBarcode());
        // The stock figure needs a separate permission. Without it the stock shows as asterisks.
        if (RamStatic.hasAuth(1369619075620456481L)) {
            stockTv.setText(DecimalUtil.formatStock(sdkProduct.getStock()));
        } else {
            stockTv.setText("**");
        }

        // TYPE_NULL keeps the system keyboard away. Values come only from NumberKeypadDialog or
        // from code.
        priceEt.setInputType(InputType.TYPE_NULL);
        discountEt.setInputType(InputType.TYPE_NULL);
        qtyEt.setInputType(InputType.TYPE_NULL);
        // The remark is copied into a field so the remark popup can start from it and change it.
        remarks = product.getRemarks();
        remarkEt.setText(remarks);
        refreshGuiderText();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tagRcv.setLayoutManager(layoutManager);
        // The adapter receives the current packages, attributes, selection and spec products. A
        // spec pick replaces the line's product and reloads its tags.
        TagPackageAdapter adapter = new TagPackageAdapter(getActivity(), attributePackages, allAttributes, selectedTags, specProducts, product);
        tagRcv.setAdapter(adapter);
        // Choosing a sibling spec swaps product and sdkProduct, refreshes price, barcode and
        // stock, and feeds the reloaded tag data back into the same adapter.
        adapter.setOnProductSelectedListener(new TagPackageAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(Product selectedProduct) {
                product = selectedProduct;
                sdkProduct = product.getSdkProduct();
                originalPriceTv.setText(DecimalUtil.format(sdkProduct.getSellPrice()));
                barcodeTv.setText(getString(R.string.product_barcode) + ": " + sdkProduct.getBarcode());
                stockTv.setText(DecimalUtil.format(sdkProduct.getStock()));
                loadAttributes(sdkProduct);
                adapter.update(attributePackages, allAttributes, selectedTags, specProducts, product);
            }
        });
        // A discount edit recomputes the price and subtotal. The isCalculating check stops the
        // price watcher from answering the price text that calculateFromDiscount writes.
        discountEt.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (ProductDetailFragment.this.isActive) {
                    if (!isCalculating) {
                        calculateFromDiscount();
                    }
                }
            }
        });

        // A price edit recomputes the discount and subtotal, guarded the same way against the
        // discount text that calculateFromPrice writes.
        priceEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (ProductDetailFragment.this.isActive) {
                    if (!isCalculating) {
                        calculateFromPrice();
                    }
                }
            }
        });

        // qty is parsed before the guard, so it follows the text even while a calculation is
        // running. A quantity change then reprices from the current discount.
        qtyEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Logger.i("afterTextChanged = " + s);
                Logger.i("isCaculating = " + isCalculating);
                String content = s.toString();
                qty = DecimalUtil.parse(content);
                if (ProductDetailFragment.this.isActive) {
                    if (!isCalculating) {
                        calculateFromDiscount();
                    }
                }
            }
        });


        // App modes 0 and 1 offer the discount switch, the gift button and guider choice. Other
        // modes hide them.
        if (AppConfig.appMode == 0 || AppConfig.appMode == 1) {
            discountSwitchTv.setVisibility(View.VISIBLE);
            giftBtn.setVisibility(View.VISIBLE);
            guiderLl.setVisibility(View.VISIBLE);
        } else {
            discountSwitchTv.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
            guiderLl.setVisibility(View.GONE);
        }

        // Products that are not marked as gifts never show the gift button.
        if (sdkProduct.getIsGift() == 0) {
            giftBtn.setVisibility(View.GONE);
        }

        // An empty groupName means a standalone line. Both branches show only the product name.
        if (StringUtil2.isEmpty(groupName)) {
            if (position == -1) {
                nameTv.setText(sdkProduct.getName());
            } else {
                nameTv.setText(sdkProduct.getName());
            }
        } else {
            // A combo item keeps its layout slots (INVISIBLE) but hides the discount, gift and
            // quantity controls. The barcode row names the source combo instead.
            nameTv.setText(sdkProduct.getName());
            discountSwitchTv.setVisibility(View.INVISIBLE);
            giftBtn.setVisibility(View.INVISIBLE);
            if (groupPosition == -1) {
                barcodeTv.setText(getString(R.string.come_from, groupName));
            } else {
                // Adds the one-based group index in front of the group name; group position 0 is
                // shown as the first.
                String positionStr = DecimalUtil.formatIndex(groupPosition + 1) + groupName;
                barcodeTv.setText(getString(R.string.come_from, positionStr));
            }
            guiderTv.setText(R.string.select_guider_in_combo);
            qtyLl.setVisibility(View.INVISIBLE);
            guiderLl.setEnabled(false);
        }

        // Restores a stored discount. hasModifyAuth is forced on so that clicking the switch opens
        // the discount row without an auth dialog; it is recalculated from the login cashier
        // afterwards.
        if (savedDiscount.compareTo(DecimalUtil.HUNDRED) != 0) {
            hasModifyAuth = true;
            discountSwitchTv.performClick();
            discount = savedDiscount;
            isCalculating = true;

            discountType = 0;
            // isCalculating is held while both texts are set, so neither watcher fires. For
            // example, price 20 at discount 85 gives 20 × 85 / 100 = 17.00000 at five decimals.
            BigDecimal newPrice = sdkProduct.getSellPrice().multiply(discount).divide(DecimalUtil.HUNDRED, 5, RoundingMode.HALF_UP);
            priceEt.setText(DecimalUtil.format(newPrice));
            discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(discount)));

            // Any discount below 100 greys out the original price and strikes it through.
            if (discount.compareTo(DecimalUtil.HUNDRED) < 0) {
                symbolTv.setEnabled(false);
                originalPriceTv.setEnabled(false);
                originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            isCalculating = false;

            SdkCashier loginCashier = RamStatic.cashierData.getLoginCashier();
            hasModifyAuth = loginCashier.hasAuth(1356752322002306705L)
                    | loginCashier.hasAuth(1356752328991462543L);

        }

        // A cashier with modify rights gets the discount row opened straight away, unless the
        // product is fixed-price.
        if (hasModifyAuth && !sdkProduct.isDisableDiscountProduct()) {
            discountArrowIv.setVisibility(View.VISIBLE);
            discountRl.setVisibility(View.VISIBLE);
            discountSwitchTv.setText(R.string.cancel_discount);
            discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(discount)));
            useDiscount = true;
        }

        //计算小计
        BigDecimal realUnitPrice;
        // A manually entered price is used only when the catalogue sell price is zero. Otherwise
        // the unit price is sell × discount / 100; for example, 12 at 90 gives 10.8, and 3 pieces
        // make 32.4.
        BigDecimal manualInputSellPrice = product.getManualInputSellPrice();
        //采用手动输入的单价
        if (manualInputSellPrice != null && sdkProduct.getSellPrice().compareTo(BigDecimal.ZERO) == 0) {
            realUnitPrice = manualInputSellPrice;
        } else {
            realUnitPrice = sdkProduct.getSellPrice().multiply(discount).divide(DecimalUtil.HUNDRED);
        }
        // calcQtyWithFree turns timed minutes into charged units. Other products pass through
        // unchanged.
        BigDecimal subtotal = realUnitPrice.multiply(calcQtyWithFree(qty));
        subtotalTv.setText(AppHelper.currencySymbol + DecimalUtil.format(subtotal));

        loadReminderCycles();

        if (DeviceUtil.isEmployeeMode()) {
            guider_str_tv.setText(R.string.employee);
        }
    }

    /**
     * Collects the products that share this product's spec family. A barcode with a dash is
     * searched by its prefix up to and including the last dash (for example "A100-2" becomes
     * "A100-") in search mode 1. A non-empty attribute5 is searched in mode 5, and that result
     * replaces the prefix search.
     */
    private void loadSpecProducts() {
        String disableScanInput = sdkProduct.getAttribute5();
        String barcode = sdkProduct.getBarcode();
        int retailLinkIndex = barcode.lastIndexOf("-");
        specProducts = new ArrayList<>();
        List<SdkProduct> allSpecProducts = new ArrayList<>();
        List<SdkProduct> sortedProducts = new ArrayList<>();
        List<SdkProduct> unsortedProducts = new ArrayList<>();
        if (retailLinkIndex > -1 || !TextUtils.isEmpty(disableScanInput)) {

            if (retailLinkIndex > -1) {
                barcode = barcode.substring(0, retailLinkIndex + 1);
                allSpecProducts = RamStatic.PosSession.searchProducts(barcode, 1);
            } else {
                allSpecProducts = RamStatic.PosSession.searchProducts(disableScanInput, 5);
            }
        }

        if (!TextUtils.isEmpty(disableScanInput)) {
            allSpecProducts = RamStatic.PosSession.searchProducts(disableScanInput, 5);
        }
        if (CollectionUtil.isNotEmpty(allSpecProducts)) {
            for (SdkProduct sdkProduct : allSpecProducts) {
                List<SyncProductCommonAttribute> spcas = BatchTraceDb.getInstance().query("productUid=?", new String[]{sdkProduct.getUid() + ""});
                if (CollectionUtil.isNotEmpty(spcas)) {
                    // The spec order comes from the product's first common-attribute row. Products
                    // without one keep whatever order they already had, which may be none.
                    sdkProduct.setSpecProductOrder(spcas.get(0).getSpecProductOrder());
                }
                if (sdkProduct.getSpecProductOrder() != null) {
                    sortedProducts.add(sdkProduct);
                } else {
                    unsortedProducts.add(sdkProduct);
                }
            }
        }
        // The two groups are sorted separately and then joined, so every ordered product comes
        // before every unordered one.
        if (CollectionUtil.isNotEmpty(sortedProducts)) {
            Collections.sort(sortedProducts,
                    (o1, o2) -> compareSpecOrder(o1, o2));
        }
        if (CollectionUtil.isNotEmpty(unsortedProducts)) {
            Collections.sort(unsortedProducts,
                    (o1, o2) -> compareIds(o1, o2));
        }
        specProducts.addAll(sortedProducts);
        specProducts.addAll(unsortedProducts);
    }

    /**
     * Validates the edit and starts the write-back. Busy host, stop-selling, account-sale check,
     * required tags, stock and batch quantities are each checked in turn, and only when all pass
     * does submitQty run. A failing stock check may continue later through the stock dialog's
     * callback instead.
     */
    private void addProduct() {
        if (isMainActivityBusy("ProductDetailFragment.addProduct")) {
            return;
        }

        // With stop-selling checks on, a product that stopped selling is refused and the pending lines are
        // cleared.
        if ((AppConfig.checkStopSelling
                && sdkProduct.getNewlyState() == SdkProduct.NEWLY_STATE_STOP_SELLING)) {
            // The pending lines are cleared as well as refusing, so nothing half-built stays in
            // the sale.
            showMessage(getString(R.string.product_has_stopped_selling, sdkProduct.getName()));
            SellingManager.clearPendingLines();
            return;
        }

        // checkAccountSale returning true stops the add; any message is left to that call.
        if (RamStatic.PosSession.checkAccountSale())
            return;
        //判断是否需要校验tag的有效性
        for (SyncProductAttributePackage spap : attributePackages) {
            // Packages with a type above 2 require at least one selected tag whose package uid
            // matches. The first package without one is named in the message and stops the add.
            if (spap.getPackageType() > 2) {
                long packageUid = spap.getUid();
                boolean isSelected = false;
                for (SdkProductAttribute selectedTag : selectedTags) {
                    if (selectedTag.getPackageUid() == packageUid) {
                        isSelected = true;
                        break;
                    }
                }
                if (!isSelected) {
                    showMessage(getString(R.string.tag_must_be_selected_str, spap.getPackageName()));
                    return;
                }
            }
        }
        // Reads the quantity text again, so the number checked is what is on screen and not a
        // stale field value.
        parseQtyInput();
        // An existing line whose product was not swapped for another spec checks only the change.
        // For example, going from 2 to 5 checks 3 more pieces, and going from 5 to 2 checks -3.
        if (position > -1 && product.getSdkProduct().equals(originalProduct.getSdkProduct())) {
            BigDecimal deltaQty = qty.subtract(product.getQty());
            ProductStockCheckResult productStockCheckResult = RamStatic.PosSession.checkStock(sdkProduct, deltaQty);
            if (!productStockCheckResult.isResult()) {
                // The dialog works on a deep copy with the new quantity, so the real line is not
                // changed while stock is resolved.
                Product stockCheckProduct = product.deepCopy();
                stockCheckProduct.setQty(qty);
                StockCheckDialog stockCheckDialog = new StockCheckDialog((BaseActivity) getActivity(), new StockCheckDialog.StockCheckListener() {
                    @Override
                    public void onStockChecked(Product product) {
                        checkStockAndSubmit(product, deltaQty);
                    }
                });
                // When the dialog does not take over, the user sees which packed products are
                // short, or a plain shortage toast. The add stops either way, and an accepted
                // dialog continues through checkStockAndSubmit.
                if (!stockCheckDialog.check(stockCheckProduct, deltaQty)) {
                    if (productStockCheckResult.getCaseProducts() != null && productStockCheckResult.getCaseProducts().length() > 0) {
                        showMessage(getString(R.string.product_stock_not_enough, productStockCheckResult.getCaseProductNames()));
                    } else {
                        showToast(R.string.stock_not_enough);
                    }
                }
                return;
            }
        } else {
            //单独添加的是新商品或者商品编号/名称改变了
            ProductStockCheckResult productStockCheckResult = RamStatic.PosSession.checkStock(sdkProduct, qty);
            // A new line, or one whose spec was changed, is checked for its full quantity instead
            // of the change.
            if (!productStockCheckResult.isResult()) {
                Product stockCheckProduct = product.deepCopy();
                stockCheckProduct.setQty(qty);
                StockCheckDialog stockCheckDialog = new StockCheckDialog((BaseActivity) getActivity(), new StockCheckDialog.StockCheckListener() {
                    @Override
                    public void onStockChecked(Product product) {
                        checkStockAndSubmit(product, qty);
                    }
                });
                if (!stockCheckDialog.check(stockCheckProduct, qty)) {
                    if (productStockCheckResult.getCaseProducts() != null && productStockCheckResult.getCaseProducts().length() > 0) {
                        showMessage(getString(R.string.product_stock_not_enough, productStockCheckResult.getCaseProductNames()));
                    } else {
                        showToast(R.string.stock_not_enough);
                    }
                }
                return;
            }
        }

        //存在批次商品，且通过加减数量方式修改商品的
        if (position > -1 && AppConfig.batchEnabled
                && BatchTraceDb.getInstance().hasBatch(product.getSdkProduct().getUid())) {
            // Batch-tracked existing lines compare the new quantity with the sum of their batch
            // quantities. For example, batches of 2 and 1 with a new quantity of 5 gives +2, which
            // allocates more batch stock; a new quantity of 2 gives -1, which releases stock
            // through a copy carrying the new quantity.
            List<SdkProductBatch> sdkProductBatches = product.getProductBatches();
            if (CollectionUtil.isNotEmpty(sdkProductBatches)) {
                BigDecimal batchQtySum = BigDecimal.ZERO;
                for (SdkProductBatch sdkProductBatch : sdkProductBatches) {
                    batchQtySum = batchQtySum.add(sdkProductBatch.getQty());
                }
                //输入的数量与批次数量的差额
                BigDecimal deltaQty = qty.subtract(batchQtySum);
                if (deltaQty.signum() > 0) { //增加了批次
                    boolean result = SellingManager.addBatchQty(product, qty);
                    if (!result) {
                        //批次商品的库存不足了
                        ManagerApp.getInstance().showToast(R.string.no_batch_to_sale_current);
                        return;
                    }
                } else if (deltaQty.signum() < 0) { //减少了批次
                    Product copy = product.deepCopy();
                    copy.setQty(qty);
                    SellingManager.reduceBatchQty(copy);
                }
            }
        }

        submitQty();
    }

    /**
     * Called from the stock dialog with the product it settled on, which may be a different
     * product object. When the user option's stock-below-zero value is non-zero, stock is checked
     * again for targetQty before submitting; otherwise it submits directly.
     */
    private void checkStockAndSubmit(Product stockCheckProduct, BigDecimal targetQty) {
        sdkProduct = stockCheckProduct.getSdkProduct();
        stockTv.setText(DecimalUtil.format(sdkProduct.getStock()));
        SyncUserOption userOption = RamStatic.userOption;
        if (userOption != null
                && userOption.getStockBelowZero() != 0) {
            if (RamStatic.PosSession.checkStockResult(sdkProduct, targetQty)) {
                submitQty();
            } else {
                showToast(R.string.stock_not_enough);
            }
        } else {
            submitQty();
        }
    }

    /**
     * Checks the price limits and authorization, then copies quantity, tags, price, discount, gift
     * flag, remark, staff, unit and reminders onto the product. It then adds or updates the line
     * and closes the panel. Any failed check returns early, leaving the line unchanged.
     */
    private void submitQty() {
        // 改价限制
        if (AppConfig.limitRaisePrice && discount.compareTo(DecimalUtil.HUNDRED) > 0) {
            // With the raise-price limit on, a discount above 100 (a price above the catalogue
            // price) is refused.
            showToast(R.string.modify_price_limit);
            return;
        }
        // discountPrice is the reduction in money. For example, sell 50 and entered 42 gives 8,
        // which is compared with lowestPrice below.
        BigDecimal inputPrice = DecimalUtil.parse(priceEt.getText().toString()).abs();
        BigDecimal discountPrice = sdkProduct.getSellPrice().subtract(inputPrice);

        // 设置了最低售价限制后，商品不能低于最低售价销售
        if ((DeviceUtil.isCarSales() || DeviceUtil.isCarRepair() || DeviceUtil.isBeautyCare())
                && !product.getSdkProduct().isCurrentProduct()
                && !product.getSdkProduct().isTimeProduct()
                && !product.getSdkProduct().isDisableDiscountProduct()
                && (product.getSdkProduct().getIsGift() == 0 || inputPrice.compareTo(BigDecimal.ZERO) != 0)) {
            // For the car-sales, car-repair and beauty business kinds, the entered price may not
            // go below the product's stored minimum. Current-price, timed and fixed-price products
            // are exempt, as is a gift-enabled product entered at zero.
            List<SyncProductCommonAttribute> spcas = BatchTraceDb.getInstance().query("productUid=?", new String[]{product.getSdkProduct().getUid() + ""});
            if (CollectionUtil.isNotEmpty(spcas)) {
                BigDecimal limitMinSellPrice = spcas.get(0).getLimitMinSellPrice();
                if (limitMinSellPrice != null) {
                    if (inputPrice.compareTo(limitMinSellPrice) < 0) {
                        showToast(R.string.product_price_not_exceed);
                        return;
                    }
                }
            }
        }

        // Authorization is needed when the cashier's lowest discount is above the current one (for
        // example, lowest 80 and discount 75), or when a positive price cuts more money than
        // lowestPrice.
        boolean needModifyDiscountAuth = lowestDiscount != null && (new BigDecimal(lowestDiscount).compareTo(discount) > 0);
        boolean needModifyPriceAuth = lowestPrice != null && inputPrice.compareTo(BigDecimal.ZERO) > 0 && discountPrice.compareTo(lowestPrice) > 0;

        // While the gift button is shown, a zero discount or zero price counts as a gift and skips
        // both limit checks.
        if (giftBtn.getVisibility() == View.VISIBLE && (discount.compareTo(BigDecimal.ZERO) == 0 || inputPrice.compareTo(BigDecimal.ZERO) == 0)) {
            needModifyDiscountAuth = false;
            needModifyPriceAuth = false;
        }

        // The warning is shown, then an auth dialog runs. A supervisor's lowest discount replaces
        // the cashier's, and the add is retried through onClick(addLl), which also resets
        // manualGift to null.
        if (needModifyDiscountAuth) {
            String warningStr = getString(R.string.lowest_discount_warning, lowestDiscount + "", DecimalUtil.formatDiscount(discount));
            showMessage(warningStr);
            AuthDialogFragment df = AuthDialogFragment.newInstance(222222L);
            df.setAmount(discount);
            df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                public void onAuthorized(SdkCashier cashier) {
                    lowestDiscount = cashier.getLowestDiscount() == null ? null : cashier.getLowestDiscount().intValue();
                    onClick(addLl);
                }

                public void onCancel() {
                }
            });
            df.show(this);
            return;
        }

        // The price-limit path works the same way, but it takes the supervisor's lowest price and
        // passes the reduction amount to the dialog.
        if (needModifyPriceAuth) {
            String warningStr = ResourceUtil.getFormattedString(R.string.lowest_price_warning, lowestPrice + "", DecimalUtil.format(discountPrice));
            showMessage(warningStr);
            AuthDialogFragment df = AuthDialogFragment.newInstance(222223L);
            df.setAmount(discountPrice);
            df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                public void onAuthorized(SdkCashier cashier) {
                    lowestPrice = cashier.getLowestPrice();
                    onClick(addLl);
                }

                public void onCancel() {

                }
            });
            df.show(this);
            return;
        }

        Logger.i("inputQty = " + qty);
        Logger.i("groupName = " + groupName);
        Logger.i("groupPosition = " + groupPosition);

        // A quantity is valid when positive, when negative in sale mode 2 with negative sales
        // allowed, or for any weighed product in business type 7, where zero is also accepted.
        // Anything else only shows a quantity error.
        if ((RamStatic.PosSession.saleMode == 2 && DeviceUtil.allowNegativeSale() && qty.signum() < 0) || qty.signum() == 1 || (AppConfig.businessType == 7 && isWeighting)) {
            // Timed lines turn minutes back into the charged quantity. minuteAmount = qty -
            // atLeast; if minuteAmount - free >= 0, amount = minuteAmount / minutesPerPrice to
            // nine decimals; qty = miniQty + amount. For example, 150 minutes with at least 60,
            // free 10 and 60 per price gives 90 minutes, so amount is 1.5.
            if (timeAttribute != null) {
                BigDecimal minutesForFree = new BigDecimal(timeAttribute.getMinutesForFree());
                BigDecimal atLeastMinute = new BigDecimal(timeAttribute.getAtLeastMinutes());
                BigDecimal minutesForSalePrice = new BigDecimal(timeAttribute.getMinutesForSalePrice());

                BigDecimal miniQty = sdkProduct.getMiniQty();
                //总梯度计算的计时量
                BigDecimal minuteAmount = qty.subtract(atLeastMinute);

                //收费梯度计算的计时量
                BigDecimal realAmount = minuteAmount.subtract(minutesForFree);
                BigDecimal amount = BigDecimal.ZERO;
                if (realAmount.signum() >= 0) {
                    amount = minuteAmount.divide(minutesForSalePrice, 9, BigDecimal.ROUND_HALF_UP);
                }
                qty = miniQty.add(amount);
            }

            // Both quantities are read before setQty. For an existing line, product can be the
            // same object as originalProduct, so reading afterwards would return the new value.
            BigDecimal oldQty = product.getQty();
            BigDecimal originalQty = originalProduct.getQty();

            //修改商品详情中的数量
            product.setQty(qty);

            // Only quantity changes on lines already in the sale are written to the operation log.
            if (position > -1 && oldQty.compareTo(qty) != 0) {
                OperationLogger.getInstance().log(tagPrefix, "手动修改商品数量 ProductDetailFragment：", ProductLogUtils.describe(product),
                        ", position=", position,
                        ", groupPosition=", groupPosition,
                        ", groupName=", groupName,
                        ", oldQty=", oldQty,
                        ", newQty=", product.getQty(),
                        ", source=", qtySource,
                        ", from=", from
                );
            }

            //设置商品属性
            product.getTags().clear();
            // The tag list is rebuilt from fresh copies, so the product does not share objects
            // with selectedTags, which onDestroyView clears.
            for (SdkProductAttribute sdkProductAttribute : selectedTags) {
                Logger.i("add_tv tag = " + sdkProductAttribute.getAttributeName());
                product.getTags().add(copyAttribute(sdkProductAttribute));
            }
            // For a zero-price product with a positive entered price, that price becomes the
            // manual sell price and the discount is reset to 100 as type 0. In every other case a
            // manual price left from before is cleared.
            if (sdkProduct.getSellPrice() != null && sdkProduct.getSellPrice().compareTo(BigDecimal.ZERO) == 0
                    && inputPrice.compareTo(BigDecimal.ZERO) > 0) {
                discountType = 0;
                discount = DecimalUtil.HUNDRED;
                product.setManualInputSellPrice(inputPrice);
            } else {
                product.setManualInputSellPrice(null);
            }
            product.setManualDiacountType(discountType);
            product.setManualDiscount(discount);
            product.setManualGift(manualGift == null ? product.getManualGift() : manualGift);
            String remark = remarkEt.getText().toString().trim();

            product.setRemarks(remark);
            // 这里是存储其实是两个字段 一个是技师 一个是美容顾问
            List<SdkGuider> guiders = new ArrayList<>();
            // Guiders are added first and technicians after, and onCreateView splits them again by
            // type.
            guiders.addAll(selectedGuiders);
            guiders.addAll(selectedTechnicians);
            product.setSdkGuiders(guiders);
            product.setDisableMergeAndSplit(sdkProduct.ignoreMergeOrSplit() ? 1 : 0);

            if (DeviceUtil.isMultiUnit() && AppConfig.productUnitEnabled) {
                product.setProductUnitName(unitName);
                product.setProductUnitUid(unitUid);
            }

            updateNextConsumptionReminders();

            //更新称重数量
            if (sdkProduct.isAllowUpdateSaleQuantity() && AppConfig.businessType == 7 && isWeighting && qty.compareTo(BigDecimal.ZERO) != 0) {
                // For business type 7, a weighed product that allows quantity updates also writes
                // the non-zero quantity into the session's hang weight.
                RamStatic.PosSession.sellingData.hangWeight = qty;
            }
            ProductHolder.currentProduct = product;
            //更新商品数量（新添加进来的商品position为-1）
            if (StringUtil2.isEmpty(groupName)) {
                // A standalone new line goes through the editor popup, and from == 3 also returns
                // it as the activity result. An existing line is replaced at its position, and a
                // drop is logged with the amount removed; for example, 5 down to 3 logs 2.
                if (position == -1) {
                    product.setGetWeightInDetail(true);
                    productEditor.add(product, false);
                    if (from == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("product", product);
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    RamStatic.PosSession.updateProduct(product, position);
                    BigDecimal sub = originalQty.subtract(qty);
                    if (sub.signum() > 0) {
                        OperateLogHelper.logProductReduction(product.getSdkProduct().getName(), sub, false, originalProduct);
                    }
                }
            } else {
                // A combo item either goes back to the combo screen by event (from == 1) or is
                // updated inside the session's combo group at groupPosition/position.
                if (from == 1) {
                    ComboProductEvent comboProductEvent = new ComboProductEvent();
                    comboProductEvent.setPosition(position);
                    comboProductEvent.setProduct(product);
                    BusProvider.getInstance().post(comboProductEvent);
                } else {
                    //套餐里的商品
                    RamStatic.PosSession.updateComboProduct(product, groupPosition, position);
                }
            }


            // Leaving through onBackPressed closes the panel once the line is written.
            getActivity().onBackPressed();
        } else {
            showToast(R.string.qty_error);
        }
    }

    /**
     * Builds one next-visit reminder per cycle. This runs only in sale mode 1 with a customer on
     * the sale; an empty result stores null so no old reminders remain.
     */
    private void updateNextConsumptionReminders() {
        if (RamStatic.PosSession.saleMode == 1 && RamStatic.PosSession.sellingData.customer != null) {
            List<SdkNextConsumptionReminder> nextReminders = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(reminderCycles)) {
                reminder.getCycleDays();
                int step = 0;
                // In business type 5 the typed day count shifts every cycle by its difference from
                // the reminder's days. For example, a reminder of 30 days with 45 typed gives step
                // 15, so a 30-day cycle becomes 45 and a 60-day cycle becomes 75. An empty field
                // counts as 0.
                if (AppConfig.businessType == 5) {
                    String modifyCycleDay = nextConsumeEt.getText().toString();
                    int inputDay = TextUtils.isEmpty(modifyCycleDay) ? 0 : Integer.parseInt(modifyCycleDay);
                    step = inputDay - reminder.getCycleDays();
                }
                for (SyncProductReminderCycle cycle : reminderCycles) {
                    SdkNextConsumptionReminder nextConsumptionReminder = new SdkNextConsumptionReminder();
                    int cycleDays = cycle.getCycleDays();
                    String currentTime = DateUtil.now();
                    // The due time is now plus the shifted number of days, in the "yyyy-MM-dd
                    // HH:mm:ss" format passed to DateUtil.
                    String nextConsumptionTime = DateUtil.addTime(currentTime, "yyyy-MM-dd HH:mm:ss", Calendar.DAY_OF_MONTH, cycleDays + step);
                    nextConsumptionReminder.setCycleDays(cycleDays + step);
                    nextConsumptionReminder.setNextconsumptiontime(nextConsumptionTime);
                    // The remind type stays 0 in business type 5 unless a pet with a positive uid
                    // is chosen, which also stores the pet's name and uid. Other business types
                    // always use 1.
                    nextConsumptionReminder.setRemindType(0);
                    if (reminder != null) {
                        nextConsumptionReminder.setProductReminderId(reminder.getId());
                    }
                    nextConsumptionReminder.setSyncProductReminderCycleId(cycle.getId() != null ? cycle.getId() : null);
                    if (AppConfig.businessType == 5) {
                        if (selectedPetIndex != -1) {
                            long petUid = pets.get(selectedPetIndex).getUid();
                            if (petUid > 0) {
                                nextConsumptionReminder.setPetName(pets.get(selectedPetIndex).getPetName());
                                nextConsumptionReminder.setPetUid(petUid);
                                nextConsumptionReminder.setRemindType(1);
                            }
                        }
                    } else {
                        nextConsumptionReminder.setRemindType(1);
                    }
                    nextReminders.add(nextConsumptionReminder);
                }
            }

            if (CollectionUtil.isNotEmpty(nextReminders)) {
                product.setNextConsumptionReminders(nextReminders);
            } else {
                product.setNextConsumptionReminders(null);
            }
        }
    }


    /**
     * Derives the discount from a typed unit price and redraws the original price and subtotal. It
     * marks the line as price-driven (discountType 1) and holds isCalculating so the discount text
     * it writes does not trigger calculateFromDiscount.
     */
    private void calculateFromPrice() {
        isCalculating = true;
        discountType = 1;
        BigDecimal productPrice = sdkProduct.getSellPrice().add(BigDecimal.ZERO);
        BigDecimal price = DecimalUtil.parse(priceEt.getText().toString());
        boolean isNeedAuthDiscount = true;
        // isNeedAuthDiscount is true only when a zero-price product gets a positive price. It
        // forces the strike-through style even though the discount stays 100.
        if ((productPrice.compareTo(BigDecimal.ZERO) == 0) && (price.compareTo(BigDecimal.ZERO) > 0)) {
            isNeedAuthDiscount = true;
        } else {
            isNeedAuthDiscount = false;
        }

        // Discount = price × 100 / sell price to five decimals. For example, 17 on a 20 product
        // gives 85.00000. A zero sell price keeps the discount at 100.
        if (productPrice.compareTo(BigDecimal.ZERO) != 0) {
            discount = price.multiply(DecimalUtil.HUNDRED).divide(productPrice, 5, BigDecimal.ROUND_HALF_UP);
        } else {
            discount = DecimalUtil.HUNDRED;
        }

        discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(discount)));

        if (discount.compareTo(DecimalUtil.HUNDRED) >= 0 && !isNeedAuthDiscount) {
            symbolTv.setEnabled(true);
            originalPriceTv.setEnabled(true);
            originalPriceTv.getPaint().setFlags(0);
        } else {
            symbolTv.setEnabled(false);
            originalPriceTv.setEnabled(false);
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //计算小计
        BigDecimal subtotal = price.multiply(calcQtyWithFree(qty));

        // The subtotal uses the typed price directly, times the charged quantity from
        // calcQtyWithFree.
        subtotalTv.setText(AppHelper.currencySymbol + DecimalUtil.format(subtotal));

        isCalculating = false;
    }

    /**
     * Derives the unit price from the discount text and redraws the original price and subtotal.
     * It marks the line as discount-driven (discountType 0) under the same isCalculating guard, so
     * writing priceEt does not start calculateFromPrice.
     */
    private void calculateFromDiscount() {
        Logger.i("caculateDiscount");
        isCalculating = true;
        discountType = 0;
        // The displayed text is parsed and passed through toDiscountPercent before use, because
        // the field holds the display form of the discount.
        discount = DecimalUtil.parse(discountEt.getText().toString());
        discount = ClickUtil.toDiscountPercent(discount);
        // Unit price = sell × discount / 100. For example, 40 at 75 gives 30, which then drives
        // the subtotal.
        BigDecimal unitPrice = sdkProduct.getSellPrice().multiply(discount).divide(DecimalUtil.HUNDRED);

        priceEt.setText(DecimalUtil.format(unitPrice));
        if (discount.compareTo(DecimalUtil.HUNDRED) < 0) {
            symbolTv.setEnabled(false);
            originalPriceTv.setEnabled(false);
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            symbolTv.setEnabled(true);
            originalPriceTv.setEnabled(true);
            originalPriceTv.getPaint().setFlags(0);
        }

        //计算小计
        BigDecimal subtotal = unitPrice.multiply(calcQtyWithFree(qty));

        subtotalTv.setText(AppHelper.currencySymbol + DecimalUtil.format(subtotal));
        isCalculating = false;
    }

    /**
     * Only the product and its line position travel in the arguments; group name, source and focus
     * are set through the setters.
     */
    public static ProductDetailFragment newInstance(Product product, int position) {
        ProductDetailFragment pdf = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        Logger.i("ProductDetailFragment getInstance product = " + product);
        bundle.putSerializable("product", product);
        bundle.putInt("position", position);
        pdf.setArguments(bundle);
        Logger.i("RamStatic.productAttributePackages = " + RamStatic.productAttributePackages);
        return pdf;
    }

    /**
     * The product as passed in, before any copy. addProduct compares its spec to detect a spec
     * swap, and submitQty reads its quantity for the reduction log.
     */
    private Product originalProduct;

    /**
     * Reads the arguments, splits staff by type, loads tags and spec products, then binds the
     * views. After that it works out the cashier's discount and price limits. A released fragment
     * inflates its layout but returns no view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_search_product, container, false);
        if (released) {
            return null;
        }

        ButterKnife.bind(this, rootView);
        setupViews();

        Bundle bundle = getArguments();
        product = (Product) bundle.getSerializable("product");
        originalProduct = product;
        position = bundle.getInt("position", -1);
        // The copy is made before savedDiscount, guiders and sdkProduct are read, so all of them
        // come from the copy.
        if (position == -1) {//-1为新加入购物车的商品,在商品详情中修改价格时不会影响到主页面的商品价格和数量
            product = product.deepCopy();
        }
        guiderPicker = new PopupHelper((BaseActivity) requireActivity());
        productEditor=new ProductPopup((BaseActivity) requireActivity());
        savedDiscount = product.getManualDiscount();
        discountType = product.getManualDiacountType();
        // Staff are split by type: 0 goes to guiders and the technician type to technicians. Any
        // other type is dropped from this screen and is not written back on submit.
        List<SdkGuider> guiders = product.getSdkGuiders();
        if (CollectionUtil.isNotEmpty(guiders)) {
            for (SdkGuider sg : guiders) {
                switch (sg.getType()) {
                    case 0:
                        selectedGuiders.add(sg);
                        break;
                    case PopupHelper.TYPE_TECHNICIAN:
                        selectedTechnicians.add(sg);
                        break;
                }
            }
        }

        Logger.i("ProductDetailFragment onCreateView product = " + product);

        // The face-detect layout widens the left margin of the detail panel.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailRl.getLayoutParams();
        if (AppConfig.faceDetectLayout) {
            layoutParams.leftMargin = getDimen(R.dimen.main_left_width_face_detect);
            detailRl.setLayoutParams(layoutParams);
        }
        sdkProduct = product.getSdkProduct();
        Logger.i("ProductDetailFragment onCreateView sdkProduct = " + sdkProduct);

        // Tags and spec products have to be ready before bindProductInfo, which hands them to the
        // tag adapter.
        loadAttributes(sdkProduct);
        loadSpecProducts();

        // The root takes focus so hardware keys reach this screen, not an input view.
        rootLl.setFocusableInTouchMode(true);
        rootLl.requestFocus();

        handlePendingFocus();
        // isWeighting is set before binding, because bindProductInfo uses it for the scale
        // buttons.
        isWeighting = sdkProduct.isWeighting();
        bindProductInfo();

        // The cashier's lowest discount is lowered when it is already above the line's discount,
        // so a restored discount does not ask for authorization again. For example, discount 75
        // and lowest 80 gives 74.5, truncated to 74.
        CashierData cashierData = RamStatic.cashierData;
        if (cashierData != null && cashierData.getLoginCashier() != null) {
            lowestDiscount = RamStatic.cashierData.getLoginCashier().getLowestDiscount() == null ? null : RamStatic.cashierData.getLoginCashier().getLowestDiscount().intValue();
            if (lowestDiscount != null) {
                if (new BigDecimal(lowestDiscount).compareTo(discount) > 0) {
                    lowestDiscount = discount.subtract(new BigDecimal("0.5")).intValue();
                }
            }
            lowestPrice = RamStatic.cashierData.getLoginCashier().getLowestPrice();
        }
        // For this company setting, the editable quantity is hidden in favour of the weight
        // display.
        if (AppConfig.company.equals("uepay")) {
            qtyEt.setVisibility(View.INVISIBLE);
            show_qty_tv.setVisibility(View.VISIBLE);
        }

        // Scale-weighed lines take their quantity from the scale, so the +/- buttons are hidden.
        if (product.isScaleWeighing()) {
            addIb.setVisibility(View.GONE);
            subtractIb.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Opens the control named by pendingFocus: 3 is quantity, 1 is price and 2 is discount. Price
     * and discount first need the discount row open, so the switch is clicked and the keypad is
     * opened in a posted runnable once the row has been laid out.
     */
    private void handlePendingFocus() {
        if (pendingFocus == 0) {
            return;
        }
        // Quantity focus runs right away at full discount and is posted otherwise. Either way
        // pendingFocus is reset to 0 once it has been handled.
        if (pendingFocus == 3) {
            if (discount.compareTo(DecimalUtil.HUNDRED) != 0) {
                discountSwitchTv.post(new Runnable() {
                    @Override
                    public void run() {
                        onClick(qtyEt);
                        pendingFocus = 0;
                    }
                });
            } else {
                onClick(qtyEt);
                pendingFocus = 0;
            }
        } else {
            if (discount.compareTo(DecimalUtil.HUNDRED) != 0) {
                discountSwitchTv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingFocus == 1) {
                            onClick(priceLl);
                        } else if (pendingFocus == 2) {
                            onClick(discountLl);
                        }
                        pendingFocus = 0;
                    }
                });
            } else {
                // Fixed-price products cannot open the discount row, so a price or discount focus
                // request is dropped for them and pendingFocus is left as it is.
                if (!sdkProduct.isDisableDiscountProduct()) {
                    onClick(discountSwitchTv);
                    discountSwitchTv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row stays closed while an auth dialog is pending. In that case
                            // pendingFocus is kept, and the switch handler runs it after
                            // authorization.
                            if (discountRl.getVisibility() == View.VISIBLE) {
                                if (pendingFocus == 1) {
                                    onClick(priceLl);
                                } else if (pendingFocus == 2) {
                                    onClick(discountLl);
                                }
                                pendingFocus = 0;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        Logger.i("ProductDetailFragment onDestroyView");
        // Clears the working tag selection when the view is torn down.
        selectedTags.clear();
        super.onDestroyView();
    }

    /**
     * Picker callbacks store the new list and redraw the names at once.
     */
    private void setSelectedGuiders(List<SdkGuider> selectedGuiders) {
        this.selectedGuiders = selectedGuiders;
        refreshGuiderText();
    }

    private void setSelectedTechnicians(List<SdkGuider> selectedTechnicians) {
        this.selectedTechnicians = selectedTechnicians;
        refreshGuiderText();
    }

    /**
     * Also called directly from key handling, auth callbacks and focus requests, not only from
     * taps. A null view, or a fragment that is no longer active, does nothing.
     */
    @OnClick({2131365479, 2131363385, 2131362726, 2131366103, 2131363957, 2131367089, 2131366899, 2131365898,
            2131361927, 2131361931, 2131365601, 2131363371, 2131365900, 2131363882, 2131366218, 2131362704, 2131365402,
            2131365439})
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (!isActive()) {
            return;
        }

        switch (view.getId()) {
            case R.id.technician_ll: // 选择技师
                guiderPicker.showTechnicians(selectedTechnicians, list -> setSelectedTechnicians(list), false, true);
                break;
            //需要使用称重商品
            case R.id.clear_tv:
                // Sends zero to the scale. The button is visible only when the scale reports that
                // function.
                RamStatic.electronicScale.zero();
                break;
            //需要使用称重商品
            case R.id.peeling_tv:
                RamStatic.electronicScale.tare();
                break;
            case R.id.guider_ll://选择导购
                guiderPicker.showGuiders(selectedGuiders, list -> setSelectedGuiders(list), false);
                break;
            case R.id.subtract_ib://减少商品数量
                // Quantity changes are refused while the host activity is busy. They are also
                // refused for weighed products in business type 7 that may not update their
                // quantity, and while the scale holds weight for any product that may not update
                // its quantity.
                if (isMainActivityBusy("ProductDetailFragment.subtract")) {
                    return;
                }

                if (!sdkProduct.isAllowUpdateSaleQuantity() && AppConfig.businessType == 7 && isWeighting) {
                    showToast(R.string.weight_product_cannot_modify_qty);
                    return;
                }
                // 不允许修改数量的商品，秤上有重量的时候不允许修改商品数量
                if (!sdkProduct.isAllowUpdateSaleQuantity() && realWeight.compareTo(BigDecimal.ZERO) != 0) {
                    showToast(R.string.mdf_qty_on_scaling);
                    return;
                }
                if (AppConfig.qtyEditable) {
                    parseQtyInput();
                    // Decreases only while |qty| is above timeQty. For example, with step 1 and
                    // minimum 1, 3 goes to 2 and then 1, after which presses are ignored. The sign
                    // of a negative line is put back, and writing qtyEt reprices through its
                    // watcher.
                    BigDecimal temp = qty.abs().subtract(timeQty);
                    if (temp.compareTo(BigDecimal.ZERO) > 0) {
                        qtySource = "productDetailSubtractButton";
                        qty = qty.abs().subtract(unitStep);
                        if (isNegativeQty) {
                            qty = qty.negate();
                        }
                        qtyEt.setText(DecimalUtil.format(qty));
                        if (AppConfig.company.equals("uepay")) {
                            show_qty_tv.setText(ScaleBarcodeUtil.formatWeightForDisplay(unitName, qty));
                        }
                    }
                } else {
                    showToast(R.string.split_mode_can_not_mdf_qty);
                }
                break;
            case R.id.add_ib://增加商品数量
                if (isMainActivityBusy("ProductDetailFragment.add")) {
                    return;
                }

                if (!sdkProduct.isAllowUpdateSaleQuantity() && AppConfig.businessType == 7 && isWeighting) {
                    showToast(R.string.weight_product_cannot_modify_qty);
                    return;
                }
                // 不允许修改数量的商品，秤上有重量的时候不允许修改商品数量
                if (!sdkProduct.isAllowUpdateSaleQuantity() && realWeight.compareTo(BigDecimal.ZERO) != 0) {
                    showToast(R.string.mdf_qty_on_scaling);
                    return;
                }
                if (AppConfig.qtyEditable) {
                    parseQtyInput();
                    qtySource = "productDetailAddButton";
                    // Increases the absolute quantity by one step and restores the sign, so a
                    // negative line grows in magnitude; -2 becomes -3.
                    qty = qty.abs().add(unitStep);
                    if (isNegativeQty) {
                        qty = qty.negate();
                    }
                    qtyEt.setText(DecimalUtil.format(qty));
                    if (AppConfig.company.equals("uepay")) {
                        show_qty_tv.setText(ScaleBarcodeUtil.formatWeightForDisplay(unitName, qty));
                    }
                } else {
                    showToast(R.string.split_mode_can_not_mdf_qty);
                }
                break;
            case R.id.root_ll:
                Logger.i("rootLl Click");
                // A tap outside confirms an open keypad as if Enter were pressed, or otherwise
                // triggers the add.
                if (keyboardPopup != null && keyboardPopup.isShowing()) {
                    keyboardPopup.onKey(KeyEvent.KEYCODE_ENTER);
                } else {
                    onClick(addLl);
                }
                break;
            case R.id.add_ll://添加商品点击事件
                // A plain add clears any gift choice, so only the gift button submits a gift.
                manualGift = null;
                addProduct();
                break;
            case R.id.close_ll:
                // Closing without adding also clears the pending lines.
                SellingManager.clearPendingLines();
                getActivity().onBackPressed();
                break;
            case R.id.price_ll: //改价事件
                // The price can be edited only when the catalogue price is non-zero. Without
                // modify rights an auth dialog runs first, and success keeps hasModifyAuth on for
                // the rest of this screen.
                if (sdkProduct.getSellPrice().compareTo(BigDecimal.ZERO) != 0) {
                    if (!hasModifyAuth) {
                        AuthDialogFragment df = AuthDialogFragment.newInstance(1356752328991462543L);
                        df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                            public void onAuthorized(SdkCashier cashier) {
                                hasModifyAuth = true;
                                showPriceKeyboard();
                            }

                            public void onCancel() {

                            }
                        });
                        df.show(this);
                    } else {
                        showPriceKeyboard();
                    }
                }
                break;
            case R.id.discount_ll:
                // The discount keypad follows the same rules as the price keypad: non-zero price
                // and modify rights or one authorization.
                if (sdkProduct.getSellPrice().compareTo(BigDecimal.ZERO) != 0) {
                    if (!hasModifyAuth) {
                        AuthDialogFragment df = AuthDialogFragment.newInstance(1356752328991462543L);
                        df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                            public void onAuthorized(SdkCashier cashier) {
                                hasModifyAuth = true;
                                showDiscountKeyboard();
                            }

                            public void onCancel() {

                            }
                        });
                        df.show(this);
                    } else {
                        showDiscountKeyboard();
                    }
                }
                break;
            case R.id.discount_switch_tv://打开或取消折扣
                // Fixed-price and zero-price products cannot use the discount row at all.
                if (sdkProduct.isDisableDiscountProduct()) {
                    showToast(R.string.fix_price_product_cant_discount);
                    return;
                }
                if (sdkProduct.getSellPrice().compareTo(BigDecimal.ZERO) == 0) {
                    showToast(R.string.price_zero_can_not_discount);
                    break;
                }
                Logger.i("useDiscount = " + useDiscount);
                Logger.i("hasMdfAuth = " + hasModifyAuth);
                // Opening may first need authorization, which clicks the switch again once
                // granted. Both opening and closing reset the discount to 100 and reprice. Opening
                // then runs any pending focus request and clears it.
                if (!useDiscount) {
                    if (!hasModifyAuth) {
                        AuthDialogFragment df = AuthDialogFragment.newInstance(1356752328991462543L);
                        df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                            public void onAuthorized(SdkCashier cashier) {
                                hasModifyAuth = true;
                                onClick(discountSwitchTv);
                            }

                            public void onCancel() {

                            }
                        });
                        df.show(this);
                        break;
                    }
                    discountArrowIv.setVisibility(View.VISIBLE);
                    discountRl.setVisibility(View.VISIBLE);
                    discountSwitchTv.setText(R.string.cancel_discount);
                    discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(DecimalUtil.HUNDRED)));
                    discount = DecimalUtil.HUNDRED;
                    calculateFromDiscount();
                    useDiscount = true;
                    if (pendingFocus == 1) {
                        onClick(priceLl);
                    } else if (pendingFocus == 2) {
                        onClick(discountLl);
                    } else if (pendingFocus == 3) {
                        onClick(qtyEt);
                    }
                    pendingFocus = 0;
                } else {
                    discountArrowIv.setVisibility(View.GONE);
                    discountRl.setVisibility(View.GONE);
                    discountSwitchTv.setText(R.string.product_discount);
                    discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(DecimalUtil.HUNDRED)));
                    discount = DecimalUtil.HUNDRED;
                    calculateFromDiscount();
                    useDiscount = false;
                }
                break;
            case R.id.qty_et:
            case R.id.qty_rl://点击商品数字时弹出数量
                if (isMainActivityBusy("ProductDetailFragment.qtyInput")) {
                    return;
                }
                if (!sdkProduct.isAllowUpdateSaleQuantity() && AppConfig.businessType == 7 && isWeighting) {
                    showToast(R.string.weight_product_cannot_modify_qty);
                    return;
                }

                // 不允许修改数量的商品，秤上有重量的时候不允许修改商品数量
                if (!sdkProduct.isAllowUpdateSaleQuantity() && realWeight.compareTo(BigDecimal.ZERO) != 0) {
                    showToast(R.string.mdf_qty_on_scaling);
                    return;
                }

                // Timed quantities are computed, not typed, so the keypad is refused.
                if (timeAttribute != null) {//计时商品数量不作处理
                    showToast(R.string.timing_product_cannot_modify_qty);
                    return;
                }

                if (AppConfig.qtyEditable) {
                    qtySource = "productDetailQtyKeyboard";
                    keyboardPopup = new NumberKeypadDialog(qtyEt);
                    // A line tied to a promotion pass product uses keypad input type 1.
                    if (product.getPromotionPassProductUid() > 0) {
                        keyboardPopup.setInputType(1);
                    }
                    keyboardPopup.setAnchor(qtyRl);
                    keyboardPopup.show();
                } else {
                    showToast(R.string.split_mode_can_not_mdf_qty);
                }
                break;
            case R.id.gift_btn://赠送
                if (!hasGiftAuth) {
                    AuthDialogFragment df = AuthDialogFragment.newInstance(1473430314500210927L);
                    df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        public void onAuthorized(SdkCashier cashier) {
                            hasGiftAuth = true;
                            onClick(giftBtn);
                        }

                        public void onCancel() {
                        }
                    });
                    df.show(this);
                    break;
                }

                // With gift limits on, only products in the gift list may be given away.
                if (DeviceUtil.limitGiftProducts() && !ProductGiftManager.instance.contains(product.getSdkProduct().getUid())) {
                    showToast(R.string.cashier_has_no_gift_product);
                    return;
                }

                // A gift is submitted at discount 0 through the normal add path with manualGift
                // true. submitQty skips the limit checks while the gift button is visible.
                manualGift = true;
                discount = BigDecimal.ZERO;
                addProduct();
                break;
            case R.id.remark_ll:
                guiderPicker.showRemark(remarks, new PopupRemark.RemarkCallback() {
                    @Override
                    public void onRemarkChanged(String remark) {
                        remarks = remark;
                        remarkEt.setText(remarks);
                    }
                }, 1);
                break;
            // Opens a chooser of pet descriptions with id 10003. The choice comes back through
            // onSettingEvent.
            case R.id.pet_select_tv:
                int length = pets.size();
                String[] petNames = new String[length];
                for (int i = 0; i < length; i++) {
                    petNames[i] = petDescription(pets.get(i));
                }
                PopValueSelector popValueSelector = PopValueSelector.factory.newInstance(10003, petNames, selectedPetIndex);
                popValueSelector.setTitle(R.string.choost_pet);
                popValueSelector.show(this);
                break;
        }

    }

    /**
     * Opens the keypad on the discount field. On closing, a zero discount without gift rights asks
     * for gift authorization; cancelling resets the field to full price, and its watcher reprices.
     */
    private void showDiscountKeyboard() {
        keyboardPopup = new NumberKeypadDialog(discountEt);
        keyboardPopup.setAnchor(discountLl);
        keyboardPopup.setDismissListener(new NumberKeypadDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (isActive() && DecimalUtil.parse(discountEt.getText().toString()).compareTo(BigDecimal.ZERO) == 0 && !hasGiftAuth) {
                    AuthDialogFragment df = AuthDialogFragment.newInstance(1473430314500210927L);
                    df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        public void onAuthorized(SdkCashier cashier) {
                            hasGiftAuth = true;
                        }

                        public void onCancel() {
                            if (isActive()) {
                                discountEt.setText(DecimalUtil.format(ClickUtil.toDiscountPercent(DecimalUtil.HUNDRED)));
                            }
                        }
                    });
                    df.show(ProductDetailFragment.this);
                }
            }
        });
        keyboardPopup.show();
    }

    /**
     * Opens the keypad on the price field. A zero price without gift rights asks for gift
     * authorization, and cancelling restores the catalogue sell price.
     */
    private void showPriceKeyboard() {
        keyboardPopup = new NumberKeypadDialog(priceEt);
        keyboardPopup.setAnchor(priceLl);
        keyboardPopup.setDismissListener(new NumberKeypadDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (isActive() && DecimalUtil.parse(priceEt.getText().toString()).compareTo(BigDecimal.ZERO) == 0 && !hasGiftAuth) {
                    AuthDialogFragment df = AuthDialogFragment.newInstance(1473430314500210927L);
                    df.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        public void onAuthorized(SdkCashier cashier) {
                            hasGiftAuth = true;
                        }

                        public void onCancel() {
                            if (isActive()) {
                                priceEt.setText(DecimalUtil.format(sdkProduct.getSellPrice()));
                            }
                        }
                    });
                    df.show(ProductDetailFragment.this);
                }
            }
        });
        keyboardPopup.show();
    }

    /**
     * A host other than MainActivity never counts as busy.
     */
    private boolean isMainActivityBusy(String message) {
        return getActivity() instanceof MainActivity
                && ((MainActivity) getActivity()).isBusy(message);
    }

    @Subscribe
    public void onSettingEvent(SettingEvent event) {
        // Only the pet chooser's id is handled. Picking the already selected pet again clears the
        // choice, so the chooser works as a toggle.
        if (event.getType() == 10003) {
            if (selectedPetIndex != event.getValueInt()) {
                selectedPetIndex = event.getValueInt();
                showPetName(petDescription(pets.get(selectedPetIndex)));
            } else {
                clearPetSelection();
            }

        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // Type 14 announces changed tags. A visible screen shows a toast and closes, because its
        // tag data is out of date; otherwise the change is recorded in tagChanged and a toast is
        // shown.
        if (event.getType() == 14) {
            if (isActive) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.product_tag_changed);
                        getActivity().onBackPressed();
                    }
                });
            } else {
                tagChanged = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.product_tag_changed);
                    }
                });
            }
        }
    }

    /**
     * 监听电子秤重量变化事件
     */
    // 更新重量
    @Subscribe
    public void onScaleEvent(ScaleEvent scaleEvent) {

        // Weight updates are dropped when the fragment is inactive, the view is gone, the weight
        // is null or unchanged, or the product is not weighed.
        if (!isActive()) {
            return;
        }
        BigDecimal w = scaleEvent.getWeight();
        Logger.i("ScaleEvent = " + w);
        if (rootView == null || w == null || w.compareTo(lastWeight) == 0) {
            return;
        }

        if (!isWeighting) {
            return;
        }

        lastWeight = w;

        Logger.i("ScaleEvent lastWeight= " + lastWeight);


        // The view update is posted to the UI thread and checks again that the fragment is active,
        // since it may have closed meanwhile.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!isActive) {
                    return;
                }
                realWeight = lastWeight;
                RamStatic.PosSession.sellingData.hangWeight = realWeight;
                // The raw weight goes into the session's hang weight first. Optionally the
                // session's weight sum is then subtracted; for example, a scale reading of 1.250
                // with 0.500 already taken shows 0.750.
                if (AppConfig.subtractScaleWeightSum) {
                    realWeight = realWeight.subtract(RamStatic.PosSession.getScaleWeightSum());
                }

                Logger.i("realWeight = " + realWeight);
                BigDecimal displayQty = toDisplayQty(realWeight);
                // Writing qtyEt sets qty through its watcher and reprices the line.
                qtyEt.setText(DecimalUtil.formatWeight(displayQty));
            }
        });
    }

    /**
     * With product units on, a sale quantity is converted into the line's unit for display;
     * otherwise it is returned unchanged.
     */
    private BigDecimal toDisplayQty(BigDecimal saleQty) {
        if (AppConfig.productUnitEnabled) {
            return ScaleBarcodeUtil.toUnitQty(unitName, saleQty);
        } else {
            return saleQty;
        }
    }

    /**
     * Turns a stored charged quantity back into minutes: (qty - atLeastAmount / sellPrice) ×
     * minutesPerPrice + atLeastMinutes. For example, price 30, at-least amount 30, 60 per price,
     * at least 60 and quantity 2.5 gives (2.5 - 1) × 60 + 60 = 150.
     */
    private BigDecimal calcTimeAmount(BigDecimal qty) {
        BigDecimal atLeastAmount = timeAttribute.getAtLeastAmount();
        BigDecimal minuteForSalePrice = new BigDecimal(timeAttribute.getMinutesForSalePrice());
        BigDecimal atLeastMinutes = new BigDecimal(timeAttribute.getAtLeastMinutes());

        BigDecimal minuteAmount = qty.subtract(atLeastAmount.divide(sdkProduct.getSellPrice(), 9, BigDecimal.ROUND_HALF_EVEN)).multiply(minuteForSalePrice);

        return atLeastMinutes.add(minuteAmount);
    }

    private void parseQtyInput() {
        String qtyText = qtyEt.getText().toString();
        // Empty text or a lone "." counts as zero, and a leading dot gets a zero, so ".5" reads as
        // 0.5. Any other non-number makes the BigDecimal constructor throw NumberFormatException.
        if (qtyText.equals("") || qtyText.equals(".")) {
            qty = BigDecimal.ZERO;
        } else {
            if (qtyText.startsWith(".")) {
                qtyText = "0" + qtyText;
            }
            qty = new BigDecimal(qtyText);
        }
    }

    /**
     * Builds "name  type  birthday" with two-space gaps. An unknown pet type shows the localized
     * "other" text.
     */
    public static String petDescription(CustomerPets pet) {
        StringBuilder sb = new StringBuilder(32);
        sb.append(pet.getPetName()).append("  ");
        SdkPetType petType = PetTypeDao.getInstance().findPetTypeById(pet.getPetType());
        if (petType != null) {
            sb.append(petType.getShowTypeName()).append("  ");
        } else {
            sb.append(ResourceUtil.getString(R.string.other)).append("  ");
        }
        sb.append(DateUtil.formatBirthday(pet.getPetBirthDay()));
        return sb.toString();
    }

    /**
     * Copies the fields used for a line's tags into a new object, so edits to one list do not
     * change objects in the other.
     */
    private SdkProductAttribute copyAttribute(SdkProductAttribute sdkProductAttribute) {
        SdkProductAttribute sdkProductAttribute2 = new SdkProductAttribute();
        sdkProductAttribute2.setUid(sdkProductAttribute.getUid());
        sdkProductAttribute2.setPackageUid(sdkProductAttribute.getPackageUid());
        sdkProductAttribute2.setAttributeGroup(sdkProductAttribute.getAttributeGroup());
        sdkProductAttribute2.setAttributeName(sdkProductAttribute.getAttributeName());
        sdkProductAttribute2.setAttributeValue(sdkProductAttribute.getAttributeValue());
        sdkProductAttribute2.setSortValue(sdkProductAttribute.getSortValue());
        sdkProductAttribute2.setOriginalAttributeValue(sdkProductAttribute.getOriginalAttributeValue());
        return sdkProductAttribute2;
    }

    /**
     * Takes packages and attributes from the given product and rebuilds the selection from copies
     * of the line's tags. The tag list is created when missing, because submitQty clears and
     * refills it.
     */
    private void loadAttributes(SdkProduct sdkProduct) {
        attributePackages = sdkProduct.getAttributePackages();

        allAttributes = sdkProduct.getAttributes();

        selectedTags = new ArrayList<>();
        if (product.getTags() == null) {
            product.setTags(new ArrayList<SdkProductAttribute>());
        }

        Logger.i("QQQQQQPP attributePackages = " + attributePackages.size());
        Logger.i("QQQQQQPP allTags = " + allAttributes.size());
        Logger.i("QQQQQQPP tag = " + product.getTags().size());
        Logger.i("QQQQQQPP mDist = " + product.getManualDiscount());

        for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
            selectedTags.add(copyAttribute(sdkProductAttribute));
        }

        // When the line has no tags yet, StringUtil3 supplies the default selection.
        if (CollectionUtil.isEmpty(selectedTags)) {
            selectedTags = StringUtil3.getDefaultTags(product);
        }
    }

    /**
     * A chosen pet is shown in bold with the gray01 colour; the cleared state below uses the
     * normal font and gray02.
     */
    private void showPetName(String description) {
        pet_select_tv.setText(description);
        pet_select_tv.setTypeface(Typeface.DEFAULT_BOLD);
        pet_select_tv.setTextColor(ResourceUtil.getAttrColor(getActivity(), R.attr.gray01));
    }

    private void clearPetSelection() {
        selectedPetIndex = -1;
        pet_select_tv.setText(R.string.choost_pet);
        pet_select_tv.setTypeface(Typeface.DEFAULT);
        pet_select_tv.setTextColor(ResourceUtil.getAttrColor(getActivity(), R.attr.gray02));
    }

    /**
     * Read in submitQty to choose the result path.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * A non-empty name switches the screen into combo-item mode in bindProductInfo.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Codes: 0 none, 1 price, 2 discount, 3 quantity. handlePendingFocus reads the value when the
     * view is created.
     */
    public void setPendingFocus(int pendingFocus) {
        this.pendingFocus = pendingFocus;
    }

    /**
     * Prepares reminder data for member sales (sale mode 1). A product with only a single reminder
     * becomes a one-cycle list. A product with cycles gets a reminder built from its first cycle,
     * so updateNextConsumptionReminders always has both. Other sale modes clear both.
     */
    private void loadReminderCycles() {
        if (RamStatic.PosSession.saleMode == 1) {
            reminderCycles = sdkProduct.getSyncProductReminderCycles();
            if (CollectionUtil.isEmpty(reminderCycles)) {
                reminder = sdkProduct.getSyncProductReminder();
                if (reminder != null) {
                    SyncProductReminderCycle temp = new SyncProductReminderCycle();
                    temp.setProductReminderUid(reminder.getUid());
                    temp.setProductReminderUserId(reminder.getUserId());
                    temp.setCycleDays(reminder.getCycleDays());
                    temp.setSmsNotice(reminder.getSmsNotice());
                    temp.setWxNotice(reminder.getWxNotice());
                    temp.setSmsContent(reminder.getSmsContent());
                    temp.setWxContent(reminder.getWxContent());
                    reminderCycles = new ArrayList<>(1);
                    reminderCycles.add(temp);
                }
            }
            else {
                SyncProductReminderCycle firstCycle = reminderCycles.get(0);
                reminder = new SyncProductReminder();
                reminder.setUid(firstCycle.getProductReminderUid());
                reminder.setUserId(firstCycle.getProductReminderUserId());
                reminder.setCycleDays(firstCycle.getCycleDays());
                reminder.setSmsNotice(firstCycle.getSmsNotice());
                reminder.setWxNotice(firstCycle.getWxNotice());
                reminder.setSmsContent(firstCycle.getSmsContent());
                reminder.setWxContent(firstCycle.getWxContent());
            }

            // Business type 5 fills in the first cycle's day count for editing, loads the
            // customer's pets and shows the pet and reminder rows.
            if (CollectionUtil.isNotEmpty(reminderCycles) && AppConfig.businessType == 5) {
                this.nextConsumeEt.setText(reminderCycles.get(0).getCycleDays() + "");
                this.nextConsumeEt.setSelection(nextConsumeEt.length());
                List<SdkNextConsumptionReminder> existingReminders = product.getNextConsumptionReminders();
                if (CollectionUtil.isNotEmpty(existingReminders)) {
                    loadPetsIfNeeded(existingReminders.get(0));
                } else {
                    loadPetsIfNeeded(null);
                }
                petRemindLl.setVisibility(View.VISIBLE);
                petLl.setVisibility(View.VISIBLE);
            }

        } else {
            reminderCycles = null;
            reminder = null;
        }
    }

    /**
     * Selects the pet named by an existing reminder. With no reminder, a zero pet uid, or no
     * matching pet while the label is still empty, the default rule applies.
     */
    private void selectPetFromReminder(@Nullable SdkNextConsumptionReminder existingReminder) {
        if (existingReminder == null || existingReminder.getPetUid() == 0) {
            selectDefaultPet();
            return;
        }
        for (int i = 0; i < pets.size(); i++) {
            if (existingReminder.getPetUid() == pets.get(i).getUid()) {
                selectedPetIndex = i;
                showPetName(petDescription(pets.get(i)));
                break;
            }
        }

        if (pet_select_tv.length() == 0) {
            selectDefaultPet();
        }
    }

    /**
     * A single pet is chosen at once. Several pets open the chooser after layout through a posted
     * click, and no pets leaves the selection cleared.
     */
    private void selectDefaultPet() {
        if (CollectionUtil.isNotEmpty(pets)) {
            if (pets.size() == 1) {
                selectedPetIndex = 0;
                showPetName(petDescription(pets.get(selectedPetIndex)));
            } else {
                pet_select_tv.post(new Runnable() {
                    @Override
                    public void run() {
                        pet_select_tv.performClick();
                    }
                });
            }
        } else {
            clearPetSelection();
        }
    }

    private List<CustomerPets> pets = new ArrayList<>();

    /**
     * Without a customer the pet chooser is disabled. Pets already cached on the session are used
     * directly. Otherwise they are requested with the given flags, the request tag is registered
     * and loading is shown until onHttpResponse.
     */
    private void loadPetsIfNeeded(SdkNextConsumptionReminder existingReminder) {

        if (RamStatic.PosSession.sellingData.customer == null) {
            pet_select_tv.setEnabled(false);
            return;
        }
        if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.pets)) {
            pets.addAll(RamStatic.PosSession.sellingData.pets);
            selectPetFromReminder(existingReminder);
        } else {
            CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix,
                    RamStatic.PosSession.sellingData.customer.getUid(),
                    0, 0, 0, 0, 1, 0, 0, 0, 0, 0);
            addPendingTag(tagPrefix + "customerAttachedInfo");
            showLoading();
        }
    }


    private void refreshGuiderText() {
        // The technician row is shown only in business type 4 for products whose noStock value is
        // 1.
        if (AppConfig.businessType == 4 && (product.getSdkProduct() != null && product.getSdkProduct().getNoStock() == 1)) {
            technicianLl.setVisibility(View.VISIBLE);
        } else {
            technicianLl.setVisibility(View.GONE);
        }

        if (CollectionUtil.isNotEmpty(selectedGuiders)) {
            StringBuilder sb = new StringBuilder(32);
            for (SdkGuider sg : selectedGuiders) {
                sb.append(sg.getName()).append(",");
            }
            // Names are joined with commas and the trailing comma is removed, so "A,B," becomes
            // "A,B".
            sb.deleteCharAt(sb.length() - 1);
            guiderTv.setText(sb.toString());
        } else {
            guiderTv.setText("");
        }

        if (CollectionUtil.isNotEmpty(selectedTechnicians)) {
            StringBuilder sb = new StringBuilder(32);
            for (SdkGuider sg : selectedTechnicians) {
                sb.append(sg.getName()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            technicianTv.setText(sb.toString());
        } else {
            technicianTv.setText("");
        }
    }

    @Subscribe
    public void onHttpResponse(ApiRespondData r) {
        String tag = r.getTag();
        // Responses whose tag this screen did not register are ignored, since the bus delivers
        // every response to every subscriber.
        if (!pendingTags.contains(tag)) {
            return;
        }
        Logger.i("data.tag = " + tag + ", isSuccess = " + r.isSuccess());
        if (r.isSuccess()) {
            dismissLoading();
            if (tag.equals(tagPrefix + "customerAttachedInfo")) {
                CustomerAttachedInfo customerAttachedInfo = (CustomerAttachedInfo) r.getResult();
                // Fetched pets are cached on the session for later screens and added to this
                // screen's list, and then the reminder's pet or the default pet is selected.
                List<CustomerPets> pets = customerAttachedInfo.getCustomerPets();
                RamStatic.PosSession.sellingData.pets = pets;
                this.pets.addAll(pets);
                List<SdkNextConsumptionReminder> existingReminders = product.getNextConsumptionReminders();
                selectPetFromReminder(CollectionUtil.isNotEmpty(existingReminders) ? existingReminders.get(0) : null);
            }
        } else {
            dismissLoading();
            // A transport error shows a generic network toast; a server-side failure shows its
            // full error message.
            if (r.getVolleyError() != null) {
                showToast(R.string.net_error_warning);
            } else {
                showMessage(r.getAllErrorMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i("ProductDetailFragment onKeyDown event = " + event);
        if (!isActive()) {
            return false;
        }

        // An open keypad gets the key first; only keys it does not consume reach the shortcuts
        // below.
        if (keyboardPopup != null && keyboardPopup.isShowing() && keyboardPopup.onKey(keyCode)) {
            return true;
        }

        // 改价
        if (keyCode == KeyEvent.KEYCODE_F2) {
            // F2, F3 and F4 close any open keypad and open price, discount or quantity input
            // respectively.
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                keyboardPopup.dismiss();
            }
            onClick(priceLl);
            return true;
        }
        // 折扣
        if (keyCode == KeyEvent.KEYCODE_F3) {
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                keyboardPopup.dismiss();
            }
            onClick(discountLl);
            return true;
        }
        // 商品数量
        else if (keyCode == KeyEvent.KEYCODE_F4) {
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                keyboardPopup.dismiss();
            }
            onClick(qtyRl);
            return true;
        }

        // Back closes like the close button. Enter, numpad Enter and Space confirm an open keypad,
        // or otherwise add the line.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(closeLl);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                keyboardPopup.onKey(KeyEvent.KEYCODE_ENTER);

            } else {
                //收银键
                onClick(addLl);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the charged quantity for the subtotal without changing any state. Non-timed
     * quantities pass through, and timed minutes use the same formula as submitQty.
     */
    public BigDecimal calcQtyWithFree(BigDecimal saleQty) {
        if (timeAttribute != null) {
            BigDecimal atLeastAmount = timeAttribute.getAtLeastAmount();
            BigDecimal minutesForFree = new BigDecimal(timeAttribute.getMinutesForFree());
            BigDecimal atLeastMinute = new BigDecimal(timeAttribute.getAtLeastMinutes());
            BigDecimal minutesForSalePrice = new BigDecimal(timeAttribute.getMinutesForSalePrice());

            //总梯度计算的计时量
            BigDecimal minuteAmount = saleQty.subtract(atLeastMinute);

            //收费梯度计算的计时量
            BigDecimal realAmount = minuteAmount.subtract(minutesForFree);

            // The free minutes only decide whether anything is charged; the whole minuteAmount is
            // what gets divided. For example, at least 60, free 15 and 30 per price: 120 minutes
            // gives 60 / 30 = 2, while 70 minutes gives 10 - 15 < 0, so 0.
            BigDecimal amount = BigDecimal.ZERO;
            if (realAmount.signum() >= 0) {
                amount = minuteAmount.divide(minutesForSalePrice, 9, BigDecimal.ROUND_HALF_UP);
            }

            // The charged quantity is the product's minimum quantity plus the blocks beyond the
            // included minutes.
            BigDecimal miniQty = sdkProduct.getMiniQty();
            saleQty = miniQty.add(amount);
        }

        return saleQty;
    }

}

/*
 * Runs a stock-flow notice screen. It lists sync records: unconfirmed local ones when TYPE is 0,
 * confirmed local ones when TYPE is 1, or server stock-flow pages in flow-in history mode. For the
 * selected record it shows the product lines and lets the user check quantities by keypad, barcode
 * scan, delivery-code lookup or RFID tags, then confirm or refuse it. Selecting a row loads
 * productCks and seeds the parallel checkQuantities and giftQuantities lists, which every count,
 * total and submit reads by the same index. Confirm and refuse pass permission and mismatch gates,
 * query the server flow status, then post the decision, optionally after uploading photos. Replies
 * return through the Otto subscriber onHttpRespond, which may chain a variance flow-in, while RFID
 * reads go through the static RamStatic.scanner.
 */
package cn.valririo.www.valririo_pos_android_new.activity.product.flowsync;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.leapad.valririo.sync.entity.SyncProductExtBarcodes;
import cn.leapad.valririo.sync.entity.SyncStockFlow;
import cn.leapad.valririo.sync.entity.SyncStockFlowItemSN;
import cn.leapad.valririo.sync.entity.SyncStockflowRemarksOption;
import cn.leapad.valririo.sync.entity.SyncUser;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.SyncFlowPrintJob;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.SdkProductCK;
import cn.valririo.www.mo.SdkStockFlowVariance;
import cn.valririo.www.mo.StockFlowItemRfid;
import cn.valririo.www.mo.StockFlowsInItem;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.otto.ProductFlowEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PhotoPickerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.setting.FlowSyncSettingFragment;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDatePicker;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;
import cn.valririo.www.valririo_pos_android_new.view.RecyclerViewItemDecoration;
import cn.valririo.www.util.AsyncTaskRunner;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.EpcBarcodeConverter;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.TimeUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkSortDelivery;
import cn.valririo.www.vo.SdkSortDeliveryItem;
import cn.valririo.www.vo.SdkStockFlowDetail;
import cn.valririo.www.vo.SdkStockFlowItemExtVariance;
import cn.valririo.www.vo.SdkSupplier;
import cn.valririo.www.vo.SdkSync;
import cn.valririo.www.vo.SdkUser;
import cn.valririo.www.vo.SfItemRfList;
import cn.valririo.www.vo.SfItems;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import adapter.SyncListAdapter;

import api.ApiConfig;
import api.ApiRequest;

import rfid.RfidBindingKt;

import com.squareup.otto.Subscribe;

import com.othershe.calendarview.bean.CalendarDate;

import http.ApiCallback;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;

import app.db.BatchTraceDb;
import app.db.ProductCkTable;
import app.db.ProductDao;
import dao.ProductExtBarcodeDao;
import dao.RemarksOptionDao;
import app.db.RfidSessionDao;
import dao.StockFlowItemSnDao;
import dao.SyncDao;

import app.debuglog.DebugLog;

import display.ResourceUtil;

import flowcheck.FlowSyncChecker;

import id.BluetoothScanner;
import id.UsbScanner;

import json.JsonParser;

import log.Logger;

import notice.NoticeBadge;

import app.scan.BaseScanner;
import app.scan.GuestState;

import app.kds.ScaleHelper;

import app.selling.SellingManager;

import settings.FilePaths;
import app.vallador.SettingsStore;

import stockflow.StockFlowApi;
import stockflow.SyncReadState;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import upload.ImageUploader;

/**
 * One activity serves both the pending page (TYPE 0) and the history page (TYPE 1). Most methods
 * read the selected sync and its line lists from fields rather than parameters. They therefore
 * assume a row has been selected, and they touch views, which Android only allows from the UI
 * thread.
 */
public class FlowSyncListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    ValririoTitleBar titleBar;
    @BindView(R.id.flow_type_filter_ll)
    LinearLayout flowTypeFilterLl;
    @BindView(R.id.flow_type_all_tv)
    TextView flowTypeAllTv;
    @BindView(R.id.flow_type_in_tv)
    TextView flowTypeInTv;
    @BindView(R.id.flow_type_out_tv)
    TextView flowTypeOutTv;
    @BindView(R.id.filter_ll)
    LinearLayout filterLl;
    @BindView(R.id.start_date_tv)
    TextView start_date_tv;
    @BindView(R.id.end_date_tv)
    TextView end_date_tv;
    @BindView(R.id.order_ls)
    ListView syncList;
    @BindView(R.id.product_ls)
    RecyclerView productLs;
    @BindView(R.id.all_qty_tv)
    TextView allQtyTv;
    @BindView(R.id.input_out_ll)
    LinearLayout inputOutLl;
    @BindView(R.id.sn_tv)
    TextView sn_tv;
    @BindView(R.id.input_et)
    EditText searchInputEt;
    @BindView(R.id.content_ll)
    FrameLayout contentLl;
    @BindView(R.id.clear_ib)
    ImageButton searchClearBtn;
    @BindView(R.id.keyword_et)
    EditText keywordEt;
    @BindView(R.id.amount_info_tv)
    TextView amountInfoTv;
    @BindView(R.id.qty_tv)
    TextView qtyTv;
    @BindView(R.id.gift_qty_tv)
    TextView giftQtyTv;
    @BindView(R.id.check_qty_tv)
    TextView checkQtyTv;
    @BindView(R.id.action_1_tv)
    TextView action_1_tv;
    @BindView(R.id.action_2_tv)
    TextView action_2_tv;
    @BindView(R.id.hang_ll)
    LinearLayout hangLl;
    @BindView(R.id.hang_title_tv)
    TextView hangTitleTv;
    @BindView(R.id.hang_datetime_tv)
    TextView hangDatetimeTv;
    @BindView(R.id.detail_sn_tv)
    TextView detailSnTv;
    @BindView(R.id.customer_ll)
    LinearLayout customerLl;
    @BindView(R.id.pets_ll)
    LinearLayout petsLl;
    @BindView(R.id.pay_ll)
    LinearLayout payLl;
    @BindView(R.id.pay_datetime_title_tv)
    TextView payDatetimeTitleTv;
    @BindView(R.id.pay_datetime_tv)
    TextView payDatetimeTv;
    @BindView(R.id.remark_ll)
    LinearLayout remarkLl;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.pay_info_ll)
    LinearLayout payInfoLl;
    @BindView(R.id.print_btn)
    Button printBtn;
    @BindView(R.id.refuse_btn)
    Button refuseBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.ivRfidRead)
    ImageView ivRfidRead;
    @BindView(R.id.operator_ll)
    LinearLayout operatorLl;
    @BindView(R.id.dv2)
    View dv2;
    @BindView(R.id.photo_mdf_hsv)
    HorizontalScrollView photoMdfHsv;
    @BindView(R.id.photo_mdf_ll)
    LinearLayout photoMdfLl;//下方的图片布局
    /**
     * Start offset for the history page query. The filter button resets it to 0, and each full
     * page advances it by pageSize, so requests go out at offsets 0, 20, 40 and so on.
     */
    private int queryOffset = 0;
    private final int pageSize = 20;
    /**
     * Bounds of the history page query window. The filter button rewrites both from the chosen
     * dates, adding start-of-day and end-of-day times, before the first request is sent.
     */
    private String queryStartTime = "2026-01-16 00:00:00.000";
    private String queryEndTime = "2026-01-18 23:59:59.000";
    /**
     * Collects the type-12, confirmed-1 stock flows across all history pages. It is cleared
     * whenever a reply arrives with the offset back at 0.
     */
    private final List<SdkStockFlowDetail> stockFlowDetails = new ArrayList<SdkStockFlowDetail>();
    /**
     * History-mode cache of built product lines keyed by sync uid and filled by buildSyncList. Row
     * selection copies lines from here instead of querying ProductCkTable.
     */
    private final Map<Long, List<SdkProductCK>> productCksBySyncUid = new HashMap<>();

    /**
     * Keypad shared by the three quantity editors. The main quantity editor creates a new one on
     * every tap, while the gift and scanned-count editors reuse it and only change its target
     * view.
     */
    private NumberKeypadDialog numberKeyboard;

    private LoadingDialog loadingDialog;

    /**
     * Device key the current scanner was opened with. switchRfidDevice reopens the scanner when
     * the configured key differs from this one. It starts empty, so the first call with a
     * non-empty key always opens a device.
     */
    private String lastDeviceKey = "";

    /**
     * Counts finished photo uploads, whether they succeeded or failed. compressPhotos recreates it
     * for each run, and onUploadProgress compares it with the photo count.
     */
    private AtomicInteger uploadCounter;

    /**
     * Rows of the left-hand list. loadSyncList and buildSyncList replace it, while
     * onStockFlowsLoaded clears and refills it in place.
     */
    private List<SdkSync> syncs;
    private SyncListAdapter syncAdapter;
    /**
     * The currently selected sync, or null when the list is empty. Many actions show
     * not_select_order or simply return while it is null.
     */
    private SdkSync selectedSync;
    /**
     * Product lines of selectedSync. checkQuantities, giftQuantities, productIndexByUid and
     * indexByBarcode are all indexed by position in this list. Any reassignment must therefore be
     * followed by rebuildIndexes and by reseeding both quantity lists.
     */
    private List<SdkProductCK> productCks;
    private ProductAdapter productAdapter;
    /**
     * Per-line manual check and gift quantities. On selection they are seeded from the expected
     * values on the pending page, or from the recorded actual values in history. The keypad and
     * the plus and minus buttons change them afterwards.
     */
    private List<BigDecimal> checkQuantities;
    private List<BigDecimal> giftQuantities;
    /**
     * Taken from the first product line on selection. Whether it is null, 1 or something else
     * selects the edit rules in canEditQty, whether photos are uploaded, and whether a variance
     * flow-in follows a confirm.
     */
    private Integer varianceConfirmation;

    // 过滤 = + - 空格
    private InputFilter keyInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text is compared, so only a single typed '=', '+', '-' or space
            // is dropped. A pasted chunk such as 'a+b' passes unchanged, because returning source
            // keeps the input as typed.
            String letters = source.toString();
            if (letters.equals("=") || letters.equals("+") || letters.equals("-") || letters.equals(" ")) {
                return "";
            } else {
                return source;
            }
        }
    };

    /**
     * Set on selection when any line has a positive expected gift. It controls the gift column and
     * the gift editors in every row.
     */
    private boolean hasGift = false;
    /**
     * True when any line's product has batch enabled. It blocks hand edits of scanned counts and
     * removes the variance list from the confirm request.
     */
    private boolean hasBatchProduct;
    /**
     * 0 for the pending page and 1 for history. Read throughout to hide the editing, RFID and
     * confirm controls in history.
     */
    private int pageType = 0;
    //  是否从流入通知历史进来的
    private boolean isHistory = false;

    private SdkSortDelivery[] sortDeliveries;

    /**
     * Sync type filter for the pending page. null means all types; the flow type tabs set it to
     * null, 12 or 17.
     */
    private Integer syncTypeNumber;
    /**
     * Filter dates as text from DateUtil. The start and end pickers open on these values, or on
     * today when they are empty.
     */
    private String startDate;
    private String endDate;

    private SyncDao syncDao = SyncDao.getInstance();
    /**
     * A new id is drawn on each row selection and sent as uid with the variance flow-in.
     * Resubmitting for the same selection therefore reuses one id.
     */
    private long requestUid;
    /**
     * Result of the permission check made once in onCreate. When false, buy prices and amounts
     * show '***'.
     */
    private boolean hasA;

    /**
     * Remark option chosen as the flow-in reason. Every confirm tap resets both ids to 0, and they
     * are only sent when non-zero.
     */
    private long reasonUid;
    private long reasonUserId;

    private PopupWindow remarkPopup;

    private ProductDao productDao = ProductDao.getInstance();

    /**
     * Delivery codes already applied on this screen. It is used to warn before a second lookup
     * adds the same quantities again, and it is only ever added to, never cleared.
     */
    private List<String> deliveryCodes = new ArrayList<>();

    private boolean dialogEnabled = true;

    /**
     * EPC items of the selected stock flow, fetched from the server in pages of 500. It is empty
     * when the RFID flow is off or nothing has been loaded yet, and tag lookups then fall back to
     * RfidBindingKt.
     */
    private List<StockFlowItemRfid> rfidItems = new ArrayList<>();

    /**
     * Names of scanned products that are not on the selected sync, kept in first-seen order
     * without duplicates. The counter below holds tags that matched no product at all.
     * showUnrecognizedWarning shows both together and then clears them.
     */
    private final Set<String> unrecognizedProducts = new LinkedHashSet<>();
    private int unrecognizedTagCount = 0;

    /**
     * 1 for confirm and 2 for refuse. confirmAction sets it, and the submit and reply handlers
     * read it later. It keeps its last value between actions.
     */
    private int actionType = 0;
    /**
     * Set once the user accepts a quantity mismatch warning, so the re-entry into confirmAction
     * skips the comparison. Cleared on each new row selection.
     */
    private boolean confirmedByUser = false;
    /**
     * Photo paths and picker ids returned by PhotoPickerActivity. The two lists stay index-aligned
     * and are always removed from together.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> photoNames = new ArrayList<>();
    private ArrayList<Integer> photoIds = new ArrayList<>();
    /**
     * Upload results placed by completion order, not by photo order. A null slot marks a failed
     * upload and is skipped when picFile is built.
     */
    private String[] uploadedPicUrls;
    /**
     * Prevents submitConfirm from compressing again once every upload has reported back.
     */
    private boolean uploadDone = false;

    private Timer timer;

    /**
     * Maps a product uid to its line index. A uid that appears on two lines maps to the later
     * line.
     */
    private final Map<Long, Integer> productIndexByUid = new HashMap<>();
    /**
     * Maps a trimmed, lower-cased barcode to every line index that carries it. A scan adds to the
     * first index in the list.
     */
    private final Map<String, List<Integer>> indexByBarcode = new HashMap<>();
    /**
     * SN lists keyed by adapter position. The map exists only when SN is enabled on the device,
     * and each entry is read from StockFlowItemSnDao the first time that row's SN selector opens.
     */
    private HashMap<Integer, ArrayList<String>> snCache;

    /**
     * EPC load state for the current row. Loading is true while pages are in flight; afterwards
     * exactly one of success or failed is true. All three false means no load has been requested.
     */
    private boolean rfidLoading;
    private boolean rfidLoadSuccess;
    private boolean rfidLoadFailed;

    /**
     * Singletons for the local product-line table and for the table of EPCs scanned per sync.
     */
    private ProductCkTable productCkTable = ProductCkTable.getInstance();
    private RfidSessionDao rfidSessionDao = RfidSessionDao.getInstance();

    /**
     * Binds views, reads TYPE and the history flag from the intent, and adjusts the controls for
     * history mode. It also installs the row click handler, which does all per-selection setup.
     * The list itself is loaded in loadInitialData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_sync);
        ButterKnife.bind(this);
        afterSetContentView();
        pageType = getIntent().getIntExtra("TYPE", 0);
        isHistory = getIntent().getBooleanExtra("KEY_FROM_FLOW_IN_HISTORY", false);

        // Evaluated once here; every later row reuses the stored result.
        hasA = RamStatic.hasAuth(1376879633495704861L);

        // History hides the type tabs, the confirm and refuse buttons and the header actions,
        // shows the date filter, and relabels print as reprint.
        if (pageType == 1) {
            flowTypeFilterLl.setVisibility(View.GONE);
            filterLl.setVisibility(View.VISIBLE);
            refuseBtn.setVisibility(View.GONE);
            okBtn.setVisibility(View.GONE);
            action_1_tv.setVisibility(View.INVISIBLE);
            action_2_tv.setVisibility(View.INVISIBLE);
            // Flow-in history also hides the search input row and uses its own page title.
            if (isHistory) {
                titleBar.setPageName(R.string.flow_in_history);
                titleBar.setModelName("");
                inputOutLl.setVisibility(View.GONE);
            } else {
                titleBar.setPageName(R.string.history_flow);
                titleBar.setModelName(R.string.menu_product_flow_sync);
            }
            printBtn.setText(R.string.reprint);
        } else {
            flowTypeFilterLl.setVisibility(View.VISIBLE);
            // The pending page starts on the all-types tab, which matches syncTypeNumber being
            // null.
            selectFlowTypeTab(flowTypeAllTv);
        }

        syncList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setup runs only for a row that is not equal to the current selection. A refresh
                // that puts an equal record back at position 0 therefore keeps the old lines and
                // check quantities.
                if (selectedSync == null || !selectedSync.equals(syncs.get(position))) {
                    // Stops any scan and clears the previous row's EPC state before selectedSync
                    // changes. This stop may show the previous row's unrecognized-tag warning.
                    resetRfidState();
                    selectedSync = syncs.get(position);
                    confirmedByUser = false;
                    DebugLog.info("selectSdkSync.json....." + selectedSync.getJson());
                    syncAdapter.setSelectedPosition(position);
                    showSyncDetail();
                    // Starts the paged EPC load, which keeps confirm and refuse disabled until it
                    // ends. Otherwise the RFID flags are reset so that isRfidBusy reports idle.
                    if (AppConfig.useStockFlowRfid && EpcBarcodeConverter.isLoggedIn()) {
                        loadRfidItems(selectedSync.getStockFlowId());
                    } else {
                        rfidItems.clear();
                        rfidLoading = false;
                        rfidLoadSuccess = false;
                        rfidLoadFailed = false;
                        updateButtonsEnabled();
                    }
                    // When sender and receiver are the same, the record is labelled as a flow-in.
                    // Otherwise a read notice gets the mark-read action, and the type number picks
                    // the in, transfer or out wording.
                    if (selectedSync.getFromSdkUser().equals(selectedSync.getToSdkUser())) {
                        qtyTv.setText(getString(R.string.flow_in_qty));
                        okBtn.setText(getString(R.string.comfirm_flow_in));
                    } else {
                        int typeNumber = selectedSync.getSyncTypeNumber();
                        if (SyncReadState.isRead(selectedSync)) {
                            qtyTv.setText(getString(R.string.flow_out_qty));
                            okBtn.setText(getString(R.string.flow_sync_mark_read));
                        } else if (typeNumber == 12 || typeNumber == 35) {
                            qtyTv.setText(getString(R.string.flow_in_qty));
                            okBtn.setText(getString(R.string.comfirm_flow_in));
                        } else if (typeNumber == 16) {
                            qtyTv.setText(getString(R.string.flow_transfer_qty));
                            okBtn.setText(getString(R.string.comfirm_flow_transfer));
                        } else {
                            qtyTv.setText(getString(R.string.flow_out_qty));
                            okBtn.setText(getString(R.string.comfirm_flow_out));
                        }
                    }
                    // History lines are copied from the cache, so edits do not change the cached
                    // list. Pending lines come from ProductCkTable for this sync uid.
                    if (isHistory) {
                        List<SdkProductCK> tempCachedItems = productCksBySyncUid.get(selectedSync.getUid());
                        productCks = tempCachedItems == null ? new ArrayList<SdkProductCK>() : new ArrayList<SdkProductCK>(tempCachedItems);
                    } else {
                        productCks = productCkTable
                                .queryProducts("syncUid=?", new String[]{"" + selectedSync.getUid()});
                    }
                    // Must run immediately after productCks changes, because barcode, RFID and
                    // delivery matching all look up indexes built here.
                    rebuildIndexes();

                    // The first line decides varianceConfirmation for the whole sync; a sync with
                    // no lines leaves it null.
                    if (productCks.size() > 0) {
                        varianceConfirmation = productCks.get(0).getVarianceConfirmation();
                    } else {
                        varianceConfirmation = null;
                    }

                    DebugLog.info("varianceConfirmation = " + varianceConfirmation);

                    hasGift = false;
                    hasBatchProduct = false;
                    // Filled in the same order as productCks, so index i in each list refers to
                    // the same line.
                    checkQuantities = new ArrayList<>(productCks.size());
                    giftQuantities = new ArrayList<>(productCks.size());

                    for (SdkProductCK ck : productCks) {
                        // On the pending page the manual check starts at the expected stock, so an
                        // untouched row counts as matching. History rows show the recorded values
                        // instead.
                        checkQuantities.add(pageType == 0 ? ck.getUpdateStock() : ck.getActualQuantity());
                        giftQuantities.add(pageType == 0 ? ck.getGiftQuantity() : ck.getActualGiftQuantity());
                        // hasGift is based on the expected gift quantity, not the recorded one.
                        if (ck.getGiftQuantity().compareTo(BigDecimal.ZERO) > 0) {
                            hasGift = true;
                        }

                        if (ck.getSdkProduct().getEnableBatch()) {
                            hasBatchProduct = true;
                        }

                        // With SN enabled, a line whose SN flag is unknown takes it from the
                        // product's first batch-trace attribute. A line with no such attribute
                        // stays null and shows no SN selector.
                        if (DeviceUtil.isSnEnabled() && ck.getEnableSn() == null) {
                            List commonAttributes = BatchTraceDb.getInstance().query("productUid=?", new String[]{"" + ck.getSdkProduct().getUid()});
                            if (commonAttributes.size() > 0) {
                                ck.setEnableSn(((SyncProductCommonAttribute) commonAttributes.get(0)).getEnableSN());
                            }
                        }
                    }

                    // 根据查询结果决定是否显示赠品区域
                    giftQtyTv.setVisibility(hasGift ? View.VISIBLE : View.GONE);
                    // The photo strip is cleared before refreshTotals, which adds it back when
                    // this row needs photos.
                    hideExtraPhotos();
                    // refreshTotals and updateButtons read the new lists and sync, so they must
                    // come after the seeding loop.
                    refreshTotals();
                    updateButtons(selectedSync);
                    productAdapter = new ProductAdapter(productCks);
                    productLs.setAdapter(productAdapter);
                    photoPaths = new ArrayList<>();
                    photoNames = new ArrayList<>();
                    photoIds = new ArrayList<>();
                    uploadedPicUrls = null;
                    uploadDone = false;
                    // A fresh request uid per selection, together with the photo state reset
                    // above.
                    requestUid = DecimalUtil.nextId();
                }
            }
        });
        // This config switch hides refuse on every page type; updateButtons applies the same rule
        // on each selection.
        if (AppConfig.hideRefuse) {
            refuseBtn.setVisibility(View.GONE);
        }
        // The SN column and snCache exist only when the device has SN enabled. bindItem shows the
        // SN selector only under the same check.
        if (DeviceUtil.isSnEnabled()) {
            sn_tv.setVisibility(View.VISIBLE);
            snCache = new HashMap<>();
        }
        // TYPE_NULL stops the field from taking soft-keyboard text, so keywordEt is fed by key
        // events such as those from a scanner.
        keywordEt.setInputType(InputType.TYPE_NULL);
        bindScanKeyListener();
        // Turns off the RecyclerView's own vertical scrolling.
        productLs.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        productLs.addItemDecoration(
                new RecyclerViewItemDecoration(ResourceUtil.getThemeColor(this, R.attr.gray06), 1, 0));
        // setupSearch creates the timer that clearSearch and onDestroy later cancel.
        updateCheckQtyVisibility();
        setupSearch();
    }

    /**
     * Debounces the search box. Each change cancels the pending Timer and schedules a reload 500
     * ms later, so typing 'abc' quickly causes one reload, 500 ms after the 'c'.
     */
    private void setupSearch() {
        timer = new Timer("timer-search");
        // Rejects the '=', '+', '-' and space keys and limits input to 32 characters.
        searchInputEt.setFilters(
                new InputFilter[]{
                        keyInputFilter,
                        new InputFilter.LengthFilter(32)
                });
        searchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end and shows the clear button only while there is text.
                if (searchInputEt.length() > 0) {
                    searchInputEt.setSelection(searchInputEt.length());
                    searchClearBtn.setVisibility(View.VISIBLE);
                } else {
                    searchClearBtn.setVisibility(View.INVISIBLE);
                }

                // A cancelled Timer cannot schedule new tasks, so a new one is created for every
                // change.
                timer.cancel();
                timer = new Timer("timer-search");

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own thread; posting to the view moves
                        // the reload onto the UI thread.
                        searchInputEt.post(new Runnable() {
                            @Override
                            public void run() {
                                reloadList();
                            }
                        });
                    }
                };
                timer.schedule(task, 500);
            }
        });
        searchClearBtn.setOnClickListener(this::clearSearch);
    }

    /**
     * RFID needs a key for the chosen device type: type 1 uses deviceKeyA and type 2 uses
     * deviceKeyB. Any other type is never considered configured.
     */
    private boolean isRfidDeviceConfigured() {
        if (SettingsStore.getDeviceType() == 1) {
            return StringUtil2.isNotEmpty(AppConfig.deviceKeyA);
        }
        if (SettingsStore.getDeviceType() == 2) {
            return StringUtil2.isNotEmpty(AppConfig.deviceKeyB);
        }
        return false;
    }

    /**
     * In history, or with RFID off, hides the read button and closes the scanner. Otherwise it
     * stops any read with a reset and reopens the device if its key or connection has changed.
     */
    private void updateRfidUi() {
        if (pageType == 1 || !SettingsStore.isRfidEnabled()) {
            ivRfidRead.setVisibility(View.GONE);
            stopRfidReading(true);
            releaseRfid();
            return;
        }
        ivRfidRead.setVisibility(View.VISIBLE);
        stopRfidReading(true);
        switchRfidDevice();
    }

    /**
     * Cancels the pending debounce first; setting empty text then schedules one fresh reload
     * through the text watcher.
     */
    private void clearSearch(View v) {
        timer.cancel();
        searchInputEt.setText("");
    }

    /**
     * The check column appears only on the pending page, and only with scan or RFID checking on.
     */
    private void updateCheckQtyVisibility() {
        if (pageType == 1 || !isScanOrRfidEnabled()) {
            checkQtyTv.setVisibility(View.GONE);
            return;
        }
        checkQtyTv.setVisibility(View.VISIBLE);
    }

    /**
     * Queries through AsyncTaskRunner: call() reads the DAO and onSuccess rebuilds the adapter and
     * selects the first row. init is true only for the first load, which also checks unconfirmed
     * rows with the server.
     */
    private void loadSyncList(final boolean init) {

        AsyncTaskRunner.run(new AsyncTaskRunner.Callback<List<SdkSync>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Logger.getInstance().write("FlowSyncList setAdapter load fail, type=" + pageType
                        + ", syncTypeNumber=" + syncTypeNumber
                        + ", startDate=" + startDate
                        + ", endDate=" + endDate
                        + ", error=" + (throwable == null ? "null" : throwable.getMessage()));
            }

            @Override
            public List<SdkSync> call() {
                List<SdkSync> result;
                // The pending page filters by syncTypeNumber, and the history page by the picker
                // fields startDate and endDate.
                if (pageType == 0) {
                    result = searchUnconfirmed(syncTypeNumber);
                } else {
                    result = searchHistory(startDate, endDate);
                }
                return result;
            }

            @Override
            public void onSuccess(final List<SdkSync> result) {
                // A null result is logged and then treated as an empty list.
                if (result == null) {
                    Logger.getInstance().write("FlowSyncList setAdapter result is null, init=" + init
                            + ", type=" + pageType
                            + ", syncTypeNumber=" + syncTypeNumber
                            + ", startDate=" + startDate
                            + ", endDate=" + endDate);
                }
                // A new adapter on every load; row selection then goes through the click listener.
                syncs = result == null ? new ArrayList<SdkSync>() : result;
                syncAdapter = new SyncListAdapter(syncs);
                syncList.setAdapter(syncAdapter);
                productLs.setVisibility(View.VISIBLE);
                // performItemClick with a null view selects row 0 through the listener above. An
                // empty list clears the detail and the totals instead.
                if (syncs.size() > 0) {
                    syncList.performItemClick(null, 0, 0);
                } else {
                    productLs.setVisibility(View.GONE);
                    selectedSync = null;
                    showSyncDetail();
                    allQtyTv.setText("");
                    amountInfoTv.setText("");
                }

                // The server status check runs once, on the first non-empty load of the pending
                // page.
                if (init && syncs.size() > 0 && pageType == 0) {
                    uploadUnconfirmedFlows();
                }
            }
        });
    }

    /**
     * "Unconfirmed" means confirmed is null or 0. The type filter is appended as an integer, and
     * the search box keyword is passed to SyncDao.search. A null result is logged and becomes an
     * empty list.
     */
    private List<SdkSync> searchUnconfirmed(Integer syncTypeNumber) {
        String sql = "confirmed is null OR confirmed = 0";
        if (syncTypeNumber != null) {
            sql = "(confirmed is null OR confirmed = 0) AND syncTypeNumber=" + syncTypeNumber;
        }
        String keyword = searchInputEt.getText().toString();
        List<SdkSync> result = syncDao.search(sql, keyword);
        if (result == null) {
            Logger.getInstance().write("FlowSyncList searchBySyncTypeNumber return null, sql=" + sql
                    + ", keywords=" + keyword
                    + ", syncTypeNumber=" + syncTypeNumber);
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * "Confirmed" means confirmed is greater than 0. With both dates set, datetime is limited to
     * whole days: dates D1 and D2 give datetime >= 'D1 00:00:00' and <= 'D2 23:59:59'. If either
     * date is empty, the range is dropped.
     */
    private List<SdkSync> searchHistory(String startDate, String endDate) {
        String sql = "confirmed > 0";
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            sql = sql + " AND datetime >='" + startDate + " 00:00:00'" + " AND datetime<='" + endDate + " 23:59:59'";
        }
        String keyword = searchInputEt.getText().toString();
        List<SdkSync> result = syncDao.search(sql, keyword);
        if (result == null) {
            Logger.getInstance().write("FlowSyncList searchHistory return null, sql=" + sql
                    + ", keywords=" + keyword
                    + ", startDate=" + startDate
                    + ", endDate=" + endDate);
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Keeps only the rows that SyncReadState does not report as read.
     */
    private List<SdkSync> filterUnconfirmed(List<SdkSync> source) {
        List<SdkSync> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(source)) {
            return result;
        }
        for (SdkSync sync : source) {
            if (SyncReadState.isRead(sync)) {
                continue;
            }
            result.add(sync);
        }
        return result;
    }

    /**
     * Asks FlowSyncChecker for the server state of every unread row and, on success, passes the
     * flows to onStockFlowsLoaded. An error only shows a toast and leaves the list unchanged.
     */
    private void uploadUnconfirmedFlows() {
        List<SdkSync> unsynced = filterUnconfirmed(syncs);
        if (CollectionUtil.isEmpty(unsynced)) {
            return;
        }

        showLoading();
        // The callback receives either a flow list or an error text; the loading dialog is hidden
        // on both paths.
        FlowSyncChecker.checkFlows(unsynced, new Function2<ArrayList<SyncStockFlow>, String, Unit>() {
            @Override
            public Unit invoke(@Nullable ArrayList<SyncStockFlow> flows, @Nullable String error) {
                if (error != null) {
                    hideLoading();
                    showToast(error);
                } else {
                    hideLoading();
                    onStockFlowsLoaded(flows);
                }
                return null;
            }
        });
    }

    /**
     * Writes server confirmations into SyncDao and re-runs the same search, so rows confirmed
     * elsewhere drop out. It then posts ProductFlowEvent type 4, which onProductFlowEvent answers
     * with one more reload.
     */
    private void onStockFlowsLoaded(ArrayList<SyncStockFlow> flows) {
        if (flows != null && flows.size() > 0) {
            for (SyncStockFlow flow : flows) {
                // Only flows with a positive confirmed value are written; 0 or null leave the
                // local row unconfirmed.
                if (flow.getConfirmed() != null && flow.getConfirmed() > 0) {
                    SyncDao.getInstance().updateConfirmed(flow.getSyncUid(), flow.getConfirmed());
                }
            }

            if (syncs == null) {
                Logger.getInstance().write("FlowSyncList showStockFlows sdkSyncs is null before refresh, type=" + pageType
                        + ", syncTypeNumber=" + syncTypeNumber);
                syncs = new ArrayList<>();
            }
            // Refills the list in place rather than replacing it, then notifies the existing
            // adapter.
            syncs.clear();
            List<SdkSync> refreshedSyncs;
            if (pageType == 0) {
                refreshedSyncs = searchUnconfirmed(syncTypeNumber);
            } else {
                // The history refresh reads the dates from the visible labels, not from the
                // startDate and endDate fields.
                refreshedSyncs = searchHistory(start_date_tv.getText().toString(), end_date_tv.getText().toString());
            }
            if (refreshedSyncs != null) {
                syncs.addAll(refreshedSyncs);
            } else {
                Logger.getInstance().write("FlowSyncList showStockFlows refresh result is null, type=" + pageType
                        + ", syncTypeNumber=" + syncTypeNumber);
            }

            ProductFlowEvent refreshEvent = new ProductFlowEvent();
            refreshEvent.setType(4);
            BusProvider.getInstance().post(refreshEvent);
        }

        // Runs even when no flows came back. syncAdapter is set here because this path always
        // starts from loadSyncList's onSuccess.
        syncAdapter.notifyDataSetChanged();
        if (syncs != null && syncs.size() > 0) {
            syncList.performItemClick(null, 0, 0);
        }
    }

    // =========================================================================
    // RFID
    // =========================================================================

    private boolean canUseRfid() {
        // RFID applies only when all of these hold: pending page, RFID flow switch on, RFID
        // setting on, a row selected, and the EPC converter logged in.
        return pageType != 1
                && AppConfig.useStockFlowRfid
                && SettingsStore.isRfidEnabled()
                && selectedSync != null
                && EpcBarcodeConverter.isLoggedIn();
    }

    /**
     * While RFID applies, the row counts as busy until its EPC load has finished successfully;
     * loading, never requested and failed all block. For example, a failed load leaves success
     * false and failed true, so confirm stays disabled until a retry succeeds.
     */
    private boolean isRfidBusy() {
        return canUseRfid() && (rfidLoading || !rfidLoadSuccess || rfidLoadFailed);
    }

    /**
     * Stops reading without showing the unrecognized warning; reset decides whether the scanner
     * state is also reset.
     */
    private void stopRfidReading(boolean reset) {
        stopRfidDevice(reset, false);
    }

    /**
     * Stops with a reset and without the warning.
     */
    private void stopRfidSilently() {
        stopRfidScanning(false);
    }

    /**
     * Always stops with a reset; showWarning lists the tags and products that did not match the
     * row.
     */
    private void stopRfidScanning(boolean showWarning) {
        stopRfidDevice(true, showWarning);
    }

    /**
     * Clears the previous run's unrecognized list before reading; full alpha marks the read button
     * as active.
     */
    private void startRfidScan() {
        clearUnrecognized();
        BaseScanner scanner = RamStatic.scanner;
        if (scanner != null) {
            scanner.startRead();
        }
        ivRfidRead.setAlpha(1f);
    }

    /**
     * Dims the read button first, so it shows the stopped state even when no scanner exists.
     */
    private void stopRfidDevice(boolean reset, boolean showWarning) {
        ivRfidRead.setAlpha(0.4f);
        BaseScanner scanner = RamStatic.scanner;
        if (scanner != null) {
            scanner.stopRead();
            if (reset) {
                RamStatic.scanner.reset();
            }
        }
        if (showWarning) {
            showUnrecognizedWarning();
        }
    }

    /**
     * Reopens the scanner for the configured device type only if the key changed since the last
     * open, or if the converter is logged in and the scanner has lost its connection. Any other
     * device type releases the scanner.
     */
    private void switchRfidDevice() {
        if (SettingsStore.getDeviceType() == 1) {
            if (!TextUtils.equals(AppConfig.deviceKeyA, lastDeviceKey) || (EpcBarcodeConverter.isLoggedIn() && !RamStatic.scanner.isConnected())) {
                lastDeviceKey = AppConfig.deviceKeyA;
                startRfidDevice();
            }
        } else if (SettingsStore.getDeviceType() == 2) {
            if (!TextUtils.equals(AppConfig.deviceKeyB, lastDeviceKey) || (EpcBarcodeConverter.isLoggedIn() && !RamStatic.scanner.isConnected())) {
                lastDeviceKey = AppConfig.deviceKeyB;
                startRfidDevice();
            }
        } else {
            releaseRfid();
        }
    }

    /**
     * Closes any open scanner, installs a new one for the device type (GuestState as the fallback)
     * and opens it. RamStatic.scanner is a static field, so this replaces the scanner for every
     * user of that field.
     */
    private void startRfidDevice() {
        releaseRfid();
        if (SettingsStore.getDeviceType() == 1) {
            RamStatic.scanner = new UsbScanner();
        } else if (SettingsStore.getDeviceType() == 2) {
            RamStatic.scanner = new BluetoothScanner();
        } else {
            RamStatic.scanner = new GuestState();
        }
        RamStatic.scanner.open();
    }

    /**
     * When a scanner exists, resets, stops and closes it, then stores a GuestState in its place so
     * later calls still find a scanner.
     */
    private void releaseRfid() {
        BaseScanner scanner = RamStatic.scanner;
        if (scanner != null) {
            scanner.reset();
            RamStatic.scanner.stopRead();
            RamStatic.scanner.close();
            RamStatic.scanner = new GuestState();
        }
    }

    /**
     * Empties the row's EPC list and marks loading, which disables confirm and refuse until
     * onRfidLoadDone runs, then requests page 1.
     */
    private void loadRfidItems(long stockFlowId) {
        rfidItems.clear();
        rfidLoading = true;
        rfidLoadSuccess = false;
        rfidLoadFailed = false;
        updateButtonsEnabled();
        queryRfidPage(stockFlowId, 1);
    }

    // 每页 500 条，满页时继续请求下一页
    private void queryRfidPage(long stockFlowId, int page) {
        // Requests pages of 500 EPC items starting at offset (page - 1) * 500; page 3, for
        // example, starts at 1000. The loading dialog is shown only for page 1 and hidden once, in
        // onRfidLoadDone.
        if (page == 1) {
            showLoading();
        }
        String url = ApiConfig.buildUrl(ApiConfig.posBaseUrl,
                "pos/v1/stockFlow/queryStockFlowItemRfidPages");
        Map params = new HashMap(ApiConfig.commonParams);
        params.put("stockFlowId", stockFlowId);
        params.put("startOfSet", (page - 1) * 500);
        params.put("defaultPageSize", 500);
        ApiRequest request = new ApiRequest<>(url, params, null,
                "pos/v1/stockFlow/queryStockFlowItemRfidPages");
        ManagerApp.getRequestQueue().add(request);
        // A successful reply goes to onRfidPageResult with the same page number; any network error
        // ends the load as failed.
        request.setSuccessListener((Response.Listener<ApiRespondData>) data -> onRfidPageResult(stockFlowId, page, data))
                .setErrorListener(error -> onRfidError(error));
    }

    /**
     * Appends each page and requests the next one while pages come back full. With 1200 items the
     * pages hold 500, 500 and 200, and the third ends the load; with exactly 500, an extra empty
     * page ends it. A failed reply, empty body or parse error ends the load as failed and keeps
     * the items already appended.
     */
    private void onRfidPageResult(long stockFlowId, int page, ApiRespondData data) {
        if (!data.isSuccess() || TextUtils.isEmpty(data.getRaw())) {
            onRfidLoadDone(false);
            return;
        }
        try {
            List result = JsonParser.parseList(data.getRawJson().getString("data"), "result", StockFlowItemRfid.class);
            if (CollectionUtil.isNotEmpty(result)) {
                rfidItems.addAll(result);
            }
            int size = result == null ? 0 : result.size();
            if (size >= 500) {
                queryRfidPage(stockFlowId, page + 1);
            } else {
                onRfidLoadDone(true);
            }
        } catch (Exception e) {
            onRfidLoadDone(false);
        }
    }

    /**
     * The only exit of the EPC load. Success and failed are set as opposites, and the buttons are
     * re-enabled or kept disabled from the new state.
     */
    private void onRfidLoadDone(boolean success) {
        rfidLoading = false;
        rfidLoadSuccess = success;
        rfidLoadFailed = !success;
        hideLoading();
        updateButtonsEnabled();
    }

    private void onRfidError(VolleyError error) {
        onRfidLoadDone(false);
    }

    /**
     * Confirm and refuse are disabled and drawn at half alpha while isRfidBusy is true.
     */
    private void updateButtonsEnabled() {
        boolean enabled = !isRfidBusy();
        okBtn.setEnabled(enabled);
        okBtn.setAlpha(enabled ? 1f : 0.5f);
        refuseBtn.setEnabled(enabled);
        refuseBtn.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Returns true when RFID is idle or not in use. With showWarning set, a failed load also
     * starts a new load alongside the toast, so a later tap may succeed.
     */
    private boolean checkRfidReady(boolean showWarning) {
        if (!isRfidBusy()) {
            return true;
        }
        if (showWarning) {
            if (rfidLoadFailed && selectedSync != null) {
                showToast(R.string.flow_sync_rfid_load_fail);
                loadRfidItems(selectedSync.getStockFlowId());
            } else {
                showToast(R.string.flow_sync_rfid_loading);
            }
        }
        return false;
    }

    /**
     * Ends any scan with a reset and the unrecognized warning, then clears every per-row RFID
     * field.
     */
    private void resetRfidState() {
        stopRfidScanning(true);
        rfidItems.clear();
        rfidLoading = false;
        rfidLoadSuccess = false;
        rfidLoadFailed = false;
        updateButtonsEnabled();
        clearUnrecognized();
    }

    private void clearUnrecognized() {
        unrecognizedProducts.clear();
        unrecognizedTagCount = 0;
    }

    /**
     * Empty names are ignored, and the set stores each name only once.
     */
    private void recordUnmatched(@Nullable String name) {
        if (StringUtil2.isNotEmpty(name)) {
            unrecognizedProducts.add(name);
        }
    }

    private void incUnrecognizedTag() {
        unrecognizedTagCount++;
    }

    /**
     * Returns -1 for a uid that is not on the current lines.
     */
    private int indexOfProduct(long productUid) {
        Integer index = productIndexByUid.get(productUid);
        return index == null ? -1 : index;
    }

    /**
     * Maps a tag's EPC (event.extra) to a product uid. With EPC items loaded, only an item of this
     * stock flow counts, and an item whose period date has passed gives 0. Without items,
     * RfidBindingKt resolves the EPC. A result of 0 or less means the tag is unrecognized.
     */
    private long getProductUidFromEvent(InputEvent event) {
        long productUid;
        if (CollectionUtil.isNotEmpty(rfidItems)) {
            StockFlowItemRfid query = new StockFlowItemRfid();
            // indexOf finds an item only if StockFlowItemRfid equality matches this probe, which
            // carries nothing but the EPC.
            query.setRfidCardEpc(event.extra);
            int index = rfidItems.indexOf(query);
            if (index > -1) {
                StockFlowItemRfid item = rfidItems.get(index);
                boolean valid = true;
                // An empty period date means the tag is never treated as expired.
                if (!TextUtils.isEmpty(item.getPeriodDate())) {
                    long currentTime = TimeUtil.nowMillis();
                    // 已过有效期的标签不计入
                    if (TimeUtil.parseToMillis(item.getPeriodDate()) < currentTime) {
                        valid = false;
                    }
                }
                if (valid) {
                    return item.getProductUid();
                }
            }
            productUid = 0L;
        } else {
            // Fallback when the stock flow has no EPC items loaded, for example with the RFID flow
            // off or an empty server list.
            productUid = RfidBindingKt.getProductUidByEpc(event);
        }

        return productUid;
    }

    /**
     * EPCs sent with a return-type confirm. A refuse (actionType 2) sends every EPC expected for
     * the product; any other action sends the EPCs actually scanned in this session.
     */
    private List<String> getRfidEpcs(long productUid) {
        if (actionType == 2) {
            return getRfidEpcsFromItems(productUid);
        } else {
            return getRfidEpcsFromDb(productUid);
        }
    }

    /**
     * Expected EPCs of one product from the loaded items, skipping blank ones. Empty for uid 0 or
     * when nothing is loaded.
     */
    private List<String> getRfidEpcsFromItems(long productUid) {
        List<String> result = new ArrayList<>();
        if (productUid > 0 && !CollectionUtil.isEmpty(rfidItems)) {
            for (StockFlowItemRfid item : rfidItems) {
                if (item.getProductUid() == productUid && StringUtil2.isNotEmpty(item.getRfidCardEpc())) {
                    result.add(item.getRfidCardEpc());
                }
            }
        }
        return result;
    }

    /**
     * EPCs expected for the product but not scanned in this session, trimmed and upper-cased for
     * the comparison. For example, expected [' a1', 'B2'] and scanned ['A1'] give ['B2']. When
     * nothing was scanned, the expected list is returned as stored, without normalising.
     */
    private List<String> getNewRfidEpcs(long productUid) {
        List<String> unconfirmedEpcs = getRfidEpcsForProduct(productUid);
        if (CollectionUtil.isEmpty(unconfirmedEpcs)) {
            return new ArrayList<>();
        }

        List<String> savedEpcs = getRfidEpcsFromDb(productUid);
        if (CollectionUtil.isEmpty(savedEpcs)) {
            return new ArrayList<>(unconfirmedEpcs);
        }

        // Builds the normalised set of scanned EPCs; expected EPCs get the same treatment before
        // the contains check.
        Set<String> savedSet = new LinkedHashSet<>();
        for (String epc : savedEpcs) {
            if (StringUtil2.isNotEmpty(epc)) {
                savedSet.add(epc.trim().toUpperCase(Locale.ROOT));
            }
        }

        List<String> newEpcs = new ArrayList<>();
        for (String epc : unconfirmedEpcs) {
            if (!StringUtil2.isNotEmpty(epc)) {
                continue;
            }
            String normalizedEpc = epc.trim().toUpperCase(Locale.ROOT);
            if (!savedSet.contains(normalizedEpc)) {
                newEpcs.add(normalizedEpc);
            }
        }
        return newEpcs;
    }

    /**
     * Expected EPCs come from the loaded items when there are any, otherwise from RfidBindingKt by
     * product. Empty when the RFID flow switch is off or the uid is 0.
     */
    private List<String> getRfidEpcsForProduct(long productUid) {
        if (AppConfig.useStockFlowRfid && productUid > 0) {
            if (CollectionUtil.isNotEmpty(rfidItems)) {
                return getRfidEpcsFromItems(productUid);
            }
            return RfidBindingKt.getEpcsByProductUid(productUid);
        }
        return new ArrayList<>();
    }

    /**
     * EPCs recorded in the session table for the selected sync and product; verifyBarcode is where
     * accepted reads are recorded.
     */
    private List<String> getRfidEpcsFromDb(long productUid) {
        SdkSync sync = selectedSync;
        if (sync != null && productUid > 0) {
            return rfidSessionDao.listEpcs(sync.getUid(), productUid);
        }
        return new ArrayList<>();
    }

    /**
     * Builds one warning that lists unmatched product names and the count of unknown tags. Both
     * are cleared before the dialog shows, and nothing is shown when both are empty.
     */
    private void showUnrecognizedWarning() {
        if (unrecognizedProducts.isEmpty() && unrecognizedTagCount <= 0) {
            return;
        }
        StringBuilder message = new StringBuilder(128);
        if (!unrecognizedProducts.isEmpty()) {
            message.append(getString(R.string.flow_sync_rfid_unrecognized_products));
            for (String name : unrecognizedProducts) {
                message.append('\n').append(name);
            }
        }
        if (unrecognizedTagCount > 0) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(getString(R.string.flow_sync_rfid_unrecognized_tags, unrecognizedTagCount));
        }
        clearUnrecognized();
        WarningDialogFragment dialog = WarningDialogFragment.newInstance(message.toString());
        dialog.setHideCancel(true);
        dialog.show(baseActivity);
    }

    /**
     * Looks up the chosen reason text among the remark options. Only the first match's uid and
     * user id are kept, and the confirm then proceeds. An empty reason or no match ends here
     * without confirming.
     */
    private void onReasonSelected(String reason, int typeNumber, boolean isTemporary) {
        if (StringUtil2.isNotEmpty(reason)) {
            List<SyncStockflowRemarksOption> options = RemarksOptionDao.instance.query("content=?", new String[]{reason});

            if (!options.isEmpty()) {
                reasonUid = options.get(0).getUid();
                reasonUserId = options.get(0).getUserId();

                confirmWithType(1);
            }
        }
    }

    /**
     * Uploads one photo to a path of the form productImages/<user id>/<new id>.jpg. Every
     * callback, error or success, increments uploadCounter and calls onUploadProgress, so the
     * submit runs once every photo has reported.
     */
    private void uploadPhoto(String oldPath) {
        String path = "productImages/" + RamStatic.loginAccount.getUserId() + "/" + DecimalUtil.nextId() + ".jpg";

        ImageUploader.instance.upload(path, oldPath, new ApiCallback() {
            @Override
            public void error(ApiRespondData apiRespondData) {
                uploadCounter.incrementAndGet();
                onUploadProgress();
            }

            @Override
            public void success(ApiRespondData apiRespondData) {
                // The slot index is the completion order: with three photos, whichever one
                // finishes second lands in slot 1. A reply that is not successful still uses up a
                // slot but leaves it null.
                int count = uploadCounter.incrementAndGet();
                if (apiRespondData.isSuccess()) {
                    uploadedPicUrls[count - 1] = path;
                }
                onUploadProgress();
            }
        });
    }

    /**
     * Applies a looked-up delivery: each item of the first delivery adds its checkQuantity to the
     * matching line's actual quantity and saves the line. The code is recorded before the items
     * are processed, so a partial apply still counts as used.
     */
    private void onDeliveryResult(String code, ApiRespondData data) {
        hideLoading();

        if (data.isSuccess()) {
            SdkSortDelivery[] result = (SdkSortDelivery[]) data.getResult();
            sortDeliveries = result;

            if (result != null && result.length > 0) {
                SdkSortDelivery sortDelivery = result[0];
                // Only the first delivery in the result is applied.
                deliveryCodes.add(code);

                for (SdkSortDeliveryItem item : sortDelivery.getItems()) {
                    int productIndex = indexOfProduct(item.getProductUid());
                    boolean hasProcess;
                    if (productIndex >= 0) {
                        SdkProductCK productCK = productCks.get(productIndex);

                        // A null actual quantity counts as zero. For example, actual 3 plus a
                        // delivery quantity of 2 gives 5, which is written back to ProductCkTable.
                        BigDecimal qty = productCK.getActualQuantity() == null ? BigDecimal.ZERO : productCK.getActualQuantity();
                        qty = qty.add(item.getCheckQuantity());

                        DebugLog.info("lucky--->" + qty.toPlainString());

                        productCK.setActualQuantity(qty);
                        ProductCkTable.getInstance().updateProduct(productCK);
                        hasProcess = true;
                    } else {
                        hasProcess = false;
                    }

                    // At the first product not on this sync, the list is refreshed and a warning
                    // shown. Items after it are not applied; items before it stay applied.
                    if (!hasProcess) {
                        refreshTotals();
                        productAdapter = new ProductAdapter(productCks);
                        productLs.setAdapter(productAdapter);

                        SdkProduct product = productDao.findByUid(item.getProductUid());
                        String productName = "";
                        if (product != null) {
                            productName = product.getName();
                        }
                        WarningDialogFragment.newInstance(getString(R.string.flow_prduct_no_exist, productName)).show(baseActivity);
                        return;
                    }
                }

                refreshTotals();
                productAdapter = new ProductAdapter(productCks);
                productLs.setAdapter(productAdapter);
            }
        } else {
            // Network errors show the generic warning; server errors show the server's own
            // message.
            if (data.getVolleyError() != null) {
                showToast(R.string.net_error_warning);
            } else {
                showToast(data.getAllErrorMessage());
            }

            requestKeywordFocus();
        }
    }

    private void onDeliveryError(VolleyError volleyError) {
        hideLoading();
        showToast(R.string.net_error_warning);
    }

    /**
     * Looks up a delivery number, with the reply typed as SdkSortDelivery[]. The reply is handled
     * by the listeners set here, and no tag is registered for it.
     */
    private void queryDelivery(String message) {
        showLoading();
        String url = ApiConfig.buildUrl(ApiConfig.posBaseUrl, "pos/v1/stockFlow/queryBydeliveryNO");
        Map params = new HashMap(ApiConfig.commonParams);
        params.put("deliveryNO", message);
        ApiRequest request = new ApiRequest<>(url, params, SdkSortDelivery[].class, null);
        ManagerApp.getRequestQueue().add(request);
        request.setSuccessListener((Response.Listener<ApiRespondData>) data -> onDeliveryResult(message, data))
                .setErrorListener(error -> onDeliveryError(error));
    }

    // =========================================================================
    // 盘点逻辑
    // =========================================================================

    private void bindScanKeyListener() {
        // With scan checking off, the key listener is removed, so Enter keys from a scanner in
        // keywordEt are not handled.
        if (!SettingsStore.isScanEnabled()) {
            keywordEt.setOnKeyListener(null);
            return;
        }
        keywordEt.setOnKeyListener((v, keyCode, event) -> onKeywordKey(v, keyCode, event));
    }

    /**
     * Handles only Enter-like keys. The key is consumed on both down and up, so no newline reaches
     * the field, but the text is read and cleared only on down, so each scan is processed once.
     */
    private boolean onKeywordKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String keyword = keywordEt.getText().toString().trim();
            keywordEt.setText("");
            handleScanKeyword(keyword);
        }
        return true;
    }

    /**
     * Posted so the focus request runs after the current UI work, for example after a dialog has
     * been dismissed.
     */
    private void requestKeywordFocus() {
        keywordEt.post(new Runnable() {
            @Override
            public void run() {
                keywordEt.requestFocus();
            }
        });

        DebugLog.info("keywordEtRequestFocus");
    }

    /**
     * Entry point for every scanned code. Quotes, line breaks and spaces are removed before
     * StringUtil2.sanitize. Codes starting with JXM are treated as delivery numbers; everything
     * else is matched as a product barcode. Focus returns to keywordEt on every path, so the next
     * scan lands there.
     */
    private void handleScanKeyword(String barcode) {
        if (selectedSync != null && StringUtil2.isNotEmpty(barcode)) {
            barcode = barcode.replace("'", "");
            barcode = barcode.replace("\"", "");
            barcode = barcode.replace("\n", "");
            barcode = barcode.replace("\r", "");
            barcode = StringUtil2.sanitize(barcode.trim().replace(" ", ""));
            DebugLog.info("flow-scan keyword--->" + barcode);
            if (!StringUtil2.isNotEmpty(barcode)) {
                requestKeywordFocus();
                return;
            }

            // 配送单号
            if (barcode.startsWith("JXM")) {
                // A delivery code already applied asks for confirmation before querying again,
                // because a second query adds its quantities a second time.
                if (deliveryCodes.contains(barcode)) {
                    final String deliveryCode = barcode;
                    WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.delivery_code_exist, deliveryCode));
                    dialogFragment.show(this);
                    dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onConfirm(@Nullable Intent data) {
                            queryDelivery(deliveryCode);
                            requestKeywordFocus();
                        }

                        @Override
                        public void onCancel() {
                            requestKeywordFocus();
                        }

                        @Override
                        public void onDismiss() {
                            requestKeywordFocus();
                        }
                    });
                } else {
                    queryDelivery(barcode);
                    requestKeywordFocus();
                }
                return;
            }

            // A miss shows the cleaned barcode with a not-found warning.
            boolean found = matchBarcode(barcode);

            if (!found) {
                WarningDialogFragment.newInstance(barcode + "\n" + getString(R.string.product_not_exist)).show(baseActivity);
            }

            requestKeywordFocus();
        } else {
            requestKeywordFocus();
        }
    }

    /**
     * Rebuilds both lookup maps from productCks. Null lines and lines without a product are
     * skipped, but the other lines keep their real positions.
     */
    private void rebuildIndexes() {
        productIndexByUid.clear();
        indexByBarcode.clear();
        if (CollectionUtil.isEmpty(productCks)) {
            return;
        }
        for (int i = 0; i < productCks.size(); i++) {
            SdkProductCK productCK = productCks.get(i);
            if (productCK == null || productCK.getSdkProduct() == null) {
                continue;
            }

            SdkProduct sdkProduct = productCK.getSdkProduct();

            productIndexByUid.put(sdkProduct.getUid(), i);

            indexBarcode(sdkProduct.getBarcode(), i);
        }
    }

    /**
     * Blank barcodes are not indexed. Others are appended, so a barcode shared by several lines
     * keeps every index in list order.
     */
    private void indexBarcode(String barcode, int index) {
        String key = normalizeKey(barcode);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        List<Integer> items = indexByBarcode.get(key);
        if (items == null) {
            items = new ArrayList<>();
            indexByBarcode.put(key, items);
        }
        items.add(index);
    }

    /**
     * Adds one unit for an RFID read. Returns 0 when the product is not on this sync, 2 when
     * verifyBarcode refuses the tag, and 1 after adding. For example, when insertRfidCard returns
     * false for an EPC, the result is 2 and the count does not change.
     */
    private int tryAddProduct(long productUid, @Nullable String barcode) {
        if (CollectionUtil.isEmpty(productCks)) {
            return 0;
        }

        int index = indexOfProduct(productUid);

        if (index >= 0) {
            boolean verifyBarcode = verifyBarcode(productUid, barcode);
            if (!verifyBarcode) {
                return 2;
            }

            addQuantityAt(index, BigDecimal.ONE);
            return 1;
        }
        return 0;
    }

    /**
     * Three passes, and the first hit wins: the exact normalised barcode, then the extra-barcode
     * table with the raw code, then any line whose barcode contains the raw code. For example,
     * scanning '123' with no exact or extra match adds one to the first line whose barcode is
     * '6900123'.
     */
    private boolean matchBarcode(String barcode) {
        if (CollectionUtil.isEmpty(productCks)) {
            return false;
        }

        List<Integer> result = indexByBarcode.get(normalizeKey(barcode));
        if (CollectionUtil.isNotEmpty(result) && addQuantityAt(result.get(0), BigDecimal.ONE)) {
            return true;
        }

        // Extra barcodes can point to products not on this sync; addQuantityAt rejects their -1
        // index and the loop moves on.
        List query = ProductExtBarcodeDao.getInstance().query("extBarcode=?", new String[]{barcode});
        if (CollectionUtil.isNotEmpty(query)) {
            for (SyncProductExtBarcodes temp : (List<SyncProductExtBarcodes>) query) {
                if (addQuantityAt(indexOfProduct(temp.getProductUid()), BigDecimal.ONE)) {
                    return true;
                }
            }
        }

        // Unlike the first pass, the substring match is case-sensitive and not normalised.
        for (int i = 0; i < productCks.size(); i++) {
            SdkProductCK ck = productCks.get(i);
            if (ck == null || ck.getSdkProduct() == null) {
                continue;
            }
            String productBarcode = ck.getSdkProduct().getBarcode();
            if (productBarcode != null && productBarcode.contains(barcode)) {
                addQuantity(i, ck, BigDecimal.ONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds and null checks for an index coming from the maps or from indexOfProduct; false means
     * nothing was added.
     */
    private boolean addQuantityAt(int index, BigDecimal quantity) {
        if (index < 0 || CollectionUtil.isEmpty(productCks)) {
            return false;
        }
        if (index >= productCks.size()) {
            return false;
        }

        SdkProductCK ck = productCks.get(index);
        if (ck == null) {
            return false;
        }

        addQuantity(index, ck, quantity);

        return true;
    }

    /**
     * Records an RFID read in the session table, trimmed and upper-cased, and returns whether it
     * was accepted. With no selected sync or an empty code, the read is accepted without being
     * recorded.
     */
    private boolean verifyBarcode(long productUid, @Nullable String barcode) {
        if (selectedSync == null || TextUtils.isEmpty(barcode)) {
            return true;
        }

        String normalized = barcode.trim().toUpperCase(Locale.ROOT);
        if (TextUtils.isEmpty(normalized)) {
            return true;
        }

        return rfidSessionDao.insertRfidCard(RamStatic.loginAccount.getUserId(), selectedSync.getUid(), selectedSync.getStockFlowId(), productUid, normalized);
    }

    /**
     * Increments the line's actual quantity, saves only that field, redraws the row and the
     * totals, and returns focus to keywordEt.
     */
    private void addQuantity(int index, SdkProductCK ck, BigDecimal delta) {
        BigDecimal current = ck.getActualQuantity() == null ? BigDecimal.ZERO : ck.getActualQuantity();
        ck.setActualQuantity(current.add(delta));
        ProductCkTable.getInstance().updateActualQuantity(ck);
        productAdapter.notifyItemChanged(index);
        refreshTotals();
        requestKeywordFocus();
    }

    /**
     * Lower-case key for indexByBarcode. null maps to the empty key, which is never indexed.
     */
    private String normalizeKey(String barcode) {
        return barcode == null ? "" : barcode.trim().toLowerCase(Locale.ROOT);
    }

    // =========================================================================
    // 确认 / 拒绝
    // =========================================================================

    private void submitConfirm(SdkSync sdkSync) {
        // Confirming a sync with varianceConfirmation 1 and attached photos first compresses and
        // uploads them. onUploadProgress calls back here with uploadDone true to continue.
        if (varianceConfirmation != null && varianceConfirmation == 1 && actionType == 1
                && CollectionUtil.isNotEmpty(photoPaths) && !uploadDone) {
            compressPhotos();
            return;
        }

        // Types 14 and 17 go to the return confirmation endpoint. Every other type updates the
        // sync's confirmed state, optionally with per-line variances.
        if (sdkSync.getSyncTypeNumber() != 14 && sdkSync.getSyncTypeNumber() != 17) {
            try {
                // Sends a copy with json removed and confirmed set to the action, so selectedSync
                // itself stays unchanged until the reply.
                SdkSync sync = (SdkSync) sdkSync.clone();
                sync.setJson(null);
                sync.setConfirmed(actionType);

                String url = ApiConfig.buildAuthUrl("auth/pad/sync/update/confirmed/");
                Map params = new HashMap(ApiConfig.commonParams);
                List<SdkStockFlowVariance> sdkStockFlowVariances = new ArrayList<>(productCks.size());
                params.put("sdkSync", sync);

                // Variances are sent only when there are no batch products, and then either for a
                // confirm or, with the RFID flow on, when no EPC items were loaded. Note that &&
                // binds before || inside the parentheses.
                if (!hasBatchProduct && (actionType == 1 || AppConfig.useStockFlowRfid && CollectionUtil.isEmpty(rfidItems))) {
                    for (int i = 0; i < productCks.size(); i++) {
                        SdkProductCK ck = productCks.get(i);

                        SdkStockFlowVariance variance = new SdkStockFlowVariance();
                        variance.setProductUid(ck.getSdkProduct().getUid());
                        variance.setProductUnitName(ck.getUpdateUnitName());

                        // With scan or RFID checking, the gift part is subtracted from the scanned
                        // count; manual checking sends the edited check quantity.
                        BigDecimal actualQty = getConfirmQuantity(i, ck);
                        BigDecimal giftQty = getGiftConfirmQuantity(i, ck);
                        variance.setActualQuantity(actualQty);

                        // With variance confirmation on, the confirm reports the expected
                        // quantity. The difference is sent afterwards as a separate flow-in from
                        // onHttpRespond.
                        if (actionType == 1 && varianceConfirmation != null && varianceConfirmation == 1) {
                            variance.setActualQuantity(ck.getUpdateStock());
                        }

                        // Gift actuals are sent only for lines that have an expected gift.
                        if (giftQuantities.get(i) != null && hasGiftQty(ck)) {
                            variance.setActualGiftQuantity(giftQty);
                            if (ck.getUpdateStock().compareTo(actualQty) == 0) {
                                variance.setActualQuantity(ck.getUpdateStock());
                            }
                        }

                        if (CollectionUtil.isNotEmpty(ck.getSdkProduct().getProductSns())) {
                            variance.setActualSns(ck.getSdkProduct().getProductSns());
                        }

                        // Scanned EPCs for the line, taken from the session table.
                        List<String> epcs = getRfidEpcsFromDb(ck.getSdkProduct().getUid());
                        if (CollectionUtil.isNotEmpty(epcs)) {
                            variance.setActualRfidEpcs(epcs);
                        }

                        sdkStockFlowVariances.add(variance);
                    }

                    params.put("sdkStockFlowVariances", sdkStockFlowVariances);
                }

                params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
                if (reasonUid != 0) {
                    params.put("reasonUid", reasonUid);
                }

                // The sync-confirm tag routes the reply to onHttpRespond, and addRequestTag is
                // called with the tag that handler filters on.
                String tag = tagPrefix + "sync-confirm";
                ApiRequest request = new ApiRequest<>(url, params, null, tag);
                ManagerApp.getRequestQueue().add(request);
                addRequestTag(tag);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                hideLoading();
            }
            return;
        }
        confirmStockFlowReturn(sdkSync);
    }

    /**
     * Confirms a return-type flow with one item per line carrying the confirm quantity, plus an
     * EPC list for lines that have EPCs. The lists are filled after being put into params; the
     * request is built after the loop.
     */
    private void confirmStockFlowReturn(SdkSync sdkSync) {

        String returnUrl = ApiConfig.buildUrl(ApiConfig.baseUrl, "api/v1/stockflow/ConfirmStockFlowReturn");
        Map params = new HashMap(ApiConfig.commonParams);
        params.put("userId", RamStatic.sdkUser.getId());
        params.put("stockFlowId", sdkSync.getStockFlowId());
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());

        List<SfItems> sfProductCKs = new ArrayList<>();
        List<SfItemRfList> sfItemRfLists = new ArrayList<>();
        params.put("sfItems", sfProductCKs);
        params.put("sfItemRfList", sfItemRfLists);
        for (int i = 0; i < productCks.size(); i++) {
            SdkProductCK ck = productCks.get(i);

            long productUid = ck.getSdkProduct().getUid();

            BigDecimal actualQty = getConfirmQuantity(i, ck);

            SfItems sfItems = new SfItems();
            sfProductCKs.add(sfItems);
            sfItems.setProductUid(productUid);
            sfItems.setUpdateStock(actualQty);

            // The EPC source depends on actionType; see getRfidEpcs.
            List<String> epcs = getRfidEpcs(productUid);
            if (CollectionUtil.isNotEmpty(epcs)) {
                SfItemRfList sfItemRfList = new SfItemRfList();
                sfItemRfList.setProductUid(productUid);
                sfItemRfList.setRfidCardEpcList(epcs);
                sfItemRfLists.add(sfItemRfList);
            }
        }

        String tag = tagPrefix + "sync-confirm";
        ApiRequest request = new ApiRequest<>(returnUrl, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
        addRequestTag(tag);
    }

    /**
     * Posts a flow-in for the differences left after a variance confirm. It is addressed to the
     * sender's store user and linked to the original stock flow, and its reply returns under the
     * flow-out tag.
     */
    private void submitVarianceFlowIn(BigDecimal paid, boolean confirmationRequired, List<StockFlowsInItem> items,
                                      SyncUser toUser, int isReturnOut) {
        String url = ApiConfig.buildAuthUrl("auth/pad/stockflows/in/");
        Map params = new HashMap(ApiConfig.commonParams);
        params.put("paid", paid);
        params.put("confirmationRequired", confirmationRequired);
        params.put("nextConfirmationRequired", Boolean.FALSE);
        params.put("stockFlowsInItems", items);
        params.put("toSdkUser", toUser);
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        // requestUid stays the same while the row remains selected, so repeating this request
        // sends the same uid.
        params.put("uid", requestUid);
        params.put("isReturnOut", isReturnOut);
        params.put("originalStockFlowUid", selectedSync.getStockFlowId());
        // Reason fields are sent only when both ids are non-zero.
        if (reasonUid != 0L && reasonUserId != 0L) {
            params.put("remarksOptionUserId", reasonUserId);
            params.put("remarksOptionUid", reasonUid);
        }
        // Joins the uploaded paths with '|' and skips failed slots, so [a, null, b] becomes 'a|b'.
        // If every slot is null, no picFile is sent.
        if (uploadedPicUrls != null && uploadedPicUrls.length > 0) {
            StringBuilder builder = new StringBuilder(320);
            for (String picUrl : uploadedPicUrls) {
                if (picUrl != null) {
                    builder.append(picUrl);
                    builder.append('|');
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                params.put("picFile", builder.toString());
            }
        }
        String tag = tagPrefix + "flow-out";
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
        addRequestTag(tag);
    }

    /**
     * History hides both buttons. A read notice offers only mark-read. Otherwise refuse follows
     * hideRefuse, and both buttons are enabled only while confirmed is 0.
     */
    private void updateButtons(SdkSync sync) {
        if (pageType == 1) {
            refuseBtn.setVisibility(View.GONE);
            okBtn.setVisibility(View.GONE);
        } else if (SyncReadState.isRead(sync)) {
            refuseBtn.setVisibility(View.GONE);
            okBtn.setEnabled(true);
            okBtn.setText(R.string.flow_sync_mark_read);
        } else {
            if (AppConfig.hideRefuse) {
                refuseBtn.setVisibility(View.GONE);
            } else {
                refuseBtn.setVisibility(View.VISIBLE);
            }
            if (sync.getConfirmed() != 0) {
                refuseBtn.setEnabled(false);
                okBtn.setEnabled(false);
            } else {
                refuseBtn.setEnabled(true);
                okBtn.setEnabled(true);
            }
        }
    }

    /**
     * Called after each upload; once the count reaches the photo count, the confirm continues.
     */
    private void onUploadProgress() {
        if (uploadCounter.intValue() == photoPaths.size()) {
            uploadDone = true;
            submitConfirm(selectedSync);
        }
    }

    /**
     * Compresses each photo into FilePaths.compressDir with Luban and uploads the result. A null
     * result or a compression error uploads the original file instead, so every photo still
     * reaches uploadPhoto.
     */
    private void compressPhotos() {
        uploadDone = false;
        uploadCounter = new AtomicInteger(0);
        uploadedPicUrls = new String[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            final String oldPath = photoPaths.get(i);
            // Luban leaves files below the ignoreBy threshold of 100 uncompressed.
            Luban.with(this)
                    .load(oldPath)
                    .ignoreBy(100)
                    .setTargetDir(FilePaths.compressDir)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file != null) {
                                DebugLog.debug("dev", "setCompressListener ==" + file.getAbsolutePath());
                                uploadPhoto(file.getAbsolutePath());
                            } else {
                                uploadPhoto(oldPath);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            uploadPhoto(oldPath);
                        }
                    }).launch();
        }
    }

    /**
     * Asks the server for the flow's current state before any submit; the reply under the
     * getFlowStatus tag decides whether submitConfirm runs. The loading dialog is tagged
     * sync-confirm, the tag that the later LoadingEvents carry.
     */
    private void queryFlowStatus(SdkSync sync) {
        String tag = tagPrefix + "getFlowStatus";
        StockFlowApi.queryFlowStatus(sync, tag);

        addRequestTag(tag);
        loadingDialog = LoadingDialog.newInstance(tagPrefix + "sync-confirm", ResourceUtil.getString(R.string.flow_ing));
        loadingDialog.show(this);
    }

    /**
     * Marks the notice read locally, refreshes the notice badge and reloads the list; a failed
     * mark only shows a toast.
     */
    private void markSyncRead(SdkSync sync) {
        if (sync == null) {
            return;
        }
        if (!SyncReadState.markRead(sync.getUid())) {
            showToast(R.string.flow_sync_mark_read_fail);
            return;
        }
        NoticeBadge.refresh();
        showToast(R.string.flow_sync_mark_read_success);
        reloadList();
    }

    private void confirmWithType(int actionType) {
        confirmAction(actionType, false);
    }

    // actionType：1 确认，2 拒绝
    private void confirmAction(final int actionType, final boolean authorized) {
        // Validates and routes a confirm (1) or refuse (2). The order is: permission for types
        // other than 12 and 35; for a confirm with scan or RFID checking, the quantity comparison;
        // the confirmed == 0 check with a cashier permission for types 12 and 35; finally the flow
        // status query or the refuse remark popup.
        if (selectedSync == null) {
            showToast(R.string.not_select_order);
            return;
        }

        int syncTypeNumber = selectedSync.getSyncTypeNumber();

        // authorized skips this check on the retry made after the permission dialog succeeds.
        if (syncTypeNumber != 12 && syncTypeNumber != 35 && !RamStatic.hasAuth(1718891192022030901L) && !authorized) {
            AuthDialogFragment permissionDialogFragment = AuthDialogFragment.newInstance(1718891192022030901L);
            permissionDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier auth) {
                    confirmAction(actionType, true);
                }

                @Override
                public void onCancel() {
                }
            });

            permissionDialogFragment.show(baseActivity);
            return;
        }

        // Stored before any dialog opens, so the later callbacks and the reply handler use this
        // action.
        this.actionType = actionType;

        // The comparison runs only once; after the user accepts a mismatch, confirmedByUser lets
        // the re-entry pass.
        if (actionType == 1 && isScanOrRfidEnabled() && !confirmedByUser) {

            final boolean accurateCheck = SettingsStore.isAccurateCheck();

            int errorCount = 0;
            int zeroCount = 0;
            boolean forbiddenEdit = false;
            for (SdkProductCK productCK : productCks) {
                // A line mismatches when the scanned count differs from expected stock plus
                // expected gift. For example, stock 10 and gift 2 with 11 scanned counts as one
                // error.
                if (productCK.getActualQuantity().compareTo(productCK.getUpdateStock().add(productCK.getGiftQuantity())) != 0) {
                    errorCount++;
                    // Types 12 and 35 without a varianceConfirmation cannot be confirmed with any
                    // difference.
                    if (isInType(selectedSync.getSyncTypeNumber()) && varianceConfirmation == null) {
                        forbiddenEdit = true;
                    }
                }
                // Accurate check also rejects lines where nothing was scanned, even if they
                // otherwise match.
                if (accurateCheck && productCK.getActualQuantity().compareTo(BigDecimal.ZERO) == 0) {
                    ++zeroCount;
                }
            }

            if (errorCount > 0 || zeroCount > 0) {
                int syncTypeNumber1 = selectedSync.getSyncTypeNumber();
                String message = buildMismatchMessage(syncTypeNumber1);
                String positiveText = buildConfirmMessage(syncTypeNumber1);
                boolean isError = false;

                // Priority is: forbidden edit first, then accurate check (zero-count lines first,
                // otherwise the error count), then the plain mismatch prompt.
                if (forbiddenEdit) {
                    message = getString(R.string.flow_cant_edit_check_commit_error);
                    positiveText = getString(R.string.continue_to_check);
                    isError = true;
                } else if (accurateCheck) {
                    if (zeroCount > 0) {
                        message = getString(R.string.flow_accurate_check_commit_error);
                    } else {
                        message = buildFirstErrorMessage(syncTypeNumber1, errorCount);
                    }
                    positiveText = getString(R.string.continue_to_check);
                    isError = true;
                }

                WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(message);
                dialogFragment.setCancelText(getString(R.string.back_to_check));
                dialogFragment.setPositiveText(positiveText);
                // Error dialogs hide cancel, and their positive button runs no action here; only
                // the plain mismatch prompt can continue the confirm.
                dialogFragment.setHideCancel(isError);
                final boolean finalForbiddenEdit = forbiddenEdit;
                dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                    @Override
                    public void onConfirm(@Nullable Intent data) {
                        if (!accurateCheck && !finalForbiddenEdit) {
                            confirmedByUser = true;
                            confirmWithType(1);
                            Logger.getInstance().write("货流通知核验数量与货单数量不一致，用户点击确认！");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                dialogFragment.show(this);
                return;
            }
        }
        // Only unconfirmed syncs go on; anything else shows a toast that the order is already
        // done.
        if (selectedSync.getConfirmed() == 0) {
            int syncTypeNumber2 = selectedSync.getSyncTypeNumber();

            // Types 12 and 35 need a further cashier permission. Once it is granted, the same next
            // step runs as in the branch below.
            if ((syncTypeNumber2 == 12 || syncTypeNumber2 == 35)
                    && !RamStatic.cashierData.getLoginCashier().hasAuth(1356752396878970742L)) {
                dialogEnabled = false;
                AuthDialogFragment permissionDialogFragment2 = AuthDialogFragment.newInstance(1356752396878970742L);
                permissionDialogFragment2.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                    @Override
                    public void onAuthorized(SdkCashier auth) {
                        if (actionType == 1) {
                            queryFlowStatus(selectedSync);
                        } else if (actionType == 2) {
                            showRefuseDialog();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                permissionDialogFragment2.show(this);
                return;
            }
            if (actionType == 1) {
                queryFlowStatus(selectedSync);
            } else if (actionType == 2) {
                showRefuseDialog();
            }
        } else {
            showToast(R.string.order_already_done);
        }
    }

    /**
     * A refuse asks for a free-text remark before the status query.
     */
    private void showRefuseDialog() {
        PopupRemark rm = PopupRemark.newInstance("");
        rm.setCallback(remark -> onRefuseRemark(remark));
        showFragment(rm);
    }

    /**
     * The remark and confirmed = 2 are written to the selected sync before the status query; the
     * reply handlers save them later.
     */
    private void onRefuseRemark(String remark) {
        selectedSync.setRemarks(remark);
        selectedSync.setConfirmed(2);
        queryFlowStatus(selectedSync);
    }

    // =========================================================================
    // 权限判断
    // =========================================================================

    private boolean canEditQty() {
        // Manual editing requires an unsent sync with scan and RFID checking both off. Types 12
        // and 35 also need the cashier permission and a non-null varianceConfirmation; type 13
        // needs it null or 1. All other types are read-only.
        if (selectedSync == null || selectedSync.getHasSent() != 0 || isScanOrRfidEnabled()) {
            return false;
        }
        int syncTypeNumber = selectedSync.getSyncTypeNumber();
        if (isInType(syncTypeNumber)) {
            return RamStatic.cashierData.getLoginCashier().hasAuth(1356752396878970742L) && varianceConfirmation != null;
        }
        return syncTypeNumber == 13 && (varianceConfirmation == null || varianceConfirmation == 1);
    }

    /**
     * With scan or RFID checking, the scanned actual quantity is used (0 when null). Manual
     * checking uses the edited value, or the expected stock when the slot is null.
     */
    private BigDecimal getCheckQuantity(int index, SdkProductCK ck) {
        if (isScanOrRfidEnabled()) {
            BigDecimal actualQuantity = ck.getActualQuantity();
            return actualQuantity == null ? BigDecimal.ZERO : actualQuantity;
        }
        BigDecimal qty = checkQuantities.get(index);
        return qty == null ? ck.getUpdateStock() : qty;
    }

    /**
     * In scan mode the scanned count includes gifts, so the gift part is removed and the rest
     * clamped at 0. For example, 12 scanned with 2 gifts confirms 10.
     */
    private BigDecimal getConfirmQuantity(int index, SdkProductCK ck) {
        BigDecimal checkQuantity = getCheckQuantity(index, ck);
        if (!isScanOrRfidEnabled()) {
            return checkQuantity;
        }
        BigDecimal normalQuantity = checkQuantity.subtract(getGiftConfirmQuantity(index, ck));
        return normalQuantity.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : normalQuantity;
    }

    /**
     * The gift to confirm is the edited gift, else the recorded actual gift, else 0. In scan mode
     * it is capped by the scanned count: gift 2 with 1 scanned gives 1, and the normal quantity
     * becomes 0.
     */
    private BigDecimal getGiftConfirmQuantity(int index, SdkProductCK ck) {
        BigDecimal giftQuantity = giftQuantities.get(index);
        if (giftQuantity == null) {
            giftQuantity = ck.getActualGiftQuantity();
        }
        if (giftQuantity == null) {
            giftQuantity = BigDecimal.ZERO;
        }
        if (!isScanOrRfidEnabled()) {
            return giftQuantity;
        }
        BigDecimal checkQuantity = getCheckQuantity(index, ck);
        if (checkQuantity.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        return giftQuantity.compareTo(checkQuantity) > 0 ? checkQuantity : giftQuantity;
    }

    /**
     * Red HTML fragment with the in, transfer or out quantity label, used in warning texts.
     */
    private String buildQtyHtml(int syncTypeNumber) {
        return "<font color=\"" + ResourceUtil.colorToHex(getResources().getColor(R.color.text_red_v2)) + "\">"
                + getQtyLabel(syncTypeNumber) + "</font>";
    }

    private String buildCheckHtml() {
        return "<font color=\"" + ResourceUtil.colorToHex(getResources()
                .getColor(R.color.text_red_v2)) + "\">"
                + getString(R.string.product_flow_check) + "</font>";
    }

    /**
     * Text of the mismatch prompt: the quantity label, the red check label and the action name.
     */
    private String buildMismatchMessage(int syncTypeNumber) {
        return getString(R.string.flow_check_confirm_mismatch,
                getQtyLabel(syncTypeNumber), buildCheckHtml(), getFlowActionName(syncTypeNumber));
    }

    private String buildFirstErrorMessage(int syncTypeNumber, int errorCount) {
        return getString(R.string.flow_check_first_error, errorCount, buildQtyHtml(syncTypeNumber));
    }

    private String buildConfirmMessage(int syncTypeNumber) {
        return getString(R.string.flow_confirm_format, getFlowActionName(syncTypeNumber));
    }

    /**
     * True while the sync still awaits a decision: no sync, no varianceConfirmation, confirmed 0
     * or refused 2. The screen then shows the check lists instead of the stored actual quantities.
     */
    private boolean isCheckPending() {
        return selectedSync == null
                || varianceConfirmation == null
                || selectedSync.getConfirmed() == 0
                || selectedSync.getConfirmed() == 2;
    }

    /**
     * Null-safe test for a positive expected gift.
     */
    private boolean hasGiftQty(SdkProductCK ck) {
        return ck.getGiftQuantity() != null && ck.getGiftQuantity().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Either scan or RFID checking switches the screen to scanned counts and turns off manual
     * editing.
     */
    private boolean isScanOrRfidEnabled() {
        return SettingsStore.isScanEnabled() || SettingsStore.isRfidEnabled();
    }

    /**
     * Type numbers treated as flow-in throughout the screen.
     */
    private boolean isInType(int syncTypeNumber) {
        return syncTypeNumber == 12 || syncTypeNumber == 35;
    }

    // =========================================================================
    // 拍照
    // =========================================================================

    private void selectFlowTypeTab(View tabView) {
        // Clears activation and background on all three tabs, then marks only the chosen one.
        flowTypeAllTv.setActivated(false);
        flowTypeInTv.setActivated(false);
        flowTypeOutTv.setActivated(false);
        flowTypeAllTv.setBackgroundResource(0);
        flowTypeInTv.setBackgroundResource(0);
        flowTypeOutTv.setBackgroundResource(0);
        tabView.setActivated(true);
        tabView.setBackgroundResource(R.drawable.valririo_white_rect_gray05);
    }

    /**
     * Quantity label: in for types 12 and 35, transfer for 16, out for anything else.
     */
    private String getQtyLabel(int syncTypeNumber) {
        if (isInType(syncTypeNumber)) {
            return getString(R.string.flow_qty_in);
        } else if (syncTypeNumber == 16) {
            return getString(R.string.flow_qty_transfer);
        }
        return getString(R.string.flow_qty_out);
    }

    private String getFlowActionName(int syncTypeNumber) {
        if (isInType(syncTypeNumber)) {
            return getString(R.string.flow_action_in);
        } else if (syncTypeNumber == 16) {
            return getString(R.string.flow_action_transfer);
        }
        return getString(R.string.flow_action_out);
    }

    /**
     * Clears the photo strip and the selected paths and ids, but only while the divider is
     * showing.
     */
    private void hideExtraPhotos() {
        if (dv2.getVisibility() == View.VISIBLE) {
            photoIds.clear();
            photoPaths.clear();
            photoMdfLl.removeAllViews();

            dv2.setVisibility(View.GONE);
            photoMdfHsv.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the picker tile. Its caption shows n/5 once photos are chosen. The picker receives
     * MAX_COUNT 5 and the current selection, and its result returns to onActivityResult with
     * request code 1111.
     */
    private void addPhotoButton(LinearLayout layout) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_add_view, null, false);
        ImageView addIcon = itemView.findViewById(R.id.iv_ad_icon);
        TextView infoTv = itemView.findViewById(R.id.tv_add);
        addIcon.setBackgroundResource(R.drawable.photo_picker_add_photo);
        if (photoPaths != null && photoPaths.size() > 0) {
            infoTv.setText(photoPaths.size() + "/5");
        } else {
            infoTv.setText(getString(R.string.add_picture));
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlowSyncListActivity.this, PhotoPickerActivity.class);
                intent.putExtra("column", 4);
                intent.putExtra("MAX_COUNT", 5);
                intent.putExtra("SHOW_CAMERA", true);
                intent.putExtra("SHOW_GIF", true);
                intent.putExtra("SELECTED_PHOTOS", photoPaths);
                intent.putExtra("SELECTED_PHOTO_IDS", photoIds);
                intent.putExtra("ARG_TARGET", 1);
                startActivityForResult(intent, 1111);
            }
        });
        layout.addView(itemView);
    }

    // =========================================================================
    // 流入通知历史
    // =========================================================================

    private void onFlowPagesResult(ApiRespondData data) {
        // Collects one page of history flows, keeping only type 12 with confirmed 1. Paging
        // continues while a page is full, counted before that filter: 45 raw results arrive as 20,
        // 20 and 5, and the third page builds the list.
        if (data.isSuccess()) {
            SdkStockFlowDetail[] details = (SdkStockFlowDetail[]) data.getResult();
            int resultCount = details == null ? 0 : details.length;
            // The first page replaces any earlier results.
            if (queryOffset == 0) {
                stockFlowDetails.clear();
            }
            int flowInCount = 0;
            if (details != null) {
                for (SdkStockFlowDetail item : details) {
                    if (item != null && item.getStockflowTypeNumber() != null
                            && item.getStockflowTypeNumber() == 12
                            && item.getConfirmed() != null && 1 == item.getConfirmed()) {
                        stockFlowDetails.add(item);
                        flowInCount++;
                    }
                }
            }
            if (resultCount == pageSize) {
                queryOffset += pageSize;
                StockFlowApi.queryStockFlowPages(queryOffset, pageSize, queryStartTime, queryEndTime,
                        tagPrefix + "query-stock-flow-pages");
            } else {
                hideLoading();
                buildSyncList();
            }
            Logger.getInstance().write("FlowSyncList queryStockFlowPages success, pageSize=" + resultCount
                    + ", flowInCount=" + flowInCount
                    + ", nextStartOfSet=" + queryOffset
                    + ", totalFlowInCount=" + stockFlowDetails.size());
        } else {
            hideLoading();
            if (data.getVolleyError() == null) {
                showToast(data.getAllErrorMessage());
            } else {
                showToast(R.string.net_error_warning);
            }
            Logger.getInstance().write("FlowSyncList queryStockFlowPages fail, msg=" + data.getAllErrorMessage());
        }
    }

    /**
     * Converts the collected details into syncs and cached lines, sets a new adapter and selects
     * the first row. With no rows, every per-row list is emptied so later calls see a consistent
     * empty state.
     */
    private void buildSyncList() {
        syncs = new ArrayList<>();
        productCksBySyncUid.clear();

        for (SdkStockFlowDetail detail : stockFlowDetails) {
            SdkSync sdkSync = toSdkSync(detail);
            if (sdkSync == null) {
                continue;
            }
            syncs.add(sdkSync);
            productCksBySyncUid.put(sdkSync.getUid(), buildProductCks(detail, sdkSync.getUid()));
        }

        syncAdapter = new SyncListAdapter(syncs);
        syncList.setAdapter(syncAdapter);

        productLs.setVisibility(View.VISIBLE);
        if (syncs.size() > 0) {
            syncList.performItemClick(null, 0, 0);
        } else {
            productLs.setVisibility(View.GONE);
            selectedSync = null;
            productCks = new ArrayList<>();
            rebuildIndexes();
            checkQuantities = new ArrayList<>();
            giftQuantities = new ArrayList<>();

            showSyncDetail();
            allQtyTv.setText("");
            amountInfoTv.setText("");
        }
    }

    /**
     * Builds a sync from a server detail. The uid is the sync id when positive, otherwise the
     * stock flow id. A missing type defaults to 12 and a missing confirmed to 0, and hasSent is 1
     * for any non-zero confirmed. Missing user ids, accounts and companies fall back to the
     * logged-in store.
     */
    @Nullable
    private SdkSync toSdkSync(@Nullable SdkStockFlowDetail detail) {
        if (detail == null) {
            return null;
        }

        long stockFlowId = detail.getId() == null ? 0 : detail.getId().longValue();
        SdkSync sync = new SdkSync(stockFlowId);
        Long syncId = detail.getSyncId();
        sync.setUid(syncId != null && syncId > 0 ? syncId : stockFlowId);
        sync.setStockFlowId(stockFlowId);
        sync.setDatetime(detail.getCreatedDateTime());
        sync.setRemarks(detail.getRemarks());
        sync.setSyncTypeNumber(detail.getStockflowTypeNumber() == null ? 12 : detail.getStockflowTypeNumber());
        int confirmed = detail.getConfirmed() == null ? 0 : detail.getConfirmed();
        sync.setConfirmed(confirmed);

        sync.setHasSent(confirmed == 0 ? 0 : 1);

        long fromUserId = detail.getOperatorUserId() == null ? RamStatic.sdkUser.getId() : detail.getOperatorUserId().longValue();
        SdkUser fromUser = new SdkUser(fromUserId);
        fromUser.setAccount(StringUtil2.isEmpty(detail.getOperatorUserAccount()) ? RamStatic.loginAccount.getAccount() : detail.getOperatorUserAccount());
        fromUser.setCompany(StringUtil2.isEmpty(detail.getOperatorUserCompany()) ? ResourceUtil.getString(R.string.our_store) : detail.getOperatorUserCompany());

        long toUserId = detail.getToUserId() == null ? RamStatic.sdkUser.getId() : detail.getToUserId().longValue();
        SdkUser toUser = new SdkUser(toUserId);
        toUser.setAccount(StringUtil2.isEmpty(detail.getToUserAccount()) ? RamStatic.loginAccount.getAccount() : detail.getToUserAccount());
        toUser.setCompany(StringUtil2.isEmpty(detail.getToUserCompany()) ? ResourceUtil.getString(R.string.our_store) : detail.getToUserCompany());

        sync.setFromSdkUser(fromUser);
        sync.setToSdkUser(toUser);
        sync.setFromUserId(fromUserId);
        sync.setToUserId(toUserId);
        return sync;
    }

    /**
     * Builds lines from the product fields present in the detail. The expected quantity prefers
     * unit quantity over update stock, then 0, and the actual defaults to the expected value. The
     * base-unit gift is used for both expected and actual gift. enableSn is set to 0, so the
     * selection step does not look up SN flags for these lines.
     */
    @NonNull
    private List<SdkProductCK> buildProductCks(@Nullable SdkStockFlowDetail flowDetail, long syncUid) {
        List<SdkProductCK> result = new ArrayList<>();
        if (flowDetail == null || CollectionUtil.isEmpty(flowDetail.getItems())) {
            return result;
        }

        for (SdkStockFlowItemExtVariance item : flowDetail.getItems()) {

            if (item == null) {
                continue;
            }

            long productUid = item.getProductUid() == null ? 0 : item.getProductUid();
            SdkProduct product = new SdkProduct(productUid);
            product.setName(item.getProductName());
            product.setBarcode(item.getBarcode());
            product.setBuyPrice(item.getBuyPrice() == null ? BigDecimal.ZERO : item.getBuyPrice());
            product.setSellPrice(item.getSellPrice() == null ? BigDecimal.ZERO : item.getSellPrice());
            product.setCategoryUid(item.getCategoryUid() == null ? 0 : item.getCategoryUid());

            SdkProductCK productCK = new SdkProductCK(product, syncUid);
            BigDecimal updateStock = item.getUnitQuantity() == null ? item.getUpdateStock() : item.getUnitQuantity();
            if (updateStock == null) {
                updateStock = BigDecimal.ZERO;
            }
            BigDecimal actualQuantity = item.getActualQuantity() == null ? updateStock : item.getActualQuantity();
            BigDecimal giftQuantity = item.getGiftBaseUnitQuantity() == null ? BigDecimal.ZERO : item.getGiftBaseUnitQuantity();

            productCK.setUpdateStock(updateStock);
            productCK.setActualQuantity(actualQuantity);
            productCK.setGiftQuantity(giftQuantity);
            productCK.setActualGiftQuantity(giftQuantity);
            productCK.setRemarks(item.getRemarks());
            productCK.setProductUnitUid(item.getProductUnitUid());
            productCK.setUpdateUnitName(item.getProductUnitName());
            productCK.setEnableSn(0);
            result.add(productCK);
        }
        return result;
    }

    /**
     * Used on print copies. An undecided sync prints the check lists shown on screen; a decided
     * one prints the stored actuals, with nulls printed as 0.
     */
    private void restoreQty(int index, SdkProductCK ck) {
        if (isCheckPending()) {
            ck.setActualQuantity(checkQuantities.get(index));
            ck.setActualGiftQuantity(giftQuantities.get(index));
            return;
        }
        if (ck.getActualQuantity() == null) {
            ck.setActualQuantity(BigDecimal.ZERO);
        }
        if (ck.getActualGiftQuantity() == null) {
            ck.setActualGiftQuantity(BigDecimal.ZERO);
        }
    }

    /**
     * -1 is Activity.RESULT_OK. The picker returns the full selection, which replaces both lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == -1 && data != null) {
            photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            photoIds = data.getIntegerArrayListExtra("SELECTED_PHOTO_IDS");
            //设置待上传的图片
            refreshPhotos();
        }
    }

    /**
     * Rebuilds the strip from photoPaths. Each delete removes the path and id at its index and
     * rebuilds, so the captured indexes stay current.
     */
    private void refreshPhotos() {
        ViewGroup photoLayout = this.photoMdfLl;
        if (photoLayout != null) {
            photoLayout.removeAllViews();
        }
        if (CollectionUtil.isNotEmpty(photoPaths)) {

            for (int i = 0; i < photoPaths.size(); i++) {
                final int index = i;
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_photo_show_small, null, false);
                ImageView showImage = itemView.findViewById(R.id.iv_product_image);
                ImageView close = itemView.findViewById(R.id.iv_product_del);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each dimension to keep the thumbnails small.
                options.inSampleSize = 4; // 缩小为原来的1/4
                DebugLog.info("inSampleSize   " + photoPaths.get(index) + "  ");
                showImage.setImageBitmap(BitmapFactory.decodeFile(photoPaths.get(index), options));

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoPaths.remove(index);
                        photoIds.remove(index);
                        refreshPhotos();
                    }
                });
                photoMdfLl.addView(itemView);
            }
        }

        // The add tile stays until five photos are chosen.
        if (photoPaths == null || photoPaths.size() < 5) {
            addPhotoButton(photoMdfLl);
        }
    }

    /**
     * Computes the product count, total quantity and buy-price amount for the selected row and
     * writes them to the two summary views. Lines with quantity 0 are not counted. For example,
     * quantities 2, 0 and 5 at a buy price of 1.5 give 2 products, quantity 7 and amount 10.5.
     */
    private void refreshTotals() {
        BigDecimal productQty = BigDecimal.ZERO;
        BigDecimal productPrice = BigDecimal.ZERO;

        int totalSize = productCks.size();

        int zeroCount = 0;
        // Editable rows total the check lists. They also show the photo strip when sender and
        // receiver differ and any line's check differs from its expected stock. Undecided rows
        // total the check lists, and decided rows total the stored actuals.
        if (canEditQty()) {
            boolean allMatch = true;
            for (int i = 0; i < checkQuantities.size(); i++) {
                BigDecimal quantity = checkQuantities.get(i);
                productQty = productQty.add(quantity);
                if (quantity.compareTo(BigDecimal.ZERO) == 0) {
                    zeroCount++;
                } else {
                    productPrice = productPrice.add(productCks.get(i).getSdkProduct().getBuyPrice().multiply(quantity));
                }

                if (productCks.get(i).getUpdateStock().compareTo(quantity) != 0) {
                    allMatch = false;
                }
            }

            // 跨门店且数量有差异时可附加图片
            if (!selectedSync.getFromSdkUser().equals(selectedSync.getToSdkUser()) && !allMatch) {
                if (dv2.getVisibility() == View.GONE) {
                    dv2.setVisibility(View.VISIBLE);
                    photoMdfHsv.setVisibility(View.VISIBLE);
                    addPhotoButton(photoMdfLl);
                }
            } else {
                hideExtraPhotos();
            }
        } else if (isCheckPending()) {
            // Same sums as above, without the photo logic.
            for (int i = 0; i < checkQuantities.size(); i++) {
                BigDecimal quantity = checkQuantities.get(i);
                productQty = productQty.add(quantity);
                if (quantity.compareTo(BigDecimal.ZERO) == 0) {
                    zeroCount++;
                } else {
                    productPrice = productPrice.add(productCks.get(i).getSdkProduct().getBuyPrice().multiply(quantity));
                }
            }
        } else {
            // Decided rows use the stored actual quantities.
            for (SdkProductCK sdkProductCK : productCks) {
                productQty = productQty.add(sdkProductCK.getActualQuantity());
                if (sdkProductCK.getActualQuantity().compareTo(BigDecimal.ZERO) == 0) {
                    zeroCount++;
                } else {
                    productPrice = productPrice.add(sdkProductCK.getSdkProduct().getBuyPrice().multiply(sdkProductCK.getActualQuantity()));
                }
            }
        }

        // Only non-zero lines are counted.
        int count = totalSize - zeroCount;
        allQtyTv.setText(getString(R.string.product_flow_all_qty_with_buy_price_tv,
                count + "", productQty + "", hasA ? AppHelper.currencySymbol + DecimalUtil.formatAmount(productPrice) : "***"));

        StringBuilder builder = new StringBuilder(getString(R.string.history_order_total_amount2));

        String hex = ResourceUtil.colorToHex(ResourceUtil.getThemeColor(this, R.attr.mainColor));
        // The amount is masked with '***' unless the permission stored in hasA is held.
        if (hasA) {
            builder.append("<font color='");
            builder.append(hex);
            builder.append("'>");
            builder.append(AppHelper.currencySymbol);
            builder.append(DecimalUtil.formatAmount(productPrice));
            builder.append("</font>");
        } else {
            builder.append("<font color='");
            builder.append(hex);
            builder.append("'>");
            builder.append("***");
            builder.append("</font>");
        }
        amountInfoTv.setText(Html.fromHtml(builder.toString()));
    }

    /**
     * Fills the header for the selected sync, or clears it when there is none; some sections of
     * the shared layout are always hidden here.
     */
    private void showSyncDetail() {
        hangLl.setVisibility(View.VISIBLE);
        remarkLl.setVisibility(View.VISIBLE);
        operatorLl.setVisibility(View.GONE);
        customerLl.setVisibility(View.GONE);
        petsLl.setVisibility(View.GONE);
        payLl.setVisibility(View.GONE);
        payInfoLl.setMinimumHeight(0);
        if (selectedSync != null) {
            detailSnTv.setText("" + selectedSync.getStockFlowId());
            hangTitleTv.setText(getString(R.string.order_store));
            SdkUser toSdkUser = selectedSync.getToSdkUser();
            if (toSdkUser != null) {
                hangDatetimeTv.setText(toSdkUser.getCompany());
            } else {
                hangDatetimeTv.setText(getString(R.string.our_store));
            }
            payDatetimeTitleTv.setText(getString(R.string.appointment_datetime));
            payDatetimeTv.setText(selectedSync.getDatetime());
            remarkTv.setText(selectedSync.getRemarks());

            // When EPC items are loaded, the remark label is replaced by each EPC with its enabled
            // flag, written as EPC=flag with no separator between items.
            if (CollectionUtil.isNotEmpty(rfidItems)) {
                StringBuilder builder = new StringBuilder();
                for (StockFlowItemRfid item : rfidItems) {
                    builder.append(item.getRfidCardEpc()).append("=").append(item.getEnabled());
                }
                remarkTv.setText(builder);
            }
        } else {
            detailSnTv.setText("");
            hangDatetimeTv.setText("");
            payDatetimeTv.setText("");
            remarkTv.setText("");
        }
    }

    /**
     * Creates the popup once and afterwards only updates its text; its width is taken from
     * remarkLl at creation.
     */
    private void showRemarkPopup(String remark) {
        if (remarkPopup == null) {
            View popupView = View.inflate(this, R.layout.pop_show_remark, null);
            TextView remarkTv = popupView.findViewById(R.id.remark_tv);
            View editDv = popupView.findViewById(R.id.edit_dv);
            Button editBtn = popupView.findViewById(R.id.edit_btn);

            editDv.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            remarkTv.setText(remark);

            remarkPopup = new PopupWindow(this);
            remarkPopup.setWidth(remarkLl.getWidth());
            remarkPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            remarkPopup.setContentView(popupView);
            popupView.setPadding(1, 1, 1, 1);
            remarkPopup.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getThemeColor(this, R.attr.gray03)));
            remarkPopup.setOutsideTouchable(true);
        } else {
            TextView remarkTv = remarkPopup.getContentView().findViewById(R.id.remark_tv);
            remarkTv.setText(remark);
        }
        // Shown just below the remark row, shifted 45 pixels up.
        remarkPopup.showAsDropDown(remarkLl, 0, -45);
    }

    /**
     * Handles every bound click; each case applies its own gates before acting.
     */
    @OnClick({R.id.action_1_tv, R.id.action_2_tv, R.id.flow_type_all_tv, R.id.flow_type_in_tv, R.id.flow_type_out_tv, R.id.filter_btn, R.id.back_tv, R.id.start_date_ll,
            R.id.end_date_ll, R.id.print_btn, R.id.ok_btn, R.id.last_week_tv, R.id.last_three_day_tv, R.id.last_month_tv, R.id.remark_ll, R.id.refuse_btn, R.id.ivRfidRead})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            // The filter needs both dates, a start not after the end in string order, and at most
            // 30 days between them. A date parse failure is only printed, and the query still
            // runs.
            case R.id.filter_btn:
                if (start_date_tv.length() == 0 || end_date_tv.length() == 0) {
                    showToast(R.string.set_start_end_date_first);
                    return;
                }
                String startDateStr = start_date_tv.getText().toString();
                String endDateStr = end_date_tv.getText().toString();
                if (startDateStr.compareTo(endDateStr) > 0) {
                    showToast(R.string.end_time_bigger_than_start_time_warning);
                    return;
                }
                try {
                    if (DateUtil.daysBetween(startDateStr, endDateStr) > 30) {
                        showToast(R.string.set_start_end_date_overflow);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Flow-in history pages the server from offset 0 with its tag registered; the
                // other modes reload from the local database.
                if (isHistory) {
                    queryOffset = 0;
                    stockFlowDetails.clear();
                    queryStartTime = startDateStr + " 00:00:00.000";
                    queryEndTime = endDateStr + " 23:59:59.000";
                    String tag = tagPrefix + "query-stock-flow-pages";
                    addRequestTag(tag);

                    showLoading();
                    StockFlowApi.queryStockFlowPages(queryOffset, pageSize, queryStartTime, queryEndTime, tag);
                } else {
                    reloadList();
                }
                break;
            // Opens this screen again in history mode.
            case R.id.action_1_tv:
                Intent historyIntent = new Intent(this, FlowSyncListActivity.class);
                historyIntent.putExtra("TYPE", 1);
                startActivity(historyIntent);
                break;
            // After a settings change, every scan- and RFID-dependent part is reapplied, and the
            // rows are rebound so they pick up the new editing rules.
            case R.id.action_2_tv:
                SettingFragment settingFragment = new FlowSyncSettingFragment();
                settingFragment.setSettingChangeListener(new SettingFragment.SettingChangeListener() {
                    @Override
                    public void onSettingChanged() {
                        updateCheckQtyVisibility();
                        bindScanKeyListener();
                        requestKeywordFocus();
                        updateRfidUi();
                        updateButtonsEnabled();
                        if (productCks != null) {
                            productAdapter = new ProductAdapter(productCks);
                            productLs.setAdapter(productAdapter);
                        }
                    }
                });
                showFragment(settingFragment);
                break;
            // The tabs set the type filter to null, 12 or 17 and reload.
            case R.id.flow_type_all_tv:
                selectFlowTypeTab(view);
                syncTypeNumber = null;
                reloadList();
                break;
            case R.id.flow_type_in_tv:
                selectFlowTypeTab(view);
                syncTypeNumber = 12;
                reloadList();
                break;
            case R.id.flow_type_out_tv:
                selectFlowTypeTab(view);
                syncTypeNumber = 17;
                reloadList();
                break;
            // The date pickers open on the current value or today and write the chosen date to
            // both the field and its label; nothing is queried until the filter button is pressed.
            case R.id.start_date_ll:
                if (TextUtils.isEmpty(startDate)) {
                    startDate = DateUtil.today();
                }
                ValririoDatePicker dateSelectFragment = ValririoDatePicker.Companion.create(startDate);
                dateSelectFragment.setTitle(R.string.start_date);
                dateSelectFragment.setDateCallback(new ValririoDatePicker.DateCallback() {
                    @Override
                    public void onDateChosen(@NonNull CalendarDate date) {
                        startDate = DateUtil.formatDate(date.getSolar());
                        start_date_tv.setText(startDate);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dateSelectFragment.show(this);
                break;
            case R.id.end_date_ll:
                if (TextUtils.isEmpty(endDate)) {
                    endDate = DateUtil.today();
                }
                ValririoDatePicker endDatePicker = ValririoDatePicker.Companion.create(endDate);
                endDatePicker.setTitle(R.string.end_date);
                endDatePicker.setDateCallback(new ValririoDatePicker.DateCallback() {
                    @Override
                    public void onDateChosen(@NonNull CalendarDate date) {
                        endDate = DateUtil.formatDate(date.getSolar());
                        end_date_tv.setText(endDate);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                endDatePicker.show(this);
                break;
            // Quick ranges set the start 7, 3 or 30 days before today, with today as the end,
            // without querying.
            case R.id.last_week_tv:
                startDate = DateUtil.todayPlusDays(-7);
                endDate = DateUtil.today();
                start_date_tv.setText(startDate);
                end_date_tv.setText(endDate);
                break;
            case R.id.last_three_day_tv:
                startDate = DateUtil.todayPlusDays(-3);
                endDate = DateUtil.today();
                start_date_tv.setText(startDate);
                end_date_tv.setText(endDate);
                break;
            case R.id.last_month_tv:
                startDate = DateUtil.todayPlusDays(-30);
                endDate = DateUtil.today();
                start_date_tv.setText(startDate);
                end_date_tv.setText(endDate);
                break;
            // Refuse waits for the EPC load. For types 12 and 35 it then needs a separate
            // permission before the usual refuse path.
            case R.id.refuse_btn:
                if (!checkRfidReady(true)) {
                    return;
                }
                if (selectedSync != null && (selectedSync.getSyncTypeNumber() == 12 || selectedSync.getSyncTypeNumber() == 35)
                        && !RamStatic.hasAuth(1599639415973965160L)) {
                    AuthDialogFragment permissionDialogFragment = AuthDialogFragment.newInstance(1599639415973965160L);
                    permissionDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier auth) {
                            confirmWithType(2);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    permissionDialogFragment.show(this);
                    break;
                }
                confirmWithType(2);
                break;
            // A read notice is simply marked read. Otherwise the EPC load must be finished and the
            // reason state is cleared. For type 12 with reasons required, any manual check that
            // differs from expected stock asks for a reason first, and onReasonSelected continues
            // the confirm.
            case R.id.ok_btn:
                if (SyncReadState.isRead(selectedSync)) {
                    markSyncRead(selectedSync);
                    break;
                }
                if (!checkRfidReady(true)) {
                    return;
                }
                reasonUid = 0;
                reasonUserId = 0;
                if (selectedSync != null && selectedSync.getSyncTypeNumber() == 12 && AppConfig.flowInReasonRequired && AppConfig.flowInReasonType) {
                    boolean hasDiff = false;

                    for (int i = 0; i < productCks.size(); i++) {
                        BigDecimal quantity = checkQuantities.get(i);

                        // Compares the sign of check minus expected: 8 - 10 is -2 with signum -1,
                        // so a reason is needed.
                        if (quantity.subtract(productCks.get(i).getUpdateStock()).signum() != 0) {
                            // 数量有差异时需要选择入库原因
                            hasDiff = true;
                            break;
                        }
                    }

                    if (hasDiff) {
                        PopupRemark rm = PopupRemark.create("", true);
                        rm.setRemarkType(16);
                        rm.setRequired(AppConfig.flowInReasonType);
                        rm.setTitle(ResourceUtil.getString(R.string.str_flow_in_reason));
                        rm.setRemarkListener((reason, typeNumber, isTemporary) -> onReasonSelected(reason, typeNumber, isTemporary));
                        showFragment(rm);
                    } else {
                        confirmWithType(1);
                    }
                } else {
                    confirmWithType(1);
                }
                break;
            case R.id.remark_ll:
                if (selectedSync != null) {
                    if (!StringUtil2.isEmpty(selectedSync.getRemarks())) {
                        showRemarkPopup(selectedSync.getRemarks());
                    }
                } else {
                    showToast(R.string.not_select_order);
                }
                break;
            // Prints deep copies, so restoreQty can adjust quantities without touching the
            // displayed lines.
            case R.id.print_btn:
                if (selectedSync == null) {
                    showToast(R.string.not_select_order);
                    break;
                }
                ArrayList<SdkProductCK> printProductCks = new ArrayList<>(productCks.size());
                for (int i = 0; i < productCks.size(); i++) {
                    SdkProductCK sdkProductCK = productCks.get(i).deepCopy();
                    restoreQty(i, sdkProductCK);
                    printProductCks.add(sdkProductCK);
                }
                SyncFlowPrintJob syncFlowPrintJob = new SyncFlowPrintJob(selectedSync, printProductCks);
                PrinterConfig.printerService.print(syncFlowPrintJob);
                break;
            // Toggles reading. It requires a configured device and a finished EPC load, and
            // stopping shows the unrecognized warning.
            case R.id.ivRfidRead:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (!isRfidDeviceConfigured()) {
                    showToast(R.string.flow_sync_rfid_need_setting);
                    return;
                }
                if (!checkRfidReady(true)) {
                    return;
                }

                BaseScanner scanner = RamStatic.scanner;
                if (scanner != null && scanner.isReading()) {
                    stopRfidDevice(false, true);
                } else {
                    startRfidScan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On return, any running read is stopped and the device reopened if settings changed in the
     * meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestKeywordFocus();
        stopRfidSilently();
        updateRfidUi();
    }

    /**
     * A finishing screen stops with a reset and the warning; every pause then stops reading
     * without a reset.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            stopRfidScanning(true);
        }
        stopRfidReading(false);
    }

    /**
     * Cancels the debounce timer and releases the shared scanner before the base teardown.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        stopRfidSilently();
        releaseRfid();
        super.onDestroy();
    }

    /**
     * Otto subscriber for API replies; replies whose tag is not in requestTags are ignored.
     */
    @Subscribe
    public void onHttpRespond(ApiRespondData data) {
        String tag = data.getTag();
        if (!requestTags.contains(tag)) {
            return;
        }
        // Every accepted reply hides the generic loading state first.
        hideLoading();
        if (tag.equals(tagPrefix + "query-stock-flow-pages")) {
            onFlowPagesResult(data);
            return;
        }
        if (data.isSuccess()) {
            String message = null;
            // A confirm or refuse was accepted. The handler stores the action, writes confirm
            // quantities into the lines for a confirm, marks the sync sent and saves it. It then
            // either finishes with a success event or sends the variance flow-in.
            if (tag.contains("sync-confirm")) {
                selectedSync.setConfirmed(actionType);
                // Stored actuals become the confirm values, so the decided view shows what was
                // sent.
                if (selectedSync.getConfirmed() == 1) {
                    for (int i = 0; i < productCks.size(); i++) {
                        SdkProductCK ck = productCks.get(i);
                        ck.setActualQuantity(getConfirmQuantity(i, ck));
                        ck.setActualGiftQuantity(getGiftConfirmQuantity(i, ck));
                        productCkTable.updateProduct(ck);
                    }
                }
                selectedSync.setHasSent(1);
                syncDao.update(selectedSync);
                updateButtons(selectedSync);
                syncAdapter.notifyDataSetChanged();
                productAdapter = new ProductAdapter(productCks);
                productLs.setAdapter(productAdapter);
                String resultMsg = ResourceUtil.getString(actionType == 1 ? R.string.confirm_ok : R.string.reject_ok);
                // The variance flow-in applies only to a confirm with varianceConfirmation 1, for
                // types other than 14, 17 and 31.
                if (actionType == 1 && varianceConfirmation != null && varianceConfirmation == 1
                        && selectedSync.getSyncTypeNumber() != 14
                        && selectedSync.getSyncTypeNumber() != 17
                        && selectedSync.getSyncTypeNumber() != 31) {
                    // 差异数量生成退货入库
                    List<StockFlowsInItem> items = new ArrayList<>();
                    for (int i = 0; i < productCks.size(); i++) {
                        SdkProductCK ck = productCks.get(i);
                        BigDecimal confirmQty = getConfirmQuantity(i, ck);
                        if (ck.getUpdateStock().compareTo(confirmQty) != 0) {
                            // Expected minus confirmed: 10 expected and 8 confirmed give 2, while
                            // a surplus gives a negative quantity.
                            BigDecimal diffQty = ck.getUpdateStock().subtract(confirmQty);
                            SdkProduct sdkProduct = ck.getSdkProduct();
                            SdkSupplier sdkSupplier = sdkProduct.getSdkSupplier();
                            StockFlowsInItem item = new StockFlowsInItem(sdkProduct.getUid(), sdkProduct.getName(),
                                    sdkProduct.getSdkCategory() != null ? sdkProduct.getSdkCategory().getUid()
                                            : sdkProduct.getCategoryUid(), diffQty, sdkProduct.getBuyPrice(),
                                    sdkSupplier == null ? 0L : sdkSupplier.getUid(),
                                    sdkSupplier == null ? null : sdkSupplier.getName(), sdkProduct.getBarcode(),
                                    sdkProduct.getSellPrice());
                            item.setProductUnitName(ck.getUpdateUnitName());
                            // Attaches the expected EPCs that were not scanned in this session.
                            List<String> epcs = getNewRfidEpcs(sdkProduct.getUid());
                            if (CollectionUtil.isNotEmpty(epcs)) {
                                item.setRfidCardEpcs(epcs);
                            }
                            items.add(item);
                        }
                    }
                    // With no differing lines, the success event is posted straight away.
                    if (items.size() == 0) {
                        LoadingEvent event = new LoadingEvent();
                        event.setTag(tag);
                        event.setStatus(1);
                        event.setMsg(resultMsg);
                        BusProvider.getInstance().post(event);
                    } else {
                        // The flow-in is addressed to the sender's store, built from its account
                        // and contact fields.
                        SdkUser fromSdkUser = selectedSync.getFromSdkUser();
                        SyncUser user = new SyncUser();
                        user.setAccount(fromSdkUser.getAccount());
                        user.setTel(fromSdkUser.getTel());
                        user.setAddress(fromSdkUser.getAddress());
                        user.setCompany(fromSdkUser.getCompany());
                        user.setEmail(fromSdkUser.getEmail());
                        user.setIndustry(fromSdkUser.getIndustry());
                        submitVarianceFlowIn(null, true, items, user, 1);
                    }
                } else {
                    LoadingEvent event = new LoadingEvent();
                    event.setTag(tag);
                    event.setStatus(1);
                    event.setMsg(resultMsg);
                    BusProvider.getInstance().post(event);
                }
                // The session EPCs for this sync are deleted after any accepted confirm or refuse,
                // even while the variance flow-in is still pending.
                rfidSessionDao.deleteBySyncUid(selectedSync.getUid());
                return;
            }
            // The variance flow-in was accepted; a success event under the sync-confirm tag ends
            // the flow.
            if (tag.equals(tagPrefix + "flow-out")) {
                LoadingEvent event = new LoadingEvent();
                event.setTag(tagPrefix + "sync-confirm");
                event.setStatus(1);
                event.setMsg(ResourceUtil.getString(R.string.flow_operate_success));
                BusProvider.getInstance().post(event);
                return;
            }
            // If the server shows the flow still unconfirmed, the handler continues to
            // submitConfirm. Otherwise the flow was already handled elsewhere, and its state is
            // copied locally instead of submitting.
            if (tag.equals(tagPrefix + "getFlowStatus")) {
                SyncStockFlow result = (SyncStockFlow) data.getResult();
                if (result != null) {
                    Integer confirmed = result.getConfirmed();
                    if (confirmed == null || confirmed == 0) {
                        submitConfirm(selectedSync);
                    } else {
                        // 单据已被处理
                        loadingDialog.dismissAllowingStateLoss();
                        int status = confirmed;
                        if (status == 1) {
                            message = getString(R.string.stock_sync_ok);
                            selectedSync.setConfirmed(1);
                        } else if (status == 2) {
                            message = getString(R.string.stock_sync_refuse);
                            selectedSync.setConfirmed(2);
                        } else if (status == 3) {
                            message = getString(R.string.stock_sync_accept_refuse);
                            selectedSync.setConfirmed(2);
                        }
                        selectedSync.setHasSent(1);
                        updateButtons(selectedSync);
                        syncDao.update(selectedSync);
                        if (isForeground) {
                            syncAdapter.notifyDataSetChanged();
                            WarningDialogFragment fragment = WarningDialogFragment.newInstance(message);
                            fragment.setHideCancel(true);
                            fragment.show(this);
                        } else {
                            showToast(message);
                        }
                        // ProductFlowEvent type 2 is posted after handling; this screen's
                        // subscriber does not reload on type 2.
                        ProductFlowEvent event = new ProductFlowEvent();
                        event.setType(2);
                        BusProvider.getInstance().post(event);
                    }
                } else {
                    // A successful reply without a status shows an error. In the foreground the
                    // selected sync is also saved and a dialog shown; otherwise only a toast
                    // appears.
                    loadingDialog.dismissAllowingStateLoss();
                    if (isForeground) {
                        syncDao.update(selectedSync);
                        syncAdapter.notifyDataSetChanged();
                        WarningDialogFragment fragment = WarningDialogFragment.newInstance(getString(R.string.http_error_flow));
                        fragment.setHideCancel(true);
                        fragment.show(this);
                    } else {
                        showToast(R.string.http_error_flow);
                    }
                }
            }
        } else if (data.getVolleyError() != null) {
            // Network failure: the status dialog is dismissed if one was shown.
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            if (isForeground) {
                NetWarningDialogFragment.newInstance().show(this);
            } else {
                showToast(R.string.net_error_warning);
            }
        } else {
            // Server refusals are reported as a failed LoadingEvent under the sync-confirm tag,
            // carrying the server message.
            LoadingEvent event = new LoadingEvent();
            event.setTag(tagPrefix + "sync-confirm");
            event.setStatus(2);
            event.setMsg(data.getAllErrorMessage());
            BusProvider.getInstance().post(event);
        }
    }

    /**
     * Types 4, 0 and 1 reload the list on the UI thread, whichever thread posted the event.
     */
    @Subscribe
    public void onProductFlowEvent(ProductFlowEvent event) {
        int type = event.getType();
        if (type == 4 || type == 0 || type == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadList();
                }
            });
        }
    }

    /**
     * A LoadingEvent with callback code 1 clears the photo strip and posts type 2.
     */
    @Subscribe
    public void onLoadingEvent(LoadingEvent loadingEvent) {
        if (loadingEvent.getCallBackCode() == 1) {
            hideExtraPhotos();
            ProductFlowEvent event = new ProductFlowEvent();
            event.setType(2);
            BusProvider.getInstance().post(event);
        }
    }

    /**
     * Handles RFID tag reads (InputEvent type 9) only on the pending page, with RFID on and a row
     * selected.
     */
    @Subscribe
    public void onInputEvent(InputEvent inputEvent) {
        if (pageType == 1 || !SettingsStore.isRfidEnabled() || inputEvent.getType() != 9) {
            return;
        }
        if (selectedSync == null) {
            return;
        }
        // With the RFID flow switch on, the EPC is mapped to a product. An added unit gives the
        // success beeps. A product not on the sync is recorded by name, or by uid when unknown. A
        // refused tag only beeps, and an unknown tag is counted.
        if (AppConfig.useStockFlowRfid) {
            long productUid = getProductUidFromEvent(inputEvent);
            if (productUid > 0) {
                int result = tryAddProduct(productUid, inputEvent.extra);
                if (result == 1) {
                    ClickUtil.beepSuccess();
                    ClickUtil.beep();
                } else if (result == 0) {
                    ClickUtil.beepError();
                    SdkProduct product = productDao.findByUid(productUid);
                    recordUnmatched(product == null ? String.valueOf(productUid) : product.getName());
                } else {
                    ClickUtil.beepError();
                }
            } else {
                ClickUtil.beepError();
                incUnrecognizedTag();
            }
            return;
        }
        // With the RFID flow off, the event data is handled like a scanned barcode.
        if (StringUtil2.isNotEmpty(inputEvent.getData())) {
            ClickUtil.beepSuccess();
            ClickUtil.beep();
            handleScanKeyword(inputEvent.getData());
        }
    }

    /**
     * Reloads without the server status check.
     */
    private void reloadList() {
        loadSyncList(false);
    }

    /**
     * Flow-in history waits for the filter button. Other modes load the local list at once, and
     * the server status check then runs only on the pending page.
     */
    @Override
    protected boolean loadInitialData() {
        if (!isHistory) {
            loadSyncList(true);
        }
        Logger.getInstance().write("货流通知扫码核验开启状态：" + SettingsStore.isScanEnabled());
        Logger.getInstance().write("货流通知RFID核验开启状态：" + SettingsStore.isRfidEnabled());
        return super.loadInitialData();
    }

    /**
     * Adapter for the product lines. It reads the activity's checkQuantities, giftQuantities,
     * hasGift and edit rules directly, so rows must be rebound after any of those change.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        private List<SdkProductCK> products;

        /**
         * Scale helper for weighing products, released after each main-quantity keypad entry.
         */
        private ScaleHelper scaleHelper = null;

        /**
         * Action codes stored in view tags, so the shared click listeners know which control was
         * tapped.
         */
        private final int actionDecrease = -1, actionInput = 0, actionIncrease = 1, actionSn = 2;

        public ProductAdapter(List<SdkProductCK> products) {
            super();
            this.products = products;
            scaleHelper = new ScaleHelper();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.adapter_flow_request_item_new, parent, false);

            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            holder.bindItem();
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows expected quantity plus gift, and the difference. The difference is (check -
         * expected) plus, for gift lines, (gift check - expected gift). Expected 10 with gift 2,
         * check 9 and gift check 2 gives -1; zero shows '--'.
         */
        private void bindQtyRow(ProductViewHolder holder, int position, SdkProductCK productCK) {
            SdkProduct product = productCK.getSdkProduct();
            BigDecimal updateStock = productCK.getUpdateStock();
            BigDecimal giftQuantity = productCK.getGiftQuantity();
            boolean withGift = hasGiftQty(productCK);
            BigDecimal scheduledTotal = withGift ? updateStock.add(giftQuantity) : updateStock;
            String scheduledText = holder.formatQty(product, scheduledTotal)
                    + (!withGift ? "" : "\n" + getString(R.string.has_gift) + holder.formatQty(product, giftQuantity));
            holder.originalQtyTv.setText(scheduledText);
            BigDecimal diffQty = checkQuantities.get(position).subtract(updateStock)
                    .add(withGift ? giftQuantities.get(position).subtract(productCK.getGiftQuantity()) : BigDecimal.ZERO);
            holder.diffQtyTv.setText(diffQty.signum() == 0 ? "--" : holder.formatQty(product, diffQty));
        }

        /**
         * Shared handler for the quantity controls and the SN selector; position and action come
         * from view tags set in bindItem.
         */
        View.OnClickListener qtyClickListener = new View.OnClickListener() {
            // Replaces the product's SN list with the scanned SNs, appends the checked SNs to the
            // cached list, then resets the adapter so every row rebinds.
            private void applySnCheck(SdkProductCK productCK, ArrayList<String> productSNs,
                                      ArrayList<String> scanSNs, ArrayList<String> checkedSNs) {
                productCK.getSdkProduct().getProductSns().clear();
                productCK.getSdkProduct().getProductSns().addAll(scanSNs);
                if (checkedSNs.size() > 0) {
                    productSNs.addAll(checkedSNs);
                }
                productLs.setAdapter(productAdapter);
            }

            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag(R.id.tag_position);
                if (position == null) {
                    return;
                }

                Integer type = (Integer) v.getTag(R.id.tag_type);
                if (type == null) {
                    return;
                }

                // Keypad entry creates a new keypad bound to the tapped field. Weighing products
                // may start the scale, and the keypad may open read-only for them.
                if (type == actionInput) {
                    TextView textView = (TextView) v;

                    numberKeyboard = new NumberKeypadDialog(textView);
                    numberKeyboard.setInputType(0);

                    SdkProductCK productCK = (SdkProductCK) v.getTag(R.id.tag_scale_product);
                    if (productCK != null) {
                        SdkProduct product1 = productCK.getSdkProduct();

                        if (scaleHelper != null && product1.isWeighting()) {
                            scaleHelper.startWeighingDefault(textView);
                            scaleHelper.setUnitName(productCK.getUpdateUnitName());
                        }

                        // This tag is set in bindItem for weighing products, the same rows that
                        // carry the scale product tag checked above.
                        boolean isScalePrd1 = (Boolean) v.getTag(R.id.tag_scale_product_not_allow_update_qty);
                        numberKeyboard.setReadOnly(isScalePrd1);
                    }

                    numberKeyboard.setDismissListener(new NumberKeypadDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            TextView textView = (TextView) v;
                            String qtyStr = textView.getText().toString();
                            DebugLog.info("keyboard position = " + position);
                            DebugLog.info("keyboard qtyStr = " + qtyStr);

                            // Empty input becomes 0; otherwise the parsed value is stored as the
                            // check quantity.
                            if (!StringUtil2.isEmpty(qtyStr)) {
                                BigDecimal qty = DecimalUtil.parse(qtyStr);
                                checkQuantities.set(position, qty);
                            } else {
                                textView.setText("0");
                                checkQuantities.set(position, BigDecimal.ZERO);
                            }

                            refreshTotals();

                            if (scaleHelper != null) {
                                scaleHelper.release();
                            }

                            notifyItemChanged(position);
                        }
                    });
                    numberKeyboard.show();
                    return;
                }
                // SN selection: the SNs of this stock flow and product are read from
                // StockFlowItemSnDao once per position and then cached.
                if (type == actionSn) {
                    SdkProductCK productCK = products.get(position);
                    ArrayList<String> productSNs = snCache.get(position);
                    if (productSNs == null) {
                        List<SyncStockFlowItemSN> list = StockFlowItemSnDao.instance.query("stockFlowId=? and productUid=?",
                                new String[]{"" + selectedSync.getStockFlowId(), "" + productCK.getSdkProduct().getUid()});
                        productSNs = new ArrayList<>(list.size());

                        for (SyncStockFlowItemSN temp : list) {
                            productSNs.add(temp.getSN());
                        }

                        snCache.put(position, productSNs);
                    }
                    // Creates the product's SN list if it is missing, so the fragment and
                    // applySnCheck have a list to fill.
                    if (productCK.getSdkProduct().getProductSns() == null) {
                        productCK.getSdkProduct().setProductSns(new ArrayList<String>());
                    }
                    PopupProductSNCheckFragment snCheckFragment = PopupProductSNCheckFragment.Companion.newInstance(productSNs,
                            productCK.getSdkProduct().getProductSns());
                    final ArrayList<String> finalProductSNs = productSNs;
                    snCheckFragment.setCheckListener((scanSNs, checkedSNs) -> applySnCheck(productCK, finalProductSNs, scanSNs, checkedSNs));
                    showFragment(snCheckFragment);
                    return;
                }
                // Plus and minus step by 1, and minus never goes below 0.
                BigDecimal qty = checkQuantities.get(position);
                if (type == actionDecrease) {
                    if (qty.compareTo(BigDecimal.ZERO) > 0) {
                        qty = qty.subtract(BigDecimal.ONE);
                    }
                } else if (type == actionIncrease) {
                    qty = qty.add(BigDecimal.ONE);
                }

                checkQuantities.set(position, qty);
                DebugLog.info("ProduceAdapter position = " + position + ", qty = " + qty);
                notifyItemChanged(position);
                refreshTotals();
            }
        };

        /**
         * Gift controls follow the same flow as the quantity listener, but are capped at the
         * line's expected gift.
         */
        View.OnClickListener giftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag(R.id.tag_position);
                if (position == null) {
                    return;
                }

                Integer type = (Integer) v.getTag(R.id.tag_type);
                if (type == null) {
                    return;
                }

                // Reuses the shared keypad and points it at the gift field.
                if (type == actionInput) {
                    if (numberKeyboard == null) {
                        numberKeyboard = new NumberKeypadDialog((TextView) v);
                        numberKeyboard.setInputType(0);
                    } else {
                        numberKeyboard.setTarget((TextView) v);
                    }

                    numberKeyboard.setDismissListener(new NumberKeypadDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            TextView textView = (TextView) v;
                            String qtyStr = textView.getText().toString();
                            DebugLog.info("keyboard position = " + position);
                            DebugLog.info("keyboard qtyStr = " + qtyStr);

                            if (!StringUtil2.isEmpty(qtyStr)) {
                                BigDecimal qty = DecimalUtil.parse(qtyStr);
                                // A typed gift above the expected gift is cut down to it with a
                                // toast: with a maximum of 2, typing 5 gives 2.
                                BigDecimal maxQty = products.get(position).getGiftQuantity();

                                // 赠品数量不超过上限
                                if (qty.compareTo(maxQty) <= 0) {
                                    giftQuantities.set(position, qty);
                                } else {
                                    showToast(getString(R.string.max_gift_qty, DecimalUtil.formatQty(maxQty)));
                                    textView.setText(DecimalUtil.formatQty(maxQty));
                                    giftQuantities.set(position, maxQty);
                                }
                            } else {
                                textView.setText("0");
                                giftQuantities.set(position, BigDecimal.ZERO);
                            }

                            refreshTotals();
                            notifyItemChanged(position);
                        }
                    });
                    numberKeyboard.show();
                    return;
                }
                BigDecimal qty = giftQuantities.get(position);
                if (type == actionDecrease) {
                    if (qty.compareTo(BigDecimal.ZERO) > 0) {
                        qty = qty.subtract(BigDecimal.ONE);
                    }
                } else if (type == actionIncrease) {
                    // 控制赠品数量不超过上限
                    BigDecimal maxQty = products.get(position).getGiftQuantity();
                    // Plus stops at the expected gift and shows a toast instead of going over it.
                    if (qty.compareTo(maxQty) < 0) {
                        qty = qty.add(BigDecimal.ONE);
                    } else {
                        showToast(getString(R.string.max_gift_qty, DecimalUtil.formatQty(maxQty)));
                    }
                }

                giftQuantities.set(position, qty);
                notifyItemChanged(position);
                refreshTotals();
            }
        };

        class ProductViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            LinearLayout qtyLl;
            ImageButton subtractIb;
            View dv1;
            AppCompatTextView qtyTv;
            View dv2;
            ImageButton addIb;
            TextView unitTv;
            LinearLayout giftBgLl;
            LinearLayout giftQtyLl;
            ImageButton giftSubtractIb;
            View giftDv1;
            AppCompatTextView giftQty_tv;
            View giftDv2;
            ImageButton giftAddIb;
            TextView buyPriceTv;
            TextView sellPriceTv;
            TextView barcodeTv;
            LinearLayout snSelectorLl;
            TextView snTv;
            TextView cursorTv;

            //原始数量
            TextView originalQtyTv;
            //差异数量
            TextView diffQtyTv;
            LinearLayout checkLl;
            LinearLayout checkBgLl;
            TextView checkTv;
            /**
             * Last position bound to this holder; -1 before the first bind.
             */
            int mPosition = -1;

            ProductViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.name_tv);
                qtyLl = itemView.findViewById(R.id.qty_ll);
                subtractIb = itemView.findViewById(R.id.subtract_ib);
                dv1 = itemView.findViewById(R.id.dv1);
                qtyTv = itemView.findViewById(R.id.qty_tv);
                dv2 = itemView.findViewById(R.id.dv2);
                addIb = itemView.findViewById(R.id.add_ib);
                unitTv = itemView.findViewById(R.id.text_tv);
                giftBgLl = itemView.findViewById(R.id.gift_bg_ll);
                giftQtyLl = itemView.findViewById(R.id.giftty_ll);
                giftSubtractIb = itemView.findViewById(R.id.giftSubtract_ib);
                giftDv1 = itemView.findViewById(R.id.giftDv1);
                giftQty_tv = itemView.findViewById(R.id.giftQty_tv);
                giftDv2 = itemView.findViewById(R.id.giftDv2);
                giftAddIb = itemView.findViewById(R.id.giftAdd_ib);
                buyPriceTv = itemView.findViewById(R.id.buy_price_tv);
                sellPriceTv = itemView.findViewById(R.id.sell_price_tv);
                barcodeTv = itemView.findViewById(R.id.barcode_tv);
                snSelectorLl = itemView.findViewById(R.id.sn_selector_ll);
                snTv = itemView.findViewById(R.id.sn_tv);
                cursorTv = itemView.findViewById(R.id.cursor_tv);
                originalQtyTv = itemView.findViewById(R.id.original_qty_tv);
                diffQtyTv = itemView.findViewById(R.id.diff_qty_tv);
                checkLl = itemView.findViewById(R.id.check_qty_ll);
                checkBgLl = itemView.findViewById(R.id.check_bg_ll);
                checkTv = itemView.findViewById(R.id.check_qty_tv);
            }

            /**
             * Binds one line. It sets the name with spec, the unit, editable or read-only quantity
             * and gift controls, prices, barcode, the SN row and the scan check column. It then
             * hides controls that history or weighing products do not allow.
             */
            void bindItem() {
                int adapterPosition = getAdapterPosition();

                SdkProductCK productCK = products.get(adapterPosition);
                SdkProduct product = productCK.getSdkProduct();

                // Spec text is appended on its own HTML line when present.
                String catalog = SellingManager.getProductSpec(product, true);
                if (!TextUtils.isEmpty(catalog)) {
                    catalog = ResourceUtil.formatHtml("<br/>" + catalog).toString();
                }
                nameTv.setText(Html.fromHtml(product.getName() + catalog));

                subtractIb.setTag(R.id.tag_position, adapterPosition);
                subtractIb.setTag(R.id.tag_type, actionDecrease);
                subtractIb.setOnClickListener(qtyClickListener);

                addIb.setTag(R.id.tag_position, adapterPosition);
                addIb.setTag(R.id.tag_type, actionIncrease);
                addIb.setOnClickListener(qtyClickListener);

                qtyTv.setTag(R.id.tag_position, adapterPosition);
                qtyTv.setTag(R.id.tag_type, actionInput);
                qtyTv.setOnClickListener(qtyClickListener);

                String unitStr = productCK.getUpdateUnitName();
                if (!StringUtil2.isEmpty(unitStr)) {
                    unitTv.setText(unitStr);
                } else {
                    unitTv.setText("-");
                }

                // 是否有赠品
                giftQtyLl.setVisibility(hasGift ? View.VISIBLE : View.GONE);

                // Editable rows use the check lists with plus, minus and keypad. Read-only rows
                // show the check lists while undecided and the stored actuals afterwards.
                if (canEditQty()) {
                    qtyLl.setEnabled(true);
                    giftBgLl.setEnabled(true);

                    subtractIb.setVisibility(View.VISIBLE);
                    dv1.setVisibility(View.VISIBLE);
                    // Editable quantity text is limited to 6 characters; the read-only branch ends
                    // with a 10-character limit.
                    qtyTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    qtyTv.setText(formatQty(product, checkQuantities.get(adapterPosition)));
                    qtyTv.setEnabled(true);
                    dv2.setVisibility(View.VISIBLE);
                    addIb.setVisibility(View.VISIBLE);

                    // Gift listeners and text are set only when some line has a gift.
                    if (hasGift) {
                        giftSubtractIb.setTag(R.id.tag_position, adapterPosition);
                        giftSubtractIb.setTag(R.id.tag_type, actionDecrease);
                        giftSubtractIb.setOnClickListener(giftClickListener);

                        giftAddIb.setTag(R.id.tag_position, adapterPosition);
                        giftAddIb.setTag(R.id.tag_type, actionIncrease);
                        giftAddIb.setOnClickListener(giftClickListener);

                        giftQty_tv.setTag(R.id.tag_position, adapterPosition);
                        giftQty_tv.setTag(R.id.tag_type, actionInput);
                        giftQty_tv.setOnClickListener(giftClickListener);

                        giftSubtractIb.setVisibility(View.VISIBLE);
                        giftDv1.setVisibility(View.VISIBLE);
                        giftDv2.setVisibility(View.VISIBLE);
                        giftAddIb.setVisibility(View.VISIBLE);
                        giftQty_tv.setText(formatQty(product, giftQuantities.get(adapterPosition)));
                    }
                } else {
                    qtyLl.setEnabled(false);
                    giftBgLl.setEnabled(false);

                    subtractIb.setVisibility(View.GONE);
                    dv1.setVisibility(View.GONE);
                    qtyTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    qtyTv.setEnabled(false);
                    dv2.setVisibility(View.GONE);
                    addIb.setVisibility(View.GONE);

                    giftSubtractIb.setVisibility(View.GONE);
                    giftQty_tv.setEnabled(false);
                    giftDv1.setVisibility(View.GONE);
                    giftDv2.setVisibility(View.GONE);
                    giftAddIb.setVisibility(View.GONE);

                    qtyTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (isCheckPending()) {
                        qtyTv.setText(formatQty(product, checkQuantities.get(adapterPosition)));
                        giftQty_tv.setText(formatQty(product, giftQuantities.get(adapterPosition)));
                    } else {
                        qtyTv.setText(formatQty(product, productCK.getActualQuantity()));
                        giftQty_tv.setText(formatQty(product, productCK.getActualGiftQuantity()));
                    }
                }

                // The buy price is masked unless the permission stored in hasA is held.
                if (hasA) {
                    buyPriceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(productCK.getSdkProduct().getBuyPrice()));
                } else {
                    buyPriceTv.setText("***");
                }

                BigDecimal sellPrice = productCK.getSdkProduct().getSellPrice();
                sellPriceTv.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(sellPrice == null ? BigDecimal.ZERO : sellPrice));

                barcodeTv.setVisibility(View.VISIBLE);
                barcodeTv.setText(product.getBarcode());

                cursorTv.setText(adapterPosition + 1 + ".");
                bindQtyRow(this, adapterPosition, productCK);
                // Weighing products listed for stock flow lose their plus and minus buttons, and
                // the keypad opens read-only for them.
                if (product.isWeighting()) {
                    boolean isScalePrd = false;
                    if (AppConfig.isWeightingProductInList(product, "stockFlow")) {
                        subtractIb.setVisibility(View.GONE);
                        addIb.setVisibility(View.GONE);
                        isScalePrd = true;
                    }

                    qtyTv.setTag(R.id.tag_scale_product, productCK);
                    qtyTv.setTag(R.id.tag_scale_product_not_allow_update_qty, isScalePrd);
                }

                // The SN row shows validated SNs against check plus gift quantity; for example, 3
                // SNs and a quantity of 5 read as 3/5.
                if (DeviceUtil.isSnEnabled() && productCK.getEnableSn() != null && productCK.getEnableSn() == 1) {
                    snSelectorLl.setVisibility(View.VISIBLE);
                    List<String> productSns = product.getProductSns();
                    int sn = productSns != null ? productSns.size() : 0;

                    BigDecimal quantity = checkQuantities.get(adapterPosition).add(giftQuantities.get(adapterPosition));

                    snTv.setText(getString(R.string.validated) + sn + "/" + DecimalUtil.formatQty(quantity));

                    snSelectorLl.setTag(R.id.tag_position, adapterPosition);
                    snSelectorLl.setTag(R.id.tag_type, actionSn);
                    snSelectorLl.setOnClickListener(qtyClickListener);
                } else {
                    snSelectorLl.setVisibility(View.GONE);
                }

                // Scan check column: shows the scanned count and is activated when it differs from
                // expected stock plus gift. It can be edited through the keypad only while the
                // sync is unsent and config allows it.
                if (pageType != 1 && isScanOrRfidEnabled()) {
                    checkLl.setVisibility(View.VISIBLE);
                    if (productCK.getActualQuantity() == null) {
                        productCK.setActualQuantity(BigDecimal.ZERO);
                    }
                    checkTv.setText(DecimalUtil.formatQty(productCK.getActualQuantity()));

                    if (selectedSync.getHasSent() == 0 && AppConfig.allowEditCheckQty) {
                        checkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_f24, 0);
                        checkLl.setOnClickListener(v -> openQtyKeyboard(productCK, adapterPosition, v));
                    } else {
                        checkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        checkLl.setOnClickListener(null);
                    }

                    if (productCK.getActualQuantity().compareTo(productCK.getUpdateStock().add(productCK.getGiftQuantity())) == 0) {
                        checkLl.setActivated(false);
                    } else {
                        checkLl.setActivated(true);
                    }
                } else {
                    checkLl.setVisibility(View.GONE);
                }

                // History hides the plus and minus buttons and removes the editor backgrounds.
                if (pageType == 1) {
                    addIb.setVisibility(View.INVISIBLE);
                    subtractIb.setVisibility(View.INVISIBLE);

                    giftAddIb.setVisibility(View.INVISIBLE);
                    giftSubtractIb.setVisibility(View.INVISIBLE);

                    qtyLl.setBackgroundResource(0);
                    giftBgLl.setBackgroundResource(0);
                    checkBgLl.setBackgroundResource(0);
                }
                mPosition = adapterPosition;
            }

            /**
             * Products with weight units use weight formatting; all others use quantity
             * formatting.
             */
            private String formatQty(SdkProduct product, BigDecimal qty) {
                if (StringUtil3.isWeightUnit(product)) {
                    return DecimalUtil.formatWeight(qty);
                }
                return DecimalUtil.formatQty(qty);
            }

            /**
             * The scanned count of batch products cannot be edited by hand.
             */
            private void openQtyKeyboard(SdkProductCK productCK, int adapterPosition, View view) {
                if (hasBatchProduct) {
                    showToast(R.string.patch_product_cannot_edit);
                    return;
                }
                if (numberKeyboard == null) {
                    numberKeyboard = new NumberKeypadDialog(checkTv);
                    numberKeyboard.setInputType(0);
                } else {
                    numberKeyboard.setTarget(checkTv);
                }
                numberKeyboard.setDismissListener(() -> commitCheckQty(productCK, adapterPosition));
                numberKeyboard.show();
            }

            /**
             * Empty or negative input becomes 0. The value is saved as the line's actual quantity,
             * the row is redrawn and the totals refresh.
             */
            private void commitCheckQty(SdkProductCK productCK, int adapterPosition) {
                String value = checkTv.getText().toString().trim();
                BigDecimal qty;
                if (StringUtil2.isEmpty(value)) {
                    qty = BigDecimal.ZERO;
                    checkTv.setText("0");
                } else {
                    qty = DecimalUtil.parse(value);
                    if (qty.compareTo(BigDecimal.ZERO) < 0) {
                        qty = BigDecimal.ZERO;
                        checkTv.setText("0");
                    }
                }
                productCK.setActualQuantity(qty);
                productCkTable.updateActualQuantity(productCK);
                notifyItemChanged(adapterPosition);
                refreshTotals();
                requestKeywordFocus();
            }
        }
    }
}

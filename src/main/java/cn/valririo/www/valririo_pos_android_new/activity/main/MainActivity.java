package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;

import cn.leapad.valririo.sync.entity.SyncUser;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.config.AppConfig;
import app.config.RamStatic;
import app.customer.ProductSearchHandler;
import app.db.LabelFormatter;
import app.sale.chain.NormalSaleHandler;
import app.sale.chain.SaleChainBuilder;
import app.sale.chain.SaleChainHandler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import cn.valririo.www.otto.InputEvent;

import log.Logger;

import sale.SaleCallback;

/**
 * The sale screen. Its content area holds the screen's fragments; the views below come from its
 * binding (MainActivity_ViewBinding).
 */
public class MainActivity extends cn.valririo.www.valririo_pos_android_new.base.UpgradeCheckActivity implements SaleCallback, app.customer.ProductEditHelper.SubProductEditor,
        cn.valririo.www.valririo_pos_android_new.activity.comm.PopupDiscardProduct.DiscardListener {

    FrameLayout contentLayout;
    NetworkImageView bgIv;
    TextView percentTv;
    LinearLayout llProgress;
    TextView percent;

    /** Posts work to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Prefix of this screen's loading and request tags. */
    public String tag;
    public NoticeHelper noticeHelper;
    /** Uids of products whose stock is being synced; a uid is in here at most once. */
    public final Set<Long> syncingStockUids = Collections.synchronizedSet(new HashSet<>());
    /** Extra data and listener handed to the cash flow started after an authorization. */
    public Object flowExtra;
    public Runnable flowListener;

    /** The checks a product passes before it is added to the sale. */
    private SaleChainHandler saleChain;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = tagPrefix;
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        afterSetContentView();
        noticeHelper = new NoticeHelper(this);
        saleChain = SaleChainBuilder.build(this);
        // The scale barcode format set on this device, for the codes scanned here.
        AppConfig.loadBarcodeFormat();
        // The till's session, as the home starts its own: the printers are set up, and their init event starts the services.
        session.UserSession.refreshSession(this, 0);
        // The store's catalogue and pay methods, from the backend.
        sync.CatalogueLoader.load();
        // A shift still open from before today's cut-off is handed over first.
        if (app.shift.ShiftTimeUtil.isShiftExpired()) {
            openMenuCode(R.string.menu_handover);
        }
        // The search area (the bar with its menus, the keyword area and the cart) fills the content
        // area; the pages opened by openFragment go over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_ll, new MainSearchFragment(), MainSearchFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A code read by the scanner (scan input, type 1): the one product whose own barcode it is, else the code is
     * searched as a scale barcode; a product found goes into the sale.
     */
    @Subscribe
    public void onInputEvent(InputEvent event) {
        if (event.getType() == 1) {
            java.util.List<cn.valririo.www.vo.SdkProduct> own = app.db.ProductDao.getInstance().query("barcode=? AND enable=?", new String[]{event.getData(), "1"});
            if (own.size() == 1) {
                new ProductSearchHandler(this).addToSale(app.selling.SellingManager.createProductByUid(own.get(0).getUid()));
            } else {
                new ProductSearchHandler(this).searchByBarcode(event.getData());
            }
        }
    }

    /** A produced product is about to expire (the expiry reminders): the message centre's shelf-life row counts the active reminders. */
    @Subscribe
    public void onExpiredRemind(cn.valririo.www.otto.ExpiredRemindEvent event) {
        app.message2.MessageCenter.setShelfLifeCount(app.db.ProduceExpiredRemindDao.getInstance().query("remind=?", new String[]{"1"}).size());
    }

    /** A takeout platform's preparation reminder of a web order (the takeout reminder): its note is printed. */
    @Subscribe
    public void onTakeoutNotifyRemind(cn.valririo.www.otto.TakeoutNotifyRemindEvent event) {
        app.config.PrinterConfig.printerService.print(new print.receipt.PrepareNotePrintJob(event.getOrder(), event.getData()));
    }

    /** The realtime sync: a full sync asked (4000) downloads the store's catalogue again; this till unbound (66) signs out. */
    @Subscribe
    public void onRefreshEvent(cn.valririo.www.otto.RefreshEvent event) {
        if (event.getType() == sync.SyncDataHandler.FULL_SYNC_TYPE) {
            sync.CatalogueLoader.load();
        } else if (event.getType() == 66) {
            cn.valririo.www.app.ManagerApp.getInstance().onHandoverLogout();
        }
    }

    /** The realtime sync's data rows (2000): the store's data changed, its catalogue is downloaded again. */
    @Subscribe
    public void onSyncData(cn.valririo.www.vo.notification.NotifyMessageDetail detail) {
        sync.CatalogueLoader.load();
    }

    /** The printer setup is done (init event type 0): the app's services start, as on the home, and the e-invoice queue. */
    @Subscribe
    public void onInitEvent(cn.valririo.www.otto.InitEvent event) {
        if (event.getType() == 0) {
            startup.ServiceStartup.start();
            // The e-invoice upload queue; starting empties it, so the pending invoices are loaded after.
            if (einvoice.InvoiceHelper.isInvoiceEnabled()) {
                app.invoice.InvoiceExecutor.getInstance().startExecutor();
                app.invoice.InvoiceExecutor.getInstance().loadPendingInvoices();
            }
            // The message centre's notices from the backend (a type-2 notice: the SMS balance), counted in its service-expiry row.
            app.message2.MessageCenter.requestMessageNotifyList(new callback.CommonApiListener() {
                @Override
                public void success() {
                    app.message2.MessageCenter.refreshServiceExpireCount();
                    // The session's warnings, in the screen's corner: a low SMS balance (the type-2 notice) and a paid service that ends
                    // within the notice window (shown once a session: the dialog records its type in MessageCenter.names).
                    if (app.message2.MessageCenter.findTypeTwoNotify() != null) {
                        cn.valririo.www.valririo_pos_android_new.activity.message.SMSRechargeWarningDialogFragment.Factory.create()
                                .show(getSupportFragmentManager(), "smsRechargeWarning");
                    }
                    cn.valririo.www.vo.ServiceExpireVo expire = app.message2.MessageCenter.getServiceExpireInfo();
                    if (expire != null && !app.message2.MessageCenter.names.contains(expire.getVipTypeNumber())) {
                        cn.valririo.www.valririo_pos_android_new.activity.message.VipSeviceWarningDialogFragment.Factory.newInstance(expire, false)
                                .show(getSupportFragmentManager(), "vipServiceWarning");
                    }
                }

                @Override
                public void error(String msg) {
                    Logger.i(tag + " message notify list: " + msg);
                }
            });
            // The birthday and system rows count the birthday customers and the unread notifications the backend has.
            app.message2.MessageCenter.requestDefaultBirthdayCustomers(1, 100, tag + "birthdayCount");
            app.message2.MessageCenter.requestNotifications(null, null, tag + "systemCount");
        }
    }

    /** The bar's message item reads the counts of what waits on this device (deliveries, web orders, expiring paid services, products under their minimum stock): recounted whenever the sale screen shows. */
    @Override
    protected void onResume() {
        super.onResume();
        notice.NoticeBadge.refresh();
        app.message2.MessageCenter.refreshWebOrderCount();
        app.message2.MessageCenter.refreshServiceExpireCount();
        app.message2.MessageCenter.refreshProductPriceScheduleCount();
        app.message2.MessageCenter.refreshSelfServiceOrderCount();
        app.message2.MessageCenter.setStockCount(app.db.ProductDao.getInstance().query("enable=? AND stock<minStock", new String[]{"1"}).size());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (noticeHelper != null) {
            noticeHelper.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public boolean isForeground() {
        return isForeground;
    }

    /** Puts the fragment in the screen's content area as the current one; back closes it. */
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_ll, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** The flow-in and flow-out list of goods sent to this store. */
    public void openFlowSync() {
        startActivity(new Intent(this, FlowSyncListActivity.class));
    }

    public void openWebOrders() {
        openFragment(new cn.valririo.www.valririo_pos_android_new.activity.web_order.WebOrderFragment());
    }

    /** The self-service orders at a table (those the message centre counts): order number and table, one a line. */
    public void openSelfServiceOrders() {
        java.util.List<String> items = new java.util.ArrayList<>();
        for (cn.leapad.valririo.sync.entity.SyncSelfServiceOrder order : app.db.SelfServiceOrderDao.getInstance().queryOrders("restaurantTableName IS NOT NULL", null)) {
            items.add(order.getOrderNo() + "  " + order.getRestaurantTableName());
        }
        showMessageItems(items, null);
    }

    /**
     * The message list of one type (1 birthdays, 3 under stock, 4 shelf life, 7 price schedules, 9 service expiry): the
     * items its row counts, one a line; a shelf-life item is reminded again in 3 minutes or no more.
     */
    public void openMessageList(int type) {
        java.util.List<String> items = new java.util.ArrayList<>();
        if (type == 1) {
            app.message2.MessageCenter.requestDefaultBirthdayCustomers(1, 100, tag + "birthdayCustomers");
            return;
        } else if (type == 3) {
            for (cn.valririo.www.vo.SdkProduct product : app.db.ProductDao.getInstance().query("enable=? AND stock<minStock", new String[]{"1"})) {
                items.add(product.getName() + "  " + product.getStock().stripTrailingZeros().toPlainString());
            }
        } else if (type == 4) {
            java.util.List<cn.valririo.www.vo.ProduceExpiredRemind> reminds = app.db.ProduceExpiredRemindDao.getInstance().query("remind=?", new String[]{"1"});
            for (cn.valririo.www.vo.ProduceExpiredRemind remind : reminds) {
                cn.valririo.www.vo.SdkProduct product = app.db.ProductDao.getInstance().queryProduct("uid=?", new String[]{remind.getProductUid() + ""});
                items.add(product != null ? product.getName() : remind.getProductUid() + "");
            }
            showMessageItems(items, (dialog, which) -> new android.app.AlertDialog.Builder(this).setTitle(items.get(which))
                    .setPositiveButton(R.string.remind_in_three_minutes, (d, b) -> app.db.ProduceExpiredRemindDao.getInstance().postponeRemind(reminds.get(which).getProductUid()))
                    .setNegativeButton(R.string.remind_no_more, (d, b) -> {
                        app.db.ProduceExpiredRemindDao.getInstance().cancelRemind(reminds.get(which).getProductUid());
                        onExpiredRemind(null);
                    }).show());
            return;
        } else if (type == 7) {
            for (cn.leapad.valririo.sync.entity.SyncProductPriceSchedule schedule : app.db.ProductPriceScheduleDao.getInstance().query("status=?", new String[]{"0"})) {
                items.add(schedule.getUid() + "");
            }
        } else if (type == 9) {
            if (AppConfig.isVerificationRequired()) {
                for (cn.valririo.www.mo.CustomerPets pet : app.db.DataBaseHelper.getInstance().queryPetList()) {
                    items.add(pet.getPetName() + "  " + pet.getEndDateTime());
                }
            }
            if (app.message2.MessageCenter.findTypeTwoNotify() != null) {
                items.add(app.message2.MessageCenter.findTypeTwoNotify().getNotifyMessage());
            }
            for (cn.valririo.www.vo.ServiceExpireVo expire : app.message2.MessageCenter.expireList) {
                items.add(expire.getName() + "  " + expire.getExpireDate());
            }
        } else {
            // Periodic consumption (2) and remind tickets (5): their answers hold no items in this build, so none is shown.
            showToast(type == 2 ? R.string.no_periodic_consumption_warn : R.string.no_message_remind_ticket_warn);
            return;
        }
        showMessageItems(items, null);
    }

    /** The birthday customers (openMessageList(1)) and the notifications (openSystemMessages) the message centre asked for; at the session start, their counts. */
    @Subscribe
    public void onHttpResponse(cn.valririo.www.http.vo.ApiRespondData<?> data) {
        if ((tag + "birthdayCustomers").equals(data.getTag()) && data.isSuccess() && data.getResult() != null) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (cn.valririo.www.vo.SdkCustomer customer : ((cn.valririo.www.vo.SdkCustomerSearch) data.getResult()).getSdkCustomers()) {
                items.add(customer.getName() + "  " + customer.getBirthday());
            }
            showMessageItems(items, null);
        } else if ((tag + "systemMessagessearchMessage").equals(data.getTag()) && data.isSuccess() && data.getResult() != null) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (cn.leapad.valririo.sync.entity.SyncNotification notification : ((cn.valririo.www.vo.MessageResult) data.getResult()).getNotifications()) {
                items.add(notification.getTitle() + "  " + notification.getMessage());
                // Shown: an unread notification is recorded as read, and the system count goes down by it.
                if (app.message2.MessageCenter.countUnreadNotifications(java.util.Collections.singletonList(notification)) == 1) {
                    cn.valririo.www.mo.MessageStatus read = new cn.valririo.www.mo.MessageStatus();
                    read.setMsgUid(notification.getUid());
                    read.setStatus(1);
                    app.db.MessageStatusDao.getInstance().save(read);
                    app.message2.MessageCenter.decrementSystemCount(0);
                }
            }
            showMessageItems(items, null);
        } else if ((tag + "birthdayCount").equals(data.getTag()) && data.isSuccess() && data.getResult() != null) {
            app.message2.MessageCenter.setBirthdayCount(((cn.valririo.www.vo.SdkCustomerSearch) data.getResult()).getSdkCustomers().size());
        } else if ((tag + "systemCountsearchMessage").equals(data.getTag()) && data.isSuccess() && data.getResult() != null) {
            app.message2.MessageCenter.setSystemCount(app.message2.MessageCenter.countUnreadNotifications(((cn.valririo.www.vo.MessageResult) data.getResult()).getNotifications()));
        }
    }

    private void showMessageItems(java.util.List<String> items, android.content.DialogInterface.OnClickListener onItem) {
        new android.app.AlertDialog.Builder(this).setItems(items.toArray(new String[0]), onItem).show();
    }

    /** The store's notifications from the backend (the message centre's system row): title and message, one a line. */
    public void openSystemMessages() {
        app.message2.MessageCenter.requestNotifications(null, null, tag + "systemMessages");
    }

    /** The messages of the kind that has some: system messages, birthdays, under-stock products or shelf life. */
    public void openNotifications() {
        app.message.ValririoMessageData messageData = RamStatic.messageData;
        if (messageData.getMsgSystemCount() > 0) {
            openSystemMessages();
        } else if (messageData.getMsgBirthdayCount() > 0) {
            openMessageList(1);
        } else if (messageData.getMsgStockCount() > 0) {
            openMessageList(3);
        } else if (messageData.getMsgShelfLifeCount() > 0) {
            openMessageList(4);
        }
    }

    /** The menu of all the app's functions (the home menu); the sale screen closes if it was opened from there. */
    public void openAllFunctions() {
        Intent intent = new Intent(this, cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** A product without a code: its price is typed, and one of it at that price goes into the sale. */
    public void openNoCodeProduct() {
        openFragment(cn.valririo.www.valririo_pos_android_new.activity.product.PopNoCodeProduct.newInstance());
    }

    /** The answer to the sync warning of the bar's sync menu: confirmed (-12347), the store's data is synced again. */
    public void handleSyncResult(int resultCode) {
        if (resultCode == -12347) {
            Logger.i(tag + " sync account requested");
            app.notify.SyncManager.getInstance().requestSync();
            sync.CatalogueLoader.load();
        }
    }

    /**
     * The write-off's products, with their reasons, sent to the backend under the cashier it is credited to (the
     * discard type as chosen); once the backend accepts it, the picked products are let go and the sale screen shows the sale again (mode 1).
     */
    @Override
    public void onDiscard(String remark, int cashierChoose, long cashierUid) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("createdDateTime", cn.valririo.www.util.DateUtil.getCurrentDateTime());
            json.put("userId", session.UserSession.getUserId());
            json.put("remarks", remark);
            json.put("cashierUid", cashierUid);
            json.put("discardType", cashierChoose);
            org.json.JSONArray items = new org.json.JSONArray();
            for (Product product : RamStatic.PosSession.discardProducts) {
                org.json.JSONObject item = new org.json.JSONObject();
                item.put("productUid", product.getSdkProduct().getUid());
                item.put("quantity", product.getQty().toPlainString());
                item.put("reasonUid", product.getSyncDiscardReason() == null ? org.json.JSONObject.NULL : product.getSyncDiscardReason().getUid());
                items.put(item);
            }
            json.put("itemList", items);
            json.put("parentList", new org.json.JSONArray());
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/discard/saveDiscardInventory", json,
                new cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        showToast(getString(R.string.discard_success_str, getString(R.string.product_discard_str)));
                        RamStatic.PosSession.discardProducts.clear();
                        RamStatic.PosSession.productStore.productList.clear();
                        RamStatic.PosSession.funProducts.clear();
                        RamStatic.PosSession.saleMode = 1;
                        RamStatic.PosSession.mode = 0;
                        cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
                        event.setType(4);
                        cn.valririo.www.otto.BusProvider.getInstance().post(event);
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.i(tag + " write-off refused: " + msg);
                    }
                });
    }

    /** The lines of a hung order: the one tapped opens in the hang line popup; edited there, it replaces the line in the order, stored; discarded there, it leaves the order, stored, with its reason logged. The one held long opens in the hang's discount popup; the order's button, in its whole-order discount popup. */
    public void openHangLines(cn.valririo.www.mo.HangReceipt receipt) {
        java.util.List<cn.valririo.www.mo.Product> lines = receipt.getProducts();
        String[] names = new String[lines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = lines.get(i).getSdkProduct().getName();
        }
        android.app.AlertDialog list = new android.app.AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductHandleFragment popup = new cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductHandleFragment();
            Bundle args = new Bundle();
            args.putSerializable("selectReceipt", receipt);
            args.putSerializable("selectProduct", lines.get(which));
            popup.setArguments(args);
            popup.setResultListener((result, data) -> {
                cn.valririo.www.mo.Product edited = (cn.valririo.www.mo.Product) data.getSerializableExtra("product");
                if (edited != null) {
                    // Edited (quantity, price or served state): the line is replaced and the order's amount follows it.
                    cn.valririo.www.mo.Product old = lines.set(which, edited);
                    receipt.setAmount(receipt.getAmount().subtract(old.getAmount()).add(edited.getAmount()));
                    app.db.HangReceiptDao2.getInstance().update(receipt);
                    return;
                }
                cn.valririo.www.mo.Product line = lines.remove(which);
                receipt.setAmount(receipt.getAmount().subtract(line.getAmount()));
                app.db.HangReceiptDao2.getInstance().update(receipt);
                app.vallador.OperateLogHelper.logDeleteHangItems(receipt, java.util.Collections.singletonList(line), data.getStringExtra("remark"));
            });
            showFragment(popup);
        }).setPositiveButton(R.string.entire_discount, (dialog, which) -> {
            // The whole order's discount, on the parts of its lines that may take one; the order's discount and amount stored.
            app.selling.SellingData order = new app.selling.SellingData();
            order.products = lines;
            order.amount = lines.stream().map(cn.valririo.www.mo.Product::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            pay.DiscountAmounts parts = cn.valririo.www.valririo_pos_android_new.activity.checkout.CheckoutDiscounts.calculateAmountAboutDiscount(order);
            cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangEntireDiscount popup = cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangEntireDiscount.newInstance(receipt.getDiscount(), order.amount, parts.getCannotDiscountAmount(), parts.getCanDiscountAmount());
            popup.setCallback(data -> {
                BigDecimal discount = (BigDecimal) data.getSerializableExtra("discount");
                receipt.setDiscount(discount);
                receipt.setAmount(parts.getCannotDiscountAmount().add(parts.getCanDiscountAmount().multiply(discount).divide(cn.valririo.www.util.DecimalUtil.HUNDRED, AppConfig.priceScale, java.math.RoundingMode.HALF_UP)));
                app.db.HangReceiptDao2.getInstance().update(receipt);
            });
            showFragment(popup);
        }).show();
        // A line held long: the hang's discount popup; the discounted line is stored in the order, its price change logged.
        list.getListView().setOnItemLongClickListener((parent, view, which, id) -> {
            list.dismiss();
            BigDecimal oldAmount = lines.get(which).getAmount();
            cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductDiscount popup = cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductDiscount.Factory.create(lines.get(which), 0, which);
            popup.setResultCallback(line -> {
                receipt.setAmount(receipt.getAmount().subtract(oldAmount).add(line.getAmount()));
                app.db.HangReceiptDao2.getInstance().update(receipt);
                app.vallador.OperateLogHelper.logVallaDorChange(2, receipt, Collections.singletonList(line), line.getQty(), line.getQty(), oldAmount, line.getAmount(), null);
                return kotlin.Unit.INSTANCE;
            });
            showFragment(popup);
            return true;
        });
    }

    /** A bar menu that the search area does not handle itself, by its id (menucode.MenuCodeUtil): one case a menu. */
    public void openMenuCode(int menuId) {
        switch (menuId) {
            case R.string.menu_handover:
                startActivity(new Intent(this, cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew.class));
                break;
            case R.string.buy_prepaid_card:
                openFragment(cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardFragment.newInstance());
                break;
            case R.string.weighing_str:
                openFragment(new cn.valririo.www.valririo_pos_android_new.activity.main.weight.MainKeyScaleFragment());
                break;
            case R.string.product_discard_str:
                // Product write-off (sale mode 7): the products tapped next are picked for it; the menu again lists them to write off.
                if (RamStatic.PosSession.saleMode != 7) {
                    // Mode 7 is the write-off both as the sale mode and as the document mode (StockCheck).
                    RamStatic.PosSession.saleMode = 7;
                    RamStatic.PosSession.mode = 7;
                } else {
                    cn.valririo.www.valririo_pos_android_new.activity.comm.PopupDiscardProduct discard = cn.valririo.www.valririo_pos_android_new.activity.comm.PopupDiscardProduct.newInstance();
                    RamStatic.PosSession.productStore.productList.addAll(RamStatic.PosSession.funProducts);
                    discard.setListener(this);
                    openFragment(discard);
                }
                break;
            case R.string.takeout_refund_list:
                openFragment(new cn.valririo.www.valririo_pos_android_new.activity.web_order.TakeOutRefundFragment());
                break;
            case R.string.hang_order:
                // The sale is hung under its mark number, or its tables' names ("0" with neither), on this device or sent to
                // the host by orderMode, and emptied for the next one.
                app.vallador.HangReceiptManager.hangWithTables(RamStatic.PosSession.markCode, RamStatic.PosSession.sellingData, RamStatic.PosSession.sellingData.peopleCnt, RamStatic.PosSession.sellingData.tables);
                app.selling.SellingUtil.clearBasket();
                break;
            case R.string.hang_list: {
                // The hung orders, one row an order: the one tapped is taken back into the sale, to be paid.
                java.util.List<cn.valririo.www.mo.HangReceipt> hung = app.hang.HangReceiptUtils.getReceiptsForTable(null);
                android.app.AlertDialog list = new android.app.AlertDialog.Builder(this).setAdapter(new app.hang.HangReceiptAdapter(hung), (dialog, which) -> {
                    app.vallador.HangReceiptManager.loadReceiptsForPayment(app.vallador.HangReceiptManager.getSameOrderReceipts(hung.get(which)));
                    RamStatic.PosSession.addProducts(RamStatic.PosSession.hangReceipts.get(0).getProducts());
                }).show();
                // An order held long: its lines, the one tapped opens in the hang line popup.
                list.getListView().setOnItemLongClickListener((parent, view, which, id) -> {
                    list.dismiss();
                    openHangLines(hung.get(which));
                    return true;
                });
                break;
            }
            case R.string.hang_tables: {
                // The table map (the areas' tables, in use or free): the sale is hung to the table tapped.
                java.util.List<cn.valririo.www.vo.SdkRestaurantTable> tables = new java.util.ArrayList<>();
                for (cn.valririo.www.vo.SdkRestaurantArea area : RamStatic.restaurantAreas == null ? new java.util.ArrayList<cn.valririo.www.vo.SdkRestaurantArea>() : RamStatic.restaurantAreas) {
                    tables.addAll(area.getSdkRestaurantTables());
                }
                android.app.AlertDialog map = new android.app.AlertDialog.Builder(this).setAdapter(new app.hang.RestaurantTableAdapter(tables), (dialog, which) -> {
                    app.vallador.HangReceiptManager.hangWithPeopleCount(RamStatic.PosSession.sellingData, RamStatic.PosSession.sellingData.peopleCnt, new java.util.ArrayList<>(java.util.Collections.singletonList(tables.get(which))));
                    app.selling.SellingUtil.clearBasket();
                }).show();
                // A table held long: its order moves to the table picked under "Exchange table to".
                map.getListView().setOnItemLongClickListener((parent, view, from, id) -> {
                    map.dismiss();
                    new android.app.AlertDialog.Builder(this).setTitle(R.string.exchange_table_to).setAdapter(new app.hang.RestaurantTableAdapter(tables),
                            (dialog, to) -> app.vallador.HangReceiptManager.exchangeTables(tables.get(from), tables.get(to))).show();
                    return true;
                });
                break;
            }
            case R.string.menu_appointment: {
                // The pet houses are the restaurant's tables (of the stored areas): the one tapped opens its appointment (its stored
                // one to edit or check in, else a new one).
                java.util.List<cn.valririo.www.vo.SdkRestaurantTable> houses = new java.util.ArrayList<>();
                for (cn.valririo.www.vo.SdkRestaurantArea area : app.db.AreaDao.getInstance().query(null, null)) {
                    houses.addAll(area.getSdkRestaurantTables());
                }
                new android.app.AlertDialog.Builder(this).setAdapter(new app.hang.RestaurantTableAdapter(houses), (dialog, which) -> startActivity(
                        new Intent(this, cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity.class).putExtra("PET_HOUSE", houses.get(which))
                        .putExtra("PET_APPOINTMENT", app.db.AppointmentDao.getInstance().findByHouse(houses.get(which).getUid())))).show();
                break;
            }
        }
    }

    /**
     * True while an operation (a loading dialog) holds the screen: the operation named by source is
     * then refused.
     */
    public boolean isOperationLocked(String source) {
        if (loadingDialog != null) {
            Logger.i(tag + " operation locked: " + source);
            return true;
        }
        return false;
    }

    /** Whether the screen is busy with another operation; the message names who asks. */
    public boolean isBusy(String message) {
        return isOperationLocked(message);
    }

    /** Follows the loading entry of this tag: its requests end when the screen closes. */
    public void trackLoading(String loadingTag) {
        addRequestTag(loadingTag);
    }

    /** Runs the action on the main thread once loading is hidden. */
    public void checkCustomerProducts(Runnable action) {
        hideLoading();
        handler.post(action);
    }

    /**
     * Adds the product as a line of the sale being rung up: through the sale chain's checks, or,
     * when checked is true (the product already went through them), straight on.
     */
    public boolean addProductToOrder(Product product, boolean checked) {
        boolean added = checked ? new NormalSaleHandler().process(product) : saleChain.checkProduct(product);
        if (added) {
            // The sale list changed (SaleEvent type 4): its views show the new line.
            cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
            event.setType(4);
            cn.valririo.www.otto.BusProvider.getInstance().post(event);
        }
        return added;
    }

    /** A product found by barcode or scale goes through the sale chain into the sale. */
    @Override
    public void onProductAdded(Product product) {
        addProductToOrder(product, false);
    }

    /** As onProductAdded, with qty as the line's quantity. */
    @Override
    public void onProductAddedWithQty(Product product, int qty) {
        product.setQty(BigDecimal.valueOf(qty));
        addProductToOrder(product, false);
    }

    /**
     * Opens the detail of one product of a group line (a combo or package) in the content area;
     * the group's position in the sale list tells which line it belongs to.
     */
    public void showSubProduct(Product subProduct, int subPosition, String groupName, int position, int type) {
        Logger.i(tag + " showSubProduct " + groupName + " [" + position + "/" + subPosition + "] type=" + type);
        openFragment(ProductDetailFragment.newInstance(subProduct, position));
    }

    /**
     * Records a cash flow of the shift: "flow-in" adds the amount to the shift's income and
     * expense, "flow-out" takes it off. The listener is told once it is recorded.
     */
    public void startCashFlow(boolean openDrawer, SyncUser user, String flowType, String note, BigDecimal amount,
                              long orderSequence, Integer type, boolean print, Object extra, Runnable listener) {
        CashierData cashierData = RamStatic.cashierData;
        if (cashierData != null && amount != null) {
            BigDecimal signed = "flow-out".equals(flowType) ? amount.negate() : amount;
            BigDecimal current = cashierData.getIncomeExpenseAmount() == null ? BigDecimal.ZERO : cashierData.getIncomeExpenseAmount();
            cashierData.setIncomeExpenseAmount(current.add(signed));
            cashierData.setIncomeExpenseNum(cashierData.getIncomeExpenseNum() + 1);
            LabelFormatter.getInstance().reset();
        }
        Logger.i(tag + " cash flow " + flowType + " type=" + type + " seq=" + orderSequence + " amount=" + amount + " note=" + note);
        if (listener != null) {
            listener.run();
        }
    }
}

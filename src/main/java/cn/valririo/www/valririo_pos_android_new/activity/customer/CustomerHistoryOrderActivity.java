/*
 * Shows one customer's past orders in two linked lists. The left list pages through ticket
 * summaries fetched for a date window. Tapping a row fetches the full ticket, or reuses a cached
 * copy, and fills the right-hand item list along with the totals, payment, discount, customer and
 * remark panels. Requests carry tags built from tagPrefix, and their replies arrive later at
 * onHttpRespond, which picks a branch by tag substring. Shared fields (tickets, historyResult,
 * currentTicket, ticketCache, remark) link these callbacks, so the first history page must arrive
 * before load-more can run, and currentTicket must be set before showTicketDetail or
 * ProductAdapter runs.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.view.CustomPopupWindow;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.CustomerHistoryResult;
import cn.valririo.www.vo.PostBackParameter;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.SdkTicketAddItem;
import cn.valririo.www.vo.SdkTicketAddItemAttribute;
import cn.valririo.www.vo.SdkTicketPayment;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import app.bridge.CustomerRequests;
import app.config.AppConfig;
import app.config.AppHelper;
import app.db.ProductDao;
import app.selling.SellingManager;

import display.ResourceUtil;

import api.ApiConfig;
import api.ApiRequest;

import log.Logger;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;

import refresh.RefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.squareup.otto.Subscribe;

public class CustomerHistoryOrderActivity extends BaseActivity {
    @BindView(R.id.swipe_pfl)
    PtrClassicFrameLayout swipePfl;

    @BindView(R.id.order_ls)
    ListView orderLs;
    @BindView(R.id.history_order_ls)
    ListView historyOrderLs;

    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.back_dv)
    View backDv;
    @BindView(R.id.back_btn)
    Button backBtn;

    @BindView(R.id.fun_ll)
    LinearLayout funLl;
    @BindView(R.id.input_et)
    EditText inputEt;
    @BindView(R.id.clear_ib)
    ImageButton clearIb;

    @BindView(R.id.sale_list_ll)
    LinearLayout saleListLl;
    @BindView(R.id.customer_ll)
    LinearLayout customerLl;
    @BindView(R.id.customer_tv)
    TextView customerTv;
    @BindView(R.id.remark_ll)
    LinearLayout remarkLl;
    @BindView(R.id.remark_tv)
    TextView remarkTv;

    @BindView(R.id.qty_tv)
    TextView qtyTv;
    @BindView(R.id.original_amount_tv)
    TextView originalAmountTv;
    @BindView(R.id.caculate_amount_tv)
    TextView caculateAmountTv;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.promotion_tv)
    TextView promotionTv;
    @BindView(R.id.pay_type_tv)
    TextView payTypeTv;
    @BindView(R.id.real_pay_tv)
    TextView realPayTv;

    @BindView(R.id.bottom_dv)
    View bottomDv;
    @BindView(R.id.print_btn)
    Button printBtn;
    @BindView(R.id.reverse_btn)
    Button reverseBtn;

    @BindView(R.id.help_tv)
    TextView helpTv;

    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.back_qty_tv)
    TextView backQtyTv;
    @BindView(R.id.back_amount_tv)
    TextView backAmountTv;
    @BindView(R.id.promotion_ll)
    LinearLayout promotionLl;
    @BindView(R.id.back_type_tv)
    TextView backTypeTv;

    private ProductAdapter productAdapter;
    private TicketAdapter ticketAdapter;
    /**
     * Created on the first remark tap and reused afterwards; only its text changes on later taps.
     */
    private PopupWindow remarkPopup;

    /**
     * Read from the intent extra "customer" in onCreate. Loading, the load-more listener, the
     * detail header and the customer popup all dereference it, and only the customer_ll click
     * checks it for null.
     */
    private SdkCustomer customer;
    /**
     * The most recent history reply. Load-more reads its postBackParameter, so it must not be null
     * when the user scrolls to the bottom.
     */
    private CustomerHistoryResult historyResult;
    /**
     * Every summary row loaded so far, across all pages. It is null until the first successful
     * history reply, and TicketAdapter reads it directly.
     */
    private List<CustomerHistoryResult.CustomerHistoryTicket> tickets;

    /**
     * The ticket whose detail is on screen. It is set from the cache or from a detail reply, then
     * read by showTicketDetail and by the ProductAdapter constructor.
     */
    private SdkTicketAdd currentTicket;

    /**
     * Detail tickets keyed by sn. The shown code only adds entries, so a ticket fetched once is
     * reused for as long as the activity lives.
     */
    private HashMap<String, SdkTicketAdd> ticketCache = new HashMap<>(20);

    private LinearLayout footView;
    private ProgressBar footProgressBar;
    private TextView footLoadingTv;

    /**
     * The query window is kept in fields so that load-more pages ask for the same date range as
     * the first page.
     */
    private String beginDate;
    private String endDate;

    /**
     * Remark of the ticket on screen. The remark row opens its popup only when this is non-empty.
     */
    private String remark;

    /**
     * Dispatches clicks from the bound views by their id.
     */
    @OnClick({R.id.clear_ib, R.id.remark_ll, R.id.help_tv, R.id.input_et, R.id.customer_ll, R.id.print_btn, R.id.reverse_btn, R.id.back_tv, R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                hideKeyboard(inputEt);
                onBackPressed();
                break;
            case R.id.customer_ll:
                // Without a customer there is nothing to show, so the tap is ignored.
                if (customer != null) {
                    showCustomerPopup();
                }

                break;
            case R.id.input_et:
                // onCreate sets inputEt to InputType.TYPE_NULL, so the soft keyboard does not
                // open. Digits are entered through this keypad dialog, which targets inputEt.
                NumberKeypadDialog numberKeypadDialog = new NumberKeypadDialog(inputEt);
                numberKeypadDialog.setTarget(inputEt);
                numberKeypadDialog.show();

                break;
            case R.id.clear_ib:
                inputEt.setText("");
                break;
            case R.id.remark_ll:
                // The popup opens only when the displayed ticket has a non-empty remark.
                if (!StringUtil2.isEmpty(remark)) {
                    showRemarkPopup(remark);
                }

                break;
            case R.id.help_tv:
                ResourceUtil.showHelp(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_history_order);
        ButterKnife.bind(this);

        afterSetContentView();

        backTv.setText(R.string.history_order);

        // The customer must be read here, before loadInitialData or load-more can run, because
        // both call customer.getUid() without a null check.
        customer = (SdkCustomer) getIntent().getSerializableExtra("customer");

        orderLs.setOnItemClickListener(itemClickListener);

        // This screen hides the back bar, the bottom divider and the input function row.
        backLl.setVisibility(View.GONE);
        backDv.setVisibility(View.GONE);
        bottomDv.setVisibility(View.GONE);
        funLl.setVisibility(View.GONE);

        footView = (LinearLayout) getLayoutInflater().inflate(R.layout.load_more_foot, null);
        footProgressBar = (ProgressBar) footView.findViewById(R.id.progressBar);
        footLoadingTv = (TextView) footView.findViewById(R.id.loading_tv);

        // checkCanDoRefresh returns false, so a pull-down refresh never starts and onRefreshBegin
        // can stay empty. The frame is used only for load-more at the bottom.
        swipePfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        swipePfl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                Logger.i("swipePfl loadMore");

                // Each load-more asks for the next page of the same beginDate..endDate window. It
                // passes back the postBackParameter from the latest reply so the server can
                // continue from there.
                PostBackParameter postBackParameter = historyResult.getPostBackParameter();
                loadHistoryTickets(customer.getUid(), beginDate, endDate, 1, postBackParameter);
            }
        });
        swipePfl.setLoadMoreEnable(true);
        // The load-more footer stays visible for at least 2000 ms, even when the reply comes back
        // sooner.
        swipePfl.setLoadingMinTime(2000);
        swipePfl.setFooterView(new RefreshListener(this));

        inputEt.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Tapping a ticket highlights its row and then shows its detail. Successful fetches are cached
     * by sn, so a ticket is requested from the server at most once.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past tickets.size() are ignored, so tickets.get below cannot throw
            // for them.
            if (position >= tickets.size()) {
                return;
            }

            // The selection is stored in the adapter. The redraw applies it to the rows through
            // setActivated.
            ticketAdapter.setSelectedIndex(position);
            ticketAdapter.notifyDataSetChanged();

            CustomerHistoryResult.CustomerHistoryTicket customerTicket = tickets.get(position);

            String sn = customerTicket.getSn();
            SdkTicketAdd ticket = ticketCache.get(sn);
            if (ticket == null) {
                // On a cache miss the detail arrives later in onHttpRespond, which fills the cache
                // and shows the ticket. Until then the previous ticket's detail stays on screen.
                loadTicketDetail(customerTicket.getUserId(), customerTicket.getSn());
            } else {
                currentTicket = ticket;
                showTicketDetail(currentTicket);
            }

        }
    };

    /**
     * Receives every ApiRespondData posted on the Otto bus. Only tags this activity registered
     * with addRequestTag are handled, and the loading indicator is dismissed for each of them,
     * whether it succeeded or failed.
     */
    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();

        if (requestTags.contains(tag)) {
            dismissLoading();

            if (apiRespondData.isSuccess()) {
                if (tag.contains("history_ticket")) {
                    historyResult = (CustomerHistoryResult) apiRespondData.getResult();

                    // The first page creates the list and the adapter. Later pages are appended to
                    // the same list, and because the adapter reads tickets directly,
                    // notifyDataSetChanged is enough to show them. An empty first page leaves
                    // tickets empty, so the next reply takes the create branch again.
                    if (CollectionUtil.isNotEmpty(tickets)) {
                        tickets.addAll(historyResult.getCustomerHistoryTickets());

                        ticketAdapter.notifyDataSetChanged();
                    } else {
                        tickets = historyResult.getCustomerHistoryTickets();

                        ticketAdapter = new TicketAdapter();
                        orderLs.setAdapter(ticketAdapter);
                    }

                    // 如果接口返回的size小于分页数，没必要再次请求，关闭加载更多功能即可
                    int historyPageSize = historyResult.getPageSize();
                    int ticketsSize = tickets.size();
                    // Load-more stays enabled only while the total count is a non-zero multiple of
                    // the reply's page size. With a page size of 20, 40 tickets gives 40 % 20 == 0
                    // and keeps it on. 45 tickets, or 0 tickets, turns it off.
                    if (ticketsSize == 0 || ticketsSize % historyPageSize != 0) {
                        swipePfl.loadMoreComplete(false);
                    } else {
                        swipePfl.loadMoreComplete(true);
                    }
                } else if (tag.contains("ticket_detail")) {
                    currentTicket = (SdkTicketAdd) apiRespondData.getResult();

                    // Caching by sn lets a later tap on the same row skip the request.
                    ticketCache.put(currentTicket.getSn(), currentTicket);

                    showTicketDetail(currentTicket);
                }
            } else {
                showMessage(apiRespondData.getAllErrorMessage());

                // A failed history request shows the error and closes the screen. A failed detail
                // request only shows the message and keeps the list.
                if (tag.contains("history_ticket")) {
                    finish();
                }
            }
        }
    }

    /**
     * Starts the first history query for the window from 15 days ago up to today. The null
     * postBack parameter asks for the first page.
     */
    @Override
    protected boolean loadInitialData() {
        beginDate = DateUtil.getDateAfterDays(-15);
        endDate = DateUtil.getCurrentDate();

        loadHistoryTickets(customer.getUid(), beginDate, endDate, 1, null);

        return super.loadInitialData();
    }

    /**
     * Sends the history query through CustomerRequests using tagPrefix, then registers tagPrefix +
     * "history_ticket", because onHttpRespond only handles registered tags. Both callers pass a
     * pageSize of 1. The load-more decision uses the page size read from the reply.
     */
    private void loadHistoryTickets(long customerUid, String beginDate, String enDate, int pageSize, PostBackParameter postBackParameter) {
        CustomerRequests.queryHistoryTickets(customerUid, beginDate, enDate, pageSize, postBackParameter, tagPrefix);
        addRequestTag(tagPrefix + "history_ticket");

        showLoading();
    }

    /**
     * Builds the queryTicketDetails request directly. ApiConfig.commonParams is copied into a new
     * HashMap, so adding ticketUserId and ticketSn leaves the shared map unchanged. The reply is
     * parsed as SdkTicketAdd.
     */
    private void loadTicketDetail(long ticketUserId, String sn) {
        String urlStr = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/ticket/queryTicketDetails");

        Map<String, Object> dataMap = new HashMap<>(ApiConfig.commonParams);
        dataMap.put("ticketUserId", ticketUserId);
        dataMap.put("ticketSn", sn);

        Class resultClass = SdkTicketAdd.class;
        String tag = tagPrefix + "ticket_detail";
        ApiRequest apiRequest = new ApiRequest<>(urlStr, dataMap, resultClass, tag);
        // The request is queued on the app-wide queue, and its tag is registered so onHttpRespond
        // accepts the reply.
        ManagerApp.getRequestQueue().add(apiRequest);
        addRequestTag(tag);

        showLoading();
    }

    /**
     * Reads the activity's tickets list live rather than holding its own copy. A selectedIndex of
     * -1 means no row is highlighted.
     */
    class TicketAdapter extends BaseAdapter {
        private int selectedIndex = -1;

        @Override
        public int getCount() {
            return tickets.size();
        }

        @Override
        public Object getItem(int position) {
            return tickets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_history_order, null);
            }

            // The holder travels with the recycled view as its tag. A freshly inflated view has no
            // tag yet, so a new holder is created for it.
            TicketViewHolder viewHolder = (TicketViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new TicketViewHolder(convertView);
            }

            CustomerHistoryResult.CustomerHistoryTicket customerTicket = tickets.get(position);

            // Rebinding is skipped when the recycled view already shows an equal ticket. The tag
            // is set only when binding, which covers each new holder because its ticket starts out
            // null.
            if (viewHolder.ticket == null || !viewHolder.ticket.equals(customerTicket)) {
                viewHolder.bind(customerTicket);

                convertView.setTag(viewHolder);
            }

            // The activated state is set on every call, not only when binding, because a recycled
            // view may still carry the state of a different row.
            if (selectedIndex == position) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }

            return convertView;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        class TicketViewHolder {
            CustomerHistoryResult.CustomerHistoryTicket ticket;
            TextView snTv;
            TextView datetimeTv;
            TextView amountTv;
            TextView stateTv;

            TicketViewHolder(View view) {
                snTv = (TextView) view.findViewById(R.id.sn_tv);
                datetimeTv = (TextView) view.findViewById(R.id.datetime_tv);
                amountTv = (TextView) view.findViewById(R.id.amount_tv);
                stateTv = (TextView) view.findViewById(R.id.state_tv);
            }

            void bind(CustomerHistoryResult.CustomerHistoryTicket customerHistoryTicket) {
                snTv.setText(customerHistoryTicket.getSn());

                datetimeTv.setText(customerHistoryTicket.getDatetime());
                // The amount gets the app currency symbol as a prefix and is formatted by
                // DecimalUtil. The state label is always hidden in this list.
                amountTv.setText(AppHelper.currencySymbol + DecimalUtil.format(customerHistoryTicket.getTotalAmount()));

                stateTv.setVisibility(View.GONE);

                ticket = customerHistoryTicket;
            }
        }
    }

    /**
     * Creates a fresh ProductAdapter and refills the summary panel. The method reads currentTicket
     * rather than its parameter; both callers set currentTicket to the same ticket before calling.
     */
    private void showTicketDetail(SdkTicketAdd ticket) {
        productAdapter = new ProductAdapter();
        historyOrderLs.setAdapter(productAdapter);

        BigDecimal qtytSum = BigDecimal.ZERO;
        BigDecimal priceSum = BigDecimal.ZERO;
        List<SdkTicketAddItem> items = currentTicket.getTicketItems();
        // Quantity and the pre-discount subtotal are summed over the items. For example, qty 2 at
        // 3.00 plus qty 1 at 4.00 gives a quantity of 3 and a subtotal of 10.00.
        for (SdkTicketAddItem item : items) {
            qtytSum = qtytSum.add(item.getQuantity());
            priceSum = priceSum.add(item.getQuantity().multiply(item.getSellPrice()));
        }
        BigDecimal totalAmount = currentTicket.getTotalAmount();

        // 设置产品总数量
        qtyTv.setText(getString(R.string.history_order_qty, DecimalUtil.format(qtytSum)));
        // 设置产品金额小计
        originalAmountTv.setText(getString(R.string.history_order_subtotal, AppHelper.currencySymbol + DecimalUtil.format(priceSum)));
        // 设置优惠后金额
        caculateAmountTv.setText(getString(R.string.history_order_caculate_result, AppHelper.currencySymbol + DecimalUtil.format(totalAmount)));

        // 设置小票号
        String backNumStr = getString(currentTicket.getRefund() == 1 ? R.string.back_order_num : R.string.order_num);
        // A refund flag of 1 switches the label to the refund-number string. Any other value uses
        // the normal order-number label.
        numberTv.setText(backNumStr + ": " + currentTicket.getSn());

        remark = currentTicket.getRemark();
        remarkTv.setText(remark);

        // The customer line is shown as name/number.
        customerTv.setText(customer.getName() + "/" + customer.getNumber());

        // 设置支付方式
        StringBuilder sb = new StringBuilder(32);
        // Each payment adds its amount to payAmount and appends a "method: symbol amount" piece,
        // with "+" between pieces. Two payments therefore give two pieces joined by a single "+".
        // The amount here is appended raw, not passed through DecimalUtil.format.
        List<SdkTicketPayment> sdkTicketPayments = currentTicket.getSdkTicketpayments();
        int paymentsCount = sdkTicketPayments.size();
        BigDecimal payAmount = BigDecimal.ZERO;
        for (int i = 0; i < paymentsCount; i++) {
            SdkTicketPayment sdkTicketPayment = sdkTicketPayments.get(i);

            payAmount = payAmount.add(sdkTicketPayment.getAmount());

            String payMethod = sdkTicketPayment.getPayMethod();

            // These four fixed method names from the server are replaced with localized string
            // resources. Any other name is kept as sent.
            if (payMethod.equals("现金")) {
                payMethod = getString(R.string.pay_type_cash);
            } else if (payMethod.equals("储值卡")) {
                payMethod = getString(R.string.pay_type_customer);
            } else if (payMethod.equals("银联卡")) {
                payMethod = getString(R.string.pay_type_uion);
            } else if (payMethod.equals("次卡")) {
                payMethod = getString(R.string.pay_type_pass_product);
            }

            int payMethodCode = sdkTicketPayment.getPayMethodCode();

            // A wallet label is used only when both the name (ignoring case) and its payMethodCode
            // match. Two different names map to the jdpay label.
            if (payMethod.equalsIgnoreCase("alipayInStore") && payMethodCode == 11) {
                payMethod = getString(R.string.alipay);
            } else if (payMethod.equalsIgnoreCase("wxpayInStore") && payMethodCode == 13) {
                payMethod = getString(R.string.wxpay);
            } else if (payMethod.equalsIgnoreCase("jdpayInStore") && payMethodCode == 12) {
                payMethod = getString(R.string.jdpay);
            } else if (payMethod.equalsIgnoreCase("posScanJdPay") && payMethodCode == 16) {
                payMethod = getString(R.string.jdpay);
            }

            sb.append(payMethod).append(": ").append(AppHelper.currencySymbol).append(sdkTicketPayment.getAmount());
            if (i != paymentsCount - 1) {
                sb.append("+");
            }
        }
        payTypeTv.setText(sb.toString());
        // The paid line shows the ticket total, not the summed payAmount.
        realPayTv.setText(getString(R.string.history_order_pay, AppHelper.currencySymbol + DecimalUtil.format(currentTicket.getTotalAmount())));

        // 设置优惠金额等
        sb.delete(0, sb.length());

        // The discount starts as subtotal minus ticket total. Tax charged on top and the service
        // fee both raised the total, so each is added back below. Example: subtotal 100, total
        // 115, tax 10 not included, service fee 5. Then 100 - 115 = -15, +10 = -5, +5 = 0, so no
        // benefit piece is shown.
        BigDecimal disAmount = priceSum.subtract(currentTicket.getTotalAmount());
        // 税费
        BigDecimal taxFee = currentTicket.getTaxFee();
        // 服务费
        BigDecimal serviceFee = currentTicket.getServiceFee();
        // Fees that DecimalUtil.round brings to zero are skipped. With AppConfig.taxIncluded the
        // tax appears only as an "includes tax" note and leaves the discount unchanged.
        if (taxFee != null && DecimalUtil.round(taxFee).compareTo(BigDecimal.ZERO) != 0) {
            if (AppConfig.taxIncluded) {
                sb.append(", ").append(getString(R.string.product_include_tax)).append(": ");
                sb.append(AppHelper.currencySymbol).append(DecimalUtil.format(taxFee));
            } else {
                sb.append(", ").append(getString(R.string.tax)).append(": ").append(AppHelper.currencySymbol).append(DecimalUtil.format(taxFee));
                disAmount = disAmount.add(taxFee);
            }
        }
        if (serviceFee != null && DecimalUtil.round(serviceFee).compareTo(BigDecimal.ZERO) != 0) {
            String serviceFeeStr = "+" + getString(R.string.service_fee) + ": " + AppHelper.currencySymbol + DecimalUtil.format(serviceFee);
            sb.append(serviceFeeStr);
            disAmount = disAmount.add(serviceFee);
        }
        // Only a discount that rounds to non-zero is appended. The promotion view is hidden when
        // no piece at all was added.
        if (DecimalUtil.round(disAmount).compareTo(BigDecimal.ZERO) != 0) {
            String disAmountStr = "-" + getString(R.string.benefit_str) + ": " + AppHelper.currencySymbol + DecimalUtil.format(disAmount);
            sb.append(disAmountStr);
        }
        if (sb.length() > 0) {
            promotionTv.setText(sb.toString());
            promotionTv.setVisibility(View.VISIBLE);
        } else {
            promotionTv.setVisibility(View.GONE);
        }

    }

    /**
     * Takes its item list from currentTicket in the constructor, so it must be created after
     * currentTicket is set. showTicketDetail makes a new one for each ticket shown.
     */
    class ProductAdapter extends BaseAdapter {
        private List<SdkTicketAddItem> items;

        public ProductAdapter() {
            this.items = currentTicket.getTicketItems();
        }

        @Override
        public int getCount() {
            Logger.i("ProductAdapter getCount = " + items.size());
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_history_product, null);
            }

            ProductViewHolder viewHolder = (ProductViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ProductViewHolder(convertView);
            }

            SdkTicketAddItem item = items.get(position);
            Logger.i("ProductAdapter item = " + item);
            // Same reuse rule as the ticket list: the row is rebound, and its tag set, only when
            // the holder's item differs from this one.
            if (viewHolder.item == null || !viewHolder.item.equals(item)) {
                viewHolder.bind(item);

                convertView.setTag(viewHolder);
            }

            return convertView;
        }

        private class ProductViewHolder {
            ImageView discountIcon;
            TextView nameTv;
            TextView qtyTv;
            TextView priceTv;
            TextView subtotalTv;
            TextView remarkTv;

            SdkTicketAddItem item;

            ProductViewHolder(View view) {
                discountIcon = (ImageView) view.findViewById(R.id.discount_icon);
                nameTv = (TextView) view.findViewById(R.id.name_tv);
                qtyTv = (TextView) view.findViewById(R.id.qty_tv);
                priceTv = (TextView) view.findViewById(R.id.price_tv);
                subtotalTv = (TextView) view.findViewById(R.id.subtotal_tv);
                remarkTv = (TextView) view.findViewById(R.id.remark_tv);
            }

            void bind(SdkTicketAddItem sdkTicketAddItem) {
                List<String> discountTypes = sdkTicketAddItem.getDiscountTypes();
                // The discount icon is hidden when there are no discount types, or when the only
                // entry is the name of DiscountType.NONE. Any other combination shows it.
                if (discountTypes.isEmpty() || (discountTypes.size() == 1 && discountTypes.contains(DiscountType.NONE.name()))) {
                    discountIcon.setVisibility(View.GONE);
                } else {
                    discountIcon.setVisibility(View.VISIBLE);
                }

                // The name comes from the local product record via SellingManager when ProductDao
                // finds it. Otherwise the name stored on the ticket item is used.
                SdkProduct product = ProductDao.getInstance().findByUid(sdkTicketAddItem.getProductUid());

                if (product != null) {
                    nameTv.setText(SellingManager.buildNameWithAttribute6(product));
                } else {
                    nameTv.setText(sdkTicketAddItem.getName());
                }

                qtyTv.setText(DecimalUtil.format(sdkTicketAddItem.getQuantity()));
                priceTv.setText(DecimalUtil.format(sdkTicketAddItem.getSellPrice()));
                subtotalTv.setText(DecimalUtil.format(sdkTicketAddItem.getTotalAmount()));

                // Work on a copy so the item's own attribute list keeps the technician entry for later binds
                List<SdkTicketAddItemAttribute> ticketItemAttributes = new ArrayList<>(sdkTicketAddItem.getTicketItemAttributes());
                int attCount = ticketItemAttributes.size();
                String techerName = null;
                // Only the first entry with uid -1 is removed; the loop stops at the break right
                // after it.
                for (int k = 0; k < ticketItemAttributes.size(); k++) {
                    SdkTicketAddItemAttribute sdkTicketItemAttribute = ticketItemAttributes.get(k);
                    // An attribute uid of -1 carries the technician name rather than a real attribute
                    if (sdkTicketItemAttribute.getProductAttributeUid() == -1L) {
                        techerName = sdkTicketItemAttribute.getAttributeName();
                        ticketItemAttributes.remove(k);
                        break;
                    }
                }

                if (!StringUtil2.isEmpty(techerName) || CollectionUtil.isNotEmpty(ticketItemAttributes)) {
                    StringBuffer attTxSb = new StringBuffer(20);
                    if (CollectionUtil.isNotEmpty(ticketItemAttributes)) {
                        attCount = ticketItemAttributes.size();
                        for (int k = 0; k < attCount; k++) {
                            SdkTicketAddItemAttribute sdkTicketItemAttribute = ticketItemAttributes.get(k);
                            // The attribute value is parsed as a price change. "2" shows as
                            // "(+2)", a negative value keeps its own minus sign inside the
                            // brackets, and zero adds nothing. A non-numeric value makes the
                            // BigDecimal constructor throw NumberFormatException.
                            BigDecimal priceMod = new BigDecimal(sdkTicketItemAttribute.getAttributeValue());
                            String priceModStr = "";
                            if (priceMod.signum() == 1) {
                                priceModStr = "(+" + DecimalUtil.format(priceMod) + ")";
                            } else if (priceMod.signum() == -1) {
                                priceModStr = "(" + DecimalUtil.format(priceMod) + ")";
                            }
                            attTxSb.append(sdkTicketItemAttribute.getAttributeName() + priceModStr);

                            if (k != ticketItemAttributes.size() - 1) {
                                attTxSb.append(",");
                            }
                        }
                    }

                    // The remark reads "technician, attr1(+2),attr2". With only a technician, the
                    // text ends right after "technician, ".
                    String remarkString = (StringUtil2.isEmpty(techerName) ? "" : techerName + ", ") + attTxSb;
                    remarkTv.setText(ResourceUtil.getString(R.string.remark) + ": " + remarkString);
                    remarkTv.setVisibility(View.VISIBLE);
                } else {
                    // The remark is cleared as well as hidden, so a reused holder does not keep
                    // the previous item's text.
                    remarkTv.setText("");
                    remarkTv.setVisibility(View.GONE);
                }

                item = sdkTicketAddItem;
            }
        }
    }

    /**
     * Builds a new read-only customer popup on every tap. The edit divider and extension area are
     * hidden, a missing category shows the null_str text, and the popup takes customerLl's width
     * and is shifted 45 px upward so it overlaps the row.
     */
    private void showCustomerPopup() {
        View popupView = View.inflate(this, R.layout.pop_show_customer, null);

        TextView nameTv = (TextView) popupView.findViewById(R.id.name_tv);
        TextView cardNumberTv = (TextView) popupView.findViewById(R.id.card_number_tv);
        TextView levelTv = (TextView) popupView.findViewById(R.id.level_tv);
        TextView telTv = (TextView) popupView.findViewById(R.id.tel_tv);

        View editDv = popupView.findViewById(R.id.edit_dv);
        View extLl = popupView.findViewById(R.id.ext_ll);

        editDv.setVisibility(View.GONE);
        extLl.setVisibility(View.GONE);

        nameTv.setText(customer.getName());
        cardNumberTv.setText(customer.getNumber());

        SdkCustomerCategory sdkCustomerCategory = customer.getSdkCustomerCategory();
        if (sdkCustomerCategory != null) {
            levelTv.setText(sdkCustomerCategory.getName());
        } else {
            levelTv.setText(R.string.null_str);
        }

        telTv.setText(customer.getTel());

        PopupWindow pop = new CustomPopupWindow(this);

        pop.setWidth(customerLl.getWidth());
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setContentView(popupView);
        popupView.setPadding(1, 1, 1, 1);

        pop.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColorByAttr(this, R.attr.gray03)));
        pop.setOutsideTouchable(true);

        pop.showAsDropDown(customerLl, 0, -45);
    }

    private void showRemarkPopup(String remark) {
        // On first use the popup is built read-only, with the edit button and divider hidden. Its
        // width is taken from remarkLl only at this point. Later calls only replace the text.
        if (remarkPopup == null) {
            View contentView = View.inflate(this, R.layout.pop_show_remark, null);

            TextView remarkTv = (TextView) contentView.findViewById(R.id.remark_tv);
            View editDv = contentView.findViewById(R.id.edit_dv);
            Button editBtn = (Button) contentView.findViewById(R.id.edit_btn);

            editDv.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);

            remarkTv.setText(remark);

            remarkPopup = new CustomPopupWindow(this);

            remarkPopup.setWidth(remarkLl.getWidth());
            remarkPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            remarkPopup.setContentView(contentView);
            contentView.setPadding(1, 1, 1, 1);

            remarkPopup.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColorByAttr(this, R.attr.gray03)));
            remarkPopup.setOutsideTouchable(true);
        } else {
            TextView nameTv = (TextView) remarkPopup.getContentView().findViewById(R.id.remark_tv);
            nameTv.setText(remark);
        }

        remarkPopup.showAsDropDown(remarkLl, 0, -45);
    }
}

package cn.valririo.www.valririo_pos_android_new.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.OnlinePayApi;
import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayGratuityHelperKt;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PopCheckoutGratuityInput;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.pay.AddGratuityInfo;
import com.squareup.otto.Subscribe;
import cn.valririo.www.vo.SdkOnlinePayResult;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import dao.TicketItemDao;
import log.Logger;
import task.TaskExecutor;

/** The order history screen (sold, refunded and abandoned tickets of the till). */
public class HistoryOrderActivityNew extends BaseActivity {

    /** Request code under which another screen opens the order history and waits for it to close. */
    private static final int REQUEST_CODE = 10061;

    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    /** Operations on the selected sale. */
    public static final int OPERATION_REFUND = 1;
    public static final int OPERATION_REVERSE = 2;
    public static final int OPERATION_REPRINT = 3;
    static final String REFUND_ACTIVITY = "cn.valririo.www.valririo_pos_android_new.activity.history.RefundProductActivity";
    /** Request code of the refund screen opened from here. */
    public static final int REQUEST_REFUND = 10062;

    public TicketDao ticketDao = TicketDao.getInstance();
    public TicketItemDao ticketItemDao = TicketItemDao.getInstance();
    /** The sale shown in the detail, first, then its refunds. */
    public List<Ticket> selectedTickets = new ArrayList<>();
    /** The stored items of each ticket shown, by ticket uid. */
    public Map<Long, List<SdkTicketItem>> ticketItemsMap = new HashMap<>();
    /** The customer that refunds synced from the backend are stored under; none when null. */
    public SdkCustomer ticketAddSource;

    /** The tip sent for the selected sale, until the backend answers. */
    private BigDecimal pendingGratuity;
    private EditText searchEt;
    private TextView detailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchEt = new EditText(this);
        searchEt.setSingleLine(true);
        layout.addView(searchEt);
        layout.addView(button("Search", () -> search(searchEt.getText().toString().trim())));
        layout.addView(button("Refund", () -> doOperation(OPERATION_REFUND)));
        layout.addView(button("Reverse", () -> doOperation(OPERATION_REVERSE)));
        layout.addView(button("Reprint", () -> doOperation(OPERATION_REPRINT)));
        layout.addView(button(getString(R.string.pay_gratuity), this::showGratuityInput));
        detailTv = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(detailTv);
        layout.addView(scrollView);
        setContentView(layout);
        search("");
    }

    private Button button(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /** Finds the newest sale whose number ends with the text (the newest sale when empty) and shows it with its refunds. */
    public void search(String sn) {
        List<Ticket> found = ticketDao.queryRecentTickets("sn LIKE ?", new String[]{"%" + sn});
        if (found == null || found.isEmpty()) {
            selectedTickets = new ArrayList<>();
            ticketItemsMap = new HashMap<>();
            refreshTicketDetail();
            return;
        }
        selectTicket(found.get(0));
    }

    /** Shows the sale with its refunds (the tickets whose sellTicketUid is the sale's uid). */
    public void selectTicket(Ticket sale) {
        long uid = sale.getSdkTicket().getUid();
        selectedTickets = ticketDao.queryTickets("sellTicketUid=?", new String[]{String.valueOf(uid)});
        // The sale read in full (with its extra data, e.g. its e-invoice), as its refunds are.
        selectedTickets.add(0, ticketDao.queryTickets("uid=?", new String[]{String.valueOf(uid)}).get(0));
        ticketItemsMap = new HashMap<>(2);
        for (Ticket ticket : selectedTickets) {
            long ticketUid = ticket.getSdkTicket().getUid();
            ticketItemsMap.put(ticketUid, ticketItemDao.queryItems("ticketUid=?", new String[]{String.valueOf(ticketUid)}));
        }
        refreshTicketDetail();
    }

    /** Writes the selected sale, its items and its refunds into the detail. */
    public void refreshTicketDetail() {
        if (detailTv == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Ticket ticket : selectedTickets) {
            sb.append(ticket.getSdkTicket().getSn()).append("  ").append(ticket.getSdkTicket().getDatetime())
                    .append("  ").append(DecimalUtil.formatMoney(ticket.getSdkTicket().getTotalAmount()))
                    .append(ticket.getSdkTicket().getReversed() == 1 ? "  reversed" : "").append('\n');
            List<SdkTicketItem> items = ticketItemsMap.get(ticket.getSdkTicket().getUid());
            if (items != null) {
                for (SdkTicketItem item : items) {
                    sb.append("  ").append(item.getName()).append(" x ").append(DecimalUtil.format(item.getQuantity()))
                            .append("  ").append(DecimalUtil.formatMoney(item.getTotalAmount())).append('\n');
                }
            }
        }
        detailTv.setText(sb.toString());
    }

    /** The operation code of reversing a sale (refunds the whole sale and marks it reversed). */
    public int getReverseOperation() {
        return OPERATION_REVERSE;
    }

    /** The sale's refunds were synced from the backend and it may still be refunded: the refund screen opens for what is left. */
    public void onRefundTicketsSynced() {
        doOperation(OPERATION_REFUND);
    }

    /** Runs the operation on the selected sale. */
    public void doOperation(int code) {
        if (selectedTickets.isEmpty()) {
            return;
        }
        Ticket sale = selectedTickets.get(0);
        if (code == OPERATION_REFUND) {
            // The refund screen (RefundProductActivity), named by its class name.
            Intent intent = new Intent().setClassName(this, REFUND_ACTIVITY);
            intent.putExtra("ticket", sale);
            intent.putExtra("surplus", refundableAmount());
            startActivityForResult(intent, REQUEST_REFUND);
        } else if (code == OPERATION_REVERSE) {
            RamStatic.PosSession.markTicketReversed(sale, ticketItemsMap.get(sale.getSdkTicket().getUid()));
            refreshTicketDetail();
        } else if (code == OPERATION_REPRINT) {
            List<SdkTicketItem> items = ticketItemsMap.get(sale.getSdkTicket().getUid());
            TaskExecutor.getInstance().execute(() -> new PaymentBatchTask(sale, items, 1, true).runPaymentBatch());
        }
    }

    /** The tip popup of the pay screen, for the selected sale: the tip typed (an amount or a rate of its products) is added to it. */
    public void showGratuityInput() {
        if (selectedTickets.isEmpty()) {
            return;
        }
        SdkTicket sale = selectedTickets.get(0).getSdkTicket();
        BigDecimal oldGratuity = sale.getGratuity() == null ? BigDecimal.ZERO : sale.getGratuity();
        BigDecimal productAmount = sale.getTotalAmount().subtract(oldGratuity);
        PopCheckoutGratuityInput popup = new PopCheckoutGratuityInput(productAmount, productAmount, oldGratuity, 0);
        popup.setGratuityInputListener((target, gratuityOrRate) -> {
            pendingGratuity = target == 1 ? gratuityOrRate
                    : productAmount.multiply(gratuityOrRate).divide(DecimalUtil.HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
            PayGratuityHelperKt.addTicketGratuity(this, new AddGratuityInfo(sale.getUid(), pendingGratuity));
            return true;
        });
        showPopup(popup);
    }

    /** The backend took the tip: the sale keeps it, its total and the money taken grow by it, stored on the device. */
    @Subscribe
    public void onHttpResponse(ApiRespondData data) {
        if (!"pos/v1/ticket/addTicketGratuity".equals(data.getTag()) || pendingGratuity == null || selectedTickets.isEmpty()) {
            return;
        }
        if (!data.isSuccess()) {
            showMessage(data.getMessage());
            return;
        }
        Ticket sale = selectedTickets.get(0);
        SdkTicket sdkTicket = sale.getSdkTicket();
        BigDecimal added = pendingGratuity.subtract(sdkTicket.getGratuity() == null ? BigDecimal.ZERO : sdkTicket.getGratuity());
        sdkTicket.setGratuity(pendingGratuity);
        sdkTicket.setTotalAmount(sdkTicket.getTotalAmount().add(added));
        sale.setTakeMoney((sale.getTakeMoney() == null ? BigDecimal.ZERO : sale.getTakeMoney()).add(added));
        ticketDao.updateAmounts(sale);
        pendingGratuity = null;
        refreshTicketDetail();
    }

    /** What may still be refunded of the sale: its total less what its refunds already paid back. */
    public BigDecimal refundableAmount() {
        BigDecimal surplus = selectedTickets.get(0).getSdkTicket().getTotalAmount();
        for (int i = 1; i < selectedTickets.size(); i++) {
            surplus = surplus.subtract(selectedTickets.get(i).getSdkTicket().getTotalAmount().abs());
        }
        return surplus;
    }

    /** The online payments of the sale, whose status the pay service is asked for before the sale is completed. */
    public List<SdkTicketPayment> getOnlinePayments(Ticket sale) {
        List<SdkTicketPayment> online = new ArrayList<>();
        if (sale.getSdkTicketpayments() != null) {
            for (SdkTicketPayment payment : sale.getSdkTicketpayments()) {
                if (payment.getPayMethodCode() != null && PayMethodUtil.isOnlinePay(payment.getPayMethodCode())) {
                    online.add(payment);
                }
            }
        }
        return online;
    }

    /** Every online payment of the sale was paid: the pre-saved sale is completed (sent up like any other). */
    public void fillOrder(Ticket ticket, String remark, List<SdkOnlinePayResult> payResults) {
        if (remark != null) {
            ticket.setRemark(remark);
        }
        ticket.setSentState(1);
        if (ticketDao.supplementTicket(true, ticket, ticketItemsMap.get(ticket.getSdkTicket().getUid()))) {
            OnlinePayApi.onTicketSupplemented();
        }
        refreshTicketDetail();
    }

    /** The sale cannot be completed (not paid, closed, refunded or the query failed); closes the history when told to. */
    public void onFillOrderFailed(Ticket ticket, String message, boolean finish) {
        Logger.i("fill order failed: " + ticket.getSdkTicket().getSn() + " " + message);
        showMessage(message);
        if (finish) {
            finish();
        }
    }

    /** The pay service answered a status this till does not know. */
    public void onUnknownPayStatus(Ticket ticket) {
        showMessage("Unknown pay status: " + ticket.getSdkTicket().getSn());
    }
}

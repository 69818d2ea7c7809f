/*
 * Screen that queries and commits a store's daily cashier summary for a time range, shows it as
 * expandable groups, and can print the committed result. initViews reads the first cashier summary
 * config and picks one of two modes: one business date joined with the config's begin and end
 * times, or free start and end date-times that are checked against the current time and a maximum
 * span. Querying and committing each post a tagged ApiRequest and show a loading dialog.
 * onHttpRespond matches the tag, stores the returned SdkDailySummary in summary, and bindSummaries
 * filters it through the handover index into the statics list shared with the adapter. After a
 * successful commit, blank number, time and cashier fields are filled locally before printing.
 */
package cn.valririo.www.valririo_pos_android_new.activity.dailySummary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import api.ApiConfig;
import api.ApiRequest;

import calendar.CalendarTime;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;

import app.db.CashierConfigDao;

import cn.leapad.valririo.sync.entity.SyncCashierdailysummaryconfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.DailySummaryPrinter;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.databinding.ActivityNewDailyStatementBinding;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDatePicker;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDateTimePicker;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.HandoverData;
import cn.valririo.www.vo.daily_summary.SdkDailySummary;
import cn.valririo.www.vo.daily_summary.StaticsData;
import cn.valririo.www.vo.daily_summary.SubTypeStaticsData;

import com.squareup.otto.Subscribe;

import valririo.handover.HandoverSummary;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import statement.SummaryParentItem;

import display.ActivityNavigator;
import display.ResourceUtil;

public class NewDailyStatementActivity extends BaseActivity {

    /**
     * Package-private so that DatePickListener can write the business date label and trigger a new
     * query.
     */
    ActivityNewDailyStatementBinding binding;

    private NewDailySummaryRecyclerAdapter adapter;
    private SdkDailySummary summary;
    private SyncCashierdailysummaryconfig cashierConfig;
    private LoadingDialog loadingDialog;
    /**
     * Both are set when a commit is sent and are read only by fillSummaryFields, to complete a
     * printed summary whose server copy left these fields blank.
     */
    private String summaryNumber;
    private String summaryTime;

    private HandoverSummary.HandoverIndex handoverIndex;

    /**
     * Defaults for free-range mode. A range starts at today's 00:00, and initViews replaces the
     * end with the current date and minute.
     */
    private String startDate = DateUtil.getCurrentDate();
    private String startTime = "00:00";
    private String endDate = DateUtil.getCurrentDate();
    private String endTime = "00:00";

    /**
     * The same list instance is handed to the adapter, so bindSummaries clears and refills it in
     * place instead of replacing it.
     */
    private List<SummaryParentItem> statics = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewDailyStatementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        afterSetContentView();
        initViews();
    }

    private void initViews() {
        // Only the first returned config row is used. With no rows, cashierConfig stays null and
        // the screen falls back to free-range mode.
        List<SyncCashierdailysummaryconfig> list = CashierConfigDao.getInstance().query(null, null);
        if (CollectionUtil.isNotEmpty(list)) {
            cashierConfig = list.get(0);
        }

        // Business-date mode needs a config with clientEnable equal to 1. Because businessDateLl
        // is made visible only here, a visible business date row guarantees a non-null
        // cashierConfig for querySummaries and commitSummary.
        if (cashierConfig != null && cashierConfig.getClientEnable() == 1) {
            binding.datetimeLl.setVisibility(View.GONE);
            binding.businessDateLl.setVisibility(View.VISIBLE);
            binding.businessDateTv.setText(DateUtil.getCurrentDate());
        } else {
            // The current date-time is cut by position: characters 0-10 are taken as the date and
            // 11-16 as HH:mm. For example, a current time of 14:30 gives an end of today 14:30 and
            // a range starting at today 00:00.
            String now = DateUtil.getCurrentDateTime();
            endDate = now.substring(0, 10);
            endTime = now.substring(11, 16);
            // At exactly 00:00 the default start would equal the end and give an empty range, so
            // the start date is replaced by DateUtil.getDateByOffset(-1).
            if (startDate.equals(endDate) && startTime.equals(endTime)) {
                startDate = DateUtil.getDateByOffset(-1);
            }

            binding.datetimeLl.setVisibility(View.VISIBLE);
            binding.businessDateLl.setVisibility(View.GONE);
        }

        handoverIndex = HandoverSummary.buildHandoverIndex();

        // Both range labels are filled even in business-date mode, where they are hidden.
        // openSummaryReport and commitSummary read them back as text.
        binding.startDatetimeTv.setText(startDate + " " + startTime);
        binding.endDatetimeTv.setText(endDate + " " + endTime);

        // Checked by default, so a successful commit prints unless the user unticks the box.
        binding.printCb.setIsChecked(true);
        binding.storeNameTv.setText(RamStatic.sdkUser.getCompany());

        binding.summaryRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewDailySummaryRecyclerAdapter(this, statics);
        binding.summaryRv.setAdapter(adapter);

        binding.titleBar.getBackTv().setOnClickListener(this::onBackClick);
        binding.titleBar.getHelpTv().setOnClickListener(this::onHelpClick);
        setupHistoryAction();
        binding.startDatetimeTv.setOnClickListener(this::onStartDateTimeClick);
        binding.endDatetimeTv.setOnClickListener(this::onEndDateTimeClick);
        binding.businessDateTv.setOnClickListener(this::onStartDateClick);
        binding.searchBtn.setOnClickListener(this::onSearchClick);
        binding.commitBtn.setOnClickListener(this::onCommitClick);
        binding.refreshBtn.setOnClickListener(this::onRefreshClick);
    }

    private void setupHistoryAction() {
        // The history action is shown only when AppConfig.businessType equals 6 and
        // showSummaryHistory is set; otherwise the first title-bar action is hidden.
        boolean showHistory = AppConfig.businessType == 6 && AppConfig.showSummaryHistory;
        if (showHistory) {
            binding.titleBar.setActionText(R.id.action_1_tv, getString(R.string.daily_summary_history_action));
            binding.titleBar.setActionClickListener(R.id.action_1_tv, this::onHistoryClick);
        } else {
            binding.titleBar.getAction1Tv().setVisibility(View.GONE);
        }
    }

    private void onHistoryClick(View v) {
        openSummaryReport();
    }

    /**
     * Builds the same range strings as querySummaries but without the time and span checks. It
     * also tests cashierConfig for null before reading the business times.
     */
    private void openSummaryReport() {
        String bd;
        String ed;
        if (binding.businessDateLl.getVisibility() == View.VISIBLE && cashierConfig != null) {
            String date = binding.businessDateTv.getText().toString();
            bd = date + " " + cashierConfig.getClientBusinessBeginTime();
            ed = date + " " + cashierConfig.getClientBusinessEndTime();
        } else {
            // The labels hold minutes only, so ":00" is appended to form a full date-time string
            // for the server.
            bd = binding.startDatetimeTv.getText().toString() + ":00";
            ed = binding.endDatetimeTv.getText().toString() + ":00";
        }

        ActivityNavigator.openDailySummaryHistory(this, bd, ed);
    }

    @Override
    protected boolean onDefaultAction() {
        // Loads the summary for the initial range before handing the event to the base class.
        querySummaries();
        return super.onDefaultAction();
    }

    private void onBackClick(View v) {
        // RESULT_CANCELED is returned whether or not a summary was committed.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onHelpClick(View v) {
        ResourceUtil.showHelp(this);
    }

    private void onStartDateTimeClick(View v) {
        // A tap that ClickUtil.isFastClick reports as too quick is ignored, so a second picker is
        // not opened on top of the first.
        if (ClickUtil.isFastClick()) {
            return;
        }

        // The picker starts at the label's current text and writes back the same "yyyy-MM-dd
        // HH:mm" layout. The zero padding keeps the string comparisons in querySummaries in time
        // order. For example, month 3 and minute 5 become "03" and "05".
        ValririoDateTimePicker picker = ValririoDateTimePicker.Companion.newInstance(binding.startDatetimeTv.getText().toString());
        picker.setTitle(R.string.start_date);
        picker.setOnDateTimeSetListener(new ValririoDateTimePicker.DateTimeSetListener() {
            @Override
            public void onDateTimeSelected(CalendarTime date) {
                int[] arr = date.getDateTimeArray();
                binding.startDatetimeTv.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", arr[0], arr[1], arr[2], arr[3], arr[4]));

                querySummaries();
            }

            @Override
            public void onCancel() {

            }
        });
        picker.show(this);
    }

    private void onEndDateTimeClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        ValririoDateTimePicker picker = ValririoDateTimePicker.Companion.newInstance(binding.endDatetimeTv.getText().toString());
        picker.setTitle(R.string.end_time);
        picker.setOnDateTimeSetListener(new ValririoDateTimePicker.DateTimeSetListener() {
            @Override
            public void onDateTimeSelected(CalendarTime date) {
                int[] arr = date.getDateTimeArray();
                binding.endDatetimeTv.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", arr[0], arr[1], arr[2], arr[3], arr[4]));
                querySummaries();
            }

            @Override
            public void onCancel() {

            }
        });
        picker.show(this);
    }

    private void onStartDateClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        // The business date label opens a date-only picker. Its result is written and re-queried
        // by DatePickListener instead of an inline listener.
        ValririoDatePicker picker = ValririoDatePicker.Companion.create(binding.businessDateTv.getText().toString());
        picker.setTitle(R.string.start_date);
        picker.setDateCallback(new DatePickListener(this));
        picker.show(this);
    }

    private void onSearchClick(View v) {
        querySummaries();
    }

    /**
     * Package-private and called from the pickers, the search and refresh buttons, the default
     * action and DatePickListener. In business-date mode it fetches at once. In free-range mode it
     * checks, in order, end not after now, start not after now, end after start, and the span; the
     * first failing check shows its toast and no request is sent.
     */
    final void querySummaries() {
        String bd = "";
        String ed = "";

        // 启用营业日配置时按营业时间段查询
        if (binding.businessDateLl.getVisibility() == View.VISIBLE) {
            String date = binding.businessDateTv.getText().toString();
            bd = date + " " + cashierConfig.getClientBusinessBeginTime();
            ed = date + " " + cashierConfig.getClientBusinessEndTime();
            fetchSummaries(bd, ed);
        } else {
            ed = binding.endDatetimeTv.getText().toString() + ":00";
            // 提交结束时间必须小于等于现在
            if (DateUtil.getCurrentDateTime().compareTo(ed) < 0) {
                showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.summaries_commit_time_error_1);
                return;
            }

            bd = binding.startDatetimeTv.getText().toString() + ":00";
            // 提交开始时间必须小于等于现在
            if (DateUtil.getCurrentDateTime().compareTo(bd) < 0) {
                showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.summaries_commit_time_error_2);
                return;
            }

            // 提交结束时间必须大于开始时间
            if (ed.compareTo(bd) <= 0) {
                showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.summaries_commit_time_error_3);
                return;
            }

            try {
                // A ParseException from getDaysBetween is only logged in the catch below; no
                // request is sent and no message is shown.
                int dayDiff = DateUtil.getDaysBetween(bd, ed);
                if (AppConfig.allowLongSummaryRange) {
                    // 提交时间跨度不超过31天
                    if (dayDiff > 31) {
                        showToast(R.string.summaries_commit_time_error_4_1);
                        return;
                    }
                } else {
                    // 提交时间跨度不超过3天
                    if (dayDiff > 3) {
                        showToast(R.string.summaries_commit_time_error_4);
                        return;
                    }
                }

                fetchSummaries(bd, ed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Commit builds the range the same way as the query and applies the same checks.
     */
    private void onCommitClick(View v) {
        commitSummary();
    }

    private void onRefreshClick(View v) {
        querySummaries();
    }

    private void commitSummary() {
        // This endpoint creates the summary record and returns it in the same SdkDailySummary
        // shape as the query.
        String url = ApiConfig.getUrl("auth/mobile/shop/dailycashiersummaries/getAndAdd/");
        // The common parameters are copied into a new map, so the per-request keys added below do
        // not change ApiConfig.commonParams.
        Map params = new HashMap<>(ApiConfig.commonParams);


        String bd = "";
        String ed = "";

        // The business-date range comes straight from the config and is not passed through
        // isRangeValid.
        if (binding.businessDateLl.getVisibility() == View.VISIBLE) {
            String date = binding.businessDateTv.getText().toString();
            bd = date + " " + cashierConfig.getClientBusinessBeginTime();
            ed = date + " " + cashierConfig.getClientBusinessEndTime();
        } else {
            bd = binding.startDatetimeTv.getText().toString() + ":00";
            ed = binding.endDatetimeTv.getText().toString() + ":00";
            if (!isRangeValid(bd, ed)) {
                return;
            }
        }


        params.put("startDate", bd);
        params.put("endDate", ed);

        // 生成一个交班单号
        Random random = new Random();
        // nextInt(100) yields 0 to 99, padded to two digits. A timestamp T and a roll of 7 give
        // the number "DH" + T + "07".
        int rInt = random.nextInt(100);
        String suffix = String.format(Locale.getDefault(), "%02d", rInt);
        String number = "DH" + DateUtil.getFileTimestamp() + suffix;
        params.put("number", number);

        // Kept so that fillSummaryFields can put the same number and commit time on the printout
        // if the server returns them blank.
        this.summaryNumber = number;
        this.summaryTime = DateUtil.getCurrentDateTime();

        // The tag is registered with addRequestTag so that onHttpRespond accepts the matching
        // response. Its suffix tells the commit apart from the plain query.
        String tag = tagPrefix + "getAndAddSummaries";
        ApiRequest request = new ApiRequest(url, params, SdkDailySummary.class, tag);
        ManagerApp.getRequestQueue().add(request);
        addRequestTag(tag);

        loadingDialog = LoadingDialog.newInstance(tag, ResourceUtil.getString(R.string.daily_statement_commit));
        loadingDialog.show(this);
    }

    /**
     * Applies the same four checks, in the same order and with the same messages, as free-range
     * querySummaries. Unlike that method, it reports a ParseException as an invalid range by
     * returning false.
     */
    private boolean isRangeValid(String bd, String ed) {
        String now = DateUtil.getCurrentDateTime();
        if (now.compareTo(ed) < 0) {
            showToast(R.string.summaries_commit_time_error_1);
            return false;
        }
        if (now.compareTo(bd) < 0) {
            showToast(R.string.summaries_commit_time_error_2);
            return false;
        }
        if (ed.compareTo(bd) <= 0) {
            showToast(R.string.summaries_commit_time_error_3);
            return false;
        }
        try {
            int dayDiff = DateUtil.getDaysBetween(bd, ed);
            // The span limit is 31 days when allowLongSummaryRange is set and 3 days otherwise;
            // the matching message is chosen the same way.
            if (AppConfig.allowLongSummaryRange ? dayDiff > 31 : dayDiff > 3) {
                showToast(AppConfig.allowLongSummaryRange ? R.string.summaries_commit_time_error_4_1 : R.string.summaries_commit_time_error_4);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Null bounds are left out of the request parameters. The callers in this activity always pass
     * both bounds.
     */
    private void fetchSummaries(String startDate, String endDate) {
        String url = ApiConfig.getUrl("auth/mobile/shop/dailycashiersummaries/getByType");
        Map params = new HashMap<>(ApiConfig.commonParams);
        if (startDate != null) {
            params.put("startDate", startDate);
        }
        if (endDate != null) {
            params.put("endDate", endDate);
        }

        String tag = tagPrefix + "getSummariesByType";
        ApiRequest request = new ApiRequest(url, params, SdkDailySummary.class, tag);
        ManagerApp.getRequestQueue().add(request);
        addRequestTag(tag);

        loadingDialog = LoadingDialog.newInstance(tag, ResourceUtil.getString(R.string.daily_statement_get));
        loadingDialog.show(this);
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData data) {
        String tag = data.getTag();
        if (requestTags.contains(tag)) {
            if (tag.contains("getSummariesByType") || tag.contains("getAndAddSummaries")) {
                // Dismisses the dialog held in loadingDialog, which is the one created by the
                // latest fetchSummaries or commitSummary call.
                loadingDialog.dismissAllowingStateLoss();
                if (data.isSuccess()) {

                    if (tag.contains("getSummariesByType")) {
                        summary = (SdkDailySummary) data.getResult();
                        bindSummaries();
                    } else {
                        summary = (SdkDailySummary) data.getResult();
                        bindSummaries();
                        showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.daily_statement_commit_success);

                        if (binding.printCb.getIsChecked()) {
                            postSummaryEvent();
                        }
                    }
                } else {
                    // Without a Volley error, the failure is reported from the response's own
                    // error messages. A Volley error shows the network warning dialog while the
                    // screen is in the foreground, and a toast otherwise.
                    if (data.getVolleyError() == null) {
                        showMessage(data.getAllErrorMessage());
                    } else {
                        if (isForeground) {
                            NetWarningDialogFragment.newInstance().show(this);
                        } else {
                            showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.net_error_warning);
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a summary result, nothing is printed.
     */
    private void postSummaryEvent() {
        if (summary == null) {
            return;
        }

        fillSummaryFields(summary);

        // The printer is told whether business-date mode is configured, using the same test as
        // initViews rather than the current row visibility.
        boolean enable = this.cashierConfig != null && this.cashierConfig.getClientEnable() == 1;
        PrinterConfig.printerService.print(new DailySummaryPrinter(summary, enable));
    }

    private void fillSummaryFields(SdkDailySummary summary) {
        if (summary == null) {
            return;
        }

        // Each field is filled only when the server left it blank, so values returned by the
        // server take precedence over the local ones.
        if (StringUtil2.isNullOrEmpty(summary.getNumber())) {
            summary.setNumber(summaryNumber);
        }

        if (StringUtil2.isNullOrEmpty(summary.getDailySummaryTime())) {
            summary.setDailySummaryTime(summaryTime);
        }
        CashierData cashierData = RamStatic.cashierData;
        // Cashier name and job number come from the logged-in cashier and are skipped when no
        // cashier data or login cashier is present.
        if (cashierData != null && cashierData.getLoginCashier() != null) {
            if (StringUtil2.isNullOrEmpty(summary.getCashierName())) {
                summary.setCashierName(RamStatic.cashierData.getLoginCashier().getName());
            }
            if (StringUtil2.isNullOrEmpty(summary.getCashierNo())) {
                summary.setCashierNo(RamStatic.cashierData.getLoginCashier().getJobNumber());
            }
        }
    }

    /**
     * Rebuilds the displayed groups from summary. Each StaticsData is matched to its handover
     * config and may be hidden, have its sub-rows filtered, or gain a total row. Copies are
     * displayed, so summary itself, which is what gets printed, keeps its unfiltered data.
     */
    private void bindSummaries() {
        // A missing summary or missing statistics empties the list instead of leaving the previous
        // result on screen.
        if (summary == null || summary.getStaticsData() == null) {
            statics.clear();
            adapter.setParentList(statics, false);
            return;
        }
        // The index is built in initViews and rebuilt here only if it is still null.
        if (handoverIndex == null) {
            handoverIndex = HandoverSummary.buildHandoverIndex();
        }

        statics.clear();
        for (StaticsData data : summary.getStaticsData()) {
            if (data == null) {
                continue;
            }

            HandoverData handoverData = handoverIndex.findHandover(data);
            // A group with a handover config is hidden when HandoverSummary.isNullOrTrue rejects
            // its isVisiable flag. A group with no config stays visible.
            if (handoverData != null && !HandoverSummary.isNullOrTrue(handoverData.isVisiable)) {
                continue;
            }

            List<SubTypeStaticsData> subItems = new ArrayList<>();
            for (SubTypeStaticsData subData : HandoverSummary.nonNullList(data.getSubTypeStatisticData())) {
                if (subData == null) {
                    continue;
                }

                HandoverData.SubItem item = handoverIndex.findSubItem(handoverData, subData);
                // When the group's config lists items, only sub-rows that match one of them are
                // kept. With no config, or an empty item list, every non-null sub-row passes this
                // check.
                if (handoverData != null && CollectionUtil.isNotEmpty(handoverData.items) && item == null) {
                    continue;
                }
                if (item != null && !HandoverSummary.isNullOrTrue(item.isVisiable)) {
                    continue;
                }
                // An empty sub-row is dropped when hide-when-zero applies to it, judged from both
                // the group config and the matching item.
                if (HandoverSummary.isEmptySubType(subData) && HandoverSummary.isHideWhenZero(handoverData, item)) {
                    continue;
                }
                subItems.add(subData);
            }

            boolean hideWhenZero = HandoverSummary.isHideWhenZero(handoverData, null);
            boolean showSum = HandoverSummary.isShowSum(data, handoverData);
            BigDecimal total = HandoverSummary.totalAmount(data, subItems);
            Integer orders = HandoverSummary.totalNumber(data, subItems);
            // zero is true only when orders is null or 0 and total is null or zero. For example,
            // orders 0 and total 0.00 give zero = true, while orders 0 and total 5 give false.
            boolean zero = !((orders != null && orders != 0) || (total != null && !DecimalUtil.isZero(total)));
            // Computed before the footer is added, so it is true when every sub-row was filtered
            // out.
            boolean canShowParent = !CollectionUtil.isNotEmpty(subItems);
            // A total row needs showSum, plus a total or an order count (or no remaining
            // sub-rows), and it is suppressed when the sums are zero and the group hides zeros.
            // Null sums show as 0.
            if (showSum && (total != null || orders != null || canShowParent) && !(zero && hideWhenZero)) {
                SubTypeStaticsData footer = new SubTypeStaticsData();
                footer.setName(getString(R.string.total));
                footer.setNumbers(orders == null ? 0 : orders);
                footer.setAmount(total == null ? BigDecimal.ZERO : total);
                footer.setSumRow(true);
                subItems.add(footer);
            }

            // Evaluated after the footer step, so a group keeps its header when only the total row
            // remains. It is dropped only when nothing is left and the group hides zeros.
            boolean skipEmptyParent = CollectionUtil.isNotEmpty(subItems) == false && hideWhenZero;
            if (skipEmptyParent) {
                continue;
            }

            // A new StaticsData carries the filtered sub-rows, leaving the object inside summary
            // unchanged.
            StaticsData visible = new StaticsData();
            visible.setType(data.getType());
            visible.setName(data.getName());
            visible.setIsShowSum(data.getIsShowSum());
            visible.setTotalAmount(data.getTotalAmount());
            visible.setTotalNumber(data.getTotalNumber());
            visible.setSubTypeStatisticData(subItems);
            statics.add(new SummaryParentItem(visible));
        }

        // The same statics list is passed back to the adapter, and then every parent is refreshed.
        adapter.setParentList(statics, false);
        adapter.notifyParentDataSetChanged(false);
    }
}

/*
 * Drives one pet room's appointment form, either creating a new booking or viewing, editing,
 * deleting, checking in or finishing an existing one passed in the intent. Customer data arrives
 * by phone lookup or bus events, then a follow-up query loads that customer's pets. Services
 * (projects) and goods (products) are priced from their Product amounts or discounts. Saving runs
 * a paged room-conflict query first, then either updates, creates directly, or opens payment and
 * creates once a PrepayEvent reports the prepayment. Server replies return through success/error
 * by request type, and most successful paths save locally, post an AppointmentEvent and close.
 */
package cn.valririo.www.valririo_pos_android_new.activity.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import booking.AppointmentApi;
import booking.AppointmentPayHelper;
import booking.DatePickerDialog;

import calc.QuantityCalculator;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.hardware.printer.oject.PetProtocolJob;
import cn.valririo.www.mo.ApProduct;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.AppointmentByPageRespond;
import cn.valririo.www.mo.CustomerAttachedInfo;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.ProductAttribute;
import cn.valririo.www.otto.AppointmentEvent;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.CustomerEvent;
import cn.valririo.www.otto.PrepayEvent;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.view.PredicateLayout;
import cn.valririo.www.vo.AppointmentPayment;
import cn.valririo.www.vo.QueryAppointmentCondition;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerSearch;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkPetType;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicketPayment;

import com.andreabaccega.widget.FormEditText;

import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;

import app.db.AppointmentDao;
import app.db.PetTypeDao;
import app.db.ProductDao;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import log.Logger;

import app.customer.CustomerActions;

import http.ApiCallback;
import http.HttpClient;

import org.json.JSONException;

import app.vallador.OperateLogHelper;

import app.bridge.CustomerRequests;

import com.squareup.otto.Subscribe;

/**
 * Implements DatePickerDialog.OnDatePickedListener for both date rows and ApiCallback for all
 * AppointmentApi calls, so success and error here see every create, update, delete, check-in and
 * refresh reply. It also subscribes to bus events for HTTP replies, customer selection, prepayment
 * and refresh.
 */
public class PetAppointmentDetailActivity extends BaseActivity implements DatePickerDialog.OnDatePickedListener, ApiCallback {
    /**
     * 客户宠物
     */
    private List<CustomerPets> customerPets;

    /**
     * 客户信息
     */
    private SdkCustomer customer;

    /**
     * 宠物类型
     */
    private String petTypeName;

    /**
     * 选择的宠物
     */
    private CustomerPets selectedPet;

    /**
     * 开始时间
     */
    private String beginDateTime, initialBeginDateTime;
    /**
     * 结束时间
     */
    private String endDateTime, initialEndDateTime;

    /**
     * 宠物包间
     */
    private SdkRestaurantTable table;

    /**
     * 预约
     */
    private Appointment appointment;

    /**
     * 宠物服务
     */
    private List<Product> projects = new ArrayList<>();
    /**
     * 宠物商品
     */
    private List<Product> products = new ArrayList<>();
    /**
     * 是否为查看/修改已有预约
     */
    private boolean editMode = false;
    /**
     * 美容师
     */
    private List<SdkGuider> guiders = new ArrayList<>(1);
    /**
     * 预付金额
     */
    private BigDecimal prepayAmount = BigDecimal.ZERO;

    /** 完成时购物车为空，等待首页数据刷新后再退出 */
    private boolean pendingRefresh = false;
    /** 包间冲突检查通过后要执行的操作 */
    private int pendingAction = 0; // 1=新增, 2=修改
    /**
     * One-based page number of the room-conflict query; startRoomConflictQuery resets it to 1 and
     * onHttpRespond raises it while hasMorePages reports further pages.
     */
    private int conflictPage;
    /**
     * Set by the finish button so onBackPressed does not reset the session that the finish flow
     * has just filled.
     */
    private boolean finishing;
    /**
     * Guards checkIn against a second request while one is in flight; cleared on failed type 3 or
     * 16 replies, on a type-16 error, and in markOpened.
     */
    private boolean checkingIn;
    /**
     * Last pet picker shown; kept so a later customerAttachedInfo reply can push new pets into it
     * while it is still the current, added fragment.
     */
    private PopupPetSelector petSelector;
    /**
     * True between a phone-search hit and its pet-list reply; if the reply matches no remembered
     * pet and no picker is open, the picker is opened automatically.
     */
    private boolean awaitingCustomerPets;
    /**
     * Pet carried by a type-12 customer event; after the pet list reloads, the equal entry in the
     * new list becomes selectedPet, then this is cleared.
     */
    private CustomerPets attachedPet;

    @BindView(R.id.title_rl)
    ValririoDialogTitleBar title_rl;
    @BindView(R.id.input_customer_phone_ll)
    LinearLayout inputCustomerPhoneLl;
    @BindView(R.id.input_customer_phone_tv)
    FormEditText inputCustomerPhoneTv;
    @BindView(R.id.select_customer_tv)
    TextView selectCustomerTv;
    @BindView(R.id.input_customer_name_tv)
    FormEditText inputCustomerNameTv;
    @BindView(R.id.chooset_pet_ll)
    LinearLayout choosetPetLl;
    @BindView(R.id.select_pet_tv)
    TextView selectPetTv;
    @BindView(R.id.pet_name_tv)
    FormEditText petNameTv;
    @BindView(R.id.edit_appointment_ll)
    LinearLayout editAppointmentLl;
    @BindView(R.id.content_ll)
    FrameLayout contentLl;
    @BindView(R.id.add_appointment_ll)
    LinearLayout addAppointmentLl;
    @BindView(R.id.start_datetime_ll)
    LinearLayout startDatetimeLl;
    @BindView(R.id.start_datetime_tv)
    TextView startDatetimeTv;
    @BindView(R.id.end_datetime_ll)
    LinearLayout endDatetimeLl;
    @BindView(R.id.end_datetime_tv)
    TextView endDatetimeTv;
    @BindView(R.id.choose_time_ll)
    LinearLayout chooseTimeLl;
    @BindView(R.id.choose_pet_project_ll)
    LinearLayout choosePetProjectLl;
    @BindView(R.id.choose_pet_project_iv)
    ImageView choosePetProjectIv;
    @BindView(R.id.pet_project_pl)
    PredicateLayout petProjectPl;
    @BindView(R.id.choose_pet_product_ll)
    LinearLayout choosePetProductLl;
    @BindView(R.id.choose_pet_product_iv)
    ImageView choosePetProductIv;
    @BindView(R.id.pet_product_pl)
    PredicateLayout petProductPl;
    @BindView(R.id.input_prepayamount_et)
    EditText inputPrepayamountEt;
    @BindView(R.id.symbol_tv)
    TextView symbolTv;
    @BindView(R.id.guider_ll)
    LinearLayout guiderLl;
    @BindView(R.id.guider_view_line)
    View guiderViewLine;
    @BindView(R.id.choose_guider_iv)
    ImageView chooseGuiderIv;
    @BindView(R.id.check_in_btn)
    Button checkInBtn;
    @BindView(R.id.finish_btn)
    Button finishBtn;
    @BindView(R.id.choose_guider_tv)
    TextView chooseGuiderTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.checkbox)
    CheckBox printCb;
    @BindView(R.id.checkbox_ll)
    LinearLayout printLl;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.tag_pl)
    PredicateLayout tagPl;

    @BindView(R.id.original_amount_tv)
    TextView originalAmountTv;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    @BindView(R.id.mdf_btn)
    Button mdfBtn;

    @BindView(R.id.print_btn)
    Button printBtn;

    /**
     * Trimmed phone and name copied from the inputs in validateAndSave just before fillAppointment
     * reads them.
     */
    String customerTel;
    String customerName;

    /**
     * Payments reported by the prepay event; kept until the create reply so they can be saved to
     * the payment session, and dropped when create fails.
     */
    List<SdkTicketPayment> prepayPayments;

    /**
     * 预约总金额
     */
    BigDecimal appointAmount = BigDecimal.ZERO;
    /**
     * 备注
     */
    String remark = "";

    /**
     * Shared by both date rows; onDatePicked reads the selection from whichever dialog was opened
     * last.
     */
    private DatePickerDialog datePicker;
    /**
     * Tells onDatePicked which field the picker result belongs to: true for the begin time, false
     * for the end time.
     */
    private boolean pickingStartDate = true;

    @Override
    protected boolean checkStatus() {
        return super.checkStatus();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onBackPressed() {
        // Resets the shared POS session only when no fragment is showing (back then closes the
        // screen) and the finish flow has not handed the appointment to the session.
        if ((currentFragment == null || !currentFragment.isAdded()) && !finishing) {
            RamStatic.PosSession.reset();
            Logger.info("PetAppointmentDetailActivity clear");
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_pet);
        ButterKnife.bind(this);
        afterSetContentView();

        // A PET_APPOINTMENT extra means an existing booking is shown; without it the screen
        // creates a new one. PET_HOUSE is required, since the title below dereferences table.
        appointment = (Appointment) getIntent().getSerializableExtra("PET_APPOINTMENT");
        table = (SdkRestaurantTable) getIntent().getSerializableExtra("PET_HOUSE");
        // Optional preset time range, used only in create mode; when absent, loadAppointment falls
        // back to now, and the end falls back to the begin.
        initialBeginDateTime = getIntent().getStringExtra("BEGIN_DATE_TIME");
        initialEndDateTime = getIntent().getStringExtra("END_DATE_TIME");

        if (appointment != null) {
            editMode = true;
            addAppointmentLl.setVisibility(View.GONE);
            editAppointmentLl.setVisibility(View.VISIBLE);
        } else {
            editAppointmentLl.setVisibility(View.GONE);
            addAppointmentLl.setVisibility(View.VISIBLE);
        }

        // Title is the area name and the room name joined by a dash.
        title_rl.setTitleName(table.getRestaurantAreaName() + "-" + table.getName());

        symbolTv.setText(AppHelper.currencySymbol);
        printCb.setChecked(true);

        // These run before the phone watcher is attached, so prefilling the phone in edit mode
        // does not start a customer search.
        loadAppointment();
        updateButtons();
        refreshTagViews();
        refreshProjectViews();
        refreshProductViews();

        inputCustomerPhoneTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search starts only at exactly 11 characters. If the number equals the already
                // chosen customer's phone nothing happens; otherwise any earlier search with the
                // same tag is cancelled, the customer is cleared, and a new search is sent. Its
                // reply is handled in onHttpResponse.
                if (s.length() > 0) {
                    String tel = inputCustomerPhoneTv.getText().toString();

                    if (tel.length() == 11) {
                        if (customer != null) {
                            if (customer.getTel().compareTo(tel) == 0) {
                                return;
                            }
                        }
                        HttpClient.cancelRequest(tagPrefix + "accurateSearchCustomers");

                        customer = null;
                        String tag = tagPrefix + "accurateSearchCustomers";
                        CustomerRequests.searchCustomers(tel, tag);
                        addRequestTag(tag);
                    }
                }
            }
        });
    }

    private void loadAppointment() {
        if (editMode) {
            // A missing prepay amount is treated as zero so later formatting and rest-amount math
            // always have a value.
            if (appointment.getPrepayAount() == null) {
                appointment.setPrepayAount(BigDecimal.ZERO);
            }

            inputCustomerPhoneTv.setText(appointment.getCustomerTel());
            inputCustomerNameTv.setText(appointment.getCustomerName());
            petNameTv.setText(appointment.getServiceObjectName());
            beginDateTime = appointment.getBeginDateTime();
            endDateTime = appointment.getEndDateTime();

            startDatetimeTv.setText(DateUtil.formatDateTime(beginDateTime));
            endDatetimeTv.setText(DateUtil.formatDateTime(endDateTime));

            inputPrepayamountEt.setText(DecimalUtil.format(appointment.getPrepayAount()));
            // Rebuilds the project and product lists from the stored lines and refreshes the shown
            // total.
            reloadAppointProducts();

            // Zero means no stylist; otherwise every cached guider with that uid is added to the
            // list and shown as job number and name.
            long beReservedorUid = appointment.getBeReservedorUid();
            if (beReservedorUid != 0) {
                for (SdkGuider guider : RamStatic.guiders) {
                    if (guider.getUid() == beReservedorUid) {
                        chooseGuiderTv.setText(guider.getJobNumber() + "/" + guider.getName());
                        guiders.add(guider);
                    }
                }
            }

            remark = appointment.getRemarks();
            remarkEt.setText(remark);

            // An existing booking opens read-only; mdf_btn later unlocks only part of the form
            // through enterEditMode.
            setInputsEnabled(true);

        } else {
            editMode = false;


            // New bookings start at the preset begin time or now, and end at the preset end time
            // or at the begin time, so the range starts empty.
            beginDateTime = StringUtil2.hasText(initialBeginDateTime) ? initialBeginDateTime : DateUtil.nowDateTime();
            endDateTime = StringUtil2.hasText(initialEndDateTime) ? initialEndDateTime : beginDateTime;

            startDatetimeTv.setText(DateUtil.formatDateTime(beginDateTime));
            endDatetimeTv.setText(DateUtil.formatDateTime(endDateTime));
            setInputsEnabled(false);
        }
    }

    /**
     * readOnly 为 true 时禁用客户、宠物、时间、项目等输入
     */
    private void setInputsEnabled(boolean readOnly) {
        // Every row is disabled or every picker icon hidden together. In edit mode enterEditMode
        // re-enables just dates, remark, tags, projects and products, leaving customer, pet,
        // prepay and stylist locked.
        inputCustomerPhoneLl.setEnabled(!readOnly);
        selectCustomerTv.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        choosetPetLl.setEnabled(!readOnly);
        startDatetimeLl.setEnabled(!readOnly);
        endDatetimeLl.setEnabled(!readOnly);
        choosePetProjectLl.setEnabled(!readOnly);
        choosePetProductLl.setEnabled(!readOnly);
        inputPrepayamountEt.setEnabled(!readOnly);
        guiderLl.setEnabled(!readOnly);
        remarkEt.setEnabled(!readOnly);
        tagPl.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        selectPetTv.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        choosePetProjectIv.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        choosePetProductIv.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        chooseGuiderIv.setVisibility(!readOnly ? View.VISIBLE : View.INVISIBLE);
        inputCustomerPhoneTv.setEnabled(!readOnly);
        inputCustomerNameTv.setEnabled(!readOnly);
        petNameTv.setEnabled(!readOnly);
    }


    @OnClick({R.id.close_ib, R.id.input_customer_phone_ll, R.id.chooset_pet_ll, R.id.end_datetime_ll,
            R.id.mdf_btn, R.id.guider_ll, R.id.check_in_btn,
            R.id.finish_btn, R.id.choose_pet_product_ll, R.id.choose_pet_project_ll,
            R.id.start_datetime_ll, R.id.delete_btn, R.id.ok_btn, R.id.cancel_btn, R.id.print_btn})
    public void onViewClicked(View view) {
        // Drops taps that ClickUtil judges too close to the previous one, so one press cannot open
        // two dialogs or send two requests.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.close_ib:
                // Closing abandons the form: any session customer is cleared by event, then the
                // whole session is reset before returning CANCELED.
                clearCustomerSelection();
                RamStatic.PosSession.reset();
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.input_customer_phone_ll:
                // With no customer yet the tap opens customer selection (its result comes back as
                // a type-0 CustomerEvent); otherwise it shows the chosen customer's details.
                if (customer == null) {
                    CustomerActions.openCustomerSelect(this, 2);
                } else {
                    CustomerActions.openCustomerInfo(this, customer);
                }
                break;
            case R.id.chooset_pet_ll:
                chooseCustomerPet();
                break;
            //开始时间
            case R.id.start_datetime_ll:
                pickingStartDate = true;
                datePicker = new DatePickerDialog(this, beginDateTime, this);
                datePicker.show();
                break;
            //结束时间
            case R.id.end_datetime_ll:
                pickingStartDate = false;
                datePicker = new DatePickerDialog(this, endDateTime, this);
                datePicker.show();
                break;
            case R.id.choose_pet_project_ll:
                // Type 1 picks services into projects, type 2 picks goods into products; the
                // keyboard is hidden first so the popup is not covered.
                hideKeyboard(inputPrepayamountEt);
                chooseProduct(1);
                break;
            case R.id.choose_pet_product_ll:
                hideKeyboard(inputPrepayamountEt);
                chooseProduct(2);
                break;
            case R.id.delete_btn:
                // Bookings that AppointmentPayHelper says cannot be refunded are never deleted
                // from here; the user sees a message instead.
                if (!AppointmentPayHelper.canRefund(appointment)) {
                    showMessage(R.string.appointment_online_pay_cannot_refund);
                    break;
                }
                final WarningDialogFragment dialog = WarningDialogFragment.newInstance(getString(R.string.warning), getString(R.string.pet_appointment_delete));
                dialog.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                    @Override
                    public void onConfirm(Intent data) {
                        dialog.dismissAllowingStateLoss();
                        // Clears the helper's previous delete outcome before asking whether
                        // deletion is blocked; the delete reply arrives in success as request type
                        // 4.
                        AppointmentPayHelper.setDeleteResult(-1);
                        if (!AppointmentPayHelper.isDeleteBlocked(null, PetAppointmentDetailActivity.this, appointment)) {
                            showLoading(R.string.delete_going);
                            AppointmentApi.delete(PetAppointmentDetailActivity.this, appointment, PetAppointmentDetailActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                dialog.show(PetAppointmentDetailActivity.this);
                break;
            case R.id.mdf_btn:
                enterEditMode();
                break;
            case R.id.guider_ll:
                hideKeyboard(inputPrepayamountEt);
                // The popup starts from the current list; the listener replaces the whole list,
                // and only the first entry is shown and later saved as the stylist.
                PopupGuiderSelector popupGuiderSelector = PopupGuiderSelector.newInstance(guiders, true);
                popupGuiderSelector.setGuiderSelectListener(new PopupGuiderSelector.GuiderSelectListener() {
                    @Override
                    public void onGuidersSelected(List<SdkGuider> guiders) {
                        PetAppointmentDetailActivity.this.guiders = guiders;
                        if (PetAppointmentDetailActivity.this.guiders != null && PetAppointmentDetailActivity.this.guiders.size() > 0) {
                            chooseGuiderTv.setText(PetAppointmentDetailActivity.this.guiders.get(0).getJobNumber() + "/" + PetAppointmentDetailActivity.this.guiders.get(0).getName());
                        } else {
                            chooseGuiderTv.setText("");
                        }
                    }
                });
                showPopup(popupGuiderSelector);
                break;
            case R.id.check_in_btn:
                checkIn();
                break;
            case R.id.finish_btn:
                // Marks the booking as occupied (table state 20) with a clear time and hands
                // stylist, customer and appointment to the POS session for checkout.
                finishing = true;

                appointment.setTableState(20);
                appointment.setClearTableTime(DateUtil.nowDateTime());

                if (guiders != null && guiders.size() > 0) {
                    RamStatic.PosSession.sellingData.guider = guiders.get(0);
                }
                RamStatic.PosSession.sellingData.customer = customer;

                RamStatic.PosSession.setAppointment(appointment);

                // A non-empty cart lets the screen close at once with RESULT_FIRST_USER. Otherwise
                // the booked projects and products are added to the cart first, and onRefrushEvent
                // closes the screen after the type-19 refresh arrives.
                if (RamStatic.PosSession.sellingData.products.size() > 0) {
                    finishWithResult();
                } else {
                    // 购物车为空时先把项目和商品加入，待刷新事件后再退出
                    pendingRefresh = true;
                    List<Product> allProducts = new ArrayList<>();
                    allProducts.addAll(projects);
                    allProducts.addAll(products);
                    RamStatic.PosSession.addProducts(allProducts);
                }

                break;
            case R.id.ok_btn:
                // Validation ends in a room-conflict query; the actual save starts from
                // continueSubmit once that query finds no clash.
                validateAndSave();
                break;
            case R.id.cancel_btn:
                clearCustomerSelection();
                // In edit mode cancel drops unsaved edits by reloading the read-only view from the
                // stored appointment; in create mode it closes with CANCELED.
                if (editMode) {
                    showReadOnlyView();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
            case R.id.print_btn:
                // Reprinting exists only for saved bookings; in create mode printing happens after
                // a successful create if the checkbox is ticked.
                if (editMode) {
                    PetProtocolJob protocolJob = new PetProtocolJob(appointment);
                    PrinterConfig.printerService.print(protocolJob);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDatePicked() {
        if (pickingStartDate) {
            beginDateTime = datePicker.getSelectedDate();
            startDatetimeTv.setText(DateUtil.formatDateTime(beginDateTime));
        } else {
            endDateTime = datePicker.getSelectedDate();
            endDatetimeTv.setText(DateUtil.formatDateTime(endDateTime));
        }
        // Refreshes the shown total after a time change; quantities already in the lists are left
        // as they are.
        updateOriginalAmount();
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData respond) {
        String tag = respond.getTag();
        // Handles only conflict-query replies still tracked in requestTags; all other replies are
        // left to onHttpResponse, which ignores this tag.
        if (!requestTags.contains(tag) || !tag.contains("queryAppointmentByPage_pet_room_conflict")) {
            return;
        }

        dismissLoading();
        // A failed query aborts the pending save and shows the server message, or a generic JSON
        // error when there is none.
        if (!respond.isSuccess()) {
            String message = respond.getAllErrorMessage();
            showMessage(!StringUtil2.hasText(message) ? getString(R.string.json_error) : message);
            pendingAction = 0;
            return;
        }

        Object result = respond.getResult();
        // Each page is checked as it arrives, so the first clash stops paging. Only after the last
        // page passes does the save go on.
        if (hasRoomConflict(result)) {
            showMessage(R.string.pet_room_time_conflict);
            pendingAction = 0;
            return;
        }

        if (hasMorePages(result)) {
            conflictPage++;
            queryRoomConflict();
            return;
        }

        continueSubmit();
    }

    @Subscribe
    public void onHttpResponse(ApiRespondData respond) throws JSONException {
        String tag = respond.getTag();
        if (!requestTags.contains(tag)) {
            return;
        }

        // Conflict-query replies belong to onHttpRespond; both handlers receive the same bus
        // event.
        if (tag.contains("queryAppointmentByPage_pet_room_conflict")) {
            return;
        }

        if (respond.isSuccess()) {
            if (tag.equals(tagPrefix + "customerAttachedInfo")) {
                CustomerAttachedInfo info = (CustomerAttachedInfo) respond.getResult();
                // A null result leaves the customer with no pets. The selection is cleared and
                // restored only if a remembered pet from a type-12 event is equal to an entry in
                // the new list.
                customerPets = info == null ? null : info.getCustomerPets();
                selectedPet = null;

                if (attachedPet != null && CollectionUtil.isNotEmpty(customerPets)) {
                    for (CustomerPets item : customerPets) {
                        if (item.equals(attachedPet)) {
                            selectedPet = item;
                            break;
                        }
                    }
                }
                attachedPet = null;

                // Three outcomes: an open pet picker gets the new list, a restored pet fills the
                // form, or a list awaited after a phone search opens the picker. The picker is
                // posted so it opens after this handler returns.
                if (petSelector != null && currentFragment == petSelector && petSelector.isAdded()) {
                    petSelector.updatePets(customerPets);
                } else if (selectedPet != null) {
                    updatePetInfo();
                } else if (awaitingCustomerPets) {
                    choosetPetLl.post(new Runnable() {
                        @Override
                        public void run() {
                            chooseCustomerPet();
                        }
                    });
                }
                awaitingCustomerPets = false;
                return;
            }

            // Uses only the first hit, and only when its enable flag is nonzero. In edit mode the
            // stored customer name is kept, and in create mode it is filled from the hit. Any
            // earlier pet choice is cleared before the new pet list is requested.
            if (tag.contains("accurateSearchCustomers")) {
                SdkCustomerSearch customerSearch = (SdkCustomerSearch) respond.getResult();
                if (customerSearch != null) {
                    List<SdkCustomer> customers = customerSearch.getSdkCustomers();
                    if (customers != null && customers.size() > 0) {
                        SdkCustomer found = customers.get(0);
                        if (found.getEnable() != 0) {
                            customer = found;
                            if (!editMode) {
                                inputCustomerNameTv.setText(customer.getName());
                            }
                            selectedPet = null;
                            petTypeName = null;
                            petNameTv.setText("");

                            awaitingCustomerPets = true;
                            // The same flag set is sent from the type-12 customer event handler;
                            // the reply comes back under the customerAttachedInfo tag handled
                            // above.
                            CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix, customer.getUid(), 0, 0, 0, 0, 1, 0, 0, 0, 0, 0);
                            addRequestTag(tagPrefix + "customerAttachedInfo");
                        }
                    }
                }
                return;
            }
        } else {
            // A failed pet-list query ends the wait, so a later reply cannot open the picker
            // unexpectedly.
            if (tag.equals(tagPrefix + "customerAttachedInfo")) {
                awaitingCustomerPets = false;
            }
            String message = respond.getAllErrorMessage();
            if (StringUtil2.hasText(message)) {
                showMessage(message);
            } else {
                showMessage(R.string.json_error);
            }
        }

        // Replies not consumed above, and every failure after its message, go to
        // AppointmentPayHelper.handleResult with this activity as callback.
        AppointmentPayHelper.handleResult(this, null, respond, appointment, this);
    }

    @Subscribe
    public void onPrepayEvent(PrepayEvent event) {
        switch (event.getType()) {
            // Type 0 means the prepayment is done. Each ticket payment becomes one
            // AppointmentPayment that shares the event's ticket uid, external order number and
            // local order number. The customer uid from the event replaces the 0 set in
            // fillAppointment, and the booking is then created.
            case 0:
                prepayPayments = event.getSdkTicketPayments();
                ArrayList<AppointmentPayment> payments = new ArrayList<>(prepayPayments.size());
                String localOrderNo = null;
                for (SdkTicketPayment payment : prepayPayments) {
                    AppointmentPayment ap = new AppointmentPayment();
                    ap.setPaymentId(event.getTicketUid() + "");
                    ap.setAmount(payment.getAmount());
                    ap.setPayMethod(payment.getPayMethodCode());
                    ap.setExternalOrderNo(event.getExternalOrderNo());
                    localOrderNo = event.getLocalOrderNo();
                    ap.setLocalOrderNo(localOrderNo);
                    payments.add(ap);
                }
                appointment.setPayments(payments);
                appointment.setLocalOrderNo(localOrderNo);
                appointment.setCustomerUid(event.getCustomerUid());
                // Outstanding amount equals the booked total minus the prepayment, for example 300
                // minus 100 leaves 200.
                BigDecimal paidRestAmount = appointAmount.subtract(prepayAmount);
                appointment.setRestAmount(paidRestAmount);
                AppointmentApi.create(PetAppointmentDetailActivity.this, appointment, PetAppointmentDetailActivity.this);
                showLoading();
                break;
            case 1:
                // Type 1 forwards a refund of the event's ticket, with its real amount and
                // payments, for this appointment.
                AppointmentApi.refund(PetAppointmentDetailActivity.this, appointment, event.getTicketUid(), PetAppointmentDetailActivity.this, event.getRealAmount(), event.getSdkTicketPayments());
                break;
            default:
                break;
        }
    }

    @Override
    public void success(ApiRespondData respond) {
        dismissLoading();
        int requestType = respond.getRequestType();
        if (respond.isSuccess()) {
            switch (requestType) {
                // After a create, prepayment records are kept in the payment session only when a
                // positive prepayment was made. The local list is cleared either way, and the
                // protocol is printed only if the print box is ticked.
                case 1://create
                    showMessage(R.string.pet_appointment_success);
                    BusProvider.getInstance().post(new AppointmentEvent(0));
                    if (prepayPayments != null && prepayAmount.signum() > 0) {
                        RamStatic.paymentSession.savePrepayPayments(prepayPayments, prepayAmount, false);
                    }
                    prepayPayments = null;
                    if (printCb.isChecked()) {
                        PetProtocolJob protocolJob = new PetProtocolJob(appointment);
                        PrinterConfig.printerService.print(protocolJob);
                    }
                    exitWithSuccess();
                    break;
                case 3://update
                    showMessage(R.string.update_success);
                    // The update is stored locally before the event so listeners reading the local
                    // store see the new values.
                    AppointmentDao.getInstance().save(appointment);
                    BusProvider.getInstance().post(new AppointmentEvent(1));
                    exitWithSuccess();
                    break;
                case 4://delete
                    showMessage(R.string.delete_success);
                    OperateLogHelper.logMiscEvent(getString(R.string.pet_appointment_delete_log));
                    BusProvider.getInstance().post(new AppointmentEvent(2));
                    AppointmentPayHelper.removeLocal(appointment);
                    exitWithSuccess();
                    break;
                // Saves and announces the booking, then asks the server to refresh it; the refresh
                // reply comes back here as well.
                case 5:
                    AppointmentDao.getInstance().save(appointment);
                    BusProvider.getInstance().post(new AppointmentEvent(3));
                    submitUpdate();
                    break;
                // Type 16 opens the booking (state 10) and stays open to the user; type 17 marks
                // it checked in (state 20) and exits.
                case 16://接待中
                    showMessage(R.string.update_success);
                    markOpened();
                    break;
                case 17://完成
                    markCheckedIn();
                    break;
                default:
                    break;
            }
        } else {
            String message = respond.getAllErrorMessage();
            if (StringUtil2.hasText(message)) {
                showMessage(message);
            } else {
                showMessage(R.string.json_error);
            }
            // Create failure drops the captured payments; failed type 3 or 16 allows check-in to
            // be tried again; a failed type 17 still closes the screen as success.
            if (requestType == 1) {
                prepayPayments = null;
            } else if (requestType == 3 || requestType == 16) {
                checkingIn = false;
            } else if (requestType == 17) {
                exitWithSuccess();
            }
        }
    }

    @Subscribe
    public void onRefrushEvent(RefreshEvent event) {
        // Only refresh type 19 matters. It is acted on only after an empty-cart finish set
        // pendingRefresh, which is cleared first so a second event cannot close twice.
        if (event.getType() == 19) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pendingRefresh) {
                        pendingRefresh = false;
                        finishWithResult();
                    }
                }
            });
        }
    }

    @Subscribe
    public void onCustomerEvent(CustomerEvent event) {
        // Events arriving while the screen is closing are ignored so no fields or popups are
        // touched.
        if (isFinishing()) {
            return;
        }

        switch (event.getType()) {
            case 0: {
                // Type 0 comes back from customer selection. The chosen customer and their pets
                // are read from the session's selling data, the pet fields are reset, and the pet
                // picker opens once this event has been handled.
                SdkCustomer selected = RamStatic.PosSession.sellingData.customer;
                if (selected == null) {
                    showMessage(R.string.customer_error);
                    return;
                }

                customer = selected;
                inputCustomerPhoneTv.setText(customer.getTel());
                inputCustomerNameTv.setText(customer.getName());
                customerPets = RamStatic.PosSession.sellingData.pets;
                selectedPet = null;
                petTypeName = null;
                petNameTv.setText("");

                choosetPetLl.post(new Runnable() {
                    @Override
                    public void run() {
                        chooseCustomerPet();
                    }
                });
                break;
            }
            // Type 1 clears the customer, pet list and pet fields; clearCustomerSelection posts
            // this same type.
            case 1:
                customer = null;
                inputCustomerPhoneTv.setText("");
                inputCustomerNameTv.setText("");
                if (customerPets != null) {
                    customerPets.clear();
                    customerPets = null;
                }
                selectedPet = null;
                petTypeName = null;
                petNameTv.setText("");
                break;
            // Type 12 carries a pet in its attach tag; the pet list is reloaded so that pet can be
            // selected again once it arrives.
            case 12:
                if (customer == null) {
                    return;
                }
                attachedPet = (CustomerPets) event.getAttachTag();
                CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix, customer.getUid(), 0, 0, 0, 0, 1, 0, 0, 0, 0, 0);
                addRequestTag(tagPrefix + "customerAttachedInfo");
                break;
            default:
                break;
        }
    }

    //-----------------

    private void refreshProductViews() {
        // Redraws every goods chip from the products list. Each chip shows name and quantity and
        // captures its own product, so removal and editing act on the right entry.
        petProductPl.removeAllViews();
        for (Product product : products) {
            View view = getLayoutInflater().inflate(R.layout.adapter_pet_appointment_projects, null);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            ImageView closeIv = (ImageView) view.findViewById(R.id.iv_close);
            nameTv.setText(product.getSdkProduct().getName() + " x " + DecimalUtil.format(quantity(product)));
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enabled state of the product row, not the chip, decides whether chips
                    // may be removed or edited; chips are rebuilt after each toggle so the close
                    // icon matches.
                    if (choosePetProductLl.isEnabled()) {
                        products.remove(product);
                        refreshProductViews();
                        updateOriginalAmount();
                    }
                }
            });
            closeIv.setVisibility(choosePetProductLl.isEnabled() ? View.VISIBLE : View.GONE);
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choosePetProductLl.isEnabled()) {
                        // The edit popup changes the product in place; the listener only refreshes
                        // this chip's label and the total, without rebuilding the list.
                        AppointProductEditFragment fragment = AppointProductEditFragment.newInstance(product);
                        fragment.setOnProductEditedListener(new AppointProductEditFragment.OnProductEditedListener() {
                            @Override
                            public void onProductEdited(Product edited) {
                                updateOriginalAmount();
                                nameTv.setText(edited.getSdkProduct().getName() + " x " + DecimalUtil.format(quantity(edited)));
                            }
                        });
                        showPopup(fragment);
                    }
                }
            });
            petProductPl.addView(view);
        }
    }

    private void refreshProjectViews() {
        // Service chips show only the name and cannot be tapped, since their quantity is not
        // edited here; only their close icon acts.
        petProjectPl.removeAllViews();
        for (Product product : projects) {
            View view = getLayoutInflater().inflate(R.layout.adapter_pet_appointment_projects, null);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            ImageView closeIv = (ImageView) view.findViewById(R.id.iv_close);
            nameTv.setText(product.getSdkProduct().getName());
            nameTv.setEnabled(false);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choosePetProjectLl.isEnabled()) {
                        projects.remove(product);
                        refreshProjectViews();
                        updateOriginalAmount();
                    }
                }
            });
            closeIv.setVisibility(choosePetProjectLl.isEnabled() ? View.VISIBLE : View.GONE);
            petProjectPl.addView(view);
        }
    }

    private void refreshTagViews() {
        // Each tag from the pet_tags array is appended to the current remark followed by a
        // separator, and the cursor moves to the end.
        String[] tags = getResources().getStringArray(R.array.pet_tags);
        tagPl.removeAllViews();
        for (String tag : tags) {
            View view = getLayoutInflater().inflate(R.layout.adapter_pet_appointment_tag, null);
            TextView tagTv = (TextView) view.findViewById(R.id.tag_tv);
            tagTv.setText(tag);
            tagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击标签追加到备注末尾
                    remark = remarkEt.getText().toString();
                    remark = remark + tag + "\uff0c";
                    remarkEt.setText(remark);
                    remarkEt.setSelection(remarkEt.length());
                }
            });
            tagPl.addView(view);
        }
    }

    /**
     * Sums line amounts of projects and products, skipping entries without product data, and shows
     * the total only when positive, so an empty or zero list blanks the label.
     */
    private void updateOriginalAmount() {
        List<Product> allProducts = new ArrayList<>();
        allProducts.addAll(projects);
        allProducts.addAll(products);
        BigDecimal total = BigDecimal.ZERO;
        for (Product product : allProducts) {
            if (product.getSdkProduct() != null) {
                total = total.add(lineAmount(product));
            }
        }
        if (total.compareTo(BigDecimal.ZERO) > 0) {
            originalAmountTv.setText(getString(R.string.web_order_amount_str) + AppHelper.currencySymbol + DecimalUtil.format(total));
        } else {
            originalAmountTv.setText("");
        }
    }

    /**
     * With known pets a picker opens, preselecting the current pet. With a customer but no pets,
     * the pet detail screen opens to add one for that customer. With no customer a message asks
     * for one first.
     */
    private void chooseCustomerPet() {
        hideKeyboard(inputPrepayamountEt);
        if (CollectionUtil.isNotEmpty(customerPets)) {
            petSelector = PopupPetSelector.newInstance(customerPets, selectedPet, customer);
            petSelector.setOnPetSelectedListener(new PopupPetSelector.OnPetSelectedListener() {
                @Override
                public void onPetSelected(CustomerPets pet) {
                    selectedPet = pet;
                    updatePetInfo();
                }
            });
            showPopup(petSelector);
        } else if (customer != null) {
            CustomerActions.openPetDetail(this, null, null, customer.getUid(), true);
        } else {
            showMessage(R.string.select_customer_first);
        }
    }

    /**
     * Turns both lists into booking lines, projects as type 1 and products as type 2, each with a
     * fresh uid. As a side effect appointAmount is reset and rebuilt as the sum of line amounts,
     * so callers must read it only after this returns.
     */
    private List<ApProduct> buildApProducts() {
        List<ApProduct> result = new ArrayList<>(projects.size());
        appointAmount = BigDecimal.ZERO;
        for (Product product : projects) {
            ApProduct ap = new ApProduct();
            ap.setUid(DecimalUtil.newUid());
            ap.setProductUid(product.getSdkProduct().getUid());
            ap.setQuantity(quantity(product));
            ap.setProductType(1);
            BigDecimal unitPrice = unitPrice(product);
            ap.setSellPrice(sellPrice(product));
            // The per-unit booked price is stored as the appoint amount. applyAppointPrice later
            // reads it back as a unit price and multiplies it by quantity.
            ap.setAppointAmount(unitPrice);
            BigDecimal discount = manualDiscount(product);
            // A discount is sent only when it differs from FULL_RATIO, and then as a fraction of
            // FULL_RATIO; full price leaves the discount unset.
            if (discount.compareTo(DecimalUtil.FULL_RATIO) != 0) {
                ap.setAppointDiscount(discount.divide(DecimalUtil.FULL_RATIO));
            }
            if (CollectionUtil.isNotEmpty(product.getTags())) {
                List<ProductAttribute> pas = new ArrayList<>();
                for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
                    ProductAttribute pa = new ProductAttribute();
                    pa.setProductAttributeUid(sdkProductAttribute.getUid());
                    pa.setAttributeGroup(sdkProductAttribute.getAttributeGroup());
                    pa.setAttributeName(sdkProductAttribute.getAttributeName());
                    pa.setAttributeValue(sdkProductAttribute.getAttributeValue());
                    pa.setPackageUid(sdkProductAttribute.getPackageUid());
                    // Each chosen attribute is copied with its selected count converted to
                    // BigDecimal, keeping group, name, value and package uid.
                    pa.setAttributeQuantity(new BigDecimal(sdkProductAttribute.getSelectedQty()));
                    pas.add(pa);
                }
                ap.setAttributes(pas);
            }
            result.add(ap);
            appointAmount = appointAmount.add(lineAmount(product));
        }

        for (Product product : products) {
            ApProduct ap = new ApProduct();
            ap.setUid(DecimalUtil.newUid());
            ap.setProductUid(product.getSdkProduct().getUid());
            ap.setQuantity(quantity(product));
            ap.setProductType(2);
            BigDecimal unitPrice = unitPrice(product);
            ap.setSellPrice(sellPrice(product));
            ap.setAppointAmount(unitPrice);
            BigDecimal discount = manualDiscount(product);
            if (discount.compareTo(DecimalUtil.FULL_RATIO) != 0) {
                ap.setAppointDiscount(discount.divide(DecimalUtil.FULL_RATIO));
            }
            if (CollectionUtil.isNotEmpty(product.getTags())) {
                List<ProductAttribute> pas = new ArrayList<>();
                for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
                    ProductAttribute pa = new ProductAttribute();
                    pa.setProductAttributeUid(sdkProductAttribute.getUid());
                    pa.setAttributeGroup(sdkProductAttribute.getAttributeGroup());
                    pa.setAttributeName(sdkProductAttribute.getAttributeName());
                    pa.setAttributeValue(sdkProductAttribute.getAttributeValue());
                    pa.setPackageUid(sdkProductAttribute.getPackageUid());
                    pa.setAttributeQuantity(new BigDecimal(sdkProductAttribute.getSelectedQty()));
                    pas.add(pa);
                }
                ap.setAttributes(pas);
            }
            result.add(ap);
            appointAmount = appointAmount.add(lineAmount(product));
        }
        return result;
    }

    /**
     * Builds a new booking from the form. The caller must have set selectedPet, customerName,
     * customerTel and prepayAmount, as validateAndSave does. The customer uid starts at 0 and is
     * replaced by the prepay event when payment runs.
     */
    public void fillAppointment() {
        appointment = new Appointment();
        appointment.setUid(DecimalUtil.newUid());
        appointment.setCustomerUid(0L);
        appointment.setPrepayAount(prepayAmount);
        appointment.setCustomerName(customerName);
        appointment.setCustomerTel(customerTel);
        appointment.setRemarks(remark);
        // Only the first selected guider is stored; with none, 0 marks no stylist, matching the
        // check in loadAppointment.
        appointment.setBeReservedorUid(CollectionUtil.isNotEmpty(guiders) ? guiders.get(0).getUid() : 0L);

        appointment.setCreatedDatetime(DateUtil.nowDateTime());
        appointment.setBeginDateTime(beginDateTime);
        appointment.setEndDateTime(endDateTime);
        appointment.setProducts(buildApProducts());
        appointment.setAppointAmount(appointAmount);
        appointment.setAppointmentType(1);

        // New bookings start in table state 0, which updateButtons treats as ready for check-in.
        // The room's area uid and room uid identify where the booking is placed.
        appointment.setTableState(0);
        appointment.setAreaNumber(table.getRestaurantAreaUid());
        appointment.setMarkNumber(table.getUid());

        appointment.setServiceObjectName(selectedPet.getPetName());
        appointment.setServiceObjectSex(selectedPet.getPetSex());
        // The type name comes from updatePetInfo, so an ad hoc pet created in validateAndSave
        // keeps whatever petTypeName was last set, possibly null.
        appointment.setServiceObjectTypeName(petTypeName);
        appointment.setServiceObjectEntityKey(selectedPet.getUid());
    }

    /**
     * Unlocks the dates, remark, tags, projects and products, and swaps to the save/cancel bar.
     * Customer, pet, prepay and stylist stay as setInputsEnabled(true) left them. Chips are
     * redrawn so their close icons appear.
     */
    private void enterEditMode() {
        startDatetimeLl.setEnabled(true);
        endDatetimeLl.setEnabled(true);
        remarkEt.setEnabled(true);
        tagPl.setVisibility(View.VISIBLE);

        editAppointmentLl.setVisibility(View.GONE);
        addAppointmentLl.setVisibility(View.VISIBLE);

        printLl.setVisibility(View.GONE);
        choosePetProjectLl.setEnabled(true);
        choosePetProductLl.setEnabled(true);
        refreshProjectViews();
        refreshProductViews();

        // 只在 edit mode 启用
        choosePetProjectIv.setVisibility(View.VISIBLE);
        choosePetProductIv.setVisibility(View.VISIBLE);
    }

    /**
     * Reverts to the saved state: times and remark are reloaded from the appointment, the lists
     * are rebuilt from its stored lines, and unsaved chip edits are discarded.
     */
    private void showReadOnlyView() {
        startDatetimeLl.setEnabled(false);
        endDatetimeLl.setEnabled(false);
        remarkEt.setEnabled(false);
        tagPl.setVisibility(View.INVISIBLE);

        beginDateTime = appointment.getBeginDateTime();
        endDateTime = appointment.getEndDateTime();
        startDatetimeTv.setText(DateUtil.formatDateTime(appointment.getBeginDateTime()));
        endDatetimeTv.setText(DateUtil.formatDateTime(appointment.getEndDateTime()));
        remarkEt.setText(appointment.getRemarks());

        addAppointmentLl.setVisibility(View.GONE);
        editAppointmentLl.setVisibility(View.VISIBLE);
        updateButtons();

        choosePetProjectLl.setEnabled(false);
        choosePetProductLl.setEnabled(false);
        reloadAppointProducts();
        refreshProjectViews();
        refreshProductViews();

        choosePetProjectIv.setVisibility(View.INVISIBLE);
        choosePetProductIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds both lists from the appointment's stored lines, sorting by product type (2 goes to
     * products, any other value to projects). Lines whose product uid is not in the local product
     * table are skipped.
     */
    private void reloadAppointProducts() {
        projects.clear();
        products.clear();
        List<ApProduct> apProducts = appointment.getProducts();
        if (CollectionUtil.isNotEmpty(apProducts)) {
            for (ApProduct ap : apProducts) {
                SdkProduct sdkProduct = ProductDao.getInstance().findByUid(ap.getProductUid());
                if (sdkProduct != null) {
                    BigDecimal qty = ap.getQuantity();
                    // Time-based products get a quantity worked out from the booking times rather
                    // than the stored one, so the price is then applied to the recomputed
                    // quantity.
                    if (sdkProduct.isTimeProduct()) {
                        // 计时商品按预约时间重新计算数量
                        qty = QuantityCalculator.calculate(sdkProduct, appointment);
                    }
                    Logger.log("dev", "appoint qty ===" + qty);
                    Product product = new Product(sdkProduct, qty);
                    applyAppointPrice(product, ap);
                    if (ap.getProductType() == 2) {
                        products.add(product);
                    } else {
                        projects.add(product);
                    }
                }
            }
        }
        updateOriginalAmount();
    }

    private void chooseProduct(int productType) {
        AppointProductSearchFragment fragment = AppointProductSearchFragment.newInstance(productType);
        fragment.setOnProductSelectedListener(new AppointProductSearchFragment.OnProductSelectedListener() {
            @Override
            public void onProductSelected(Product selected) {
                // A duplicate, found by contains, is not added again, but the chip row and total
                // are still refreshed. New entries get a quantity from QuantityCalculator based on
                // the current appointment.
                if (selected == null) {
                    return;
                }
                if (productType == 1) {
                    if (!projects.contains(selected)) {
                        selected.setQty(QuantityCalculator.calculate(selected.getSdkProduct(), appointment));
                        projects.add(selected);
                    }
                    refreshProjectViews();
                } else {
                    if (!products.contains(selected)) {
                        selected.setQty(QuantityCalculator.calculate(selected.getSdkProduct(), appointment));
                        products.add(selected);
                    }
                    refreshProductViews();
                }
                updateOriginalAmount();
            }
        });
        showPopup(fragment);
    }

    public void updatePetInfo() {
        petTypeName = null;
        // Pet types come from the local table, highest id first. The first type whose id equals
        // the pet's type supplies the display name, else a fixed placeholder. selectedPet must be
        // set before this runs.
        List<SdkPetType> petTypes = PetTypeDao.getInstance().queryPetTypes(null, null, "id DESC");
        for (SdkPetType petType : petTypes) {
            if (petType.getId() == selectedPet.getPetType()) {
                petTypeName = petType.getShowTypeName();
                break;
            }
        }
        if (petTypeName == null) {
            petTypeName = "未知";
        }
        petNameTv.setText(selectedPet.getPetName());
    }

    private void updateButtons() {
        if (!editMode) {
            checkInBtn.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            return;
        }

        // Check-in shows only for a booking that is not occupied and whose table state is unset or
        // 0. Finish shows for any booking that is not occupied, including opened ones (state 10).
        Integer status = appointment.getTableState();
        boolean occupied = isOccupied(appointment);
        boolean showCheckIn = !occupied && (status == null || status == 0);

        checkInBtn.setVisibility(showCheckIn ? View.VISIBLE : View.GONE);
        finishBtn.setVisibility(occupied ? View.GONE : View.VISIBLE);
    }

    private BigDecimal unitPrice(Product product) {
        if (product == null || product.getSdkProduct() == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal qty = quantity(product);
        BigDecimal amount = product.getAmount();
        // With a positive quantity and a known amount, the unit price is amount over quantity to
        // five decimals, for example 90 over 3 giving 30. Otherwise it is sell price times the
        // discount ratio, which equals the sell price when the discount is FULL_RATIO.
        if (qty.compareTo(BigDecimal.ZERO) > 0 && amount != null) {
            return amount.divide(qty, 5, BigDecimal.ROUND_HALF_EVEN);
        }
        return sellPrice(product).multiply(manualDiscount(product)).divide(DecimalUtil.FULL_RATIO);
    }

    private BigDecimal lineAmount(Product product) {
        return unitPrice(product).multiply(quantity(product));
    }

    private BigDecimal quantity(Product product) {
        return product.getQty() == null ? BigDecimal.ZERO : product.getQty();
    }

    private BigDecimal sellPrice(Product product) {
        BigDecimal price = product.getSdkProduct().getSellPrice();
        return price == null ? BigDecimal.ZERO : price;
    }

    /**
     * No manual discount means FULL_RATIO, which callers treat as full price.
     */
    private BigDecimal manualDiscount(Product product) {
        return product.getManualDiscount() == null ? DecimalUtil.FULL_RATIO : product.getManualDiscount();
    }

    /**
     * Restores a product's amount and discount from a stored line. The unit price tried first is
     * the stored appoint amount, then sell price times stored discount, then the stored sell
     * price. When none exists the product keeps its defaults. For example sell price 50, booked
     * 40, quantity 2 gives amount 80 and a discount of 0.8 of FULL_RATIO, so unitPrice returns 40
     * again.
     */
    private void applyAppointPrice(Product product, ApProduct apProduct) {
        BigDecimal unitPrice = sellPrice(product);
        BigDecimal appointPrice = apProduct.getAppointAmount();
        if (appointPrice == null && apProduct.getAppointDiscount() != null && unitPrice.compareTo(BigDecimal.ZERO) > 0) {
            appointPrice = unitPrice.multiply(apProduct.getAppointDiscount());
        }
        if (appointPrice == null) {
            appointPrice = apProduct.getSellPrice();
        }
        if (appointPrice == null) {
            return;
        }

        BigDecimal qty = quantity(product);
        product.setOriginalAmount(appointPrice.multiply(qty));
        product.setAmount(appointPrice.multiply(qty));
        if (unitPrice.compareTo(BigDecimal.ZERO) > 0) {
            product.setManualDiscount(appointPrice.divide(unitPrice, 5, BigDecimal.ROUND_HALF_EVEN).multiply(DecimalUtil.FULL_RATIO));
        }
    }

    private void clearCustomerSelection() {
        // Posts a type-1 customer event only when the session holds a customer; that event type is
        // the one onCustomerEvent handles by clearing customer and pet fields.
        if (RamStatic.PosSession.sellingData.customer != null) {
            CustomerEvent event = new CustomerEvent();
            event.setType(1);
            BusProvider.getInstance().post(event);
        }
    }

    /**
     * Stores the action to run after the check (1 create, 2 update) and restarts paging from page
     * 1.
     */
    private void startRoomConflictQuery(int action) {
        pendingAction = action;
        conflictPage = 1;
        queryRoomConflict();
    }

    private void queryRoomConflict() {
        QueryAppointmentCondition condition = new QueryAppointmentCondition();
        condition.setAppointmentType(1);
        condition.setTimeType(1);
        // 按预约日期前后各 366 天查询，再在本地比较预约时间是否重叠
        condition.setBeginDateTime(shiftDate(dateOnly(beginDateTime), -366) + " 00:00:00");
        condition.setEndDateTime(shiftDate(dateOnly(endDateTime), 366) + " 23:59:59");

        String tag = tagPrefix + "queryAppointmentByPage_pet_room_conflict";
        addRequestTag(tag);
        showLoading();
        AppointmentApi.query(conflictPage, 500, condition, tag);
    }

    private boolean hasRoomConflict(Object result) {
        if (!(result instanceof AppointmentByPageRespond)) {
            return false;
        }
        Appointment[] appointments = ((AppointmentByPageRespond) result).getAppointments();
        if (appointments == null) {
            return false;
        }
        for (Appointment item : appointments) {
            // Skips the booking being saved (same uid), bookings for other rooms, cancelled ones
            // (status -1) and occupied ones. Only the rest are tested for time overlap.
            if (item == null || item.getUid() == appointment.getUid()) {
                continue;
            }
            if (item.getMarkNumber() != table.getUid() || isCancelled(item) || isOccupied(item)) {
                continue;
            }
            if (isTimeOverlap(beginDateTime, endDateTime, item.getBeginDateTime(), item.getEndDateTime())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMorePages(Object result) {
        if (!(result instanceof AppointmentByPageRespond)) {
            return false;
        }
        AppointmentByPageRespond respond = (AppointmentByPageRespond) result;
        // More pages exist while the total exceeds pages read times page size; a zero page size
        // stops paging. For example a total of 1200 with pages of 500 reads pages 1, 2 and 3.
        return respond.getTotalSize() > conflictPage * respond.getPageSize() && respond.getPageSize() > 0;
    }

    private boolean isOccupied(Appointment item) {
        Integer status = item.getTableState();
        // Occupied means table state 20, set by finish and check-in, or status 1.
        return (status != null && status == 20) || item.getStatus() == 1;
    }

    private boolean isCancelled(Appointment item) {
        return item.getStatus() == -1;
    }

    /**
     * Ranges overlap only when each starts strictly before the other ends, so 10:00–11:00 and
     * 11:00–12:00 do not clash. If any time cannot be parsed, a plain string comparison of the
     * four non-empty texts is used instead.
     */
    private boolean isTimeOverlap(String beginA, String endA, String beginB, String endB) {
        Date startA = parseDate(beginA);
        Date finishA = parseDate(endA);
        Date startB = parseDate(beginB);
        Date finishB = parseDate(endB);
        if (startA == null || finishA == null || startB == null || finishB == null) {
            return StringUtil2.hasText(beginA) && StringUtil2.hasText(endA)
                    && StringUtil2.hasText(beginB) && StringUtil2.hasText(endB)
                    && beginA.compareTo(endB) < 0 && endA.compareTo(beginB) > 0;
        }
        return startA.before(finishB) && finishA.after(startB);
    }

    private Date parseDate(String text) {
        if (!StringUtil2.hasText(text)) {
            return null;
        }
        // Patterns are tried from most to least precise, and the first that parses wins. Empty
        // text or no match returns null.
        String[] patterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Adds the given number of days, possibly negative, across month and year ends, and returns
     * the date part only. Unparseable input returns today unchanged.
     */
    private String shiftDate(String date, int days) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return DateUtil.today();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(parsed);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    private String dateOnly(String dateTime) {
        if (!StringUtil2.hasText(dateTime)) {
            return DateUtil.today();
        }
        int index = dateTime.indexOf(' ');
        // Keeps the text before the first space, or the whole text when there is no space or the
        // space is first.
        return index > 0 ? dateTime.substring(0, index) : dateTime;
    }

    public void validateAndSave() {
        // The order check parses with minutes precision. If either time does not parse, the
        // exception is only printed and validation continues without the check.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date end = sdf.parse(endDateTime);
            Date begin = sdf.parse(beginDateTime);

            if (end.before(begin)) {
                showMessage(R.string.end_time_can_no_big);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // At least one service is required in both modes; goods alone cannot be booked.
        if (CollectionUtil.isEmpty(projects)) {
            showMessage(R.string.choose_project_first);
            return;
        }

        remark = remarkEt.getText().toString();

        // Edit mode updates the existing booking in place with new times, remark, lines and total.
        // The rest amount uses the stored prepayment, and each line is tied to this appointment's
        // uid.
        if (editMode) {
            appointment.setBeginDateTime(beginDateTime);
            appointment.setEndDateTime(endDateTime);
            appointment.setRemarks(remark);
            appointment.setProducts(buildApProducts());
            appointment.setAppointAmount(appointAmount);

            prepayAmount = appointment.getPrepayAount();
            if (prepayAmount == null) {
                prepayAmount = BigDecimal.ZERO;
            }
            BigDecimal restAmount = appointAmount.subtract(prepayAmount);
            appointment.setRestAmount(restAmount);
            if (appointment.getProducts() != null) {
                for (ApProduct apProduct : appointment.getProducts()) {
                    apProduct.setAppointmentUid(appointment.getUid());
                }
            }

            startRoomConflictQuery(2);
        } else {
            boolean phoneValid = inputCustomerPhoneTv.testValidity();
            boolean nameValid = inputCustomerNameTv.testValidity();
            boolean petValid = petNameTv.testValidity();
            // Non-short-circuit & runs all three checks, so each invalid field shows its own error
            // at once.
            boolean valid = phoneValid & nameValid & petValid;
            if (!valid) {
                return;
            }

            // When no known pet is chosen (typed name, no customer, or a pet not in the list), an
            // ad hoc pet is created from the typed name with sex "1" and no uid set.
            if (selectedPet == null || customerPets == null || !customerPets.contains(selectedPet)) {
                selectedPet = new CustomerPets();
                selectedPet.setPetName(petNameTv.getText().toString());
                selectedPet.setPetSex("1");
            }

            String amount = inputPrepayamountEt.getText().toString();
            // An empty prepay field counts as zero, which makes continueSubmit create the booking
            // without opening payment.
            if (amount == null || amount.length() <= 0) {
                amount = "0";
            }
            prepayAmount = new BigDecimal(amount);
            customerTel = inputCustomerPhoneTv.getText().toString().trim();
            customerName = inputCustomerNameTv.getText().toString().trim();

            fillAppointment();

            startRoomConflictQuery(1);
        }
    }

    private void submitUpdate() {
        // With no booking left the screen simply closes as success; otherwise the refresh reply
        // returns to success.
        if (appointment == null) {
            exitWithSuccess();
            return;
        }
        showLoading();
        AppointmentApi.refresh(this, appointment.getUid(), this);
    }

    private void continueSubmit() {
        // Reads and then clears the pending action, so a stray later conflict reply cannot save
        // twice. Action 2 updates. Action 1 with a positive prepayment opens payment and creates
        // only on the later prepay event; otherwise it creates now.
        int action = pendingAction;
        if (action == 2) {
            showLoading();
            AppointmentApi.update(this, appointment, this);
        } else if (action == 1) {
            if (prepayAmount.compareTo(BigDecimal.ZERO) > 0) {
                RamStatic.PosSession.sellingData.customer = customer;
                goToPayment(true, prepayAmount);
            } else {
                showLoading();
                AppointmentApi.create(this, appointment, this);
            }
        }
        pendingAction = 0;
    }

    private void checkIn() {
        // Ignores repeated presses while a check-in request is in flight.
        if (checkingIn) {
            return;
        }
        checkingIn = true;
        showLoading();
        AppointmentApi.checkIn(this, appointment.getUid(), this);
    }

    private void markCheckedIn() {
        // Sets state 20 and keeps any existing clear time, then saves, announces and exits with
        // the session reset.
        appointment.setTableState(20);
        if (!StringUtil2.hasText(appointment.getClearTableTime())) {
            appointment.setClearTableTime(DateUtil.nowDateTime());
        }
        AppointmentDao.getInstance().save(appointment);
        BusProvider.getInstance().post(new AppointmentEvent(1));
        exitWithSuccess();
    }

    private void markOpened() {
        // Sets state 10 with an open time if none was recorded, saves and announces. Unlike
        // exitWithSuccess it leaves the POS session as it is.
        appointment.setTableState(10);
        if (!StringUtil2.hasText(appointment.getOpenTableTime())) {
            appointment.setOpenTableTime(DateUtil.nowDateTime());
        }
        AppointmentDao.getInstance().save(appointment);
        BusProvider.getInstance().post(new AppointmentEvent(1));
        checkingIn = false;
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * RESULT_FIRST_USER tells the caller the booking was handed to the POS session for checkout
     * rather than saved.
     */
    public void finishWithResult() {
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }

    public void exitWithSuccess() {
        // Success paths reset the shared session before returning RESULT_OK, so no selling data
        // from this screen carries over.
        RamStatic.PosSession.reset();
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void goToPayment(boolean isPrepay, BigDecimal prepayAmount) {
        // Payment opens only when at least one active payment method exists for the current
        // session mode. The prepay amount goes into the session for the payment fragment, whose
        // result comes back as a PrepayEvent.
        if (RamStatic.filterActivePayments(RamStatic.PosSession.mode == 2).size() > 0) {
            BaseFragment fragment = CustomerActions.createPaymentFragment(isPrepay);
            RamStatic.PosSession.sellingData.prepayAmount = prepayAmount;
            showFragment(fragment);
        } else {
            showMessage(R.string.payment_null_toast);
        }
    }

    @Override
    public void error(ApiRespondData respond) {
        dismissLoading();
        int requestType = respond.getRequestType();
        // A failed type 16 allows another check-in; a failed type 17 still closes as success and
        // shows no message.
        if (requestType == 16) {
            checkingIn = false;
        } else if (requestType == 17) {
            exitWithSuccess();
            return;
        }
        showMessage("" + respond.getAllErrorMessage());
    }

}

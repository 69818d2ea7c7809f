/*
 * Shows and edits one member's profile. The customer arrives as an intent extra, and the level
 * list is fetched first; only when that reply arrives are the fields filled and the labels and
 * custom attribute rows built. Replies come back over the Otto bus and are routed by request tag,
 * so a reply is handled only if its tag was registered with addRequestTag. Saving checks the form
 * and posts an update. It may then compress and upload a picked photo, refetches the full
 * customer, and posts a loading event whose success code returns the edited customer as the
 * activity result.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.sync.entity.SyncUserCustomerAttribute;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.faceDetect.FaceController;
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CustomerUpdate;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PhotoPickerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.setting.PopValueSelector;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDatePicker;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.ImageCompressor;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.ObjectUtil;
import cn.valririo.www.util.CharUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.view.CustomNetworkImageView;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkCustomerExt;
import cn.valririo.www.vo.VoExtentUtilKt;

import com.andreabaccega.widget.FormEditText;

import api.ApiConfig;
import api.ApiRequest;

import dialog.OptionsDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;


import app.bridge.CustomerRequests;

import com.othershe.calendarview.bean.CalendarDate;

import display.ResourceUtil;

import db.UserAttributeDao;

import com.squareup.otto.Subscribe;

import log.Logger;

import com.andreabaccega.widget.DefaultEditTextValidator;

public class CustomerEditActivity extends BaseActivity {
    /**
     * Filled from string-array resources in onCreate. These are static, so every instance shares
     * and overwrites them. For credit, index 1 is shown for a credit value of 1 and index 0 for
     * any other value.
     */
    public static String[] sexOptions;
    public static String[] creditOptions;
    /**
     * Customer being edited. It is read from the sdkCustomer extra in onCreate, replaced by the
     * refetched copy after a save, and returned under the same key in the result.
     */
    private SdkCustomer customer;
    /**
     * Position in customerCategories of the chosen level. 0 is the default and the only entry for
     * which onSettingEvent enables the discount field.
     */
    private int categoryIndex = 0;
    private int creditIndex = 0;
    private int sexIndex = 0;
    /**
     * Relative image path appended to ApiConfig.IMAGE_BASE_URL. It is set from the customer in
     * loadFacePhoto and replaced by the upload result, and it is what the returned customer
     * carries.
     */
    private String photoPath;
    /**
     * 查询用户档案属性结果
     */
    private ArrayList<SyncUserCustomerAttribute> customAttributes;
    /**
     * 查询用户档案固定属性结果
     */
    private ArrayList<SyncUserCustomerAttribute> fixedAttributes;
    /**
     * 获取会员等级
     */
    private SdkCustomerCategory[] customerCategories;
    /**
     * 保存档案的数据
     */
    private HashMap<String, String> customerArchives;
    /**
     * 选中的照片列表
     */
    private ArrayList<String> selectedPhotoPaths;
    /**
     * 选中的照片Ids列表
     */
    private ArrayList<Integer> selectedPhotoIds;
    @BindView(R.id.title_rl)
    ValririoTitleBar titleRl;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.face_niv)
    CustomNetworkImageView faceNiv;
    @BindView(R.id.portrait_mdf_ll)
    LinearLayout portraitMdfLl;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.number_et)
    FormEditText numberEt;
    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.tel_et)
    FormEditText telEt;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.name_et)
    FormEditText nameEt;
    @BindView(R.id.wx_et)
    FormEditText wxEt;
    @BindView(R.id.guider_ll)
    LinearLayout guider_ll;
    @BindView(R.id.start_datetime_tv)
    TextView startDatetimeTv;
    @BindView(R.id.tittle_dv)
    View tittleDv;
    @BindView(R.id.credit_tv)
    TextView credit_tv;
    @BindView(R.id.customer_create_user_company_tv)
    TextView customerCreateUserCompanyTv;
    @BindView(R.id.level_tv)
    TextView level_tv;
    @BindView(R.id.discount_label)
    TextView discountLabel;
    @BindView(R.id.discount_tv)
    FormEditText discountTv;
    @BindView(R.id.birthday_label)
    TextView birthdayLabel;
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.birthday_clear_iv)
    ImageView birthdayClearIv;
    @BindView(R.id.lunar_birthday_tv)
    TextView lunarBirthdayTv;
    @BindView(R.id.lunar_birthday_clear_iv)
    ImageView lunarBirthdayClearIv;
    @BindView(R.id.expiry_date_tv)
    TextView expiryDateTv;
    @BindView(R.id.exp_clear_iv)
    ImageButton expClearIv;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.email_et)
    FormEditText emailEt;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_et)
    FormEditText addressEt;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.remark_et)
    FormEditText remarkEt;
    @BindView(R.id.qq_tv)
    TextView qqTv;
    @BindView(R.id.qq_et)
    FormEditText qqEt;
    @BindView(R.id.tag_edit_btn)
    Button tagEditBtn;
    @BindView(R.id.tag_rv)
    RecyclerView tagRv;
    @BindView(R.id.customer_tags_ll)
    LinearLayout customerTagsLl;
    @BindView(R.id.customer_tags_v)
    View customer_tags_v;
    @BindView(R.id.attr_content_ll)
    LinearLayout attrContentLl;
    @BindView(R.id.detail_ll)
    LinearLayout detailLl;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.bottom_dv)
    View bottomDv;
    @BindView(R.id.action_ll)
    LinearLayout actionLl;
    @BindView(R.id.customer_password_tv)
    TextView passwordTv;
    @BindView(R.id.customer_password_iv)
    ImageView passwordIv;
    @BindView(R.id.customer_password_ll)
    LinearLayout passwordLl;

    @BindView(R.id.pass_product_tv)
    TextView passProductTv;
    @BindView(R.id.pass_product_check_btn)
    Button passProductCheckBtn;
    @BindView(R.id.pass_product_detail_btn)
    Button passProductDetailBtn;
    @BindView(R.id.pass_product_consume_btn)
    Button passProductConsumeBtn;
    /**
     * Created for each save in submitCustomerUpdate, and dismissed directly on a network error for
     * the update or the photo upload.
     */
    private LoadingDialog loadingDialog;
    /**
     * Custom and fixed attributes together, filled in setupFieldLabels. isAttributeRequired
     * searches this list, so every required check answers false until the categories have loaded
     * and the form has been filled.
     */
    private ArrayList<SyncUserCustomerAttribute> allAttributes = new ArrayList<>();
    /**
     * Red asterisk put before a label through Html.fromHtml to mark a required field.
     */
    private final String requiredMarkHtml = "<font color=\"#ff0000\">*</font>";

    /**
     * Turns the date shown in the expiry field into an end-of-day timestamp, so a value shaped
     * yyyy-MM-dd becomes yyyy-MM-dd 23:59:59, and an empty field gives null. It is used both for
     * the update request and for the customer returned as the result.
     */
    private String buildExpiryDateTime() {
        String expiryDate = expiryDateTv.getText().toString();

        if (!StringUtil2.isEmpty(expiryDate)) {
            return expiryDate + " 23:59:59";
        }
        return null;
    }

    /**
     * 初始化固定输入项目标题和附加属性标题
     */
    private void setupFieldLabels() {
        // Every attribute definition from the local DAO. Those whose key lacks the text attribute
        // are moved to fixedAttributes below, leaving only custom ones here.
        customAttributes = UserAttributeDao.getInstance().query(null, null);
        fixedAttributes = new ArrayList(6);

        // 从用户自定义属性中分离固定属性
        for (SyncUserCustomerAttribute syncUserCustomerAttribute : customAttributes) {
            // The split goes by key text. Keys looked up later, such as address, email or qq, do
            // not contain attribute, so they count as fixed fields already on the layout, while
            // keys containing it get a generated row.
            if (!syncUserCustomerAttribute.getAttributeKey().contains("attribute")) {
                fixedAttributes.add(syncUserCustomerAttribute);
            }
        }

        // removeAll matches the same instances just added to fixedAttributes, so each fixed entry
        // leaves the custom list.
        customAttributes.removeAll(fixedAttributes);

        // Appends without clearing. Repeated entries would not change isAttributeRequired, which
        // only asks whether any match is required.
        allAttributes.addAll(customAttributes);
        allAttributes.addAll(fixedAttributes);


        // Orders custom rows by key length, then by text, so numbered keys run in numeric order.
        // For example, attribute2 (10 characters) comes before attribute10 (11 characters), which
        // plain string order would reverse.
        Collections.sort(customAttributes, new Comparator<SyncUserCustomerAttribute>() {
            @Override
            public int compare(SyncUserCustomerAttribute o1, SyncUserCustomerAttribute o2) {
                String key1 = o1.getAttributeKey();
                String key2 = o2.getAttributeKey();
                if (key1.length() != key2.length()) {
                    return key1.length() - key2.length();
                } else {
                    return key1.compareTo(key2);
                }
            }
        });


        //设置固定的属性项
        nameTv.setText(Html.fromHtml(requiredMarkHtml + getString(R.string.name)));
        // Like the name label, the card number, telephone and discount labels always carry the
        // required mark, whatever the attribute settings say.
        numberTv.setText(Html.fromHtml(requiredMarkHtml + getString(R.string.customer_card_number)));
        telTv.setText(Html.fromHtml(requiredMarkHtml + getString(R.string.tel)));
        discountLabel.setText(Html.fromHtml(requiredMarkHtml + getString(R.string.customer_detail_discount)));

        String name;
        // Each optional fixed field gets the mark only when its attribute key is configured as
        // required. The OK handler checks the same keys again.
        if (isAttributeRequired("address")) {
            name = requiredMarkHtml + getString(R.string.customer_detail_address);
            addressTv.setText(Html.fromHtml(name));
        } else {
            addressTv.setText(getString(R.string.customer_detail_address));
        }

        if (isAttributeRequired("remarks")) {
            name = requiredMarkHtml + getString(R.string.remark);
            remarkTv.setText(Html.fromHtml(name));
        } else {
            remarkTv.setText(getString(R.string.remark));
        }

        if (isAttributeRequired("email")) {
            name = requiredMarkHtml + getString(R.string.customer_detail_email);
            emailTv.setText(Html.fromHtml(name));
        } else {
            emailTv.setText(getString(R.string.customer_detail_email));
        }

        if (isAttributeRequired("qq")) {
            name = requiredMarkHtml + getString(R.string.customer_detail_qq);
            qqTv.setText(Html.fromHtml(name));
        } else {
            qqTv.setText(getString(R.string.customer_detail_qq));
        }

        if (isAttributeRequired("birthday")) {
            name = requiredMarkHtml + getString(R.string.customer_detail_birthday);
            birthdayLabel.setText(Html.fromHtml(name));
        } else {
            birthdayLabel.setText(getString(R.string.customer_detail_birthday));
        }

        if (isAttributeRequired("sex")) {
            name = requiredMarkHtml + getString(R.string.customer_detail_sex);
            sex_tv.setText(Html.fromHtml(name));
        } else {
            sex_tv.setText(getString(R.string.customer_detail_sex));
        }


        // Rows are built only when custom attributes exist. addCustomAttributeViews reads the
        // customer's archives, so customer must already be set.
        if (CollectionUtil.isNotEmpty(customAttributes)) {
            addCustomAttributeViews();
        }
    }

    /**
     * 设置用户数据到控件
     */
    private void fillCustomerData(SdkCustomer customer) {
        // Called once the category list has loaded, because the level index and the discount need
        // customerCategories. It ends by building the labels and attribute rows.
        numberEt.setText(customer.getNumber());
        nameEt.setText(customer.getName());
        telEt.setText(customer.getTel());

        // With a single level there is nothing to pick, so the trailing indicator drawable on the
        // level text is removed.
        if (customerCategories.length == 1) {
            level_tv.setCompoundDrawables(null, null, null, null);
        }

        SdkCustomerCategory sdkCustomerCategory = customer.getSdkCustomerCategory();
        if (sdkCustomerCategory != null) {
            // The loop starts at 1, so entry 0 is never matched here. When no later entry equals
            // the customer's level, categoryIndex keeps its current value.
            for (int n = 1; n < customerCategories.length; n++) {
                if (sdkCustomerCategory.equals(customerCategories[n])) {
                    categoryIndex = n;
                }
            }

            level_tv.setText(sdkCustomerCategory.getName());
        } else {
            level_tv.setText(R.string.null_str);
        }

        String discountStr;
        // A customer with a level shows that level's discount; a customer without one shows their
        // own discount.
        if (sdkCustomerCategory == null) {
            discountStr = DecimalUtil.formatDecimal(customer.getDiscount());
        } else {
            discountStr = DecimalUtil.formatDecimal(sdkCustomerCategory.getDiscount());
        }

        discountTv.setText(discountStr);

        String dateStr = customer.getCreatedDate();
        // Dates longer than ten characters are cut to the first ten, the yyyy-MM-dd part, so a
        // 19-character date with a time keeps only its date. Shorter or empty values pass through
        // unchanged.
        if (!StringUtil2.isEmpty(dateStr) && dateStr.length() > 10) {
            dateStr = dateStr.substring(0, 10);
        }
        startDatetimeTv.setText(dateStr);

        dateStr = customer.getBirthday();
        if (!StringUtil2.isEmpty(dateStr) && dateStr.length() > 10) {
            dateStr = dateStr.substring(0, 10);
        }
        birthdayTv.setText(dateStr);

        // The clear icon is shown only while a date is present. The lunar birthday and expiry
        // fields below follow the same pattern.
        if (StringUtil2.isEmpty(dateStr)) {
            birthdayClearIv.setVisibility(View.GONE);
        } else {
            birthdayClearIv.setVisibility(View.VISIBLE);
        }

        dateStr = customer.getLunarBirthday();
        if (!StringUtil2.isEmpty(dateStr) && dateStr.length() > 10) {
            // The lunar birthday is reformatted by DateUtil.formatLunarDate only when it is longer
            // than ten characters; a shorter value is shown as stored.
            dateStr = dateStr.substring(0, 10);
            dateStr = DateUtil.formatLunarDate(dateStr);
        }
        lunarBirthdayTv.setText(dateStr);

        if (StringUtil2.isEmpty(dateStr)) {
            lunarBirthdayClearIv.setVisibility(View.GONE);
        } else {
            lunarBirthdayClearIv.setVisibility(View.VISIBLE);
        }

        dateStr = customer.getExpiryDate();
        if (!StringUtil2.isEmpty(dateStr) && dateStr.length() > 10) {
            dateStr = dateStr.substring(0, 10);
        }
        expiryDateTv.setText(dateStr);

        if (StringUtil2.isEmpty(dateStr)) {
            expClearIv.setVisibility(View.GONE);
        } else {
            expClearIv.setVisibility(View.VISIBLE);
        }

        customerCreateUserCompanyTv.setText(customer.getCreateUserCompany());

        emailEt.setText(customer.getEmail());
        addressEt.setText(customer.getAddress());
        remarkEt.setText(customer.getRemarks());

        Logger.info("setCustomerData 666");
        new OptionsDialog(this, creditOptions).setAutoDismiss(true);
        // Only a credit value of exactly 1 maps to the second option; any other value shows the
        // first.
        if (customer.getCredit() == 1) {
            credit_tv.setText(creditOptions[1]);
        } else {
            credit_tv.setText(creditOptions[0]);
        }

        Logger.info("setCustomerData 777");
        qqEt.setText(customer.getQq());

        String password = customer.getPassword();
        // The password itself is never shown. Whether one is set only switches the row's activated
        // state, icon and text.
        if (!TextUtils.isEmpty(password)) {
            passwordLl.setActivated(true);
            passwordIv.setImageResource(R.drawable.customer_password_big);
            passwordTv.setText(ResourceUtil.getString(R.string.customer_has_password));
        } else {
            passwordLl.setActivated(false);
            passwordIv.setImageResource(R.drawable.customer_no_password_big);
            passwordTv.setText(ResourceUtil.getString(R.string.customer_no_password));
        }

        // Default and error images keep a placeholder when there is no URL or loading fails.
        faceNiv.setDefaultImageResId(R.drawable.customer_img);
        faceNiv.setErrorImageResId(R.drawable.customer_img);

        loadFacePhoto(customer);

        // Labels and attribute rows come last, after the customer fields, and the rows are
        // pre-filled from this customer's archives.
        setupFieldLabels();
    }

    /**
     * 加载用户人脸照片
     */
    private void loadFacePhoto(SdkCustomer customer) {
        // The assignment inside the test stores the customer's path in photoPath even when it is
        // empty. A later upload therefore purges the cache entry for the path actually loaded.
        if (StringUtil2.isNotEmpty(photoPath = customer.getPhotoPath())) {
            faceNiv.setImageUrl(ApiConfig.IMAGE_BASE_URL + photoPath, ManagerApp.getImageLoader());
        } else {
            faceNiv.setImageUrl(null, ManagerApp.getImageLoader());
        }

    }

    /**
     * 提交会员编辑数据
     */
    private void submitCustomerUpdate(CustomerUpdate customerUpdate) {
        // The same tag names the loading dialog and the request, and sendLoadingEvent posts with
        // it, so onLoadingEvent and the dialog refer to the same save.
        String tag = tagPrefix + "customer-update";
        loadingDialog = LoadingDialog.newInstance(tag, ResourceUtil.getString(R.string.customer_edit));
        loadingDialog.show(this);

        String url = ApiConfig.buildUrl(ApiConfig.API_BASE_URL, "pos/v1/customer/updateCustomer");
        // Copying commonParams leaves the shared map unchanged while the update's fields are
        // added. putAll lets a CustomerUpdate field overwrite a common key of the same name.
        Map params = new HashMap<>(ApiConfig.commonParams);
        params.putAll(ObjectUtil.toMap(customerUpdate));

        ApiRequest request = new ApiRequest<>(url, params, null, tagPrefix + "customer-update");
        ManagerApp.getRequestQueue().add(request);

        // Registering the tag is what lets onHttpRespond accept the reply.
        addRequestTag(tag);
    }

    /**
     * 添加用户档案自定义属性输入框
     */
    private void addCustomAttributeViews() {
        // Rows are pre-filled from the customer's archive map, which is keyed by attribute key.
        HashMap<String, String> customerArchives = customer.getCustomerArchives();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (SyncUserCustomerAttribute syncUserCustomerAttribute : customAttributes) {
            View view = inflater.inflate(R.layout.ll_customer_attribute_item, attrContentLl, false);
            String key = syncUserCustomerAttribute.getAttributeKey();
            // The key set as view tag is how the OK handler finds each row again with
            // findViewWithTag.
            view.setTag(key);

            TextView keyTv = (TextView) view.findViewById(R.id.attr_key_tv);
            FormEditText valueEt = (FormEditText) view.findViewById(R.id.attr_value_et);

            DefaultEditTextValidator validator = (DefaultEditTextValidator) valueEt.getEditTextValidator();
            // testValidity rejects empty input only for attributes whose isRequire is 1.
            validator.setEmptyAllowed(syncUserCustomerAttribute.getIsRequire() != 1, this);

            String attr = syncUserCustomerAttribute.getAttributeValue();
            if (syncUserCustomerAttribute.getIsRequire() == 1) {
                keyTv.setText(Html.fromHtml(requiredMarkHtml + attr));
            } else {
                keyTv.setText(attr);
            }

            String archive;
            // A null or empty archive map leaves every row blank. A stored value is placed with
            // the cursor at its end.
            if (customerArchives != null && customerArchives.size() > 0) {
                archive = customerArchives.get(key);
                if (StringUtil2.isNotEmpty(archive)) {
                    valueEt.setText(archive);
                    valueEt.setSelection(archive.length());
                }
            }
            configureAttributeInput(valueEt);

            // Each row is inserted just before the address row, so every new row lands after the
            // ones inserted earlier and the sorted order is kept.
            int index = this.attrContentLl.indexOfChild(addressLl);
            this.attrContentLl.addView(view, index, view.getLayoutParams());
        }
    }

    /**
     * Limits each custom value to one horizontally scrolling line and 50 characters of input. The
     * same hint text is reused in the over-limit warning on save.
     */
    private void configureAttributeInput(FormEditText valueEt) {
        valueEt.setHint(R.string.customer_archive_input_limit_hint);
        valueEt.setSingleLine(true);
        valueEt.setMaxLines(1);
        valueEt.setHorizontallyScrolling(true);
        valueEt.setEllipsize(null);
        valueEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    /**
     * Counts the characters that CharUtil.isCjk accepts, and null counts as 0. The OK handler
     * rejects a custom value when this count exceeds 50.
     */
    private int countCjkChars(CharSequence value) {
        if (value == null) {
            return 0;
        }
        int count = 0;
        for (int index = 0; index < value.length(); index++) {
            if (CharUtil.isCjk(value.charAt(index))) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only when a loaded attribute has exactly this key and isRequire 1. An empty list, or a
     * key with no entry, means the field is optional.
     */
    private boolean isAttributeRequired(String attributeKey) {
        if (CollectionUtil.isNotEmpty(allAttributes)) {
            for (SyncUserCustomerAttribute item : allAttributes) {
                if (item.getAttributeKey().equals(attributeKey)) {
                    if (item.getIsRequire() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showLevelPicker() {
        // Each label joins a level name and its formatted discount with a slash, so a level Gold
        // whose discount formats as 90 shows Gold/90. Type 10000 routes the choice to the level
        // case in onSettingEvent, and categoryIndex preselects the current row.
        String[] levelNames = new String[customerCategories.length];
        for (int i = 0; i < customerCategories.length; i++) {
            levelNames[i] = customerCategories[i].getName() + "/" + DecimalUtil.formatDecimal(customerCategories[i].getDiscount());
        }
        PopValueSelector selector = PopValueSelector.factory.create(10000, levelNames, categoryIndex);
        selector.setTitle(R.string.customer_detail_level);
        selector.show(this);
    }

    /**
     * 启动获取会员等级
     */
    private void requestCustomerCategories() {
        // The reply, tagged getCustomerCategories, is what triggers fillCustomerData, so the
        // fields stay empty until it succeeds.
        showLoading(R.string.get_customer_category);
        String tag = tagPrefix + "getCustomerCategories";
        CustomerRequests.queryCustomerCategories(tag);
        addRequestTag(tag);
    }

    //运行提示框动画事件广播
    public void sendLoadingEvent(int resultCode, String message) {
        // Posts status 1 for success, or 2 with the server message for an error. It uses the tag
        // the loading dialog was created with, which onLoadingEvent also checks.
        LoadingEvent event = new LoadingEvent();
        event.setTag(tagPrefix + "customer-update");
        event.setStatus(resultCode);
        event.setType(0);
        event.setMsg(message);
        BusProvider.getInstance().post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 is the request code used when opening the photo picker. An empty selection leaves
        // the previous choice and preview in place.
        if (resultCode == RESULT_OK && requestCode == 1111 && data != null) {
            selectedPhotoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (CollectionUtil.isNotEmpty(selectedPhotoPaths)) {
                selectedPhotoIds = data.getIntegerArrayListExtra("SELECTED_PHOTO_IDS");

                showFacePhoto();
            }
        }
    }

    /**
     * One handler for all listed views, bound by ButterKnife. Sex and credit are listed, but
     * onCreate disables both fields.
     */
    @OnClick({R.id.back_tv, R.id.exp_clear_iv, R.id.birthday_clear_iv, R.id.lunar_birthday_clear_iv,
            R.id.credit_tv,
            R.id.portrait_mdf_ll, R.id.level_tv, R.id.birthday_tv, R.id.expiry_date_tv, R.id.sex_tv, R.id.lunar_birthday_tv, R.id.ok_btn, R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_tv:
                // The keyboard is hidden first so it does not cover the pop-up selector.
                hideKeyboard(numberEt);
                PopValueSelector creditSelector = PopValueSelector.factory.create(10002, sexOptions, sexIndex);
                creditSelector.setTitle(R.string.customer_detail_credit);
                creditSelector.show(this);
                break;

            case R.id.credit_tv:
                hideKeyboard(numberEt);
                creditSelector = PopValueSelector.factory.create(10002, creditOptions, creditIndex);
                creditSelector.setTitle(R.string.customer_detail_credit);
                creditSelector.show(this);
                break;


            case R.id.back_tv:
                hideKeyboard(numberEt);
                onBackPressed();
                break;
            case R.id.portrait_mdf_ll:
                // The picker extras allow at most one photo, with camera and GIF enabled and five
                // columns. The previous selection is passed back as the default selection.
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                // 设置每行的列数
                intent.putExtra("column", 5);
                // 设置最多选择数
                intent.putExtra("MAX_COUNT", 1);
                // 设置是否展示拍照功能
                intent.putExtra("SHOW_CAMERA", true);
                // 设置是否展示Gif图片
                intent.putExtra("SHOW_GIF", true);
                // 设置默认选择
                intent.putExtra("SELECTED_PHOTOS", selectedPhotoPaths);
                // 设置默认选择
                intent.putExtra("SELECTED_PHOTO_IDS", selectedPhotoIds);

                intent.putExtra("type", 1);

                // The result arrives in onActivityResult under the same request code.
                startActivityForResult(intent, 1111);
                break;

            case R.id.exp_clear_iv:
                // Clearing a date only empties the text. On save, an empty birthday is sent as an
                // empty string and an empty expiry as null.
                expiryDateTv.setText("");
                expClearIv.setVisibility(View.GONE);
                break;

            case R.id.birthday_clear_iv:
                birthdayTv.setText("");
                birthdayClearIv.setVisibility(View.GONE);
                break;

            case R.id.lunar_birthday_clear_iv:
                lunarBirthdayTv.setText("");
                lunarBirthdayClearIv.setVisibility(View.GONE);
                break;

            case R.id.ok_btn:
                // checkResult collects every check with &=, so later fields are still tested after
                // an earlier failure.
                boolean checkResult = true;
                // The card number is checked only while its field is enabled.
                if (numberEt.isEnabled()) {
                    checkResult &= numberEt.testValidity();
                }
                Logger.info("checkResult = " + checkResult);

                checkResult &= nameEt.testValidity();
                Logger.info("checkResult = " + checkResult);

                StringBuilder errMsgSb = new StringBuilder(getString(R.string.str_input_hint));
                checkResult &= telEt.testValidity();
                // 卡号、姓名、电话的校验结果
                boolean basicCheckResult = checkResult;

                Logger.info("checkResult = " + checkResult);
                // From here on, a missing required field adds its label and a full-width comma to
                // errMsgSb. The comma later serves as the sign that something was listed.
                if (isAttributeRequired("birthday")) {
                    // Either a solar or a lunar birthday satisfies a required birthday.
                    boolean checkBirth = birthdayTv.getText().length() > 0 || lunarBirthdayTv.getText().length() > 0;
                    checkResult &= checkBirth;
                    if (!checkBirth) {
                        errMsgSb.append(getString(R.string.customer_detail_birthday));
                        errMsgSb.append("，");
                    }
                }

                // A filled field is checked by its own validator rules; an empty one fails only
                // when it is configured as required.
                if (emailEt.length() > 0) {
                    checkResult &= emailEt.testValidity();
                } else if (isAttributeRequired("email")) {
                    errMsgSb.append(getString(R.string.customer_detail_email));
                    errMsgSb.append("，");
                    checkResult = false;
                }

                if (qqEt.length() > 0) {
                    checkResult &= qqEt.testValidity();
                } else if (isAttributeRequired("qq")) {
                    errMsgSb.append(getString(R.string.customer_detail_qq));
                    errMsgSb.append("，");
                    checkResult = false;
                }

                String overLimitAttribute = null;
                if (CollectionUtil.isNotEmpty(customAttributes)) {
                    for (SyncUserCustomerAttribute customAttribute : customAttributes) {
                        // Rows are found by the attribute key that addCustomAttributeViews set as
                        // their tag.
                        FormEditText attr_value_et = (FormEditText) attrContentLl.findViewWithTag(customAttribute.getAttributeKey()).findViewById(R.id.attr_value_et);
                        checkResult &= attr_value_et.testValidity();
                        // The first value with more than 50 CJK characters stops the loop, and its
                        // label is shown in a warning instead of saving.
                        if (countCjkChars(attr_value_et.getText()) > 50) {
                            overLimitAttribute = customAttribute.getAttributeValue();
                            checkResult = false;
                            break;
                        }
                        // Empty required values are listed by label; their validator has already
                        // failed them above.
                        if (attr_value_et.length() <= 0 && customAttribute.getIsRequire() == 1) {
                            errMsgSb.append(customAttribute.getAttributeValue());
                            errMsgSb.append("，");
                        }
                    }
                }
                if (!TextUtils.isEmpty(overLimitAttribute)) {
                    WarningDialogFragment warningDialogFragment = WarningDialogFragment
                            .newInstance(overLimitAttribute + "，" + getString(R.string.customer_archive_input_limit_hint));
                    warningDialogFragment.setHideCancel(true);
                    warningDialogFragment.show(this);
                    // This break leaves the whole switch, so no other message and no request
                    // follow the over-limit warning.
                    break;
                }

                if (addressEt.length() > 0) {
                    checkResult &= addressEt.testValidity();
                    Logger.info("checkResult = " + checkResult);
                } else if (isAttributeRequired("address")) {
                    errMsgSb.append(getString(R.string.customer_detail_address));
                    errMsgSb.append("，");
                    checkResult = false;
                }

                if (remarkEt.length() > 0) {
                    checkResult &= remarkEt.testValidity();
                    Logger.info("checkResult = " + checkResult);
                } else if (qqEt.getMeasuredWidth() > 0 && isAttributeRequired("remarks")) {
                    errMsgSb.append(getString(R.string.remark));
                    errMsgSb.append("，");
                    checkResult = false;
                }

                // All checks passed. The request carries the form values, the chosen level's uid
                // and the custom archives.
                if (checkResult) {
                    CustomerUpdate customerUpdate = new CustomerUpdate();
                    customerUpdate.setCustomerUid(customer.getUid());
                    customerUpdate.setName(nameEt.getText().toString());
                    customerUpdate.setTel(telEt.getText().toString());

                    // categoryIndex is 0 unless a level was matched on load or picked, so entry 0
                    // is sent by default.
                    customerUpdate.setCustomerCategoryUid(customerCategories[categoryIndex].getUid());

                    customerUpdate.setBirthday(birthdayTv.getText().toString());

                    customerUpdate.setExpiryDate(buildExpiryDateTime());

                    customerUpdate.setEmail(emailEt.getText().toString());
                    customerUpdate.setAddress(addressEt.getText().toString());
                    customerUpdate.setRemarks(remarkEt.getText().toString());

                    // The customer's existing extension object is reused so its other values are
                    // kept. The lunar birthday is written into it only when one is shown.
                    SdkCustomerExt ext = customer.getExtInfo();
                    if (ext == null) {
                        ext = new SdkCustomerExt();
                    }

                    if (lunarBirthdayTv.length() > 0) {
                        VoExtentUtilKt.setLunar(ext, lunarBirthdayTv.getText().toString());
                    }

                    customerUpdate.setCustomerExt(ext);

                    if (CollectionUtil.isNotEmpty(customAttributes)) {
                        // Only non-empty values enter the map, so a cleared attribute is left out
                        // rather than sent empty. The field keeps this map for the result built in
                        // onLoadingEvent.
                        customerArchives = new HashMap<>(30);
                        for (SyncUserCustomerAttribute customAttribute : customAttributes) {
                            String key = customAttribute.getAttributeKey();

                            FormEditText attrEt = (FormEditText) attrContentLl.findViewWithTag(key).findViewById(R.id.attr_value_et);
                            String value = attrEt.getText().toString();
                            if (StringUtil2.isNotEmpty(value)) {
                                customerArchives.put(key, value);
                            }

                        }
                        customerUpdate.setCustomerArchives(customerArchives);
                    }

                    submitCustomerUpdate(customerUpdate);
                } else if (basicCheckResult && errMsgSb.toString().contains("，")) {
                    errMsgSb.append("\n");
                    errMsgSb.append(getString(R.string.current_settings_required));
                    WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(errMsgSb.toString());
                    warningDialogFragment.setHideCancel(true);
                    warningDialogFragment.show(this);
                }
                break;

            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.expiry_date_tv:
                // The picker starts from the current expiry when one is set. That text must hold
                // three dash-separated numbers, because parseInt reads them without a guard.
                String current = expiryDateTv.getText().toString();

                int inputYear;
                int inputMonth;
                int inputDay;
                if (!StringUtil2.isEmpty(current)) {
                    String[] dateItems = current.split("-");
                    inputYear = Integer.parseInt(dateItems[0]);
                    inputMonth = Integer.parseInt(dateItems[1]);
                    inputDay = Integer.parseInt(dateItems[2]);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Without an expiry, the picker opens one year from today. MONTH is
                    // zero-based, so January (0) becomes 1.
                    inputYear = calendar.get(Calendar.YEAR) + 1;
                    inputMonth = calendar.get(Calendar.MONTH) + 1;
                    inputDay = calendar.get(Calendar.DATE);
                }
                current = inputYear + "-" + inputMonth + "-" + inputDay;

                // The second argument is 3 here and 0 for birthdays. The chosen solar date is
                // formatted back into the expiry field.
                ValririoDatePicker cld = ValririoDatePicker.Companion.create(current, 3);
                cld.setDateCallback(new ValririoDatePicker.DateCallback() {
                    @Override
                    public void onDateChosen(CalendarDate date) {
                        int[] dateInt = date.getSolar();
                        expiryDateTv.setText(DateUtil.formatDate(dateInt));
                        expClearIv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                cld.setTitle(R.string.set_expiry_date);
                cld.show(this);
                break;

            case R.id.birthday_tv:
            case R.id.lunar_birthday_tv:
                // Both birthday fields open the same picker, seeded from the solar birthday text
                // or from year 1990, month 1, day 1 when it is empty. An unparsable value is
                // caught, and the defaults, or the parts read before the failure, are used.
                current = birthdayTv.getText().toString();
                inputYear = 1990;
                inputMonth = 1;
                inputDay = 1;

                if (!StringUtil2.isEmpty(current)) {
                    try {
                        String[] dateItems = current.split("-");
                        inputYear = Integer.parseInt(dateItems[0]);
                        inputMonth = Integer.parseInt(dateItems[1]);
                        inputDay = Integer.parseInt(dateItems[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                current = inputYear + "-" + inputMonth + "-" + inputDay;

                cld = ValririoDatePicker.Companion.create(current, 0);
                cld.setDateCallback(new ValririoDatePicker.DateCallback() {
                    @Override
                    public void onDateChosen(CalendarDate date) {
                        int[] dateInt = date.getSolar();
                        birthdayTv.setText(DateUtil.formatDate(dateInt));
                        birthdayClearIv.setVisibility(View.VISIBLE);

                        // Picking one date fills both fields. The lunar text is the first lunar
                        // part, then the 年 character, then the other two parts joined together.
                        String[] chineseDate = date.getLunar();
                        String chineseDateStr = chineseDate[0] + "年" + chineseDate[1] + chineseDate[2];
                        lunarBirthdayTv.setText(chineseDateStr);
                        lunarBirthdayClearIv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                cld.setTitle(R.string.set_birthday);
                cld.show(this);
                break;


            case R.id.level_tv:
                // The same permission id is used for the check and for the dialog. Without the
                // permission, the picker opens only after the dialog reports a cashier as
                // authorized; cancelling does nothing.
                if (!app.config.RamStatic.hasAuth(1565232655475777109L)) {
                    AuthDialogFragment fragment = AuthDialogFragment.newInstance(1565232655475777109L);
                    fragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier cashier) {
                            showLevelPicker();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    fragment.show(this);
                } else {
                    showLevelPicker();
                }
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the annotated views exist.
        setContentView(R.layout.activity_customer_edit);
        ButterKnife.bind(this);
        afterSetContentView();

        // The selector labels are loaded before the customer is shown, because fillCustomerData
        // indexes creditOptions.
        sexOptions = getResources().getStringArray(R.array.sexual);
        creditOptions = getResources().getStringArray(R.array.optional);

        // The caller must pass the customer under sdkCustomer, since the category reply and every
        // save read it.
        customer = (SdkCustomer) getIntent().getSerializableExtra("sdkCustomer");

        titleRl.setPageName(R.string.customer_detail);

        // These fields are display-only on this screen. onSettingEvent enables the discount only
        // when level 0 is picked.
        discountTv.setEnabled(false);
        wxEt.setEnabled(false);
        qqEt.setEnabled(false);
        customerCreateUserCompanyTv.setEnabled(false);
        sex_tv.setEnabled(false);
        credit_tv.setEnabled(false);

        // Address and remarks take the shared input filters from StringUtil2.
        addressEt.setFilters(StringUtil2.getInputFilters());
        remarkEt.setFilters(StringUtil2.getInputFilters());

        guider_ll.setVisibility(View.GONE);
    }

    private void showFacePhoto() {
        // Previews the first picked photo, with 400 by 400 given to ImageUtil as size arguments.
        // The file itself is uploaded only after a successful save.
        Bitmap bitmap = ImageUtil.loadBitmap(selectedPhotoPaths.get(0), 400, 400);
        faceNiv.setLocalImageBitmap(bitmap);
    }

    @Override
    protected boolean loadInitialData() {
        // Fetching the categories is the first step, and the form is filled from that reply.
        requestCustomerCategories();
        return super.loadInitialData();
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        // Replies whose tag was not registered on this screen are ignored.
        String tag = apiRespondData.getTag();
        if (!requestTags.contains(tag)) {
            return;
        }

        dismissLoading();

        if (apiRespondData.isSuccess()) {
            // Tags are matched with contains, so a branch runs for any registered tag that
            // includes its text.
            if (tag.contains("getCustomerCategories")) {
                SdkCustomerCategory[] allCustomerCategories = (SdkCustomerCategory[]) apiRespondData.getResult();
                // The option list is built from all categories together with the customer's own,
                // and only then is the form filled. The number cursor is then moved to the end.
                customerCategories = CustomerRequests.buildCategoryOptions(allCustomerCategories, customer.getSdkCustomerCategory());
                fillCustomerData(customer);
                if (numberEt.length() > 0) {
                    numberEt.setSelection(numberEt.length());
                }
            }

            if (tag.contains("customer-update")) {
                // After the update succeeds, a picked photo is compressed into the cache directory
                // within 1200 by 1200 at JPEG quality 85. It is sent as a face image when face
                // support is on, and as a plain photo otherwise.
                if (CollectionUtil.isNotEmpty(selectedPhotoPaths)) {
                    File photoFile = null;
                    try {
                        photoFile = new ImageCompressor(this)
                                .setDestinationDirectoryPath(getCacheDir().getPath())
                                .setMaxWidth(1200)
                                .setMaxHeight(1200)
                                .setQuality(85)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(new File(selectedPhotoPaths.get(0)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photoFile != null) {
                        if (FaceController.isSupportFace()) {
                            CustomerRequests.addFaceImage(tagPrefix, customer.getUid(), nameEt.getText().toString(), telEt.getText().toString(), photoFile.getAbsolutePath());
                        } else {
                            CustomerRequests.uploadCustomerPhoto(tagPrefix, customer.getUid(), photoFile.getAbsolutePath());
                        }
                        // Returning here defers the refetch until the upload reply. If compression
                        // failed, a toast is shown and the refetch runs without the photo.
                        addRequestTag(tagPrefix + "uploadFaceImage");
                        return;
                    } else {
                        showToast("图片出错");
                    }
                }
                CustomerRequests.queryCustomerByUid(String.valueOf(customer.getUid()), tagPrefix + "getCustomerFullInfo");
                addRequestTag(tagPrefix + "getCustomerFullInfo");
            }

            if (tag.contains("uploadFaceImage")) {
                // The purge uses the old photoPath, so it must run before photoPath is replaced by
                // the path in the reply.
                ManagerApp.getImageCache().purge(ApiConfig.IMAGE_BASE_URL + photoPath);
                photoPath = (String) apiRespondData.getResult();
                CustomerRequests.queryCustomerByUid(String.valueOf(customer.getUid()), tagPrefix + "getCustomerFullInfo");
                addRequestTag(tagPrefix + "getCustomerFullInfo");
                // In offline face mode, the local face list is queried again after the upload.
                if (FaceController.isValririoOfflineFace()) {
                    ValririoOfflineFaceApi.INSTANCE.queryAllFaceInfo(null);
                }
                return;
            }

            if (tag.contains("getCustomerFullInfo")) {
                SdkCustomer sdkCustomer = (SdkCustomer) apiRespondData.getResult();
                if (sdkCustomer != null) {
                    // A null body keeps the current customer, and success is reported either way.
                    customer = sdkCustomer;
                }
                sendLoadingEvent(1, ResourceUtil.getString(R.string.customer_edit_ok));
            }
        } else {
            // Network failures close the dialog and warn by dialog or toast, depending on
            // showNetWarning. Server errors go to the dialog as status 2 with the message.
            if (tag.contains("customer-update") || tag.endsWith("uploadFaceImage")) {
                if (apiRespondData.getVolleyError() != null) {
                    loadingDialog.dismissAllowingStateLoss();
                    if (showNetWarning) {
                        NetWarningDialogFragment.newInstance().show(this);
                    } else {
                        showToast(R.string.net_error_warning);
                    }
                } else {
                    sendLoadingEvent(2, apiRespondData.getAllErrorMessage());
                }
            } else if (tag.contains("getCustomerFullInfo")) {
                // A failed refetch still reports the save as done, because the update itself has
                // already succeeded.
                sendLoadingEvent(1, ResourceUtil.getString(R.string.customer_edit_ok));
            } else {
                showToast(apiRespondData.getAllErrorMessage());
            }
        }
    }

    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        // Only the save's tag is handled. On callback code 1, the form values are copied onto
        // customer, which is returned with RESULT_OK before the screen finishes.
        if (event.getTag().equals(tagPrefix + "customer-update")) {
            if (event.getCallBackCode() == 1) {
                Intent intent = new Intent();
                customer.setName(nameEt.getText().toString());
                customer.setTel(telEt.getText().toString());
                customer.setBirthday(birthdayTv.getText().toString());
                customer.setExpiryDate(buildExpiryDateTime());
                customer.setEmail(emailEt.getText().toString());
                customer.setAddress(addressEt.getText().toString());
                customer.setRemarks(remarkEt.getText().toString());
                // photoPath is the uploaded path when a photo was sent, otherwise the one loaded
                // at start. customerArchives is the map sent in the save.
                customer.setPhotoPath(photoPath);
                customer.setCustomerArchives(customerArchives);

                intent.putExtra("sdkCustomer", customer);
                setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    @Subscribe
    public void onSettingEvent(SettingEvent event) {
        // The type numbers match those given to PopValueSelector: 10000 for level, 10001 for sex
        // and 10002 for credit. No tag is checked, so any selector posting these types updates
        // this screen.
        switch (event.getType()) {
            case 10000:
                categoryIndex = event.getValueInt();
                SdkCustomerCategory category = customerCategories[categoryIndex];
                level_tv.setText(category.getName());
                discountTv.setText(DecimalUtil.formatDecimal(category.getDiscount()));
                // Only level 0 lets the discount be typed; the other levels show their fixed
                // discount.
                if (categoryIndex == 0) {
                    discountTv.setEnabled(true);
                } else {
                    discountTv.setEnabled(false);
                }
                break;
            case 10001:
                sexIndex = event.getValueInt();
                sex_tv.setText(sexOptions[sexIndex]);
                break;
            case 10002:
                creditIndex = event.getValueInt();
                credit_tv.setText(creditOptions[creditIndex]);
                break;


        }
    }
}

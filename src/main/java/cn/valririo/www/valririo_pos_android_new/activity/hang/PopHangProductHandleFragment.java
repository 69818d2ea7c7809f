/*
 * Shows a popup for one item on a hang receipt, where a cashier can edit its quantity and its
 * per-unit price after discount, toggle its served state, send a hurry request, or discard it with
 * a reason. onCreateView reads the receipt and the item from the arguments, fills the fields, and
 * hides controls according to the AppConfig store and table modes. The click handler routes each
 * row and button. Price edits, quantity edits and deletes are gated by permission flags, which an
 * AuthDialogFragment can grant on the spot. confirmModify validates the inputs, turns a changed
 * price into a manual discount percentage of the sell price, and returns the edited item through
 * setResult under "product". The confirm and hurry paths also set service state on matching tables
 * in the shared RamStatic area list.
 */
package cn.valririo.www.valririo_pos_android_new.activity.hang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.SyncCateDao;
import app.vallador.HangReceiptManager;
import log.Logger;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The popup closes itself through the hosting activity's onBackPressed, and its outcome reaches
 * the opener only through setResult.
 */
public class PopHangProductHandleFragment extends BaseFragment {

    @BindView(R.id.title_rl)
    ValririoDialogTitleBar title_rl;

    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.state_ll)
    LinearLayout stateLl;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_dv)
    View stateDv;
    @BindView(R.id.hurry_iv)
    ImageView hurryIv;
    @BindView(R.id.hurry_ll)
    LinearLayout hurryLl;
    @BindView(R.id.hurry_tv)
    TextView hurryTv;
    @BindView(R.id.hurry_dv)
    View hurryDv;

    @BindView(R.id.qty_ll)
    LinearLayout qtyLl;
    @BindView(R.id.qty_tv)
    TextView qtyTv;
    @BindView(R.id.amount_ll)
    LinearLayout amountLl;
    @BindView(R.id.price_after_discount_tv)
    TextView priceAfterDiscountTv;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.discard_btn)
    Button discardBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;


    /**
     * One keypad dialog serves both the price and the quantity rows; it is created lazily with
     * whichever view is opened first, then retargeted and re-anchored on every show.
     */
    private NumberKeypadDialog inputKeyboard;

    private HangReceipt receipt;
    /**
     * Holds the result of deepCopy on the argument item; every edit in this popup is applied to
     * this object, which is what gets returned to the opener.
     */
    private Product product;

    private BigDecimal qty;
    private BigDecimal price;
    /**
     * Cashier's floor for the manual discount percentage; it may be lowered in onCreateView and
     * replaced by an approving cashier's floor after authorization.
     */
    private BigDecimal lowestDiscount;
    /**
     * Last discard reason; it pre-fills the remark popup when that popup is reopened.
     */
    private String remark;

    private BigDecimal originalQty;
    /**
     * Per-unit price after discount at entry, rounded to AppConfig.priceScale; confirmModify
     * compares the edited price against it to decide whether the price changed.
     */
    private BigDecimal originalAmount;
    /**
     * Set when the SDK product uid equals a fixed value; such items ignore taps on the price row
     * and use keypad input type 1 for quantity.
     */
    private boolean isSpecialProduct = false;
    /**
     * Permission flags for price edits and for deletes/quantity edits; they become true after a
     * successful authorization and are forced back to false before each gated action in table
     * modes 3 and 4.
     */
    private boolean amountAuthorized;
    private boolean deleteAuthorized;

    /**
     * Both permissions are read from RamStatic once, when the fragment is constructed, and not
     * again on later shows.
     */
    public PopHangProductHandleFragment() {
        fragmentType = 1;
        amountAuthorized = RamStatic.hasAuth(1356752322002306705L);
        deleteAuthorized = RamStatic.hasAuth(1383290484018525230L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_hang_item_operation, container, false);
        ButterKnife.bind(this, rootView);

        // The arguments must carry "selectReceipt" and "selectProduct"; a missing item fails at
        // the deepCopy call.
        receipt = (HangReceipt) getArguments().getSerializable("selectReceipt");
        product = (Product) getArguments().getSerializable("selectProduct");
        product = product.deepCopy();

        if (product.getSdkProduct().getUid() == 999912388869479999L) {
            isSpecialProduct = true;
        }

        // HALF_EVEN rounding: with priceScale 2, a price of 12.345 becomes 12.34, while 12.355
        // becomes 12.36.
        originalAmount = product.getPriceAfterDiscount().setScale(AppConfig.priceScale, RoundingMode.HALF_EVEN);
        originalQty = product.getQty();

        SdkProduct p = product.getSdkProduct();
        String pName = p.getName();
        title_rl.setTitleName(pName);
        // Time products show a quantity derived from the receipt's datetime, not the stored qty.
        if (product.getSdkProduct().isTimeProduct()) {
            qtyTv.setText(DecimalUtil.formatDecimal(product.getHangItemTimeQty(receipt.getDatetime())));
        } else {
            qtyTv.setText(DecimalUtil.formatDecimal(product.getQty()));
        }
        priceAfterDiscountTv.setText(DecimalUtil.formatDecimal(product.getPriceAfterDiscount()));

        Integer flag = product.getFlag();
        // Flag 1 marks the item as served. The enabled state of stateIv then serves as the served
        // toggle that confirmModify reads, and a served item can neither be toggled nor hurried.
        if (flag != null && flag == 1) {
            // 已服务
            stateTv.setText(R.string.kitchenServed);
            stateIv.setEnabled(true);
            stateLl.setEnabled(false);
            stateTv.setEnabled(false);
            hurryLl.setEnabled(false);
        } else {
            stateTv.setText(R.string.kitchenNotServing);
            stateIv.setEnabled(false);
            stateLl.setEnabled(true);
            stateTv.setEnabled(true);
            hurryLl.setEnabled(true);
        }

        String a2 = p.getAttribute2();
        String a3 = p.getAttribute3();
        String a4 = p.getAttribute4();
        // The hurry row needs all of the following: tableMode other than 1; either the uid check
        // on or any of attributes 2 to 4 equal to "y" in any case; with the uid check on, at least
        // one SyncCateDao row for this uid; and restaurant mode 1, a receipt flag other than 5,
        // and not the special uid. Every other path hides the row and its divider.
        if (AppConfig.tableMode != 1 && (AppConfig.useProductUidCheck ||
                (a2 != null && a2.equalsIgnoreCase("y")) || (a3 != null && a3.equalsIgnoreCase("y")) || (a4 != null && a4.equalsIgnoreCase("y")))) {
            if (!AppConfig.useProductUidCheck || SyncCateDao.getInstance().count("productUid=?", new String[]{p.getUid() + ""}) != 0) {
                if (AppConfig.restaurantMode == 1 && receipt.getFlag() != 5 && p.getUid() != 999912388869479999L) {
                    hurryDv.setVisibility(View.VISIBLE);
                    hurryLl.setVisibility(View.VISIBLE);
                } else {
                    hurryDv.setVisibility(View.GONE);
                    hurryLl.setVisibility(View.GONE);
                }
            } else {
                hurryDv.setVisibility(View.GONE);
                hurryLl.setVisibility(View.GONE);
            }
        } else {
            hurryDv.setVisibility(View.GONE);
            hurryLl.setVisibility(View.GONE);
        }

        // The served-state row is hidden under the same mode, receipt-flag and uid conditions that
        // hide the hurry row.
        if (AppConfig.restaurantMode != 1
                || receipt.getFlag() == 5
                || p.getUid() == 999912388869479999L) {
            stateLl.setVisibility(View.GONE);
            stateDv.setVisibility(View.GONE);
        }

        qtyTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        BigDecimal discount = product.getManualDiscount();

        // 验证收银员最低折扣能力
        lowestDiscount = RamStatic.cashierData.getLoginCashier().getLowestDiscount();
        // If the floor is above the item's current manual discount, it drops to that discount
        // minus 0.5, truncated by intValue, so the existing discount still passes. Example: floor
        // 90 and discount 85 give 84.5, truncated to 84.
        if (lowestDiscount != null && lowestDiscount.compareTo(discount) > 0) {
            lowestDiscount = BigDecimal.valueOf(discount.subtract(new BigDecimal("0.5")).intValue());
        }

        // Time products cannot have their quantity edited. Their state and hurry rows become
        // INVISIBLE instead of GONE, so they keep their space in the layout.
        if (p.isTimeProduct()) {
            qtyLl.setEnabled(false);
            stateLl.setVisibility(View.INVISIBLE);
            if (hurryLl.getVisibility() == View.VISIBLE) {
                hurryLl.setVisibility(View.INVISIBLE);
            }
        }

        // In restaurant modes 0, 2, 3 and 5 the discard button is relabelled as delete; it still
        // runs the same confirmDelete path.
        if (AppConfig.restaurantMode == 5 ||
                AppConfig.restaurantMode == 3 || AppConfig.restaurantMode == 0 ||
                AppConfig.restaurantMode == 2) {
            discardBtn.setText(R.string.delete);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Price input always uses keypad input type 0, and the keypad is anchored to the amount row.
     */
    private void showPriceKeypad() {
        if (inputKeyboard == null) {
            inputKeyboard = new NumberKeypadDialog(priceAfterDiscountTv);
        }

        inputKeyboard.setTarget(priceAfterDiscountTv);
        inputKeyboard.setInputType(0);
        inputKeyboard.setAnchor(amountLl);
        inputKeyboard.show();
    }

    /**
     * Quantity input uses type 1 for the special product and type 0 for everything else; the
     * keypad is anchored to the quantity row.
     */
    private void showQtyKeypad() {
        if (inputKeyboard == null) {
            inputKeyboard = new NumberKeypadDialog(qtyTv);
        }

        inputKeyboard.setTarget(qtyTv);
        if (isSpecialProduct) {
            inputKeyboard.setInputType(1);
        } else {
            inputKeyboard.setInputType(0);
        }
        inputKeyboard.setAnchor(qtyLl);
        inputKeyboard.show();
    }

    /**
     * Validates the fields, derives the manual discount, checks it against the limits, then closes
     * the popup and writes the changes to the item. It can rerun itself from the start after an
     * authorization, re-reading the fields each time.
     */
    private void confirmModify() {
        // 数量校验
        String qtyStr = qtyTv.getText().toString().trim();
        Logger.i("QQQQQ qty = " + qtyStr);
        // An empty or zero quantity stops the method with a message; the same two checks follow
        // for the price.
        if (StringUtil2.isEmpty(qtyStr)) {
            showMessage(R.string.input_null);
            return;
        } else if (DecimalUtil.parseDecimal(qtyStr).compareTo(BigDecimal.ZERO) == 0) {
            showMessage(R.string.can_not_input_0);
            return;
        }
        qty = DecimalUtil.parseDecimal(qtyStr);

        String priceStr = priceAfterDiscountTv.getText().toString().trim();
        if (StringUtil2.isEmpty(priceStr)) {
            showMessage(R.string.input_null);
            return;
        } else if (DecimalUtil.parseDecimal(priceStr).compareTo(BigDecimal.ZERO) == 0) {
            showMessage(R.string.can_not_input_0);
            return;
        }
        price = DecimalUtil.parseDecimal(priceStr);

        // 金额校验
        String amountStr = priceAfterDiscountTv.getText().toString().trim();
        Logger.i("QQQQQ amount = " + amountStr);
        if (StringUtil2.isEmpty(amountStr)) {
            showMessage(R.string.input_null);
            return;
        }

        String qtyStrNew = qtyTv.getText().toString().trim();
        // Parsed with the BigDecimal constructor, unlike the other fields, which go through
        // DecimalUtil.parseDecimal.
        BigDecimal qtyNew = new BigDecimal(qtyStrNew);

        String amountStrNew = priceAfterDiscountTv.getText().toString().trim();
        BigDecimal amountNew = DecimalUtil.parseDecimal(amountStrNew);

        BigDecimal sellPrice = product.getSdkProduct().getSellPrice();

        BigDecimal mamualDiscount = product.getManualDiscount();
        Logger.i("0000 sellPrice = " + sellPrice);
        Logger.i("0000 amount = " + product.getAmount());
        // 改价后按原售价换算手动折扣
        if (sellPrice.compareTo(BigDecimal.ZERO) != 0 && product.getGroupUid() == 0 && amountNew.compareTo(originalAmount) != 0) {
            mamualDiscount = amountNew.multiply(DecimalUtil.HUNDRED).divide(sellPrice, 9, BigDecimal.ROUND_HALF_UP);
            Logger.i("0000 manualDiscount = " + mamualDiscount);
            Logger.i("0000 selectProduct.getPromotionDiscount() = " + product.getPromotionDiscount());
        }

        // With modifyPriceLimit on, a price above the sell price is rejected; for example, 25 on a
        // sell price of 20 gives 125.
        if (AppConfig.modifyPriceLimit && mamualDiscount.compareTo(DecimalUtil.HUNDRED) > 0) {
            showMessage(R.string.modify_price_limit);
            return;
        }

        if (lowestDiscount != null) {
            BigDecimal lowestDiscountBd = lowestDiscount;
            // A discount below the floor shows a warning and opens authorization for that
            // discount. On approval, the approver's floor replaces lowestDiscount and the whole
            // method runs again. A null floor from the approver skips this check on the rerun.
            if (lowestDiscountBd.compareTo(mamualDiscount) > 0) {
                showMessage(getString(R.string.lowest_discount_warning, lowestDiscount + "", DecimalUtil.formatDiscount(mamualDiscount)));
                final AuthDialogFragment fragment = AuthDialogFragment.newInstance(222222L);
                fragment.setAmount(mamualDiscount);
                fragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                    @Override
                    public void onAuthorized(SdkCashier cashier) {
                        lowestDiscount = cashier.getLowestDiscount();
                        confirmModify();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                fragment.show(this);
                return;
            }
        }

        Logger.i("mamualDiscount = " + mamualDiscount);
        // Exactly 100 means no manual discount, so the discount types are cleared. Any other value
        // replaces the types with a single ITEM_MANUAL_DISCOUNT entry.
        if (mamualDiscount.compareTo(DecimalUtil.HUNDRED) != 0) {
            product.setManualDiscount(mamualDiscount);
            List<DiscountType> discountTypes = new ArrayList<>(1);
            discountTypes.add(DiscountType.ITEM_MANUAL_DISCOUNT);
            product.setDiscountTypes(discountTypes);
        } else {
            product.setManualDiscount(DecimalUtil.HUNDRED);
            product.setDiscountTypes(new ArrayList<DiscountType>(0));
        }

        int flag = 0;
        Logger.i("000 PopProductHandleFragment.flag = " + product.getFlag());

        // The new flag is 1 when the served toggle is on and 0 otherwise, so a previous flag 2 is
        // replaced by one of these.
        if (stateIv.isEnabled()) {
            flag = 1;
        }
        Logger.i("111 PopProductHandleFragment.flag = " + flag);

        // The popup is closed before the changes below are written to this fragment's copy of the
        // item, which is then handed back to the opener.
        getActivity().onBackPressed();

        // Changes are written only if the quantity, the price or the served flag differs, with a
        // null flag counted as 0; otherwise no result is set. The amount is price times quantity,
        // so 15 × 2 = 30. Time products keep their quantity.
        if ((qtyNew.compareTo(product.getQty()) != 0) || (amountNew.compareTo(originalAmount) != 0) || flag != (product.getFlag() == null ? 0 : product.getFlag())) {
            if (!product.getSdkProduct().isTimeProduct()) {
                product.setQty(qtyNew);
            }
            product.setFlag(flag);
            product.setAmount(amountNew.multiply(qtyNew));
            setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("product", product));

            List<SdkRestaurantTable> sdkRestaurantTables = receipt.getSdkRestaurantTables();
            Logger.i("sdkRestaurantTables = " + sdkRestaurantTables);
            // Searches every hang receipt linked to each of this receipt's tables, through
            // tableSameIdMap and then sameIdMap, for any item with flag 2. It breaks out of every
            // loop level at the first match. The loop variable product shadows the field inside
            // this block.
            boolean isSpecial = false;
            if (CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
                for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                    List<Long> allHangIds = RamStatic.tableSameIdMap.get(sdkRestaurantTable.getUid());
                    if (CollectionUtil.isNotEmpty(allHangIds)) {
                        for (Long hangId : allHangIds) {
                            List<HangReceipt> hangReceipts = RamStatic.sameIdMap.get(hangId);
                            if (CollectionUtil.isNotEmpty(hangReceipts)) {
                                for (HangReceipt hangReceipt : hangReceipts) {
                                    List<Product> products1 = hangReceipt.getProducts();
                                    if (CollectionUtil.isNotEmpty(products1)) {
                                        for (Product product : products1) {
                                            Integer flag1 = product.getFlag();
                                            if (flag1 != null && flag1 == 2) {
                                                isSpecial = true;
                                                break;
                                            }
                                        }
                                        if (isSpecial) {
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isSpecial) {
                                break;
                            }
                        }
                    }
                    if (isSpecial) {
                        break;
                    }
                }
            }

            // Each of the receipt's tables, matched by equals against the tables in the shared
            // area lists, gets service state 3 if a flagged item was found and 2 otherwise.
            List<SdkRestaurantArea> restaurantAreas = RamStatic.restaurantAreas;
            if (CollectionUtil.isNotEmpty(restaurantAreas) && CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
                for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                    for (SdkRestaurantArea area : restaurantAreas) {
                        for (SdkRestaurantTable sdkRestaurantTable1 : area.getSdkRestaurantTables()) {
                            if (sdkRestaurantTable.equals(sdkRestaurantTable1)) {
                                sdkRestaurantTable1.setServiceState(isSpecial ? 3 : 2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirming a reason sets the item quantity to zero, hands the reason to the opener, then closes the popup.
     */
    private void showDiscardRemark() {
        // The popup opens pre-filled with the previous reason; the callback fires only when a
        // reason is confirmed.
        PopupRemark popupRemark = PopupRemark.newInstance(remark);
        popupRemark.setCallback(new PopupRemark.RemarkCallback() {
            @Override
            public void onRemarkChanged(String r) {
                remark = r;
                product.setQty(BigDecimal.ZERO);
                setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("remark", r));
                getActivity().onBackPressed();
            }
        });
        popupRemark.setRemarkType(3);
        // Restaurant mode 1 asks for a discard reason specific to hang items; the other modes use
        // a generic reason hint.
        if (AppConfig.restaurantMode == 1) {
            popupRemark.setHint(display.ResourceUtil.getString(R.string.input_hang_product_discard_resason));
        } else {
            popupRemark.setHint(display.ResourceUtil.getString(R.string.input_reason));
        }
        ((BaseActivity) getActivity()).showFragment(popupRemark);
    }

    /**
     * With delete permission, a warning is shown and confirming it opens the reason popup. Without
     * it, authorization is requested first; success sets the flag and re-enters this method, so
     * the warning follows. The same permission also unlocks quantity edits.
     */
    private void confirmDelete() {
        if (deleteAuthorized) {
            BaseDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.warning), getString(R.string.hang_item_delete_hint));
            warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(Intent data) {
                    showDiscardRemark();
                }
            });
            warningDialogFragment.show(getActivity());
        } else {
            Logger.i("removeListItem");
            final AuthDialogFragment a = AuthDialogFragment.newInstance(1383290484018525230L);
            a.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier cashier) {
                    deleteAuthorized = true;
                    confirmDelete();
                }

                @Override
                public void onCancel() {
                    a.dismissAllowingStateLoss();
                }
            });
            a.show(this);
        }
    }

    /**
     * Routes taps on every row and button of the popup; cancel and close share the same exit path.
     */
    @OnClick({R.id.close_ib, R.id.discard_btn, R.id.cancel_btn, R.id.state_ll, R.id.hurry_ll, R.id.qty_ll, R.id.amount_ll, R.id.ok_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.amount_ll:
                // Taps on the price row are ignored for the special product.
                if (isSpecialProduct) {
                    return;
                }
                // In table modes 3 and 4 the price permission is reset on every tap, so each price
                // edit needs a fresh authorization.
                if (AppConfig.tableMode == 3 || AppConfig.tableMode == 4) {
                    amountAuthorized = false;
                }
                if (amountAuthorized) {
                    showPriceKeypad();
                } else {
                    AuthDialogFragment a = AuthDialogFragment.newInstance(1356752322002306705L);
                    a.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier cashier) {
                            amountAuthorized = true;
                            showPriceKeypad();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    a.show(this);
                }
                break;
            case R.id.qty_ll:
                // Combo members (groupUid above 0) cannot change quantity.
                if (product.getGroupUid() > 0) {
                    showMessage(R.string.combo_product_forbid_change_qty);
                    return;
                }
                if (AppConfig.tableMode == 3 || AppConfig.tableMode == 4) {
                    deleteAuthorized = false;
                }
                // Quantity editing is gated by the delete permission. After approval the keypad
                // opens and the auth dialog is dismissed explicitly.
                if (!deleteAuthorized) {
                    final AuthDialogFragment a = AuthDialogFragment.newInstance(1383290484018525230L);
                    a.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier cashier) {
                            deleteAuthorized = true;
                            showQtyKeypad();
                            a.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onCancel() {
                            a.dismissAllowingStateLoss();
                        }
                    });
                    a.show(this);
                    return;
                }
                showQtyKeypad();
                break;
            case R.id.ok_btn:
                // 确定
                confirmModify();
                break;
            case R.id.discard_btn:
                // Table modes 3 and 4 reset the delete permission, so each discard needs
                // authorization again.
                if (AppConfig.tableMode == 3 || AppConfig.tableMode == 4) {
                    deleteAuthorized = false;
                }
                confirmDelete();
                break;
            case R.id.cancel_btn:
                // 取消
            case R.id.close_ib:
                // Leaves without setting a result, so the opener gets no changes.
                getActivity().onBackPressed();
                break;
            case R.id.state_ll:
                // 已服务
                if (stateIv.isEnabled()) {
                    stateTv.setText(R.string.kitchenNotServing);
                    stateIv.setEnabled(false);
                } else {
                    stateIv.setEnabled(true);
                    stateTv.setText(R.string.kitchenServed);
                }
                break;
            case R.id.hurry_ll:
                // 催单
                List<SdkRestaurantTable> sdkRestaurantTables = receipt.getSdkRestaurantTables();
                Logger.i("sdkRestaurantTables = " + sdkRestaurantTables);

                List<SdkRestaurantArea> restaurantAreas = RamStatic.restaurantAreas;
                if (CollectionUtil.isNotEmpty(restaurantAreas) && CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
                    for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                        for (SdkRestaurantArea area : restaurantAreas) {
                            for (SdkRestaurantTable sdkRestaurantTable1 : area.getSdkRestaurantTables()) {
                                if (sdkRestaurantTable.equals(sdkRestaurantTable1)) {
                                    sdkRestaurantTable1.setServiceState(3);
                                }
                            }
                        }
                    }
                }
                Logger.i("sdkRestaurantTables = " + sdkRestaurantTables);

                product.setFlag(2);
                HangReceipt hangReceipt = receipt.deepCloneWithoutProducts();
                List<Product> products = new ArrayList<>();
                products.add(product);
                hangReceipt.setProducts(products);
                hangReceipt.setStatus(3);
                HangReceiptManager.printReceiptDefault(hangReceipt, false, false);
                getActivity().onBackPressed();
                break;
        }
    }

    interface Marker {
    }


}

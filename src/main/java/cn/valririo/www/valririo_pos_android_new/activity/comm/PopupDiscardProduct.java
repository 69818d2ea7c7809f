/*
 * Builds the screen that lists products to be written off and lets staff set a loss reason per
 * product or per product group, attach a remark and submit. After onCreateView, products is the
 * same list object as the session's discardProducts, so reason changes made here are seen by the
 * rest of the session. Reasons arrive two ways. Tapping a row opens a single-list selector, and
 * its choice is matched in onSettingEvent. The group dialog collects up to three group reasons and
 * applies them only when its OK is pressed. Submitting may first ask for a cashier, then calls the
 * listener directly or after a confirm popup, and closes the screen.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.sync.entity.SyncDiscardReason;
import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.setting.PopValueSelector;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.DiscardReasonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductBatch;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.config.RamStatic;

import app.db.BatchTraceDb;

import com.squareup.otto.Subscribe;

import log.Logger;

public class PopupDiscardProduct extends BaseFragment {

    @BindView(R.id.product_ls)
    ListView product_ls;

    @BindView(R.id.back_tv)
    TextView back_tv;

    @BindView(R.id.product_reason)
    TextView product_reason;

    @BindView(R.id.total)
    TextView total;

    @BindView(R.id.remarks)
    TextView remarks;

    private ProductAdapter adapter;
    /**
     * Receives the remark, discard type and cashier uid on submit; the caller must set it before
     * submitting.
     */
    private DiscardListener listener;
    /**
     * The group-reason dialog while it exists; its dismiss listener sets this to null.
     */
    private Dialog discardDialog;

    // 默认报损原因
    private SyncDiscardReason defaultReason;
    // 零售品报损原因
    private SyncDiscardReason retailReason;
    // 材料报损原因
    private SyncDiscardReason materialReason;

    /**
     * Index into products of the row whose reason is being picked from the single-list selector;
     * read by onSettingEvent.
     */
    private int selectedPosition = -1;
    /**
     * When true, onSettingEvent gives the chosen reason to every session product instead of the
     * row at selectedPosition.
     */
    private boolean applyToAll;
    private List<Product> products;
    /**
     * Reasons offered by the single-list selector; onSettingEvent reads the picked index against
     * this list, so it must not change while that selector is open.
     */
    private List<SyncDiscardReason> reasons = new ArrayList<>();
    private SyncDiscardReason selectedReason;

    private String remark = "";
    /**
     * Uid reported to the listener; starts as the logged-in cashier and may be replaced by the
     * cashier selector.
     */
    private long cashierUid = 0;

    /**
     * Handles the four rows attached in the view binding; product_reason_ll opens the group
     * dialog, not the per-row selector.
     */
    @OnClick({R.id.back_tv,
            R.id.product_reason_ll, R.id.remarks_ll,
            R.id.submit_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                getActivity().onBackPressed();
                break;

            case R.id.product_reason_ll:
                // 打开选择多个原因对话框
                applyToAll = false;
                // Per-row selection state is reset before the group dialog opens.
                selectedReason = null;
                showReasonDialog();
                break;

            case R.id.remarks_ll:
                PopupRemark remarkPop = PopupRemark.newInstance(remark, getString(R.string.cancel), getString(R.string.ok), "");
                remarkPop.setRemarkType(6);
                remarkPop.setTitle(getString(R.string.remark));
                // Only changes reported with numChange 1 are kept; see onRemarkChanged.
                remarkPop.setRemarkListener(this::onRemarkChanged);
                ((BaseActivity)getActivity()).showPopup(remarkPop);
                break;

            case R.id.submit_ll:
                // When discarding is enabled and the user holds the required permission, a cashier
                // is chosen first and submission continues in onCashierSelected. Otherwise the
                // logged-in cashier is recorded and submission starts at once.
                if (needsCashierSelection()) {
                    PopupCashierSelector selector = PopupCashierSelector.newInstance(cashierUid);
                    selector.setTitle(getString(R.string.select_discard_cashier));
                    selector.setCashierListener(cashier -> {
                        onCashierSelected(cashier);
                    });
                    showPopup(selector);
                } else {
                    cashierUid = RamStatic.cashierData.getLoginCashier().getUid();
                    submitDiscard();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_discard_product, container, false);
        setupViews();
        ButterKnife.bind(this, rootView);
        // Aliases the session list, so the products added below are added to the session's
        // discardProducts too.
        products = RamStatic.PosSession.discardProducts;

        adapter = new ProductAdapter();
        product_ls.setAdapter(adapter);
        cashierUid = RamStatic.cashierData.getLoginCashier().getUid();
        // Appends each store product not already present, as judged by List.contains and so by the
        // products' equals(); duplicates are skipped and existing entries keep their order.
        for (Product storeProduct : RamStatic.PosSession.productStore.productList) {
            if (!this.products.contains(storeProduct)) {
                this.products.add(storeProduct);
            }
        }

        // 计算商品总数
        BigDecimal totalQuantity = BigDecimal.ZERO;
        // Sums quantities over all listed products. For example, quantities 2, 1.5 and 3 give 6.5
        // in the total label, beside a count of 3.
        for (Product product : products) {
            totalQuantity = totalQuantity.add(product.getQty());
        }

        total.setText(getString(R.string.discard_product_total_cnt, products.size(), DecimalUtil.formatQuantity(totalQuantity)));

        Logger.info("PopupRemark onCreateView");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes an open group dialog so it does not outlive the fragment's view.
        if (discardDialog != null && discardDialog.isShowing()) {
            discardDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Reads the fragment's products field on every call, so reassigning products and then calling
     * notifyDataSetChanged is how changes reach the list.
     */
    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as empty.
            if (products == null) {
                return 0;
            }
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is given, and its holder is
            // created once and kept in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_discard_product, null);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }


            holder.bind(position);
            return convertView;
        }

        class ViewHolder {
            TextView barcodeTv;
            TextView nameTv;
            TextView numTv;
            TextView unitTv;
            TextView priceTv;
            TextView totalPriceTv;
            TextView reasonTv;
            LinearLayout reasonLayout;
            TextView batchTv;
            TextView specTv;

            /**
             * Row position last bound; stays -1 until a bind gets past the checks below.
             */
            int position = -1;

            ViewHolder(View rootView) {
                barcodeTv = rootView.findViewById(R.id.product_barcode);
                nameTv = rootView.findViewById(R.id.product_name);
                numTv = rootView.findViewById(R.id.product_num);
                unitTv = rootView.findViewById(R.id.product_unit);
                priceTv = rootView.findViewById(R.id.product_price);
                totalPriceTv = rootView.findViewById(R.id.product_total_price);
                reasonTv = rootView.findViewById(R.id.product_reason);
                reasonLayout = rootView.findViewById(R.id.product_reason_ll);
                batchTv = rootView.findViewById(R.id.product_batch);
                specTv = rootView.findViewById(R.id.product_specifications);
            }

            public void bind(int position) {
                // Nothing is bound for an out-of-range position, a null product or a product
                // without SDK data.
                if (products == null) {
                    return;
                }
                if (products.size() <= position) {
                    return;
                }
                Product product = products.get(position);
                if (product == null) {
                    return;
                }
                SdkProduct sdkProduct = product.getSdkProduct();
                if (sdkProduct == null) {
                    return;
                }
                this.position = position;
                // Batch numbers are joined with commas and the trailing comma is cut. For example,
                // batches A1 and B2 give "A1,B2", and an empty batch list gives "". When the batch
                // list is null the batch text is not touched.
                if (product.getProductBatches() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (SdkProductBatch productBatch : product.getProductBatches()) {
                        sb.append(productBatch.getProductBatch().getBatchNo()).append(",");
                    }
                    String batchNo = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                    batchTv.setText(batchNo);
                }

                specTv.setText(sdkProduct.getAttribute6());

                barcodeTv.setText(sdkProduct.getBarcode());
                nameTv.setText(StringUtil2.formatProductName(sdkProduct.getName()));
                numTv.setText(product.getQty() + "");
                unitTv.setText(product.getProductUnitName() == null ? "--" : product.getProductUnitName());

                // Looks up the product's common attributes by uid; only the first result's discard
                // price type is consulted.
                ArrayList<SyncProductCommonAttribute> discardPriceSetting = BatchTraceDb.getInstance().query("productUid=?", new String[]{sdkProduct.getUid() + ""});

                // Prices show when there is no setting, when the first setting's type is not 0, or
                // when the user holds the given permission.
                if (discardPriceSetting == null || discardPriceSetting.isEmpty() || discardPriceSetting.get(0).getDiscardPriceType().shortValue() != 0 || RamStatic.hasAuth(1376879633495704861L)) {
                    // Unit price is the discard amount divided by the quantity at DECIMAL64
                    // precision. For example, 12.00 over 3 gives 4. A zero quantity shows 0 rather
                    // than dividing by zero.
                    priceTv.setText(DecimalUtil.formatAmount(product.getQty().signum() == 0 ? BigDecimal.ZERO : product.getDiscardAmount().divide(product.getQty(), MathContext.DECIMAL64)));
                    totalPriceTv.setText(DecimalUtil.formatAmount(product.getDiscardAmount()));
                } else {
                    // 报损价格类型为 0 且无查看权限时隐藏价格
                    priceTv.setText("***");
                    totalPriceTv.setText("***");
                }

                SyncDiscardReason reason = product.getSyncDiscardReason();
                if (reason != null) {
                    reasonTv.setText(reason.getDetail());
                }

                // The position rides on the reason row's tag so the one shared listener knows
                // which product was tapped.
                reasonLayout.setTag(R.id.tag_position, position);
                reasonLayout.setOnClickListener(itemClickListener);
            }
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag or a position past the end of the list is ignored.
                Integer position = (Integer) v.getTag(R.id.tag_position);
                if (position == null) {
                    return;
                }
                if (products.size() <= position) {
                    return;
                }

                selectedPosition = position;
                applyToAll = false;


                Product product = products.get(position);
                // The product's current reason is preselected; the reasons offered depend on its
                // SDK data and the session's discard categories.
                selectedReason = product.getSyncDiscardReason();
                List<SyncDiscardReason> reList = DiscardReasonUtil.getReasonsForProduct(product.getSdkProduct(), RamStatic.discardCategories);
                int index = DiscardReasonUtil.getReasonIndex(reList, selectedReason);
                // The choice is not handled here; onSettingEvent matches a type-1 event's index
                // against the list this fills.
                showReasonSelector(reList, index);
            }
        };
    }

    /**
     * Shows the confirm popup on the given fragment, or on this one when null; the listener
     * receives the discard type chosen there.
     */
    public void showConfirmDialog(@Nullable BaseFragment targetFragment, PopupConfirmDiscard.ConfirmListener listener) {
        final PopupConfirmDiscard confirmDiscard = PopupConfirmDiscard.newInstance();
        confirmDiscard.setListener(listener);
        if (targetFragment == null) {
            showPopup(confirmDiscard);
        } else {
            targetFragment.showPopup(confirmDiscard);
        }
    }

    private void onReasonGroupClick(int groupType, List<SyncDiscardReason> reasons, TextView reasonView, View clickView) {
        showReasonPicker(groupType, reasons, reasonView);
    }

    /**
     * A null cashier falls back to the logged-in cashier. Submission is posted to the root view's
     * queue so it runs after the current callback returns; without a root view it runs at once.
     */
    private void onCashierSelected(SdkCashier cashier) {
        SdkCashier selected = cashier == null ? RamStatic.cashierData.getLoginCashier() : cashier;
        cashierUid = selected.getUid();
        if (rootView != null) {
            rootView.post(this::submitAfterCashier);
        } else {
            submitDiscard();
        }
    }

    private void submitAfterCashier() {
        submitDiscard();
    }

    /**
     * Applies the dialog's group reasons to the products; the dialog is dismissed on every branch.
     */
    private void onReasonConfirm(View clickView) {
        // 未选择原因分类，按提示返回
        if (defaultReason == null && retailReason == null && materialReason == null) {
            showToast(R.string.discard_reason_group_no_change);
            discardDialog.dismiss();
            return;
        }
        // Only products whose group has a chosen reason are counted. For example, with just the
        // group-1 reason picked, products mapping to other groups keep their reasons and add
        // nothing.
        int updateCount = applyReasonsToProducts();
        if (updateCount == 0) {
            showToast(R.string.discard_reason_group_no_match);
            discardDialog.dismiss();
            return;
        }
        product_reason.setText(R.string.discard_reason_group_done);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        discardDialog.dismiss();
    }

    /**
     * In POS, tablet or self-service mode the confirm popup is skipped.
     */
    private boolean skipConfirm() {
        return DeviceUtil.isPosMode() || DeviceUtil.isTabletMode() || DeviceUtil.isSelfServiceMode();
    }

    /**
     * The listener is optional here; the screen closes either way.
     */
    private void finishWithResult(int discardType) {
        if (listener != null) {
            listener.onDiscard(remark, discardType, cashierUid);
        }
        getActivity().onBackPressed();
    }

    private boolean needsCashierSelection() {
        return DeviceUtil.isDiscardEnabled()
                && RamStatic.hasAuth(1618890091953430225L);
    }

    private void onTitleBarClose(View clickView) {
        discardDialog.dismiss();
    }

    private void onCancelClick(View clickView) {
        discardDialog.dismiss();
    }

    /**
     * Dropping the reference marks the dialog as gone, which onDestroyView checks.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        discardDialog = null;
    }

    /**
     * Group types 0, 1 and 2 fill the default, retail and material slots (see setReasonForType). A
     * group with no reasons is dimmed, disabled and gets no click listener.
     */
    private void bindReasonGroup(View groupView, TextView titleView, TextView reasonView, int groupType) {
        titleView.setText(DiscardReasonUtil.getGroupName(groupType));
        List<SyncDiscardReason> reasons = DiscardReasonUtil.getReasonsForGroup(groupType, RamStatic.discardCategories);
        if (reasons.isEmpty()) {
            reasonView.setText(R.string.discard_reason_group_no_reason);
            groupView.setEnabled(false);
            groupView.setAlpha(0.6F);
            return;
        }
        groupView.setOnClickListener(v -> onReasonGroupClick(groupType, reasons, reasonView, v));
    }

    /**
     * Only a change flagged with numChange 1 updates the stored remark and its label; other values
     * are ignored.
     */
    private void onRemarkChanged(String remarks, int numChange, boolean isTemporary) {
        if (numChange == 1) {
            this.remark = remarks;
            this.remarks.setText(remarks);
        }
    }

    /**
     * No dialog is built while the fragment is detached from its activity.
     */
    private void showReasonDialog() {
        if (getActivity() == null) {
            return;
        }

        // 初始化弹窗选择的报损原因
        defaultReason = null;
        // Each opening starts with no group reasons, so choices from an earlier dialog are not
        // applied again.
        retailReason = null;
        materialReason = null;
        discardDialog = new Dialog(getActivity());
        discardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View pView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_discard_reason_group_selector, null, false);
        discardDialog.setContentView(pView);
        // Outside touches do not close it; the close, cancel and OK buttons dismiss it, which also
        // clears discardDialog.
        discardDialog.setCanceledOnTouchOutside(false);
        discardDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));

        ValririoDialogTitleBar title = pView.findViewById(R.id.title_rl);
        title.getCloseView().setOnClickListener(this::onTitleBarClose);

        bindReasonGroup(pView.findViewById(R.id.food_reason_ll),
                pView.findViewById(R.id.food_title_tv),
                pView.findViewById(R.id.food_reason_tv),
                0);
        bindReasonGroup(pView.findViewById(R.id.retail_reason_ll),
                pView.findViewById(R.id.retail_title_tv),
                pView.findViewById(R.id.retail_reason_tv),
                1);
        bindReasonGroup(pView.findViewById(R.id.material_reason_ll),
                pView.findViewById(R.id.material_title_tv),
                pView.findViewById(R.id.material_reason_tv),
                2);

        pView.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        // OK applies the picked reasons to the products; cancel and close drop them.
        pView.findViewById(R.id.ok_btn).setOnClickListener(this::onReasonConfirm);

        Window window = discardDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        discardDialog.show();
        // After show() the window again gets a transparent background and is sized to wrap its
        // content.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Replaces the reasons field with the offered list; a null or empty list shows a toast and
     * opens nothing.
     */
    private void showReasonSelector(List<SyncDiscardReason> list, int index) {
        reasons.clear();
        if (list != null) {
            reasons.addAll(list);
        }
        if (reasons.isEmpty()) {
            showToast(R.string.null_reason_for_select);
            return;
        }

        List<String> items = new ArrayList<>();
        for (SyncDiscardReason reason : reasons) {
            items.add(reason.getDetail());
        }
        // No item listener is attached here, unlike in showReasonPicker.
        PopValueSelector selector = PopValueSelector.factory.newInstance(1, items.toArray(), index);
        selector.setTitleRes(R.string.title_discard_reason);
        selector.show(((BaseActivity)getActivity()));
    }

    /**
     * The choice only fills this group's slot and its row label; products change only when the
     * dialog's OK is pressed.
     */
    private void showReasonPicker(final int groupType, final List<SyncDiscardReason> reasons, final TextView reasonView) {
        if (getActivity() == null || reasons == null || reasons.isEmpty()) {
            showToast(R.string.discard_reason_group_no_reason);
            return;
        }
        List<String> items = new ArrayList<>();
        for (SyncDiscardReason reason : reasons) {
            items.add(reason.getDetail());
        }
        // Preselects the reason already chosen for this group in the open dialog.
        int index = DiscardReasonUtil.getReasonIndex(reasons, getReasonForType(groupType));
        PopValueSelector selector = PopValueSelector.factory.newInstance(1, items.toArray(), index);
        selector.setTitle(DiscardReasonUtil.getGroupName(groupType));
        selector.setItemSelectListener(new PopValueSelector.ItemSelectListener() {
            @Override
            public void onItemSelect(int position, String value) {
                // Positions past the end of the list are ignored.
                if (reasons.size() <= position) {
                    return;
                }
                SyncDiscardReason reason = reasons.get(position);
                setReasonForType(groupType, reason);
                reasonView.setText(reason.getDetail());
            }

            @Override
            public void onCancel() {
            }
        });
        selector.show(((BaseActivity)getActivity()));
    }

    /**
     * Walks a copy of products (the session list when products is null), so the loop is not
     * affected if updateProduct changes the session list.
     */
    private int applyReasonsToProducts() {
        int updateCount = 0;
        List<Product> items = products == null ? RamStatic.PosSession.discardProducts : new ArrayList<>(products);
        for (Product product : items) {
            if (product == null) {
                continue;
            }
            // Products with no group id, or whose group has no chosen reason, are skipped and not
            // counted. For example, three products of which one maps to a group with a picked
            // reason return 1.
            Integer groupType = DiscardReasonUtil.getDiscardReasonId(product.getSdkProduct());
            if (groupType == null) {
                continue;
            }
            SyncDiscardReason reason = getReasonForType(groupType);
            if (reason == null) {
                continue;
            }
            product.setSyncDiscardReason(reason);
            RamStatic.PosSession.updateProduct(product);
            updateCount++;
        }
        // products is pointed back at the session list so the adapter shows it after
        // notifyDataSetChanged.
        products = RamStatic.PosSession.discardProducts;
        return updateCount;
    }

    /**
     * Group 1 is retail, 2 is material, and every other value, including 0, uses the default slot;
     * getReasonForType reads the same mapping.
     */
    private void setReasonForType(int groupType, SyncDiscardReason reason) {
        if (groupType == 1) {
            retailReason = reason;
        } else if (groupType == 2) {
            materialReason = reason;
        } else {
            defaultReason = reason;
        }
    }

    private SyncDiscardReason getReasonForType(int groupType) {
        if (groupType == 1) {
            return retailReason;
        }
        if (groupType == 2) {
            return materialReason;
        }
        return defaultReason;
    }

    /**
     * Skip-confirm modes submit with discard type 2 and close; otherwise the type comes from the
     * confirm popup through finishWithResult.
     */
    private void submitDiscard() {
        if (skipConfirm()) {
            listener.onDiscard(remark, 2, cashierUid);
            getActivity().onBackPressed();
        } else {
            showConfirmDialog(null, discardType -> {
                finishWithResult(discardType);
            });
        }
    }

    @Subscribe
    public void onSettingEvent(SettingEvent event) {
        // Handles only type-1 events whose value is below the size of reasons, the list last
        // filled by showReasonSelector.
        if (event.getType() == 1 && reasons.size() > event.getValueInt()) {
            int index = event.getValueInt();
            selectedReason = reasons.get(index);
            // The header reason label is cleared; in apply-to-all mode it is then set to the
            // chosen reason.
            product_reason.setText("");
            if (applyToAll) {
                Product product;
                // Every session product gets the reason, and the list is refilled from a copy in
                // the same order.
                LinkedList reasons = new LinkedList<Product>();
                for (int i = 0; i < RamStatic.PosSession.discardProducts.size(); i++) {
                    product = RamStatic.PosSession.discardProducts.get(i);
                    product.setSyncDiscardReason(selectedReason);
                    reasons.add(product);
                }
                RamStatic.PosSession.discardProducts.clear();
                RamStatic.PosSession.discardProducts.addAll(reasons);
                product_reason.setText(selectedReason.getDetail());
            } else {
                Product product = null;
                // Only a row index below the session list's size is updated, and the change goes
                // through updateProduct.
                if (RamStatic.PosSession.discardProducts.size() > selectedPosition) {
                    product = RamStatic.PosSession.discardProducts.get(selectedPosition);
                    product.setSyncDiscardReason(selectedReason);
                }

                if (product != null) {
                    RamStatic.PosSession.updateProduct(product);
                }
            }
            // products is reset to the session list before the rows are redrawn.
            products = RamStatic.PosSession.discardProducts;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setListener(DiscardListener listener) {
        this.listener = listener;
    }

    public static PopupDiscardProduct newInstance() {
        return new PopupDiscardProduct();
    }

    /**
     * The second argument carries the discard type: 2 in skip-confirm modes, otherwise the type
     * from the confirm popup.
     */
    public interface DiscardListener {
        void onDiscard(String remark, int cashierChoose, long cashierUid);
    }

}

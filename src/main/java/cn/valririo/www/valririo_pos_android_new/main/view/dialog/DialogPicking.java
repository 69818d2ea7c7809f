/*
 * Shows the product lines of a stock-flow request (picking or return) in a full-screen dialog,
 * lets the user edit them, and sends the request to the server to save, audit, ration out or
 * cancel. Rows come from an existing request's items, from a template fetched once a warehouse is
 * known, or from the product selection dialog. Every row is held in allItems, and displayItems is
 * the category-and-search filtered view the list shows. Callers must use the setters before
 * show(), because onCreate reads them to choose the title and buttons. initViews, posted from
 * onCreate, builds the adapters and loads rows, and each successful server action forwards a null
 * result and dismisses.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequest;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestExt;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestItem;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestTemplate;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestTemplateItem;
import cn.valririo.www.mo.process.v1.Product;
import cn.valririo.www.mo.process.v1.ProductUnitExchangeDTO;
import cn.valririo.www.mo.process.v1.WarehouseAccount;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ScaleEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.UserConfig;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DimensionUtil;
import cn.valririo.www.util.GsonUtil;

import app.kds.BaseDialog;
import app.kds.FilterPopup;
import app.kds.ScaleHelper;

import com.google.gson.reflect.TypeToken;

import session.UserSession;
import log.Logger;
import cn.valririo.www.view.CommonAdapter.CommonAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogPicking extends BaseDialog {

    /**
     * The views below are bound by ButterKnife.bind in onCreate, so they are null until onCreate
     * has run.
     */
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.item_lv)
    ListView itemLv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.warehouse_tv)
    TextView warehouseTv;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.create_picking_panel_ll)
    LinearLayout createPickingPanelLl;
    @BindView(R.id.del_ll)
    LinearLayout delLl;
    @BindView(R.id.ctg_lv)
    ListView ctgLv;
    @BindView(R.id.invalid_btn)
    Button invalidBtn;
    @BindView(R.id.audit_btn)
    Button auditBtn;
    @BindView(R.id.finish_btn)
    Button finishBtn;
    @BindView(R.id.flow_out_btn)
    Button flowOutBtn;

    @BindView(R.id.create_picking_order_btn)
    Button createPickingOrderBtn;
    @BindView(R.id.scale_value_tv)
    TextView scale_value_tv;

    //模板明细
    private List<ChainStoreStockFlowRequestTemplateItem> displayItems = new ArrayList<>();
    //所有模板明细
    private List<ChainStoreStockFlowRequestTemplateItem> allItems = new ArrayList<>();
    //品类列表
    private List<String> categories = new ArrayList<>();

    /**
     * Its id is sent as templateId when loading items and saving. Null means the dialog works
     * without a template, and setTemplateData then sets noTemplate.
     */
    private ChainStoreStockFlowRequestTemplate template;
    /**
     * The other warehouse. For picking its user id is sent as outUserId, for return as userId; it
     * is also sent as targetUserId and overrides each line's product user id in submit. While it
     * is set, a status-0 request hides the invalid and audit buttons.
     */
    private WarehouseAccount warehouseAccount;
    private CommonAdapter<ChainStoreStockFlowRequestTemplateItem> itemAdapter;
    private CommonAdapter<String> categoryAdapter;
    /**
     * Null until a category row is clicked; the first click comes from refreshCategories, which
     * selects position 0.
     */
    String selectedCategory = null;
    private String remark;
    /**
     * When true, onCreate hides every status button and shows only the create button, and submit
     * adds the source-order fields from sourceOrderExt.
     */
    private boolean fromSourceOrder = false;//来源为order
    private ChainStoreStockFlowRequestExt sourceOrderExt;
    /**
     * Set only by setTemplateData. When true, onCreate shows the create panel and delete column
     * and formats warehouseAccount's user name into the label, so a warehouse account must be
     * supplied with it.
     */
    boolean noTemplate = false;  //无模板创建调拨单
    /**
     * Lines of the existing or source request. loadRequestItems turns them into rows, and
     * fillRequestItemInfo writes edited row values back into these same objects before they are
     * sent.
     */
    private List<ChainStoreStockFlowRequestItem> requestItems;
    /**
     * Products last returned by the selection dialog, handed back to it so it opens with them
     * preselected; removeItem drops the matching entry.
     */
    private List<Product> selectedProducts = new ArrayList<>();
    /**
     * Quantity typed for each product uid, used when a new selection rebuilds the rows so earlier
     * amounts come back; a product never edited gives a null quantity.
     */
    private Map<Long, BigDecimal> productQuantities = new HashMap<>();
    /**
     * Filled by loadUserConfig on success and left null on failure.
     */
    UserConfig userConfig = null;
    /**
     * Status of the request being shown, defaulting to 0 when setStockFlowRequest is not called.
     * Status 0 shows finish, and possibly invalid and audit; status 1 shows flow-out only in
     * warehouse mode.
     */
    private int requestStatus;
    /**
     * When non-null, submit sends its id, uid, userId and arrive time so the server edits this
     * request; invalid, audit and flowOut read it directly, so they rely on setStockFlowRequest
     * having been called.
     */
    private ChainStoreStockFlowRequest stockFlowRequest;
    /**
     * Created in initViews; each confirm-then-act button uses this one instance and replaces its
     * listener on every click.
     */
    private DialogOperateTip operateTip = null;
    /**
     * Created in onCreate, started on scale_value_tv in initViews and released in dismiss.
     */
    private ScaleHelper scaleHelper = null;

    /**
     * Must be set through setPickingState before show; value 1 changes the title, shows flow-out
     * at status 1 and makes isEditable true for every status.
     */
    private int pickingState = 0;// 0 调拨，1 仓库调拨

    /**
     * Uses the full-screen dialog style; newInstance wraps this with a null-context check.
     */
    public DialogPicking(Context context) {
        super(context, R.style.fullscreenDialog);
    }

    /**
     * One click handler for every bound button. The four status actions first show operateTip, and
     * only its positive result runs the action.
     */
    @OnClick({R.id.return_tv, R.id.select_product_btn, R.id.invalid_btn, R.id.finish_btn, R.id.audit_btn,
            R.id.flow_out_btn, R.id.create_picking_order_btn, R.id.scale_value_tv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.return_tv:
                dismiss();
                break;
            case R.id.select_product_btn:
                // Opens the product selector in mode 1, preloaded with the current selection; the
                // listener is attached after show.
                DialogSelectWorkSheetItem dialog = DialogSelectWorkSheetItem.newInstance(context, null);
                if (dialog == null) return;
                dialog.setSelectMode(1);
                dialog.setSelectedProducts(selectedProducts);
                dialog.show();
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onResult(Intent data) {
                        // The returned list replaces the selection at once. When it is non-empty,
                        // every current row, including template or request rows, is discarded and
                        // each product becomes a new row. An empty result leaves the rows as they
                        // were.
                        selectedProducts = (List<Product>) data.getSerializableExtra("selectProductList");
                        if (CollectionUtil.isNotEmpty(selectedProducts)) {
                            displayItems.clear();
                            allItems.clear();
                            for (Product selectedProduct : selectedProducts) {
                                ChainStoreStockFlowRequestTemplateItem item1 = new ChainStoreStockFlowRequestTemplateItem();
                                item1.setBarcode(selectedProduct.getBarcode());
                                item1.setProductName(selectedProduct.getProductName());
                                item1.setCategoryName(selectedProduct.getCategoryName());
                                item1.setStock(selectedProduct.getNowStock());
                                // Restores a quantity typed earlier for the same product; with no
                                // entry the quantity is null.
                                item1.setQty(productQuantities.get(selectedProduct.getProductUid()));
                                item1.setProductUid(selectedProduct.getProductUid());
                                item1.setProductUnitUid(selectedProduct.getProductUnitUid());
                                // Uses the request base quantity unit name when it is present,
                                // otherwise the product's own unit name.
                                item1.setProductUnitName(TextUtils.isEmpty(selectedProduct.getRequestBaseQuantityUnitName()) ? selectedProduct.getProductUnitName() : selectedProduct.getRequestBaseQuantityUnitName());
                                item1.setProductUnitList(selectedProduct.getProductUnitList());
                                item1.setAttribute6(selectedProduct.getAttribute6());
                                displayItems.add(item1);
                                allItems.add(item1);
                            }
                            // refreshCategories notifies the item list and reselects the "all"
                            // category, which rebuilds displayItems from the new rows.
                            refreshCategories();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.create_picking_order_btn: {
                // The add dialog, in plan mode, returns a warehouse account and remark. These
                // overwrite the fields before submit saves, and a null Intent does nothing.
                DialogAddPicking dialogAddPicking = DialogAddPicking.newInstance(context);
                if (dialogAddPicking != null) {
                    dialogAddPicking.setByPlan(true);
                    dialogAddPicking.show();
                    dialogAddPicking.setListener(new DialogListener() {
                        @Override
                        public void onResult(Intent data) {
                            if (data != null) {
                                warehouseAccount = (WarehouseAccount) data.getSerializableExtra("warehouseAccount");
                                remark = data.getStringExtra("remark");
                                submit();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            }
            case R.id.finish_btn:
                operateTip.show();
                // The prompt is the action_affirm string formatted with the button's own label, so
                // the wording follows the button text.
                operateTip.setInfo(getContext().getString(R.string.action_affirm, finishBtn.getText().toString()));
                operateTip.setListener(new DialogListener() {
                    @Override
                    public void onResult(Intent data) {
                        submit();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                break;
            case R.id.audit_btn: //审核
                operateTip.show();
                operateTip.setInfo(getContext().getString(R.string.action_affirm, auditBtn.getText().toString()));
                operateTip.setListener(new DialogListener() {
                    @Override
                    public void onResult(Intent data) {
                        audit();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.flow_out_btn:
                operateTip.show();
                operateTip.setInfo(getContext().getString(R.string.action_affirm, flowOutBtn.getText().toString()));
                operateTip.setListener(new DialogListener() {
                    @Override
                    public void onResult(Intent data) {
                        flowOut();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.invalid_btn: //作废
                operateTip.show();
                operateTip.setInfo(getContext().getString(R.string.action_affirm, invalidBtn.getText().toString()));
                operateTip.setListener(new DialogListener() {
                    @Override
                    public void onResult(Intent data) {
                        invalid();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.scale_value_tv:
                // Only when Logger.enabled is set: tapping the readout posts a ScaleEvent holding
                // the shown value plus 1.11, with null tare and status 0. For example, a readout
                // of 2.00 posts 3.11.
                if (Logger.enabled) {
                    BigDecimal decimal = DecimalUtil.toDecimal(scale_value_tv.getText().toString());
                    postScaleEvent(decimal.add(BigDecimal.valueOf(1.11)), null, 0);
                }
                break;
        }
    }

    /**
     * Wraps the values in a ScaleEvent and posts it on the shared bus from BusProvider, where its
     * subscribers receive it.
     */
    private void postScaleEvent(BigDecimal weight, BigDecimal tare, int status) {
        ScaleEvent event = new ScaleEvent();
        event.setWeight(weight);
        event.setTare(tare);
        event.setStatus(status);
        BusProvider.getInstance().post(event);
    }

    /**
     * Cancels the request by order number only. Success shows a toast, forwards a null result and
     * closes; failure only hides the loading message, so the dialog stays open.
     */
    private void invalid() {
        showLoadingMessage("作废中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("orderNumber", stockFlowRequest.getOrderNumber());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpRequest.getInstance().requestJSONObject((BaseActivity) context, "/cloud-erp/chainStoreSupply/stockFlowRequest/cancelStockFlowRequest", jb, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String resultStr) {
                toast("作废成功");
                forwardResult(null);
                dismiss();
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
            }

        });
    }

    /**
     * Rations out the existing request, sending its id, uid and userId plus requestItems. Rows
     * added through product selection are not in requestItems and are not sent.
     */
    private void flowOut() {
        showLoadingMessage("配货中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("id", stockFlowRequest.getId());
            jb.put("uid", stockFlowRequest.getUid());
            jb.put("userId", stockFlowRequest.getUserId());

            // Must run before serializing, so that units, barcodes and quantities edited in the
            // list reach the request items.
            fillRequestItemInfo();
            // Gson makes a JSON string, and it is parsed into a JSONArray so the body nests a real
            // array rather than a quoted string.
            jb.put("itemList", new JSONArray(GsonUtil.getGson().toJson(requestItems, new TypeToken<List<ChainStoreStockFlowRequestItem>>() {
            }.getType())));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpRequest.getInstance().requestJSONObject((BaseActivity) context, "/cloud-erp/chainStoreSupply/stockFlowRequest/rationStockFlowRequest", jb, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String resultStr) {
                forwardResult(null);
                dismiss();
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
            }

        });
    }

    /**
     * Audits the request by id alone; success and failure are handled as in invalid.
     */
    private void audit() {
        showLoadingMessage("审核中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("id", stockFlowRequest.getId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpRequest.getInstance().requestJSONObject((BaseActivity) context, "/cloud-erp/chainStoreSupply/stockFlowRequest/checkStockFlowRequest", jb, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String resultStr) {
                toast("审核成功");
                forwardResult(null);
                dismiss();
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking);
        ButterKnife.bind(this);
        scaleHelper = new ScaleHelper();
        int nameRes = 0;
        // The title and warehouse label follow the global pickingOrderType. nameRes stays 0 for
        // any other type and is only used when noTemplate is set.
        switch (UserSession.pickingOrderType) {
            case Picking:
                titleTv.setText(R.string.picking_order);
                // Warehouse mode replaces the picking title with fixed text.
                if (pickingState == 1){//仓库调拨显示中文文本
                    titleTv.setText("仓库调拨申请");
                }
                nameRes = R.string.out_warehouse;
                break;
            case Return:
                titleTv.setText(R.string.return_order);
                nameRes = R.string.return_warehouse;
                break;
        }
        // Any status other than 0 or 1 shows none of these buttons.
        switch (requestStatus) {
            case 0:
                // Invalid and audit appear only for a status-0 request opened without a warehouse
                // account.
                if (this.warehouseAccount == null) {
                    invalidBtn.setVisibility(View.VISIBLE);
                    auditBtn.setVisibility(View.VISIBLE);
                }
                finishBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (pickingState == 1){//仓库调拨
                    flowOutBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Source-order mode overrides the status-based choice above, leaving only the create
        // button.
        if (fromSourceOrder) {
            invalidBtn.setVisibility(View.GONE);
            auditBtn.setVisibility(View.GONE);
            flowOutBtn.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            createPickingOrderBtn.setVisibility(View.VISIBLE);
        }

        if (noTemplate) {
            searchLl.setVisibility(View.GONE);
            createPickingPanelLl.setVisibility(View.VISIBLE);
            warehouseTv.setText(context.getString(nameRes, warehouseAccount.getUserName()));
        }

        // The delete column is shown only when working without a template.
        delLl.setVisibility(noTemplate ? View.VISIBLE : View.GONE);

        // Posting defers adapter setup and row loading until after onCreate has returned, on the
        // UI thread.
        ctgLv.post(this::initViews);
    }

    /**
     * 是否可编辑
     */
    final boolean isEditable() {
        // True for a status-0 request or in warehouse mode (pickingState 1), whatever the status.
        return requestStatus == 0
                || pickingState == 1;
    }

    public static DialogPicking newInstance(Context context) {
        // Returns null for a null context, so callers must check the result before calling show.
        if (context == null) return null;
        return new DialogPicking(context);
    }

    final void removeItem(ChainStoreStockFlowRequestTemplateItem item) {
        // The row is removed from both lists, and its selection and typed quantity are dropped, so
        // a later selection rebuild does not bring the old amount back. Categories are not
        // rebuilt, so a category that loses its last row stays listed.
        displayItems.remove(item);
        allItems.remove(item);
        for (int i = 0; i < selectedProducts.size(); i++) //清除已选商品缓存
        {
            if (selectedProducts.get(i).getProductUid() == item.getProductUid()) {
                selectedProducts.remove(i);
                break;
            }
        }
        productQuantities.remove(item.getProductUid());
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the template's items for the current user and the chosen warehouse; it is only
     * called when both template and warehouseAccount are set.
     */
    private void loadTemplateItems() {
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", "" + template.getId());
        long userId1 = UserSession.getUserId();
        Integer userId = null;
        if (warehouseAccount != null) {
            userId = warehouseAccount.getUserId();
        }

        // For picking, the current user is userId and the warehouse is outUserId; for return the
        // roles are swapped. A missing warehouse leaves its key out.
        switch (UserSession.pickingOrderType) {
            case Picking:
                params.put("userId", "" + userId1);
                //出货仓库
                if (userId != null)
                    params.put("outUserId", "" + userId);
                break;
            case Return:
                if (userId != null)
                    params.put("userId", "" + userId);
                params.put("outUserId", "" + userId1);
                break;
        }

        showLoadingMessage("获取明细...");
        HttpRequest.getInstance().request((BaseActivity) context, "/cloud-erp/chainStoreSupply/stockFlowRequest/getTemplateItemList", params, new HttpCallBack<ChainStoreStockFlowRequestTemplate>() {

            @Override
            public void onSuccess(ChainStoreStockFlowRequestTemplate resultData) {
                dismissLoading();
                // Rows are replaced only when the template has items, so an empty result keeps the
                // current rows. A failure closes the whole dialog.
                List<ChainStoreStockFlowRequestTemplateItem> itemList = resultData.getItemList();
                if (CollectionUtil.isNotEmpty(itemList)) {
                    displayItems.clear();
                    allItems.clear();
                    displayItems.addAll(itemList);
                    allItems.addAll(itemList);
                    itemAdapter.notifyDataSetChanged();
                    refreshCategories();
                }
            }

            @Override
            public void onFail(String error) {
                dismiss();
            }

        });
    }

    /**
     * Fetches one regional user config value by its type number and stores it; a failure is
     * ignored.
     */
    private void loadUserConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userConfigTypeNumber", "6033");
        HttpRequest.getInstance().request((BaseActivity) context, "/cloud-erp/UserConfigData/getRegionalUserConfigValue", params, new HttpCallBack<UserConfig>() {
            @Override
            public void onSuccess(UserConfig resultData) {
                userConfig = resultData;
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Filters in two passes, first by category (compared ignoring case), then by query against
     * barcode, name or pinyin, also ignoring case. For example, category "Bread" with query "ba"
     * keeps the Bread rows whose barcode, name or pinyin contains "ba".
     */
    final void filterItems(String query) {
        displayItems.clear();
        List<ChainStoreStockFlowRequestTemplateItem> tempList = new ArrayList<>();

        // selectedCategory is set by the first category click that refreshCategories triggers; until
        // then it is null. Null and the "all" label match every row, and rows without a category
        // show only under them.
        if (selectedCategory == null || selectedCategory.equals(context.getString(R.string.all_category))) {
            tempList.addAll(allItems);
        } else {
            for (ChainStoreStockFlowRequestTemplateItem item : allItems) {
                if (!TextUtils.isEmpty(item.getCategoryName()) && item.getCategoryName().equalsIgnoreCase(selectedCategory)) {
                    tempList.add(item);
                }
            }
        }

        // A null or empty query, as category clicks pass, keeps every row of the chosen category.
        if (TextUtils.isEmpty(query)) {
            displayItems.addAll(tempList);
        } else {
            for (ChainStoreStockFlowRequestTemplateItem item : tempList) {
                if (item.getBarcode().toLowerCase().contains(query.toLowerCase())
                        || item.getProductName().toLowerCase().contains(query.toLowerCase())
                        || (item.getPinyin() != null && item.getPinyin().toLowerCase().contains(query.toLowerCase()))) {
                    displayItems.add(item);
                }
            }
        }

        // Both adapters are notified, so the category list redraws its selection along with the
        // rows.
        itemAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

    private void onCategorySelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "all" label that refreshCategories inserts. The query is reset to
        // null, so text already in the search box is not applied after a category click.
        selectedCategory = categories.get(position);
        filterItems(null);
    }

    private void initViews() {
        // The adapters must exist before loadRequestItems, because refreshCategories notifies them
        // and clicks the category list.
        itemAdapter = new ItemAdapter(this, context, displayItems, R.layout.adapter_picking_item);
        itemLv.setAdapter(itemAdapter);

        categoryAdapter = new CategoryAdapter(this, context, categories, R.layout.adapter_category);
        ctgLv.setAdapter(categoryAdapter);

        // Set before rows load so that the simulated click in refreshCategories reaches
        // onCategorySelected and fills displayItems.
        ctgLv.setOnItemClickListener((either, convertView, position, id) -> onCategorySelected(either, convertView, position, id));

        loadRequestItems();
        searchEt.addTextChangedListener(new SearchTextWatcher(this));
        loadUserConfig();
        operateTip = DialogOperateTip.create(context);

        if (scaleHelper != null) {
            scaleHelper.startWeighingDefault(scale_value_tv);
        }
    }

    //选择商品单位
    final void selectProductUnit(ChainStoreStockFlowRequestTemplateItem item, TextView unitTv) {
        // Returns silently when the row has no unit list. The chosen position indexes back into
        // the same list and sets the row's unit uid and name; the quantity is left as typed, with
        // no conversion.
        List<ProductUnitExchangeDTO> productUnitList = item.getProductUnitList();
        if (!CollectionUtil.isNotEmpty(productUnitList)) return;

        List<String> list = new ArrayList<>();
        for (ProductUnitExchangeDTO productUnit : productUnitList) {
            list.add(productUnit.getProductUnitName());
        }
        FilterPopup popup = FilterPopup.create(context, list, new FilterPopup.FilterSelectListener() {
            @Override
            public void onSelected(Intent data) {
                int position = data.getIntExtra("position", 0);
                ProductUnitExchangeDTO productUnitExchange = productUnitList.get(position);
                item.setProductUnitUid(productUnitExchange.getProductUnitUid());
                item.setProductUnitName(productUnitExchange.getProductUnitName());
            }
        }, unitTv);
        // The popup drops down under the unit text, shifted 7 dp left.
        popup.showAsDropDown(unitTv, DimensionUtil.dpToPx(context, -7.0F), 0);
    }

    //=======================================提供给外部方法
    public void setRequestSource(boolean fromSourceOrder, ChainStoreStockFlowRequestExt ext, List<ChainStoreStockFlowRequestItem> items) {
        // For a request built from a source order; it must be called before show, because onCreate
        // reads fromSourceOrder and initViews turns the items into rows.
        this.fromSourceOrder = fromSourceOrder;
        this.sourceOrderExt = ext;
        this.requestItems = items;
    }

    public void setStockFlowRequest(ChainStoreStockFlowRequest dto) {
        // dto must be non-null. Its items become the rows, and its status picks the buttons in
        // onCreate, so this also belongs before show.
        this.requestItems = dto.getItemList();
        this.requestStatus = dto.getStatus();
        stockFlowRequest = dto;
    }

    @Override
    public void dismiss() {
        // The scale is released after the window closes; every success path and a failed template
        // load end here.
        super.dismiss();
        if (scaleHelper != null) {
            scaleHelper.release();
        }
    }

    public void setTemplateData(ChainStoreStockFlowRequestTemplate template, WarehouseAccount warehouseAccount, String remark) {
        // A null template switches to no-template mode, in which onCreate needs warehouseAccount
        // to label the panel.
        this.template = template;
        this.warehouseAccount = warehouseAccount;
        this.remark = remark;
        this.noTemplate = template == null;
    }

    private void refreshCategories() {
        // Collects the distinct non-empty category names in first-seen order and puts the "all"
        // label at index 0. For example, rows in Bread, Cake, Bread and none give [all, Bread,
        // Cake]. The distinct check is case-sensitive, so "Bread" and "bread" both appear.
        itemAdapter.notifyDataSetChanged();
        categories.clear();
        for (ChainStoreStockFlowRequestTemplateItem item : allItems) {
            if (!TextUtils.isEmpty(item.getCategoryName()) && !categories.contains(item.getCategoryName())) {
                categories.add(item.getCategoryName());
            }
        }
        categories.add(0, context.getString(R.string.all_category));
        categoryAdapter.notifyDataSetChanged();
        // The simulated click at position 0 goes through the listener set in initViews, resetting
        // the filter to all and rebuilding displayItems.
        ctgLv.performItemClick(null, 0, 0);
    }

    final void updateQuantity(ChainStoreStockFlowRequestTemplateItem item, TextView quantityTv) {
        // Empty text counts as 0; other text must parse as a BigDecimal or the constructor throws.
        String unit = TextUtils.isEmpty(quantityTv.getText().toString()) ? "0" : quantityTv.getText().toString();
        item.setQty(new BigDecimal(unit));
        // displayItems holds the same objects as allItems, so the matched row is normally item
        // itself. The quantity is also recorded by product uid for later selection rebuilds.
        for (ChainStoreStockFlowRequestTemplateItem allItem : allItems) {
            if (allItem.getProductUid().longValue() == item.getProductUid().longValue()) {
                allItem.setQty(item.getQty());
                productQuantities.put(allItem.getProductUid(), item.getQty());
                break;
            }
        }
    }

    private void loadRequestItems() {
        // Request items take priority. Without them, a template is loaded only when both template
        // and warehouse are set; otherwise the list stays empty until products are selected.
        if (CollectionUtil.isNotEmpty(requestItems)) {
            for (ChainStoreStockFlowRequestItem item : requestItems) {
                ChainStoreStockFlowRequestTemplateItem item1 = new ChainStoreStockFlowRequestTemplateItem();
                item1.setBarcode(item.getBarcode());
                item1.setProductName(item.getProductName());
                item1.setCategoryName(item.getCategoryName());
                item1.setProductUnitName(item.getProductUnitName());
                item1.setStock(item.getStock());
                // The row's quantity comes from the item's unit quantity, the same field submit
                // and fillRequestItemInfo write back.
                item1.setQty(item.getUnitQuantity());
                item1.setProductUid(item.getProductUid());
                item1.setProductUnitUid(item.getProductUnitUid());
                // Keeps the item's product user id as the row's userId, which submit later sends
                // as productUserId.
                item1.setUserId(item.getProductUserId());
                // Keeping the request uid lets submit send it back, so the saved line refers to
                // the existing one.
                item1.setRequestUid(item.getRequestUid());
                item1.setProductUnitList(item.getProductUnitList());
                item1.setAttribute6(item.getAttribute6());
                //辅助单位
                item1.setAuxiliaryQuantity(item.getAuxiliaryQuantity());
                item1.setAuxiliaryUnitName(item.getAuxiliaryUnitName());
                item1.setAuxiliaryUnitUid(item.getAuxiliaryUnitUid());
                //实际配送数量
                item1.setActualShipmentQuantity(item.getActualShipmentQuantity());
                displayItems.add(item1);
                allItems.add(item1);
            }
            refreshCategories();
        } else {
            if (template != null && warehouseAccount != null)
                loadTemplateItems();
        }
    }

    private void fillRequestItemInfo() {
        //补充requestItems信息，创建所需的属性信息快照
        if (CollectionUtil.isNotEmpty(requestItems)) {
            for (ChainStoreStockFlowRequestItem requestItem : requestItems) {
                for (ChainStoreStockFlowRequestTemplateItem item : allItems) {
                    if (requestItem.getProductUid() == item.getProductUid()) {
                        requestItem.setProductUnitUid(item.getProductUnitUid());
                        requestItem.setProductUnitName(item.getProductUnitName());
                        requestItem.setBarcode(item.getBarcode());
                        requestItem.setUnitQuantity(item.getQty());
                        if (stockFlowRequest != null)
                            requestItem.setRequestUserId(stockFlowRequest.getUserId().longValue());
                        if (requestItem.getWorkshop() != null)
                            requestItem.setRequestUserId(requestItem.getWorkshop().longValue());
                        break;
                    }
                }
            }
        }
    }

    private void copyRequestUserId(ChainStoreStockFlowRequestItem item) {
        // Copies the request user id from the original request item with the same product uid; a
        // row with no such item leaves it unset.
        if (CollectionUtil.isNotEmpty(requestItems)) {
            for (ChainStoreStockFlowRequestItem requestItem : requestItems) {
                if (requestItem.getProductUid() == item.getProductUid()) {
                    item.setRequestUserId(requestItem.getRequestUserId());
                    break;
                }
            }
        }
    }

    public void submit() {
        // Builds one body for both new and edited requests. Later puts replace earlier ones with
        // the same key, so the order of the steps below decides the final values.
        showLoadingMessage("提交中...");
        JSONObject jb = new JSONObject();
        try {
            if (stockFlowRequest != null) {//编辑
                jb.put("id", stockFlowRequest.getId());
                jb.put("uid", stockFlowRequest.getUid());
                jb.put("userId", stockFlowRequest.getUserId());
                jb.put("specifiedArriveTime", stockFlowRequest.getSpecifiedArriveTime());
            }
            long userId1 = UserSession.getUserId();
            // For a login account of type 2, the first request item's workshop, when set, replaces
            // the current user id on the user's side.
            if (UserSession.getLoginAccount().getType() == 2) {
                if (CollectionUtil.isNotEmpty(requestItems)) {
                    Integer workshop = requestItems.get(0).getWorkshop();
                    if (workshop != null)
                        userId1 = workshop;
                }
            }

            Integer userId = null;
            if (warehouseAccount != null) {
                userId = warehouseAccount.getUserId();
            }

            // Same role mapping as loadTemplateItems. For picking, userId here replaces the edited
            // request's userId put above; for return without a warehouse, the request's own userId
            // stays.
            switch (UserSession.pickingOrderType) {
                case Picking:
                    jb.put("userId", userId1);
                    //出货仓库
                    if (userId != null)
                        jb.put("outUserId", userId);
                    break;
                case Return:
                    if (userId != null)
                        jb.put("userId", userId);
                    jb.put("outUserId", userId1);
                    break;
            }
            // Source-order mode below replaces this with the current user id.
            if (warehouseAccount != null)
                jb.put("targetUserId", warehouseAccount.getUserId());

            if (template != null)
                jb.put("templateId", template.getId());
            // The order type code, a sourceType of 2, the remark and a status of 0 are sent on
            // every save.
            jb.put("orderType", UserSession.pickingOrderType.getCode());
            jb.put("sourceType", 2);
            jb.put("remarks", remark);
            jb.put("status", 0);
            if (fromSourceOrder) {
                // Source-order mode sets today as arrive time, replacing an edited request's
                // value, and copies the source fields when sourceOrderExt is present.
                jb.put("specifiedArriveTime", DateUtils.getCurrentDateStr());
                jb.put("targetUserId", UserSession.getUserId());
                if (sourceOrderExt != null) {
                    jb.put("sourceOrderType", sourceOrderExt.getSourceOrderType());
                    jb.put("sourceOrderTypeName", sourceOrderExt.getSourceOrderTypeName());
                    jb.put("sourceOrderNumber", sourceOrderExt.getSourceOrderNumber());
                    jb.put("sourceUid", sourceOrderExt.getSourceUid());
                    jb.put("sourceUserId", sourceOrderExt.getSourceUserId());
                }
            }
            if (noTemplate) {
                jb.put("specifiedArriveTime", DateUtils.getCurrentDateStr());
            }

            // One request item is built from each row in allItems rather than displayItems, so
            // rows hidden by the filter are saved too.
            List<ChainStoreStockFlowRequestItem> itemList = new ArrayList<>();
            for (ChainStoreStockFlowRequestTemplateItem item : allItems) {
                ChainStoreStockFlowRequestItem requestItem = new ChainStoreStockFlowRequestItem();
                if (item.getRequestUid() != null)
                    requestItem.setRequestUid(item.getRequestUid());
                requestItem.setProductUid(item.getProductUid());
                requestItem.setProductUnitUid(item.getProductUnitUid());
                requestItem.setProductUnitName(item.getProductUnitName());
                requestItem.setUnitQuantity(item.getQty());
                requestItem.setProductUserId(item.getUserId());

                // The chosen warehouse's user id replaces the row's own product user id.
                if (warehouseAccount != null)
                    requestItem.setProductUserId(warehouseAccount.getUserId().longValue());

                requestItem.setUnitPrice(item.getUnitPrice());
                requestItem.setOriginUnitPrice(item.getOriginUnitPrice());

                requestItem.setBarcode(item.getBarcode());
                copyRequestUserId(requestItem);
                itemList.add(requestItem);
            }

            // For type 2 with request items, the list built above is discarded and the original
            // request items, updated from the rows, are sent instead; rows added through product
            // selection are then left out.
            if (UserSession.getLoginAccount().getType() == 2) {
                if (CollectionUtil.isNotEmpty(requestItems)) {
                    fillRequestItemInfo();
                    itemList.clear();
                    itemList.addAll(requestItems);
                }
            }

            jb.put("itemList", new JSONArray(GsonUtil.getGson().toJson(itemList, new TypeToken<List<ChainStoreStockFlowRequestItem>>() {
            }.getType())));

        } catch (JSONException e) {
            // Unlike the other actions, a JSON error here is only printed, and the request still
            // goes out with the fields put so far.
            e.printStackTrace();
        }
        // Success forwards a null result and closes; failure hides the loading message and keeps
        // the dialog open.
        HttpRequest.getInstance().requestJSONObject((BaseActivity) context, "/cloud-erp/chainStoreSupply/stockFlowRequest/save", jb, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String resultStr) {
                forwardResult(null);
                dismiss();
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
            }

        });
    }

    public void setPickingState(int pickingState) {
        // Must be set before show for the title and buttons; isEditable reads it on every call.
        this.pickingState = pickingState;
    }
}

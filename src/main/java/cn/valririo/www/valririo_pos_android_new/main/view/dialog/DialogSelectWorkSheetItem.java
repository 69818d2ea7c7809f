/*
 * Shows a dialog for picking material products and returns the choice to the caller through
 * forwardResult. It works in one of three modes set by setSelectMode, which must be called before
 * the dialog is first shown because onCreate reads it. In mode 0 the list is filled once from the
 * work-sheet item's replaceable materials with the search bar hidden, and commit builds an
 * EditProcessMaterialItemRequest that swaps that item's material for the chosen product. In modes
 * 1 and 2 the list is filled by keyword searches against the server, and commit returns the
 * selected products as a list. searchResults backs the adapter, and selectedProducts drives both
 * the check marks and the result.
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

import cn.valririo.www.mo.process.v1.EditProcessMaterialItemRequest;
import cn.valririo.www.mo.process.v1.Product;
import cn.valririo.www.mo.process.v1.ReplaceableMaterialsDTO;
import cn.valririo.www.mo.process.v1.WorkSheetItem;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.util.CollectionUtil;

import app.kds.BaseDialog;

import cn.valririo.www.view.CommonAdapter.CommonAdapter;
import cn.valririo.www.view.CommonAdapter.ViewHolder;

import session.CashierAreaStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogSelectWorkSheetItem extends BaseDialog {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.bottom_btn_ll)
    LinearLayout bottomBtnLl;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.item_lv)
    ListView itemLv;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    /**
     * Source row being replaced in mode 0; it may be null, in which case the request carries only
     * the process and target fields.
     */
    private WorkSheetItem workSheetItem;
    /**
     * Backing list of the adapter; it is cleared and refilled in place rather than reassigned, so
     * the adapter keeps seeing the same list.
     */
    private List<Product> searchResults = new ArrayList<>();
    /**
     * Current selection; the adapter reads this field on every bind, so a list passed to
     * setSelectedProducts shows its check marks on the next refresh.
     */
    private List<Product> selectedProducts = new ArrayList<>();
    private CommonAdapter<Product> productAdapter;
    private EditProcessMaterialItemRequest replaceRequest;
    /**
     * 0-单选替换 1-多选并返回列表 2-单选并返回列表
     */
    private int selectMode = 0;

    public DialogSelectWorkSheetItem(Context context, WorkSheetItem workSheetItem) {
        super(context, R.style.customerDialog);
        this.workSheetItem = workSheetItem;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn, R.id.search_btn})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel_btn) {
            dismiss();

        } else if (i == R.id.commit_btn) {

            // Commit needs at least one selected product in every mode; with an empty list it
            // shows a toast and keeps the dialog open.
            if (!CollectionUtil.isNotEmpty(selectedProducts)) {
                toast("请选择物料");
                return;
            }
            // Modes 1 and 2 hand back the selection list itself as a Serializable extra under
            // "selectProductList" and skip the request building below.
            if (selectMode == 1 || selectMode == 2) {
                Intent data = new Intent();
                data.putExtra("selectProductList", (Serializable) selectedProducts);
                forwardResult(data);
                dismiss();
                return;
            }

            // Mode 0 copies the source row's identifiers first, then fills the target fields from
            // the selected product.
            replaceRequest = new EditProcessMaterialItemRequest();
            if (workSheetItem != null) {
                replaceRequest.setOrderItemUid(workSheetItem.getUid());
                replaceRequest.setErpProductionProcessOrderUid(workSheetItem.getDocId());
                replaceRequest.setSourceProductUid(workSheetItem.getMaterialItemId());
                replaceRequest.setSourceProductName(workSheetItem.getMaterialItemName());
                replaceRequest.setTargetProductUid(workSheetItem.getMaterialUnitId());
            }
            replaceRequest.setProcessUid(CashierAreaStore.getCurrentProcess().getUid());
            // Only element 0 is used; in mode 0, clicks keep the selection to at most one item,
            // but a list passed to setSelectedProducts may hold more.
            Product product = selectedProducts.get(0);
            replaceRequest.setTargetProductUid(product.getProductUid());
            replaceRequest.setTargetProductName(product.getProductName());
            replaceRequest.setTargetProductUnitUid(product.getProductUnitUid());
            replaceRequest.setTargetProductUnitName(product.getProductUnitName());
            replaceRequest.setEnableBatch(product.getEnableBatch());

            Intent data = new Intent();
            data.putExtra("replace_product", replaceRequest);
            forwardResult(data);
            dismiss();

        } else if (i == R.id.search_btn) {

            searchProduct();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_work_sheet_item);
        applyDialogLayout(this);
        ButterKnife.bind(this);

        //搜索列表
        productAdapter = new CommonAdapter<Product>(context, searchResults, R.layout.adapter_select_product, false) {
            @Override
            public void convert(ViewHolder holder, Product product) {
                holder.setText(R.id.barcode_tv, product.getBarcode());
                holder.setText(R.id.name_tv, product.getProductName());
                holder.setText(R.id.unit_tv, product.getProductUnitName());
                holder.setText(R.id.category_tv, product.getCategoryName());
                // Check state is worked out again from selectedProducts on each bind, so a
                // selection change only needs notifyDataSetChanged.
                holder.setChecked(R.id.check_iv, selectedProducts.contains(product));
            }
        };
        itemLv.setAdapter(productAdapter);
        itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes searchResults directly, since the adapter shows that list with
                // one row per element.
                Product product = searchResults.get(position);
                if (product == null) {
                    return;
                }
                // Modes 0 and 2 replace the selection with the clicked product; mode 1 toggles it,
                // so clicking a selected row a second time removes it.
                if (selectMode == 0 || selectMode == 2) {// 单选
                    selectedProducts.clear();
                    selectedProducts.add(product);
                } else {
                    if (!selectedProducts.contains(product)) {
                        selectedProducts.add(product);
                    } else {
                        selectedProducts.remove(product);
                    }
                }

                productAdapter.notifyDataSetChanged();
            }
        });

        // Only mode 0 hides the search bar and preloads rows; the other modes start with an empty
        // list until a search returns results.
        if (selectMode == 0) {
            titleTv.setText(workSheetItem == null ? "添加物料" : (workSheetItem.getMaterialItemName() + " 替换为"));
            searchLl.setVisibility(View.GONE);
            if (workSheetItem != null && CollectionUtil.isNotEmpty(workSheetItem.getReplaceableMaterialsList())) {
                // Each replaceable material is copied into a Product with the fields the row
                // layout and the commit step read, including enableBatch, which ends up in the
                // request.
                for (ReplaceableMaterialsDTO replaceableMaterials : workSheetItem.getReplaceableMaterialsList()) {
                    Product product = new Product();
                    product.setProductUid(replaceableMaterials.getProductUid());
                    product.setBarcode(replaceableMaterials.getProductBarcode());
                    product.setProductName(replaceableMaterials.getProductName());
                    product.setCategoryName(replaceableMaterials.getProductCategory());
                    product.setProductUnitUid(replaceableMaterials.getProductUnitUid());
                    product.setProductUnitName(replaceableMaterials.getProductUnitName());
                    product.setEnableBatch(replaceableMaterials.getEnableBatch());
                    searchResults.add(product);
                }
            }

            productAdapter.notifyDataSetChanged();
        }
    }

    public static DialogSelectWorkSheetItem newInstance(Context context, WorkSheetItem workSheetItem) {
        // Returns null instead of a dialog for a null context, so callers must check the result.
        if (context == null) {
            return null;
        }
        return new DialogSelectWorkSheetItem(context, workSheetItem);
    }

    private void searchProduct() {
        String content = searchEt.getText().toString();
        // With an empty keyword no request is sent; the user is prompted and focus goes back to
        // the input.
        if (TextUtils.isEmpty(content)) {
            toast("请输入关键字");
            focusSearchInput();
            return;
        }
        // The request body is {"content": keyword}; the last argument to requestJSONObject is the
        // loading text shown while the request runs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpRequest
                .getInstance()
                .requestJSONObject(this, "/cloud-erp/product/getProductCommon", jsonObject, new HttpCallBack<List<Product>>() {
                    @Override
                    public void onSuccess(List<Product> result) {
                        // Old results are dropped before new ones are added, so each search
                        // replaces the list rather than extending it; selectedProducts is left
                        // alone, so picks from earlier searches stay selected.
                        searchResults.clear();
                        if (CollectionUtil.isNotEmpty(result)) {
                            searchResults.addAll(result);
                            // 上次搜索为空时列表已被移除
                            if (itemLv.getAdapter() == null) {
                                itemLv.setAdapter(productAdapter);
                            }
                            productAdapter.notifyDataSetChanged();
                        } else {
                            toast("未搜索到商品");
                            itemLv.setAdapter(null);
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        // A failed request empties the list and leaves the current selection
                        // unchanged.
                        searchResults.clear();
                        productAdapter.notifyDataSetChanged();
                    }
                }, "查询配料中...");
    }

    // 自动聚焦输入框中。
    private void focusSearchInput() {
        Runnable action = new Runnable() {
            public void run() {
                searchEt.requestFocus();
            }
        };
        // Focus is requested 50 ms later through the view's message queue rather than at once.
        searchEt.postDelayed(action, 50);
    }

    /**
     * Call before the first show: onCreate reads the mode once to choose the title, the search bar
     * and the preloaded rows, while clicks and commit read it each time.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Stores the given list itself, not a copy, so clicks add to and remove from the caller's
     * list, and modes 1 and 2 return that same list object.
     */
    public void setSelectedProducts(List<Product> selectedProducts) {
        this.selectedProducts = selectedProducts;
    }
}

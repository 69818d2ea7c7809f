/*
 * Collects a warehouse, an optional template and a remark to start a new order, with title and
 * template label set by UserSession.pickingOrderType. onCreate hides the template row and requests
 * the warehouse list; picking a warehouse clears any chosen template and requests that warehouse's
 * templates, whose reply decides whether the template row shows. Commit needs a warehouse: in plan
 * mode it returns warehouse and remark through forwardResult and closes, otherwise it opens
 * DialogPicking with the selection and closes only when that dialog reports a result. setByPlan
 * has to be called before the first show, because onCreate reads byPlan.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.kds.BaseDialog;
import app.kds.KeyWordPopup;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestTemplate;
import cn.valririo.www.mo.process.v1.WarehouseAccount;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogCommonListSelector;
import cn.valririo.www.util.CollectionUtil;
import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogAddPicking extends BaseDialog {
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.template_tv)
    TextView templateTv;
    @BindView(R.id.template_ll)
    LinearLayout templateLl;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.warehouse_tv)
    TextView warehouseTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * Filled by the warehouse request in onCreate and null until that reply arrives; the warehouse
     * row opens a list only when CollectionUtil.isNotEmpty accepts it.
     */
    private List<WarehouseAccount> warehouseAccounts;
    //当前选中的仓库
    private WarehouseAccount selectedWarehouse;
    //模板
    private List<ChainStoreStockFlowRequestTemplate> templates;
    /**
     * Set by either template picker and reset to null whenever a warehouse is picked, so it may
     * still be null at commit and is handed to DialogPicking as it is.
     */
    private ChainStoreStockFlowRequestTemplate selectedTemplate;
    @BindView(R.id.template_str_tv)
    TextView templateStrTv;
    /**
     * Read in onCreate for the title, at commit to choose between returning a result and opening
     * DialogPicking, and in the template reply to keep the template row hidden.
     */
    private boolean byPlan = false;

    public DialogAddPicking(Context context) {
        super(context, R.style.customerDialog);
    }

    /**
     * Callback of the short template popup: the position indexes templates, whose order matches
     * the name list built for the popup; a missing extra falls back to 0, the first template, and
     * null data leaves the selection unchanged.
     */
    private void onTemplatePicked(Intent data) {
        if (data != null) {
            int position = data.getIntExtra("position", 0);
            selectedTemplate = templates.get(position);
            templateTv.setText(selectedTemplate.getName());
        }
    }

    /**
     * One handler for the four clickable views; the binding class routes their clicks here and the
     * switch picks the branch by view id.
     */
    @OnClick({R.id.cancel_btn, R.id.commit_btn, R.id.template_ll, R.id.warehouse_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.commit_btn: {
                // No warehouse means no commit; the dialog stays open after the toast.
                if (selectedWarehouse == null) {
                    toast("请选择仓库");
                    return;
                }
                // Plan mode hands the chosen warehouse and the remark text back to the caller
                // instead of creating the order here.
                if (byPlan) {
                    Intent data = new Intent();
                    data.putExtra("warehouseAccount", selectedWarehouse);
                    data.putExtra("remark", remarkEt.getText().toString());
                    forwardResult(data);
                    dismiss();
                } else {
                    //创建
                    DialogPicking dialogPicking = DialogPicking.newInstance(context);
                    if (dialogPicking == null) {
                        return;
                    }
                    // The remark is read at commit time, so edits made after a warehouse was
                    // chosen are still included.
                    dialogPicking.setTemplateData(selectedTemplate, selectedWarehouse, remarkEt.getText().toString());
                    // On success the caller gets forwardResult(null), a signal with no data, and
                    // this dialog closes; on cancel this dialog stays open so the user can change
                    // the selection and commit again.
                    dialogPicking.setListener(new DialogListener() {
                        @Override
                        public void onResult(Intent data) {
                            toast("创建成功");
                            forwardResult(null);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            // 无动作
                        }
                    });
                    dialogPicking.show();
                }
            }
            break;
            case R.id.template_ll:
                if (CollectionUtil.isNotEmpty(templates)) {
                    ArrayList<String> tempStrings = new ArrayList<>();
                    for (ChainStoreStockFlowRequestTemplate template : templates) {
                        tempStrings.add(template.getName());
                    }
                    // Five or more templates open the list selector dialog titled with the
                    // template label; fewer use a dropdown under templateTv, e.g. 4 templates give
                    // the popup and 5 give the selector.
                    if (tempStrings.size() >= 5) {
                        DialogCommonListSelector dialogCommonListSelector = DialogCommonListSelector.Companion.create(context);
                        dialogCommonListSelector.setItems(tempStrings);
                        dialogCommonListSelector.setTitle(templateStrTv.getText().toString());
                        dialogCommonListSelector.setListener(new DialogListener() {

                            @Override
                            public void onResult(Intent data) {
                                // The selector returns the chosen name rather than a position, so
                                // it is matched back by equality and the first template with that
                                // name wins when names repeat.
                                String selectKeyWord = data.getStringExtra("selectKeyWord");
                                if (!TextUtils.isEmpty(selectKeyWord)) {
                                    for (ChainStoreStockFlowRequestTemplate template : templates) {
                                        if (template.getName().equals(selectKeyWord)) {
                                            selectedTemplate = template;
                                            templateTv.setText(selectedTemplate.getName());
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                // 无动作
                            }
                        });
                        dialogCommonListSelector.show();
                    } else {
                        KeyWordPopup listPopup = KeyWordPopup.create(context, tempStrings);
                        listPopup.setListener(this::onTemplatePicked);
                        listPopup.showAsDropDown(templateTv);
                    }
                }
                break;
            case R.id.warehouse_ll:
                if (CollectionUtil.isNotEmpty(warehouseAccounts)) {
                    // Names are added in warehouseAccounts order, so the position the popup
                    // returns maps straight back to the account.
                    List<String> warehouseNames = new ArrayList<>();
                    for (WarehouseAccount warehouseAccount : warehouseAccounts) {
                        warehouseNames.add(warehouseAccount.getUserName());
                    }
                    KeyWordPopup listPopup = KeyWordPopup.create(context, warehouseNames);
                    listPopup.setListener(new KeyWordPopup.KeyWordSelectListener() {
                        @Override
                        public void onSelected(Intent data) {
                            if (data != null) {
                                int position = data.getIntExtra("position", 0);
                                selectedWarehouse = warehouseAccounts.get(position);
                                warehouseTv.setText(selectedWarehouse.getUserName());

                                // Templates belong to the warehouse they were loaded for, so the
                                // old choice is dropped before the new list is requested.
                                selectedTemplate = null;
                                templateTv.setText("");
                                //加载模板
                                HashMap params = new HashMap<>();
                                params.put("requestUserId", UserSession.getUserId() + "");
                                params.put("outUserId", selectedWarehouse.getUserId() + "");
                                HttpRequest.getInstance().request(DialogAddPicking.this, "/cloud-erp/chainStoreSupply/stockFlowRequest/getTemplateListByRequester"
                                        , params, new HttpCallBack<List<ChainStoreStockFlowRequestTemplate>>() {
                                            @Override
                                            public void onSuccess(List<ChainStoreStockFlowRequestTemplate> body) {
                                                // templates is replaced, and the row shown, for a
                                                // non-empty reply; an empty reply clears the list
                                                // and hides the row. In plan mode the row stays
                                                // hidden.
                                                if (CollectionUtil.isNotEmpty(body)) {
                                                    templates = body;
                                                    if (!byPlan) {
                                                        templateLl.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    templates = null;
                                                    templateLl.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFail(String error) {
                                            }
                                        }, "加载模板...");
                            }
                        }
                    });
                    listPopup.showAsDropDown(warehouseTv);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_picking);
        // Back and outside taps do not close the dialog; only the cancel button or a finished
        // commit does.
        setCancelable(false);
        applyDialogLayout(this);
        ButterKnife.bind(this);

        // Return and Picking set their own label and title; any other type keeps the texts from
        // the layout.
        switch (UserSession.pickingOrderType) {
            case Return:
                templateStrTv.setText(R.string.return_template);
                titleTv.setText(R.string.create_return_order);
                break;
            case Picking:
                templateStrTv.setText(R.string.picking_template);
                titleTv.setText(R.string.create_picking_order);
                break;
            default:
                break;

        }

        // The plan title replaces whichever title the switch set.
        if (byPlan) {
            titleTv.setText(R.string.create_picking_order_by_plan);
        }

        // Stays hidden until a warehouse is picked and its template reply is non-empty.
        templateLl.setVisibility(View.GONE);
        //加载仓库列表
        HttpRequest.getInstance().request(DialogAddPicking.this, "/cloud-erp/chainStoreSupply/stockFlowRequest/getWarehouseUserOption"
                , null, new HttpCallBack<List<WarehouseAccount>>() {
                    @Override
                    public void onSuccess(List<WarehouseAccount> body) {
                        // The reply is stored as given, empty lists included; on failure the field
                        // keeps its previous value.
                        warehouseAccounts = body;
                    }

                    @Override
                    public void onFail(String error) {
                    }
                }, "加载仓库列表...");
    }

    /**
     * Returns null for a null context so callers can bail out before showing anything.
     */
    public static DialogAddPicking newInstance(Context context) {
        if (context == null) {
            return null;
        }
        return new DialogAddPicking(context);
    }

    public void setByPlan(boolean byPlan) {
        this.byPlan = byPlan;
    }
}

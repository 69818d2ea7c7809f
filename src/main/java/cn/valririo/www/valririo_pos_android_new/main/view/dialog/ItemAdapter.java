/*
 * Binds each ChainStoreStockFlowRequestTemplateItem of the picking dialog to a row with barcode,
 * name, unit and a quantity field. Every edit goes back to DialogPicking: quantity changes go to
 * updateQuantity, a tap on the unit goes to selectProductUnit, and a tap on delete goes to
 * removeItem. The adapter keeps no state of its own beyond the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestTemplateItem;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.view.CommonAdapter.CommonAdapter;
import cn.valririo.www.view.CommonAdapter.ViewHolder;

/** The picking dialog's product rows: quantity typed in, unit picked, row removed, each handed to the dialog. */
class ItemAdapter extends CommonAdapter<ChainStoreStockFlowRequestTemplateItem> {

    private final DialogPicking dialog;

    ItemAdapter(DialogPicking dialog, Context context, List<ChainStoreStockFlowRequestTemplateItem> items, int layoutId) {
        super(context, items, layoutId, false);
        this.dialog = dialog;
    }

    @Override
    public void convert(ViewHolder holder, ChainStoreStockFlowRequestTemplateItem item) {
        holder.setText(R.id.barcode_tv, item.getBarcode());
        holder.setText(R.id.name_tv, item.getProductName());
        holder.setText(R.id.unit_tv, item.getProductUnitName());
        EditText qtyEt = holder.getView(R.id.qty_et);
        // A null quantity shows as an empty field; otherwise DecimalUtil.format renders the stored
        // value.
        qtyEt.setText(item.getQty() == null ? "" : DecimalUtil.format(item.getQty()));
        qtyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hands the dialog the item and the field itself rather than the typed text.
                dialog.updateQuantity(item, qtyEt);
            }
        });
        TextView unitTv = holder.getView(R.id.unit_tv);
        // The tapped unit view is passed along with the item, so the dialog gets the very view
        // that was touched.
        unitTv.setOnClickListener(v -> dialog.selectProductUnit(item, unitTv));
        holder.getView(R.id.delete_tv).setOnClickListener(v -> dialog.removeItem(item));
    }
}

/*
 * Lists the sibling specs of a product and marks one of them. getView compares each row's uid with
 * the held selection to set the row's selected state and colour. setSelectedProduct swaps the
 * selection and redraws the rows.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.config.AppHelper;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkProduct;

/** The specs (sibling products) of a product, one row each with its name and price; the selected one is marked. */
public class SpecificationAdapter extends BaseAdapter {

    private final Context context;
    private final List<SdkProduct> products;
    /**
     * May be null, and then no row is marked. It is matched by uid, not by reference, so an
     * equal-uid copy still marks its row.
     */
    private SdkProduct selectedProduct;

    public SpecificationAdapter(Context context, List<SdkProduct> products, SdkProduct selectedProduct) {
        this.context = context;
        this.products = products;
        this.selectedProduct = selectedProduct;
    }

    /** Marks another spec as the selected one. */
    public void setSelectedProduct(SdkProduct selectedProduct) {
        this.selectedProduct = selectedProduct;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are product uids, so two specs with the same uid share an id.
        return products.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView. Selected state and colour are set on every call, so a reused
        // row never keeps an old mark.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        SdkProduct product = products.get(position);
        boolean selected = selectedProduct != null && selectedProduct.getUid() == product.getUid();
        row.setText(product.getName() + "  " + AppHelper.currencySymbol + DecimalUtil.format(product.getSellPrice()));
        row.setPadding(16, 12, 16, 12);
        row.setSelected(selected);
        // Orange for the selected spec, the same colour the combo option rows use for picks; every
        // other row is dark grey.
        row.setTextColor(selected ? Color.rgb(0xFF, 0x8C, 0x00) : Color.DKGRAY);
        return row;
    }
}

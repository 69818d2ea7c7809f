/*
 * Feeds a ListView from a list of SdkProduct that it holds by reference. Count, item and id come
 * straight from list positions, and each row is the platform's one-line list item, showing the
 * product name or a fixed fallback label.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.valririo.www.vo.SdkProduct;

/**
 * Rows of the AI replace popup: one product name per row. A row whose product has no name (the
 * "none of these" entry) reads as a manual pick.
 */
public class RecommendProductAdapter extends BaseAdapter {

    private final Context context;
    private final List<SdkProduct> products;

    public RecommendProductAdapter(Context context, List<SdkProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown and getItem is never asked for a
        // position.
        return products == null ? 0 : products.size();
    }

    @Override
    public SdkProduct getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when there is no recycled row, so the text is set on every call.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView nameTv = view.findViewById(android.R.id.text1);
        SdkProduct product = getItem(position);
        // A null product and a null or empty name all fall back to the fixed label.
        String name = product == null ? null : product.getName();
        nameTv.setText(name == null || name.isEmpty() ? "其他商品" : name);
        return view;
    }
}

/*
 * Lets the user pick a product for an appointment from a list that filters as they type. The
 * screen, built in code, is a title, a single-line field and a list. search fills found and names
 * as parallel lists, and names is the very list the ArrayAdapter shows. Tapping a row turns the
 * product at that index into a line of quantity one, closes the screen and passes the line to the
 * listener. The query filters on text alone; productType is kept for getProductType.
 */
package cn.valririo.www.valririo_pos_android_new.activity.pet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.AppHelper;
import app.db.ProductDao;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkProduct;

/**
 * A popup to find a product for an appointment by name or barcode: productType 1 for the pet
 * services (projects), 2 for the goods. Tapping a product hands it, as a line of quantity 1, to
 * the listener and closes the popup.
 */
public class AppointProductSearchFragment extends BaseFragment {

    public interface OnProductSelectedListener {
        void onProductSelected(Product selected);
    }

    /** At most this many products are listed for one search text. */
    private static final String LIMIT = "100";

    private int productType;
    private OnProductSelectedListener listener;
    private final List<SdkProduct> found = new ArrayList<>();
    /**
     * Backs the adapter directly, so search refreshes the list by refilling this list and
     * notifying, with no adapter.clear.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static AppointProductSearchFragment newInstance(int productType) {
        AppointProductSearchFragment fragment = new AppointProductSearchFragment();
        fragment.productType = productType;
        return fragment;
    }

    public int getProductType() {
        return productType;
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        TextView titleTv = new TextView(requireContext());
        titleTv.setId(R.id.title_tv);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(18);
        root.addView(titleTv);

        EditText keywordEt = new EditText(requireContext());
        keywordEt.setSingleLine(true);
        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a new query on the trimmed text.
                search(s.toString().trim());
            }
        });
        root.addView(keywordEt);

        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names);
        ListView listView = new ListView(requireContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
        // Fills the list before the user types; the adapter exists by now, so the notify runs.
        search("");
        return root;
    }

    /** Lists the products whose name or barcode holds the text (all products for an empty text). */
    public void search(String keyword) {
        found.clear();
        names.clear();
        if (keyword.isEmpty()) {
            // With no condition and no ordering, this lists the first 100 products the query
            // returns.
            found.addAll(ProductDao.getInstance().queryProducts(null, null, null, LIMIT));
        } else {
            String like = "%" + keyword + "%";
            found.addAll(ProductDao.getInstance().queryProducts("name LIKE ? OR barcode LIKE ?", new String[]{like, like}, null, LIMIT));
        }
        for (SdkProduct product : found) {
            BigDecimal price = product.getSellPrice();
            // Each row is the name, two spaces, the currency symbol and the price; a missing price
            // shows as zero.
            names.add(product.getName() + "  " + AppHelper.currencySymbol + DecimalUtil.format(price == null ? BigDecimal.ZERO : price));
        }
        // Before onCreateView the adapter is null; the lists are still filled and appear once the
        // adapter is made.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The product at this place, as a line of quantity 1, goes to the listener; the popup closes. */
    public void pick(int position) {
        // found and names share indexes, so the tapped row's position picks the matching product.
        Product product = new Product(found.get(position), BigDecimal.ONE);
        if (getActivity() != null) {
            // Closes first, then hands the new line to the listener.
            getActivity().onBackPressed();
        }
        if (listener != null) {
            listener.onProductSelected(product);
        }
    }
}

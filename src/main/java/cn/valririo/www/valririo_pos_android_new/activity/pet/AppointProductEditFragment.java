/*
 * Lets the user change the quantity and unit price of one appointment line, on a screen built in
 * code and made by newInstance. The fields start from the line itself: its quantity, and a unit
 * price taken from amount over quantity or, failing that, from sell price and discount. confirm
 * parses both and rejects a bad quantity. It then writes quantity, amounts and discount back onto
 * the same Product object, closes the screen and hands that object to the listener.
 */
package cn.valririo.www.valririo_pos_android_new.activity.pet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * A popup to change the quantity and the unit price of an appointment's goods line. OK writes them
 * on the line (amount = price x quantity; the discount against the sell price, as the appointment
 * screen keeps it) and tells the listener; a quantity of zero or less is refused.
 */
public class AppointProductEditFragment extends BaseFragment {

    public interface OnProductEditedListener {
        void onProductEdited(Product edited);
    }

    /**
     * Set only by newInstance and read in onCreateView, so the fragment must be made that way;
     * confirm edits this object in place.
     */
    private Product product;
    private OnProductEditedListener listener;
    private EditText qtyEt;
    private EditText priceEt;

    public static AppointProductEditFragment newInstance(Product product) {
        AppointProductEditFragment fragment = new AppointProductEditFragment();
        fragment.product = product;
        return fragment;
    }

    public void setOnProductEditedListener(OnProductEditedListener listener) {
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
        titleTv.setText(product.getSdkProduct().getName());
        root.addView(titleTv);

        TextView qtyLabel = new TextView(requireContext());
        qtyLabel.setText(R.string.qty);
        root.addView(qtyLabel);
        qtyEt = new EditText(requireContext());
        qtyEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qtyEt.setText(DecimalUtil.format(quantity()));
        root.addView(qtyEt);

        TextView priceLabel = new TextView(requireContext());
        priceLabel.setText(R.string.price);
        root.addView(priceLabel);
        priceEt = new EditText(requireContext());
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEt.setText(DecimalUtil.format(unitPrice()));
        root.addView(priceEt);

        Button okBtn = new Button(requireContext());
        okBtn.setId(R.id.ok_btn);
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(v -> confirm());
        root.addView(okBtn);
        rootView = root;
        return root;
    }

    /** OK: the typed quantity and price go on the line, the listener is told and the popup closes. */
    public void confirm() {
        BigDecimal qty = parse(qtyEt.getText().toString());
        BigDecimal price = parse(priceEt.getText().toString());
        // A quantity that is zero, negative or unreadable shows a toast and leaves the popup open
        // with nothing changed.
        if (qty == null || qty.signum() <= 0) {
            showToast(R.string.qty_error);
            return;
        }
        // An unreadable or negative price falls back to the line's current unit price; a price of
        // zero is accepted.
        if (price == null || price.signum() < 0) {
            price = unitPrice();
        }
        product.setQty(qty);
        // Both amounts become price times quantity, for example 12.50 x 2 = 25.00.
        product.setOriginalAmount(price.multiply(qty));
        product.setAmount(price.multiply(qty));
        BigDecimal sellPrice = product.getSdkProduct().getSellPrice();
        // The discount is recomputed only for a positive sell price, so there is no division by
        // zero; otherwise the old discount stays.
        if (sellPrice != null && sellPrice.signum() > 0) {
            // The ratio is taken to 5 decimals and then scaled by FULL_RATIO. For example, price 8
            // on sell price 10 gives 0.80000 times FULL_RATIO.
            product.setManualDiscount(price.divide(sellPrice, 5, BigDecimal.ROUND_HALF_EVEN).multiply(DecimalUtil.FULL_RATIO));
        }
        if (getActivity() != null) {
            // The popup closes first; the listener then receives the edited object.
            getActivity().onBackPressed();
        }
        if (listener != null) {
            listener.onProductEdited(product);
        }
    }

    private BigDecimal quantity() {
        return product.getQty() == null ? BigDecimal.ZERO : product.getQty();
    }

    /** The line's amount over its quantity, else the sell price with the line's discount. */
    private BigDecimal unitPrice() {
        BigDecimal qty = quantity();
        if (qty.signum() > 0 && product.getAmount() != null) {
            // Example: amount 25 with quantity 2 gives 12.50, rounded to 2 decimals half even.
            return product.getAmount().divide(qty, 2, BigDecimal.ROUND_HALF_EVEN);
        }
        BigDecimal sellPrice = product.getSdkProduct().getSellPrice() == null ? BigDecimal.ZERO : product.getSdkProduct().getSellPrice();
        // A missing discount counts as FULL_RATIO, so the unit price is then the plain sell price.
        BigDecimal discount = product.getManualDiscount() == null ? DecimalUtil.FULL_RATIO : product.getManualDiscount();
        return sellPrice.multiply(discount).divide(DecimalUtil.FULL_RATIO, 2, BigDecimal.ROUND_HALF_EVEN);
    }

    private static BigDecimal parse(String text) {
        try {
            // Empty or non-numeric text makes the constructor throw, which comes back as null.
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

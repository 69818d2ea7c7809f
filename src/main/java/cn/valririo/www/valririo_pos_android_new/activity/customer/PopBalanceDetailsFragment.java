/*
 * Builds the five text rows of a member's balance details and leaves them, together with a title,
 * in the fragment's arguments for CustomerItemsFragment to show. The customer is stored in the
 * arguments as a Serializable under "sdkCustomer". It is read back in onAttach, the first point
 * where a context is available for the string resources.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.content.Context;

import java.util.ArrayList;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomer;

/** The parts of a member's balance: the balance, its gift part, the subsidy balance, the debt and the points. */
public class PopBalanceDetailsFragment extends CustomerItemsFragment {

    public static PopBalanceDetailsFragment newInstance(SdkCustomer customer) {
        PopBalanceDetailsFragment fragment = new PopBalanceDetailsFragment();
        // args(null, null) leaves title and rows empty at first. onAttach fills them in once a
        // context exists.
        fragment.setArguments(args(null, null));
        fragment.getArguments().putSerializable("sdkCustomer", customer);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SdkCustomer customer = (SdkCustomer) getArguments().getSerializable("sdkCustomer");
        ArrayList<String> rows = new ArrayList<>();
        // Each row is a label, two spaces and the amount formatted by DecimalUtil.
        rows.add(context.getString(R.string.genernal_balance) + "  " + DecimalUtil.format(customer.getMoney()));
        rows.add(context.getString(R.string.gift_money) + "  " + DecimalUtil.format(customer.getGiftMoney()));
        rows.add(context.getString(R.string.customer_subsidy_balance) + "  " + DecimalUtil.format(customer.getSubsidyBalance()));
        rows.add(context.getString(R.string.customer_amount_in_arrear) + "  " + DecimalUtil.format(customer.getAmountInArrear()));
        rows.add(context.getString(R.string.customer_points) + "  " + DecimalUtil.format(customer.getPoint()));
        getArguments().putString("title", context.getString(R.string.customer_balance_details_title));
        getArguments().putStringArrayList("rows", rows);
    }
}

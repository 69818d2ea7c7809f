/*
 * Shows a baby's pregnancy state and birthday as rows of a CustomerItemsFragment titled with the
 * baby's name. The baby goes into the arguments at creation. The rows are rebuilt from it on each
 * attach, replacing the empty list given at creation.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.content.Context;

import java.util.ArrayList;

import cn.valririo.www.mo.CustomerBaby;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * The pregnancy state of a member (1 preconception, 2 pregnancy, with the due date); the listener
 * hears when the state was changed.
 */
public class CustomerBabyUpdatePregnancyTypeFragment extends CustomerItemsFragment {

    public interface OnUpdatedListener {
        void onUpdated();
    }

    private OnUpdatedListener onUpdatedListener;

    /**
     * The baby must not be null, because its name is read at once.
     */
    public static CustomerBabyUpdatePregnancyTypeFragment newInstance(CustomerBaby baby) {
        CustomerBabyUpdatePregnancyTypeFragment fragment = new CustomerBabyUpdatePregnancyTypeFragment();
        fragment.setArguments(args(baby.getName(), new ArrayList<>()));
        fragment.getArguments().putSerializable("baby", baby);
        return fragment;
    }

    public void setOnUpdatedListener(OnUpdatedListener listener) {
        onUpdatedListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CustomerBaby baby = (CustomerBaby) getArguments().getSerializable("baby");
        ArrayList<String> rows = new ArrayList<>();
        Integer type = baby.getPregnancyType();
        if (type != null) {
            // Type 1 shows preconception and any other set type shows pregnancy. A null type adds
            // no row.
            rows.add(context.getString(type == 1 ? R.string.baby_preconception : R.string.baby_pregnancy));
        }
        if (baby.getBirthDay() != null) {
            rows.add(baby.getBirthDay());
        }
        // Putting the list under the same key again replaces the earlier one, so repeated attaches
        // do not pile up rows.
        getArguments().putStringArrayList("rows", rows);
    }
}

/*
 * Builds a CustomerItemsFragment that shows one baby as two rows, its name and its birthday, with
 * the name as title. The member's uid and the editable flag go into the same argument bundle as
 * the rows.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import java.util.ArrayList;

import cn.valririo.www.mo.CustomerBaby;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** A member's baby: its name, birthday and pregnancy state (a new baby of the member when none is given). */
public class CustomerBabyDetailFragment extends CustomerItemsFragment {

    public static CustomerBabyDetailFragment newInstance(long customerUid, CustomerBaby baby, boolean editable) {
        ArrayList<String> rows = new ArrayList<>();
        String title = null;
        if (baby != null) {
            title = baby.getName();
            // Missing values become empty rows, so a given baby always yields two rows. A null
            // baby leaves the rows empty and the title null.
            rows.add(baby.getName() == null ? "" : baby.getName());
            rows.add(baby.getBirthDay() == null ? "" : baby.getBirthDay());
        }
        CustomerBabyDetailFragment fragment = new CustomerBabyDetailFragment();
        fragment.setArguments(args(title, rows));
        fragment.getArguments().putLong("customerUid", customerUid);
        fragment.getArguments().putBoolean("editable", editable);
        return fragment;
    }
}

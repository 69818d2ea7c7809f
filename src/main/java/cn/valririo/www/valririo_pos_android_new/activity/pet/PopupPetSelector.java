/*
 * Builds its view in code: a title with the customer's name above a single-choice list of pet
 * names. newInstance copies the given pets into the fragment's own list, and names mirrors that
 * list position for position, so one list position indexes both. onCreateView and updatePets both
 * refill names and then call checkSelected, which finds the earlier pick in pets by equals and
 * checks that row. A tap goes through pick, which closes the popup first and then calls the
 * listener set by setOnPetSelectedListener; with no listener set, the pick is dropped.
 */
package cn.valririo.www.valririo_pos_android_new.activity.pet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkCustomer;

/**
 * A popup listing the member's pets by name to pick one for an appointment; the pet picked
 * before is shown checked. Tapping a pet hands it to the listener and closes the popup.
 */
public class PopupPetSelector extends BaseFragment {

    public interface OnPetSelectedListener {
        void onPetSelected(CustomerPets pet);
    }

    /**
     * The fragment's own list: addAll copies the caller's elements into it, so later adds or
     * removes on the caller's list do not reach it.
     */
    private final List<CustomerPets> pets = new ArrayList<>();
    private CustomerPets selectedPet;
    private SdkCustomer customer;
    private OnPetSelectedListener listener;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place, so the adapter keeps this
     * same list object and notifyDataSetChanged shows the new names.
     */
    private final List<String> names = new ArrayList<>();

    public static PopupPetSelector newInstance(List<CustomerPets> pets, CustomerPets selectedPet, SdkCustomer customer) {
        PopupPetSelector selector = new PopupPetSelector();
        // A null list leaves pets empty, which gives an empty popup.
        if (pets != null) {
            selector.pets.addAll(pets);
        }
        selector.selectedPet = selectedPet;
        selector.customer = customer;
        return selector;
    }

    public void setOnPetSelectedListener(OnPetSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows this pet list in place of the one shown (the member's pets were read again). */
    public void updatePets(List<CustomerPets> pets) {
        this.pets.clear();
        if (pets != null) {
            this.pets.addAll(pets);
        }
        // Before onCreateView the adapter is null, so only pets is replaced; onCreateView fills
        // names from it later.
        if (adapter != null) {
            fillNames();
            adapter.notifyDataSetChanged();
            // After the list changes, the old checked position may point at another pet, so the
            // check is worked out again from the new list.
            checkSelected();
        }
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
        // With no customer the title is empty.
        titleTv.setText(customer == null ? "" : customer.getName());
        root.addView(titleTv);

        fillNames();
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names);
        listView = new ListView(requireContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(position));
        // This must come after listView is assigned, because checkSelected returns early while
        // listView is null.
        checkSelected();
        // A height of 0 with weight 1 makes the list take all the space left under the title.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
        return root;
    }

    /** The pet at this place goes to the listener; the popup closes. */
    public void pick(int position) {
        // Rows are built from pets in the same order, so the row position is also the index into
        // pets; a position outside pets throws IndexOutOfBoundsException.
        CustomerPets pet = pets.get(position);
        if (getActivity() != null) {
            // The popup is closed before the listener runs.
            getActivity().onBackPressed();
        }
        if (listener != null) {
            listener.onPetSelected(pet);
        }
    }

    private void fillNames() {
        names.clear();
        for (CustomerPets pet : pets) {
            names.add(pet.getPetName());
        }
    }

    private void checkSelected() {
        if (listView == null || selectedPet == null) {
            return;
        }
        // Clears any earlier check first, so no row stays checked when the selected pet is no
        // longer in the list.
        listView.clearChoices();
        // Uses equals; for a pet not in the list the result is -1 and no row is checked.
        int index = pets.indexOf(selectedPet);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
    }
}

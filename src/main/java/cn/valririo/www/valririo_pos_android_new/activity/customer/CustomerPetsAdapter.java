/*
 * Shows a member's pets and babies as one list of plain text rows and passes each tap to the
 * listener set for that kind. setData copies both lists into the adapter's own lists. Positions
 * then run over the pets first and the babies after them, and getItemCount and onBindViewHolder
 * both depend on that order. A listener can be set or replaced at any time, because each click
 * reads the field only when it fires.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.CustomerBaby;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.vo.SdkPetType;

/** A member's pets, then babies, in a row by name; a tap tells the pet or baby listener. */
public class CustomerPetsAdapter extends RecyclerView.Adapter<CustomerPetsAdapter.ItemHolder> {

    public interface PetItemListener {
        /** The pet tapped, with its pet type when known (null otherwise). */
        void onPetClick(CustomerPets customerPets, SdkPetType petType);
    }

    public interface BabyItemListener {
        void onBabyClick(CustomerBaby baby);
    }

    /**
     * These are copies owned by the adapter and filled by setData, so a later change to the
     * caller's lists only shows after setData is called again.
     */
    private final List<CustomerPets> pets = new ArrayList<>();
    private final List<CustomerBaby> babies = new ArrayList<>();
    private PetItemListener petItemListener;
    private BabyItemListener babyItemListener;

    public void setPetItemListener(PetItemListener listener) {
        petItemListener = listener;
    }

    public void setBabyItemListener(BabyItemListener listener) {
        babyItemListener = listener;
    }

    /**
     * A null list leaves its part empty. The whole list is redrawn because both parts may have
     * changed.
     */
    public void setData(List<CustomerPets> pets, List<CustomerBaby> babies) {
        this.pets.clear();
        if (pets != null) {
            this.pets.addAll(pets);
        }
        this.babies.clear();
        if (babies != null) {
            this.babies.addAll(babies);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // This is 8dp in pixels, for example (int) (8 × 2.0) = 16 px at density 2.0.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Positions below the pet count are pets. The rest index the babies after that count is
        // subtracted, so with 3 pets position 4 shows babies.get(1).
        if (position < pets.size()) {
            CustomerPets pet = pets.get(position);
            holder.nameTv.setText(pet.getPetName());
            holder.nameTv.setOnClickListener(v -> {
                if (petItemListener != null) {
                    // This adapter has no pet type at hand, so the listener always gets null for
                    // it.
                    petItemListener.onPetClick(pet, null);
                }
            });
        } else {
            CustomerBaby baby = babies.get(position - pets.size());
            holder.nameTv.setText(baby.getName());
            holder.nameTv.setOnClickListener(v -> {
                if (babyItemListener != null) {
                    babyItemListener.onBabyClick(baby);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pets.size() + babies.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        ItemHolder(TextView itemView) {
            super(itemView);
            nameTv = itemView;
        }
    }
}

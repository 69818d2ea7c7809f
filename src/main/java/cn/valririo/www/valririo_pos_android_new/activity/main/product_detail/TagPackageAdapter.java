/*
 * Shows a product's attribute packages as RecyclerView rows built in code, each a title over a
 * horizontally scrolling strip of tappable chips. When there are two or more spec products, an
 * extra row at position 0 holds one chip per spec, and the package rows move down by one. Tags
 * belong to a package by package uid and count as selected by tag uid. toggleTag edits the
 * caller's selected list in place and redraws every row. A spec chip goes through selectSpec,
 * which builds a new line for the listener; update swaps all the data and redraws.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main.product_detail;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;

/**
 * The tags of a product on its detail screen, one row per attribute package (its name, then its
 * tags); a first row lists the product's spec products when it has them. Tapping a tag selects or
 * unselects it in the selected list (one tag per package, or several in a multi-select package);
 * tapping a spec product hands a line of that product to the listener.
 */
public class TagPackageAdapter extends RecyclerView.Adapter<TagPackageAdapter.RowHolder> {

    /** Package type whose tags may be selected together. */
    public static final int PACKAGE_TYPE_MULTIPLE = 1;

    public interface OnProductSelectedListener {
        void onProductSelected(Product selectedProduct);
    }

    private final Context context;
    private List<SyncProductAttributePackage> packages = new ArrayList<>();
    private List<SdkProductAttribute> allTags = new ArrayList<>();
    /**
     * Membership is decided by uid through indexOf, so a different object with the same uid counts
     * as selected.
     */
    private List<SdkProductAttribute> selectedTags = new ArrayList<>();
    private List<SdkProduct> specProducts = new ArrayList<>();
    /**
     * The line now shown. When it or its SdkProduct is null, no spec chip is marked current and
     * selectSpec does nothing.
     */
    private Product product;
    private OnProductSelectedListener onProductSelectedListener;

    public TagPackageAdapter(Context context, List<SyncProductAttributePackage> packages, List<SdkProductAttribute> allTags,
                             List<SdkProductAttribute> selectedTags) {
        this(context, packages, allTags, selectedTags, null, null);
    }

    public TagPackageAdapter(Context context, List<SyncProductAttributePackage> packages, List<SdkProductAttribute> allTags,
                             List<SdkProductAttribute> selectedTags, List<SdkProduct> specProducts, Product product) {
        this.context = context;
        setData(packages, allTags, selectedTags, specProducts, product);
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.onProductSelectedListener = listener;
    }

    /** Shows other packages, tags or spec products (after a spec product was chosen). */
    public void update(List<SyncProductAttributePackage> packages, List<SdkProductAttribute> allTags,
                       List<SdkProductAttribute> selectedTags, List<SdkProduct> specProducts, Product product) {
        setData(packages, allTags, selectedTags, specProducts, product);
        // A full redraw is needed because the row count itself changes when the spec row appears
        // or goes.
        notifyDataSetChanged();
    }

    private void setData(List<SyncProductAttributePackage> packages, List<SdkProductAttribute> allTags,
                         List<SdkProductAttribute> selectedTags, List<SdkProduct> specProducts, Product product) {
        // Null lists become new empty ones, so the counts and loops below never need null checks.
        this.packages = packages == null ? new ArrayList<>() : packages;
        this.allTags = allTags == null ? new ArrayList<>() : allTags;
        // The selected list is the caller's own, so the caller reads the picks from it.
        this.selectedTags = selectedTags == null ? new ArrayList<>() : selectedTags;
        this.specProducts = specProducts == null ? new ArrayList<>() : specProducts;
        this.product = product;
    }

    private boolean hasSpecRow() {
        return specProducts.size() > 1;
    }

    @Override
    public int getItemCount() {
        // For example, 3 packages and 2 spec products give 4 rows; with 1 spec product the same
        // packages give 3.
        return packages.size() + (hasSpecRow() ? 1 : 0);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // A recycled holder still carries the previous row's title and chips, so both are reset;
        // the spec row keeps the empty title.
        holder.titleTv.setText("");
        holder.chips.removeAllViews();
        if (hasSpecRow() && position == 0) {
            for (SdkProduct spec : specProducts) {
                // A spec is current when its uid equals the uid of the line's SdkProduct; that
                // chip is drawn selected.
                boolean current = product != null && product.getSdkProduct() != null && product.getSdkProduct().getUid() == spec.getUid();
                TextView chip = chip(spec.getName(), current);
                chip.setOnClickListener(v -> selectSpec(spec));
                holder.chips.addView(chip);
            }
            return;
        }
        // Package rows sit one below their list index when the spec row is present, so position 1
        // then binds the first package.
        SyncProductAttributePackage attributePackage = packages.get(position - (hasSpecRow() ? 1 : 0));
        holder.titleTv.setText(attributePackage.getPackageName());
        for (SdkProductAttribute tag : allTags) {
            if (tag.getPackageUid() != attributePackage.getUid()) {
                continue;
            }
            String text = tag.getAttributeName();
            // A non-empty value follows the name after one space, so name Ice with value Less
            // reads "Ice Less"; a null or empty value leaves the name alone.
            if (tag.getAttributeValue() != null && !tag.getAttributeValue().isEmpty()) {
                text = text + " " + tag.getAttributeValue();
            }
            TextView chip = chip(text, indexOf(tag) >= 0);
            chip.setOnClickListener(v -> toggleTag(attributePackage, tag));
            holder.chips.addView(chip);
        }
    }

    /** Selects the tag, or unselects it when it was selected; a single-select package keeps one tag. */
    public void toggleTag(SyncProductAttributePackage attributePackage, SdkProductAttribute tag) {
        int index = indexOf(tag);
        if (index >= 0) {
            selectedTags.remove(index);
        } else {
            // Picks of the same package uid are dropped before the add only when the package type
            // is not PACKAGE_TYPE_MULTIPLE.
            if (attributePackage.getPackageType() != PACKAGE_TYPE_MULTIPLE) {
                // Walks backwards so a removal does not shift the next entry to check. With picks
                // a1, b1, a2 and package a, it removes a2, then a1, and leaves b1.
                for (int i = selectedTags.size() - 1; i >= 0; i--) {
                    if (selectedTags.get(i).getPackageUid() == attributePackage.getUid()) {
                        selectedTags.remove(i);
                    }
                }
            }
            // New picks go to the end, so the list keeps the order in which tags were tapped.
            selectedTags.add(tag);
        }
        notifyDataSetChanged();
    }

    /** A line of the spec product, with the current line's quantity, goes to the listener. */
    public void selectSpec(SdkProduct spec) {
        // Returns without a call when no one listens, when there is no current line, or when the
        // tapped spec is the current one; re-tapping the highlighted chip changes nothing.
        if (onProductSelectedListener == null || product == null || product.getSdkProduct() == null
                || product.getSdkProduct().getUid() == spec.getUid()) {
            return;
        }
        // The new line takes the current quantity. For example, a line of 2 switched to another
        // spec yields a line of that spec with quantity 2.
        onProductSelectedListener.onProductSelected(new Product(spec, product.getQty()));
    }

    private int indexOf(SdkProductAttribute tag) {
        for (int i = 0; i < selectedTags.size(); i++) {
            if (selectedTags.get(i).getUid() == tag.getUid()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Padding and margins are raw pixel values; selected, activated and both colours all follow
     * the one flag.
     */
    private TextView chip(String text, boolean selected) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setPadding(16, 8, 16, 8);
        chip.setSelected(selected);
        chip.setActivated(selected);
        chip.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        chip.setBackgroundColor(selected ? Color.rgb(0xFF, 0x8C, 0x00) : Color.rgb(0xEE, 0xEE, 0xEE));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 8, 8);
        chip.setLayoutParams(params);
        return chip;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final LinearLayout chips;

        RowHolder(LinearLayout row) {
            super(row);
            titleTv = new TextView(row.getContext());
            row.addView(titleTv);
            HorizontalScrollView scroll = new HorizontalScrollView(row.getContext());
            chips = new LinearLayout(row.getContext());
            chips.setOrientation(LinearLayout.HORIZONTAL);
            scroll.addView(chips);
            row.addView(scroll);
        }
    }
}

/*
 * Shows a focusable drop-down list of strings and reports the index of the tapped row to a
 * listener. The constructor inflates the list, binds each string to a row and marks the optional
 * anchor text view as activated. A tap writes the chosen string into the anchor, sends the index
 * in an Intent and dismisses the popup, and dismissal clears the activation. Callers build it with
 * the constructor or create, then call one of the show methods.
 */
package app.kds;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DimensionUtil;
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter;
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter;
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FilterPopup extends PopupWindow {

    public interface FilterSelectListener {
        void onSelected(Intent data);
    }

    /**
     * The anchor is activated here, at construction, and the activation is undone only by the
     * dismiss listener, so build the popup right before showing it.
     */
    public FilterPopup(Context context, List<String> handleTypes, FilterSelectListener listener, TextView anchor) {
        CardView contentView = (CardView) LayoutInflater.from(context).inflate(R.layout.popup_filter, null);
        RecyclerView rv = contentView.findViewById(R.id.key_word_rv);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because older platform versions ignore setOutsideTouchable
        // for dismissal without one.
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_clickable));

        if (anchor != null) {
            anchor.setActivated(true);
        }

        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        MultiItemTypeAdapter<String> adapter = new CommonRecyclerViewAdapter<String>(context, handleTypes, R.layout.adapter_key_word_item) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.name_tv, item);
            }
        };
        rv.setAdapter(adapter);
        // The position is looked up in the same handleTypes list the adapter shows, so that list
        // must not change while the popup is open. With a null listener nothing is reported and
        // the anchor text stays as it was, but the popup still dismisses.
        adapter.setOnItemClickListener((view, holder, position) -> {
            String selected = handleTypes.get(position);
            if (listener != null) {
                if (anchor != null) {
                    anchor.setText(selected);
                }
                Intent intent = new Intent();
                intent.putExtra("position", position);
                listener.onSelected(intent);
            }
            dismiss();
        });

        setOnDismissListener(() -> {
            if (anchor != null) {
                anchor.setActivated(false);
            }
        });
    }

    public static FilterPopup create(Context context, List<String> handleTypes, FilterSelectListener listener, TextView anchor) {
        return new FilterPopup(context, handleTypes, listener, anchor);
    }

    public void showBelow(View anchor) {
        // Offsets are in dp and are converted to pixels for the anchor's density: the list starts
        // 7 dp left of the anchor's bottom-left corner, directly under it.
        showAsDropDown(anchor, DimensionUtil.dpToPx(anchor.getContext(), -7), DimensionUtil.dpToPx(anchor.getContext(), 0));
    }

    public void showAboveAnchor(View anchor) {
        // Uses the same drop-down placement with larger offsets: 80 dp to the left and 10 dp up
        // from the anchor's bottom-left corner.
        showAsDropDown(anchor, DimensionUtil.dpToPx(anchor.getContext(), -80), DimensionUtil.dpToPx(anchor.getContext(), -10));
    }
}

/*
 * Shows one titled list whose title and rows come from the fragment's arguments. newInstance and
 * args pack them under the keys "title" and "rows", which onCreateView reads back. The whole view
 * is built in code. Tapping the title triggers the activity's back handling, and tapping a row
 * passes its position to the listener. The listener is not stored in the arguments, so a recreated
 * fragment has no listener until setOnItemClickListener is called again.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * A member's things of one kind (cards, coupons, pass products, pets...) as a titled list, one
 * text row each; tapping the title goes back, tapping a row tells the item listener.
 */
public class CustomerItemsFragment extends BaseFragment {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Can be null, in which case row taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public static CustomerItemsFragment newInstance(String title, ArrayList<String> rows) {
        CustomerItemsFragment fragment = new CustomerItemsFragment();
        // The arguments go through args, so a fragment made here and a bundle built separately
        // with args use the same keys.
        fragment.setArguments(args(title, rows));
        return fragment;
    }

    /** The arguments of a list with this title and these rows. */
    public static Bundle args(String title, ArrayList<String> rows) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("rows", rows);
        return args;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // A clickable root absorbs taps on empty space instead of letting them fall through to
        // views underneath.
        layout.setClickable(true);

        TextView titleTv = new TextView(requireContext());
        titleTv.setText(getArguments().getString("title"));
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; on a screen with density 2.0 this gives 32 px of padding on
        // each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleTv.setPadding(padding, padding, padding, padding);
        // The title acts as the back control: it asks the activity to handle back rather than
        // removing this fragment directly.
        titleTv.setOnClickListener(v -> requireActivity().onBackPressed());
        layout.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ArrayList<String> rows = getArguments().getStringArrayList("rows");
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                rows == null ? new ArrayList<String>() : rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                // The position is the row's index in the rows list as passed in, so the caller can
                // map it back to its own data in the same order.
                itemClickListener.onItemClick(position);
            }
        });
        // Zero height with weight 1 makes the list fill whatever space the title leaves.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = layout;
        return layout;
    }
}

/*
 * Lets the cashier tick a member's tags out of all the tags in the store and sends the ticked set
 * to the backend. onCreateView builds the screen in code. It fills tagUids and the list rows from
 * the same map in one loop, so a list position is also an index into tagUids. save turns the
 * ticked positions into request objects and into the mappings kept in savedTags. The Otto response
 * handler passes those mappings to the callback only when the backend reports success, and then
 * closes the screen.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bridge.CustomerRequests;
import app.db.DbHelper;
import cn.leapad.valririo.sync.entity.SyncCustomerTag;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CustomerTagMapping;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkCustomer;

/**
 * Edits a member's tags: every tag of the store, the member's own ones ticked; saving sends the
 * ticked tags to the backend and, once it took them, hands them to the save callback.
 */
public class PopTagEditFragment extends BaseFragment {

    public interface TagSaveCallback {
        void onTagsSaved(List<CustomerTagMapping> tags);
    }

    private SdkCustomer customer;
    /**
     * This runs parallel to the list rows: tagUids.get(i) is the uid of row i.
     */
    private final List<Long> tagUids = new ArrayList<>();
    private ListView tagLv;
    /**
     * Holds the mappings built by the latest save until its response arrives, so the callback gets
     * exactly what was sent.
     */
    private List<CustomerTagMapping> savedTags;
    private TagSaveCallback tagSaveCallback;

    protected static Bundle args(SdkCustomer customer, List<CustomerTagMapping> tags) {
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        // The tags are copied into an ArrayList so that a Serializable is stored. A null list
        // becomes an empty one, which the tick loop in onCreateView iterates without a check.
        args.putSerializable("tags", tags == null ? new ArrayList<CustomerTagMapping>() : new ArrayList<>(tags));
        return args;
    }

    public void setTagSaveCallback(TagSaveCallback callback) {
        tagSaveCallback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customer = (SdkCustomer) getArguments().getSerializable("sdkCustomer");
        List<CustomerTagMapping> tags = (List<CustomerTagMapping>) getArguments().getSerializable("tags");

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // A clickable root takes the taps on the empty parts of the panel, so they do not reach
        // the views beneath it.
        layout.setClickable(true);
        TextView titleTv = new TextView(requireContext());
        titleTv.setText(R.string.customer_tags_title);
        titleTv.setTextSize(18);
        // Tapping the title closes the panel the same way the back key does.
        titleTv.setOnClickListener(v -> requireActivity().onBackPressed());
        layout.addView(titleTv);

        List<String> names = new ArrayList<>();
        for (Map.Entry<Long, String> entry : DbHelper.getInstance().queryTagNames().entrySet()) {
            tagUids.add(entry.getKey());
            names.add(entry.getValue());
        }
        tagLv = new ListView(requireContext());
        tagLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        tagLv.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (CustomerTagMapping tag : tags) {
            // A member tag whose uid is not in the store's tag table gets no tick, so the next
            // save leaves it out.
            int index = tagUids.indexOf(tag.getCustomerTagUid());
            if (index >= 0) {
                tagLv.setItemChecked(index, true);
            }
        }
        // A height of 0 with weight 1 makes the list take all the space left between the title and
        // the button.
        layout.addView(tagLv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button saveBtn = new Button(requireContext());
        saveBtn.setText(R.string.ok);
        saveBtn.setOnClickListener(v -> save());
        layout.addView(saveBtn);
        rootView = layout;
        return layout;
    }

    private void save() {
        List<SyncCustomerTag> chosen = new ArrayList<>();
        savedTags = new ArrayList<>();
        for (int i = 0; i < tagUids.size(); i++) {
            if (tagLv.isItemChecked(i)) {
                SyncCustomerTag tag = new SyncCustomerTag();
                tag.setUid(tagUids.get(i));
                chosen.add(tag);
                CustomerTagMapping mapping = new CustomerTagMapping();
                mapping.setCustomerTagUid(tagUids.get(i));
                savedTags.add(mapping);
            }
        }
        // The tag is registered so that onHttpResponse can pick this answer out of all the
        // responses on the bus.
        String tag = tagPrefix + "pasteTags";
        // Every ticked tag is sent, so the request carries the member's complete new set. With
        // nothing ticked the list sent is empty.
        CustomerRequests.pasteCustomerTags(customer.getUid(), chosen, tag);
        addRequestTag(tag);
        showLoading();
    }

    @Subscribe
    public void onHttpResponse(ApiRespondData apiRespondData) {
        // Responses for other screens' requests come over the same bus and are ignored.
        if (!requestTags.contains(apiRespondData.getTag())) {
            return;
        }
        hideLoading();
        if (apiRespondData.isSuccess()) {
            if (tagSaveCallback != null) {
                tagSaveCallback.onTagsSaved(savedTags);
            }
            requireActivity().onBackPressed();
        } else {
            // On failure the panel stays open with its ticks, so the cashier can save again.
            showToast(apiRespondData.getAllErrorMessage());
        }
    }
}

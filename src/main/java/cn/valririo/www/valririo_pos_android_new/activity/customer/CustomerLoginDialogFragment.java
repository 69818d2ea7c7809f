/*
 * Shows one text box, and OK sends its trimmed text to an exact-match member query. The success
 * handler drops any member whose uid equals excludeUid, dismisses the dialog and hands the first
 * remaining member to the listener. An empty entry, a failed response, no remaining match or a
 * network error leaves the dialog open, in the last three cases with a message. Cancel reports to
 * dialogResultListener from BaseDialogFragment. The mode is only stored in the arguments and read
 * back by getMode.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import app.bridge.CustomerRequests;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomer;

/**
 * Looks a member up by number or phone (exact match) and hands the member found to the listener.
 * The mode tells the caller's purpose; a member whose uid is excludeUid (e.g. the card being
 * replaced) is never handed on.
 */
public class CustomerLoginDialogFragment extends BaseDialogFragment {

    /** Hears the member that was looked up. */
    public interface OnCustomerSelectedListener {
        void onCustomerSelected(SdkCustomer customer);
    }

    /**
     * Can be null; the dialog still dismisses on a match, but no one hears about it.
     */
    private OnCustomerSelectedListener customerSelectedListener;

    public static CustomerLoginDialogFragment newInstance(int mode, long excludeUid) {
        CustomerLoginDialogFragment dialog = new CustomerLoginDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putLong("excludeUid", excludeUid);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so the call can be chained with creating and showing the dialog.
     */
    public CustomerLoginDialogFragment setOnCustomerSelectedListener(OnCustomerSelectedListener listener) {
        customerSelectedListener = listener;
        return this;
    }

    public int getMode() {
        return requireArguments().getInt("mode");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireActivity());
        // Plain text input, so either a member number or a phone number can be typed.
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint(R.string.customer_login_hint);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (dialogResultListener != null) {
                        dialogResultListener.onCancel();
                    }
                })
                .create();
        // The search button is wired after the dialog shows, so a miss keeps it open for another try.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> search(input.getText().toString().trim())));
        return dialog;
    }

    private void search(String number) {
        // An empty or all-whitespace entry sends no request and leaves the dialog as it is.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // Read before the request is sent and captured by the callback.
        final long excludeUid = requireArguments().getLong("excludeUid");
        CustomerRequests.queryCustomerPageByEqualsCondition(number)
                .setSuccessListener(response -> {
                    // The reply can arrive after the dialog is gone; without this check, getString
                    // and showMessage would run on a detached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    if (!response.isSuccess()) {
                        showMessage(response.getAllErrorMessage());
                        return;
                    }
                    List<SdkCustomer> found = new ArrayList<>();
                    // A null result or a null member list is treated like no match.
                    if (response.getResult() != null && response.getResult().getSdkCustomers() != null) {
                        for (SdkCustomer customer : response.getResult().getSdkCustomers()) {
                            // For example, if the query returns two members and one of them is
                            // excludeUid, only the other one is kept. If the excluded member is
                            // the only hit, the user sees "not found".
                            if (customer.getUid() != excludeUid) {
                                found.add(customer);
                            }
                        }
                    }
                    if (found.isEmpty()) {
                        showMessage(getString(R.string.customer_not_found));
                        return;
                    }
                    // Dismisses first, allowing state loss because this runs in a network callback
                    // that may come after the activity saved its state.
                    dismissAllowingStateLoss();
                    if (customerSelectedListener != null) {
                        // Only the first remaining match is handed on; any further matches are
                        // dropped.
                        customerSelectedListener.onCustomerSelected(found.get(0));
                    }
                })
                .setErrorListener(error -> {
                    // A network error shows a message only while the dialog is still attached.
                    if (isAdded()) {
                        showMessage(getString(R.string.net_error_warning));
                    }
                });
    }
}

/*
 * A single-choice dialog built from the reason list passed into newInstance, which is serialized
 * into the arguments and read back in onCreateDialog. Each row shows one reason's text, and the
 * index of the tapped row picks the same reason to fill the result Intent. Both the row taps and
 * the cancel button report through dialogResultListener, inherited from BaseDialogFragment; when
 * it is null, a tap only closes the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.DeliverOrderCancelReason;

/**
 * Lists the delivery platform's cancel reasons; picking one answers onConfirm with the reason's id ("reason_id")
 * and text ("reason"). Cancelling answers onCancel.
 */
public class DeliverCancelFragment extends BaseDialogFragment {
    /**
     * Starts empty, so missing arguments give a dialog with no rows rather than a null list.
     */
    private List<DeliverOrderCancelReason> reasons = new ArrayList<>();

    public static DeliverCancelFragment newInstance(ArrayList<DeliverOrderCancelReason> reasons) {
        DeliverCancelFragment fragment = new DeliverCancelFragment();
        Bundle args = new Bundle();
        args.putSerializable("reasons", reasons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is replaced only when the arguments hold one; the cast is unchecked because
        // getSerializable returns a plain Serializable.
        if (getArguments() != null && getArguments().getSerializable("reasons") != null) {
            reasons = (List<DeliverOrderCancelReason>) getArguments().getSerializable("reasons");
        }
        // Row i shows the text of reasons[i], which keeps the tapped index which valid for
        // reasons.get in the click handler.
        String[] texts = new String[reasons.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = reasons.get(i).getReason();
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.title_cancel_deliver)
                .setItems(texts, (d, which) -> {
                    if (dialogResultListener != null) {
                        DeliverOrderCancelReason reason = reasons.get(which);
                        Intent intent = new Intent();
                        intent.putExtra("reason_id", reason.getId());
                        intent.putExtra("reason", reason.getReason());
                        dialogResultListener.onConfirm(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (dialogResultListener != null) {
                        dialogResultListener.onCancel();
                    }
                })
                .create();
    }
}

/*
 * Reads the member and the verify type from the arguments when the dialog is built. VERIFY_SMS
 * shows a number field and a send button, and any other type shows a masked text field. In SMS
 * mode, the send button requests a code under a new event uid, and OK asks the server to check the
 * entered code against that uid and the member. In password mode, OK compares the entry with the
 * member's stored password on the device. The dialog cannot be dismissed by back or an outside
 * touch, so it ends only through Cancel, which calls onCancel, or a successful check, which
 * dismisses it and then calls onPasswordVerified.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import app.bridge.CustomerRequests;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomer;

/**
 * Asks the member to prove the card is theirs before a balance operation: the member's password
 * (verify type 0) or a code sent by SMS to the member's phone (verify type 1). The listener hears
 * whether it was verified or cancelled.
 */
public class CustomerPasswordDialogFragment extends BaseDialogFragment {

    /** Verify with a code sent to the member's phone. */
    public static final int VERIFY_SMS = 1;

    /** The outcome of the verification. */
    public interface OnPasswordListener {
        void onPasswordVerified();

        void onCancel();
    }

    /**
     * Set in onCreateDialog from the arguments, so it is only valid once the dialog has been
     * built.
     */
    private SdkCustomer customer;
    private int verifyType;
    private OnPasswordListener passwordListener;
    /** The uid of the SMS sending event that the entered code is checked against. */
    private long smsEventUid;

    public static CustomerPasswordDialogFragment newInstance(SdkCustomer customer, int verifyType) {
        CustomerPasswordDialogFragment dialog = new CustomerPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("customer", customer);
        args.putInt("verifyType", verifyType);
        dialog.setArguments(args);
        return dialog;
    }

    public void setPasswordListener(OnPasswordListener listener) {
        passwordListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The member travels as a Serializable argument, so a recreated dialog gets it back
        // without the caller doing anything.
        customer = (SdkCustomer) requireArguments().getSerializable("customer");
        verifyType = requireArguments().getInt("verifyType");
        final EditText input = new EditText(requireActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(customer.getName())
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (passwordListener != null) {
                        passwordListener.onCancel();
                    }
                });
        // Only the value 1 selects SMS; every other verify type falls through to the password
        // field.
        if (verifyType == VERIFY_SMS) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setHint(R.string.customer_sms_code_hint);
            // The send button gets a null listener here and is wired on show, so tapping it sends
            // a code without closing the dialog.
            builder.setNeutralButton(R.string.customer_sms_code_send, null);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setHint(R.string.hint_password);
        }
        AlertDialog dialog = builder.create();
        // The buttons are wired after the dialog shows, so a wrong entry keeps it open.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> verify(input.getText().toString().trim()));
            if (verifyType == VERIFY_SMS) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> sendSmsCode());
            }
        });
        // With cancelling turned off, back and outside touches do nothing, so the caller always
        // hears the outcome through one of the two listener methods.
        setCancelable(false);
        return dialog;
    }

    private void sendSmsCode() {
        // Every send gets a fresh event uid, which the later check must repeat.
        smsEventUid = DecimalUtil.generateUid();
        // Only a network error is reported here; the dialog stays open either way so the code can
        // be typed in.
        CustomerRequests.sendConsumeSmsValidateCode(smsEventUid, customer.getUid())
                .setErrorListener(error -> showMessage(getString(R.string.net_error_warning)));
    }

    private void verify(String entered) {
        // An empty entry sends no request and shows no message.
        if (TextUtils.isEmpty(entered)) {
            return;
        }
        if (verifyType == VERIFY_SMS) {
            // The server judges the code for this event and member; a rejected code shows a
            // message and keeps the dialog open for another try.
            CustomerRequests.checkConsumeSmsValidateCode(smsEventUid, customer.getUid(), entered)
                    .setSuccessListener(response -> {
                        if (response.isSuccess()) {
                            verified();
                        } else {
                            showMessage(getString(R.string.customer_sms_code_wrong));
                        }
                    })
                    .setErrorListener(error -> showMessage(getString(R.string.net_error_warning)));
        } else if (TextUtils.equals(entered, customer.getPassword())) {
            verified();
        } else {
            showMessage(getString(R.string.customer_password_wrong));
        }
    }

    private void verified() {
        // Dismisses before notifying, so the listener can open the next screen without this dialog
        // still on top.
        dismissAllowingStateLoss();
        if (passwordListener != null) {
            passwordListener.onPasswordVerified();
        }
    }
}

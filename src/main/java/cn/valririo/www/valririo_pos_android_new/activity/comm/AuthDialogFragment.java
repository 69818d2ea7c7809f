package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;

import java.math.BigDecimal;
import java.util.List;

import app.db.CashierDao;

/**
 * Asks another cashier to authorize an operation the logged-in cashier may not do: the job number
 * and password of a cashier who holds the permission (authUid; -1 lets any cashier authorize).
 */
public class AuthDialogFragment extends BaseDialogFragment {

    /** The answer of the authorization. */
    public interface AuthCallback {
        void onAuthorized(SdkCashier cashier);

        void onCancel();
    }

    private long authUid;
    private String title;
    private String message;
    private AuthCallback authCallback;
    /** The discount (for AUTH_LOWEST_DISCOUNT) or price (for AUTH_LOWEST_PRICE) to authorize. */
    private BigDecimal amount;

    /** Pseudo permission: the authorizing cashier's lowest discount must allow the amount. */
    private static final long AUTH_LOWEST_DISCOUNT = 222222L;
    /** Pseudo permission: the authorizing cashier's lowest price must allow the amount. */
    private static final long AUTH_LOWEST_PRICE = 222223L;

    public static AuthDialogFragment newInstance(long authUid) {
        return newInstance(authUid, null, null);
    }

    public static AuthDialogFragment newInstance(long authUid, String title, String message) {
        AuthDialogFragment fragment = new AuthDialogFragment();
        Bundle args = new Bundle();
        args.putLong("authUid", authUid);
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /** The same as newInstance: the permission is named by its uid. */
    public static AuthDialogFragment newInstanceForUid(long authUid) {
        return newInstance(authUid);
    }

    /** The discount or price the authorization is for (permissions 222222 and 222223). */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /** The discount entered: the amount to authorize when the permission is the lowest discount (222222). */
    public void setDiscountAmount(BigDecimal discount) {
        if (getArguments() != null && getArguments().getLong("authUid", -1L) == AUTH_LOWEST_DISCOUNT) {
            amount = discount;
        }
    }

    /** The sum taken off the price: the amount to authorize when the permission is the lowest price (222223). */
    public void setRemainAmount(BigDecimal remain) {
        if (getArguments() != null && getArguments().getLong("authUid", -1L) == AUTH_LOWEST_PRICE) {
            amount = remain;
        }
    }

    public void setAuthCallback(AuthCallback callback) {
        authCallback = callback;
    }

    /** Shows this dialog on the fragment's activity. */
    public void show(Fragment fragment) {
        show(fragment.requireActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            authUid = args.getLong("authUid", -1L);
            title = args.getString("title");
            message = args.getString("message");
        }
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText jobNumberEt = new EditText(requireContext());
        jobNumberEt.setHint(R.string.auth_job_number_hint);
        jobNumberEt.setSingleLine(true);
        EditText passwordEt = new EditText(requireContext());
        passwordEt.setHint(R.string.hint_password);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(jobNumberEt);
        layout.addView(passwordEt);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(TextUtils.isEmpty(title) ? getString(R.string.auth_cashier_title) : title)
                .setMessage(message)
                .setView(layout)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (authCallback != null) {
                        authCallback.onCancel();
                    }
                })
                .create();
        // The positive button checks first, so a wrong entry leaves the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            SdkCashier cashier = findCashier(jobNumberEt.getText().toString().trim(), passwordEt.getText().toString());
            if (cashier == null) {
                Toast.makeText(requireContext(), R.string.auth_password_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!allows(cashier)) {
                Toast.makeText(requireContext(), R.string.has_no_auth, Toast.LENGTH_SHORT).show();
                return;
            }
            androidx.activity.OnBackPressedDispatcher back = requireActivity().getOnBackPressedDispatcher();
            dismissAllowingStateLoss();
            if (authCallback != null) {
                // A back press in the answer (CheckoutDiscounts') closes this dialog, closed already, not the screen under it.
                androidx.activity.OnBackPressedCallback closesThis = new androidx.activity.OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        setEnabled(false);
                    }
                };
                back.addCallback(closesThis);
                try {
                    authCallback.onAuthorized(cashier);
                } finally {
                    closesThis.remove();
                }
            }
        }));
        return dialog;
    }

    /**
     * Whether the cashier may authorize: for the discount and price limits, the cashier's own
     * lowest discount or price must not lie above the amount; otherwise the cashier must hold
     * the permission (any cashier for -1).
     */
    private boolean allows(SdkCashier cashier) {
        if (authUid == AUTH_LOWEST_DISCOUNT) {
            return amount == null || cashier.getLowestDiscount() == null || cashier.getLowestDiscount().compareTo(amount) <= 0;
        }
        if (authUid == AUTH_LOWEST_PRICE) {
            return amount == null || cashier.getLowestPrice() == null || cashier.getLowestPrice().compareTo(amount) <= 0;
        }
        return authUid == -1L || cashier.hasAuth(authUid);
    }

    /** The cashier with this job number and password, or null. */
    private SdkCashier findCashier(String jobNumber, String password) {
        if (TextUtils.isEmpty(jobNumber)) {
            return null;
        }
        List<SdkCashier> cashiers = CashierDao.getInstance().query("jobNumber=?", new String[]{jobNumber});
        for (SdkCashier cashier : cashiers) {
            if (password.equals(cashier.getPassword())) {
                return cashier;
            }
        }
        return null;
    }
}

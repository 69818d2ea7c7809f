package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * Asks how the discard is filed: with a discard receipt (type 1) or as a plain discard (type 2).
 * A tap outside the content closes the popup without an answer.
 */
public class PopupConfirmDiscard extends BaseFragment {

    /** The discard type the user chose. */
    public interface ConfirmListener {
        void onConfirm(int discardType);
    }

    private ConfirmListener listener;
    private Unbinder unbinder;

    public static PopupConfirmDiscard newInstance() {
        return new PopupConfirmDiscard();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_confirm_discard, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ll:
                close();
                if (listener != null) {
                    listener.onConfirm(1);
                }
                break;
            case R.id.submit_ll:
                close();
                if (listener != null) {
                    listener.onConfirm(2);
                }
                break;
            case R.id.linearLayout:
                close();
                break;
            default:
                // A tap on the content itself does not close the popup.
                break;
        }
    }

    private void close() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

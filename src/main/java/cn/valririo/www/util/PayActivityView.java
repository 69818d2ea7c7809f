package cn.valririo.www.util;

import android.view.View;

/** The views of a payment screen that a payment processor writes its status into. */
public interface PayActivityView {
    View findView(int id);
}

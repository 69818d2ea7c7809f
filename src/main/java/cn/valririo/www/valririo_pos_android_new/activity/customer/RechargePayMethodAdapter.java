package cn.valririo.www.valririo_pos_android_new.activity.customer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayMethodAdapter;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import equipment.PayEquipment;
import pay.PayInfo;

/**
 * The pay methods of a member recharge, one picked at a time. The screen may veto a pick
 * (onItemClick) and hears it afterwards (onAfterItemClick). With a negative amount (money paid back
 * out of the balance) the methods that take money online or on a card terminal cannot be picked,
 * and a pick of one of them is dropped.
 */
public class RechargePayMethodAdapter extends PayMethodAdapter {

    public interface PayMethodClickListener {
        /** After the method at position was picked. */
        boolean onAfterItemClick(int position);

        /** Whether the method at position may be picked. */
        boolean onItemClick(int position);
    }

    private final List<SdkCustomerPayMethod> payMethods;
    private final PayMethodClickListener clickListener;
    private boolean negativeMode;

    public RechargePayMethodAdapter(List<SdkCustomerPayMethod> payMethods, PayMethodClickListener clickListener) {
        this(payMethods, clickListener, new boolean[1]);
    }

    private RechargePayMethodAdapter(List<SdkCustomerPayMethod> payMethods, PayMethodClickListener clickListener, boolean[] negative) {
        super(payMethods, new OnPayMethodClickListener() {
            @Override
            public boolean isEnabled(int pos) {
                return !negative[0] || canPayBack(payMethods.get(pos));
            }

            @Override
            public boolean onItemClick(int pos) {
                return clickListener == null || clickListener.onItemClick(pos);
            }
        });
        this.payMethods = payMethods;
        this.clickListener = clickListener;
        this.negativeFlag = negative;
        List<PayInfo> selected = new ArrayList<>(1);
        selected.add(new PayInfo(SdkCustomerPayMethod.NULL(), BigDecimal.ZERO, -1));
        setSelectedPayInfos(selected);
    }

    private final boolean[] negativeFlag;

    /** True for the methods that can pay money back at the till: neither online nor on the terminal. */
    private static boolean canPayBack(SdkCustomerPayMethod payMethod) {
        return !payMethod.isOnlinePay() && !RamStatic.isEquipmentPay(PayEquipment.current, payMethod);
    }

    /** Switches negative mode; a picked method that cannot pay back is dropped. */
    public void setNegativeMode(boolean negativeMode) {
        if (this.negativeMode == negativeMode) {
            return;
        }
        this.negativeMode = negativeMode;
        negativeFlag[0] = negativeMode;
        List<Integer> selected = getSelectedIndexes();
        if (negativeMode && !selected.isEmpty() && !canPayBack(payMethods.get(selected.get(0)))) {
            getSelectedPayInfos().set(0, new PayInfo(SdkCustomerPayMethod.NULL(), BigDecimal.ZERO, -1));
        }
        notifyDataSetChanged();
    }

    /** The positions of the picked methods (at most one); empty when none is picked. */
    public List<Integer> getSelectedIndexes() {
        List<Integer> indexes = new ArrayList<>(1);
        List<PayInfo> selected = getSelectedPayInfos();
        if (selected != null && !selected.isEmpty()) {
            int position = selected.get(0).getPosition();
            if (position >= 0 && position < payMethods.size()) {
                indexes.add(position);
            }
        }
        return indexes;
    }

    @Override
    protected void onPicked(int pos) {
        if (clickListener != null) {
            clickListener.onAfterItemClick(pos);
        }
    }
}

package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.vo.SdkCustomerPayMethod;
import pay.PayInfo;

/**
 * The pay methods of a payment screen in a row; one is picked at a time. The pick is written into
 * the first entry of the screen's PayInfo list (method and position), which the screen reads when
 * it pays.
 */
public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.Holder> {

    /** Asked by the adapter: whether a method can be picked, and whether a click picks it. */
    public interface OnPayMethodClickListener {
        boolean isEnabled(int pos);

        boolean onItemClick(int pos);
    }

    private final List<SdkCustomerPayMethod> payMethods;
    private final OnPayMethodClickListener listener;
    private List<PayInfo> selectedPayInfos;

    public PayMethodAdapter(List<SdkCustomerPayMethod> payMethods, OnPayMethodClickListener listener) {
        this.payMethods = payMethods;
        this.listener = listener;
    }

    public void setSelectedPayInfos(List<PayInfo> selectedPayInfos) {
        this.selectedPayInfos = selectedPayInfos;
        notifyDataSetChanged();
    }

    private int selectedPosition() {
        return selectedPayInfos == null || selectedPayInfos.isEmpty() ? -1 : selectedPayInfos.get(0).getPosition();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SdkCustomerPayMethod payMethod = payMethods.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(payMethod.getDisplayName() != null ? payMethod.getDisplayName() : payMethod.getName());
        boolean enabled = listener == null || listener.isEnabled(position);
        textView.setEnabled(enabled);
        textView.setSelected(position == selectedPosition());
        textView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || (listener != null && (!listener.isEnabled(pos) || !listener.onItemClick(pos)))) {
                return;
            }
            if (selectedPayInfos != null) {
                PayInfo payInfo = new PayInfo(payMethods.get(pos), BigDecimal.ZERO, pos);
                if (selectedPayInfos.isEmpty()) {
                    selectedPayInfos.add(payInfo);
                } else {
                    selectedPayInfos.set(0, payInfo);
                }
            }
            notifyDataSetChanged();
            onPicked(pos);
        });
    }

    /** Called after the method at pos was picked; subclasses hear it here. */
    protected void onPicked(int pos) {
    }

    /** The list the pick is written into (its first entry), or null. */
    protected List<PayInfo> getSelectedPayInfos() {
        return selectedPayInfos;
    }

    @Override
    public int getItemCount() {
        return payMethods == null ? 0 : payMethods.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** Space between the method buttons; none after the last of the list. */
    public static class Decoration extends RecyclerView.ItemDecoration {
        private final List<SdkCustomerPayMethod> payMethods;

        public Decoration(List<SdkCustomerPayMethod> payMethods) {
            this.payMethods = payMethods;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int space = (int) (8 * view.getResources().getDisplayMetrics().density);
            outRect.right = position >= 0 && position < payMethods.size() - 1 ? space : 0;
        }
    }
}

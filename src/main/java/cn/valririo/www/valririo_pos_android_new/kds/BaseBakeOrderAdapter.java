package cn.valririo.www.valririo_pos_android_new.kds;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter;

/**
 * Base of the bake-order lists: applies the order messages (a new order, an update, a withdrawal, a reminder) to
 * the orders shown, and leaves to the screen what each means for it.
 */
public abstract class BaseBakeOrderAdapter extends CommonRecyclerViewAdapter<KitchenOrderMo> {

    protected List<KitchenOrderMo> mDatas;

    public BaseBakeOrderAdapter(Context context, List<KitchenOrderMo> datas, int layoutId) {
        super(context, datas, layoutId);
        mDatas = datas;
    }

    public void addOrder(KitchenOrderMo order) {
        mDatas.add(order);
        notifyDataSetChanged();
        onNewOrder(order);
    }

    /** Shows the stored order's new content in place of the old. */
    public void updateOrder(KitchenOrderMo order) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getUniqueUid() == order.getUniqueUid()) {
                mDatas.set(i, order);
                break;
            }
        }
        notifyDataSetChanged();
        onOrderUpdated(order);
    }

    /** The order was withdrawn by its sender: it leaves the list. */
    public void removeOrder(KitchenOrderMo order) {
        Iterator<KitchenOrderMo> it = mDatas.iterator();
        while (it.hasNext()) {
            if (it.next().getUniqueUid() == order.getUniqueUid()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
        onOrderInvalidated(order);
    }

    /** Reminds the kitchen of changed orders by printing them again. */
    public void remindOrders(List<KitchenOrderMo> orders, int type) {
        printOrders(orders, type);
    }

    public abstract void onNewOrder(KitchenOrderMo newOrder);

    public abstract void printOrders(List<KitchenOrderMo> changedOrders, int type);

    public abstract void onOrderInvalidated(KitchenOrderMo removedOrder);

    public abstract void onOrderUpdated(KitchenOrderMo order);
}

/*
 * Fills a RecyclerView with one group per refund order read from TakeoutOrderDao and hands
 * orderList to TakeOutRefundAdapter. The same list instance is kept for the fragment's life.
 * loadOrders clears and refills it, and refresh passes it back to the adapter so the rows are
 * rebuilt.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.db.TakeoutOrderDao;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter.TakeOutRefundAdapter;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import order.OrderGroup;

/** The takeout refund list: the stored web orders that carry a refund request, each opening to its lines and its refund. */
public class TakeOutRefundFragment extends BaseFragment {
    /**
     * Final and shared with the adapter, so it is refilled in place rather than replaced.
     */
    private final List<OrderGroup> orderList = new ArrayList<>();
    private TakeOutRefundAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        loadOrders();
        adapter = new TakeOutRefundAdapter(inflater.getContext(), this, orderList);
        recyclerView.setAdapter(adapter);
        rootView = recyclerView;
        return recyclerView;
    }

    /** Reads the orders with a refund request (any refund state) again and shows them. */
    public void refresh() {
        loadOrders();
        // Before the view exists only the list is reloaded; onCreateView reloads it again anyway.
        if (adapter != null) {
            adapter.setParentList(orderList, false);
        }
    }

    private void loadOrders() {
        orderList.clear();
        // Each order the query returns becomes one OrderGroup, in the order the query returns
        // them.
        for (ProductOrderAndItems order : TakeoutOrderDao.getInstance().queryRefundOrders(null)) {
            orderList.add(new OrderGroup(order));
        }
    }
}

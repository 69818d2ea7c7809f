/*
 * Reads the stored web orders from TakeoutOrderDao once, when the view is made. Each order is
 * wrapped in an OrderGroup built with OrderChild.TYPE_CHECKOUT and shown through WebOrderAdapter
 * in a vertical list. Nothing reloads it later, so the list reflects the store as of onCreateView.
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
import cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter.WebOrderAdapter;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import order.OrderChild;
import order.OrderGroup;

/** The web orders the till keeps (MainActivity.openWebOrders): each opens to its detail, with the delivery's actions. */
public class WebOrderFragment extends BaseFragment {
    private final List<OrderGroup> orderList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // orderList outlives the view, so clearing it first keeps a recreated view from listing
        // each order twice.
        orderList.clear();
        for (ProductOrderAndItems order : TakeoutOrderDao.getInstance().queryOrders(null, null, 0, true)) {
            orderList.add(new OrderGroup(order, OrderChild.TYPE_CHECKOUT));
        }
        recyclerView.setAdapter(new WebOrderAdapter(inflater.getContext(), this, orderList));
        rootView = recyclerView;
        return recyclerView;
    }
}

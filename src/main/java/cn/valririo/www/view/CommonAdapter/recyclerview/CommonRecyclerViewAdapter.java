package cn.valririo.www.view.CommonAdapter.recyclerview;

import android.content.Context;

import java.util.List;

/** The usual adapter: one row layout for every item. */
public abstract class CommonRecyclerViewAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}

package refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/** Makes the "loading" footer that a screen's list shows under its rows while the next page loads. */
public class RefreshListener implements ILoadMoreViewFactory {

    private final BaseActivity activity;

    public RefreshListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View madeLoadMoreView(Context context) {
        return LayoutInflater.from(activity).inflate(R.layout.load_more_foot, null);
    }
}

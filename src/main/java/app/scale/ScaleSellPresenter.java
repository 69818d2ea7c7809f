package app.scale;

import androidx.fragment.app.FragmentActivity;

/** The scale till's sale screen's link to the activity that shows it; the screen sets a new one each time it shows the sale. */
public class ScaleSellPresenter {

    private final FragmentActivity activity;

    public ScaleSellPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }
}

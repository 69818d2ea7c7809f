/*
 * Holds the mini picture product item: a network image, name and price texts, and detail and stock
 * check images. Either inflate overload goes through bind, which finds the five views by id and
 * passes them to the private constructor. The holder stores references and sets nothing itself.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.NetworkImageView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_main_product_mini_picture, written out: the root and the views the callers use. */
public final class AdapterMainProductMiniPictureBinding {

    private final LinearLayout rootView;
    public final NetworkImageView pictureIv;
    public final TextView nameTv;
    /**
     * Typed as TextView although its id is price_et. An EditText under that id also passes,
     * because EditText is a TextView.
     */
    public final TextView priceEt;
    public final ImageView detailIv;
    public final ImageView stockCheckIv;

    /**
     * detailIv and stockCheckIv share the ImageView type, and nameTv and priceEt share TextView.
     * The order here and the lookup order in bind must line up, or views get swapped without a
     * compile error.
     */
    private AdapterMainProductMiniPictureBinding(LinearLayout rootView, NetworkImageView pictureIv, TextView nameTv,
                                                 TextView priceEt, ImageView detailIv, ImageView stockCheckIv) {
        this.rootView = rootView;
        this.pictureIv = pictureIv;
        this.nameTv = nameTv;
        this.priceEt = priceEt;
        this.detailIv = detailIv;
        this.stockCheckIv = stockCheckIv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMainProductMiniPictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMainProductMiniPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_main_product_mini_picture, parent, false);
        if (attachToParent) {
            // Reached only with a true flag, and then a null parent throws NullPointerException
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMainProductMiniPictureBinding bind(View rootView) {
        return new AdapterMainProductMiniPictureBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.picture_iv),
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.price_et),
                rootView.findViewById(R.id.detail_iv),
                rootView.findViewById(R.id.stock_check_iv));
    }
}

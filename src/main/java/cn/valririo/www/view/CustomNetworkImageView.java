package cn.valririo.www.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/** A network image view that can also show a picture taken on this device (before it is uploaded). */
public class CustomNetworkImageView extends NetworkImageView {

    private Bitmap localBitmap;

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the local picture in place of the network image; a later network image replaces it. */
    public void setLocalImageBitmap(Bitmap bitmap) {
        localBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (localBitmap != null) {
            setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageUrl(String url, com.android.volley.toolbox.ImageLoader imageLoader) {
        localBitmap = null;
        super.setImageUrl(url, imageLoader);
    }
}

/*
 * Launches the system camera once on first creation, then turns the small bitmap it returns in the
 * "data" extra into a JPEG file in the app cache. The activity finishes with that file's absolute
 * path as a one-element list. A missing bitmap (camera cancelled, no extras) or a failed write
 * ends it with RESULT_CANCELED instead.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import log.Logger;

/**
 * Gets a photo for the caller: the device camera takes it (the picture the camera hands back is
 * saved into the cache folder), and the result carries its path in "SELECTED_PHOTOS". Cancelling
 * the camera returns nothing.
 */
public class PhotoPickerActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a re-creation the camera request is already out and its
        // result still arrives in onActivityResult, so launching again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Bitmap photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The timestamp in the name gives each photo its own file; the JPEG is written at quality
        // 90 out of 100.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error("PhotoPickerActivity cannot save the photo", e);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        finish();
    }
}

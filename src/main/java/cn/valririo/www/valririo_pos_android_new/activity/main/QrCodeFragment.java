/*
 * Reads one bar or QR code from the camera and hands its text to the screen that opened this one,
 * then closes. The view holds only a hint and a cancel button, because camera frames go to an
 * off-screen texture and are never drawn. The camera opens in onResume and is released in onPause
 * and on close. Each preview frame goes to decode, and the first code found goes to onCodeRead.
 * The done flag makes sure only one result is posted.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import log.Logger;

/**
 * Reads a bar or QR code with the device camera. The first code read is posted on the bus as an
 * InputEvent of type 7 whose result type is the mode the screen was opened with (the asking screen
 * matches it), and the screen closes.
 */
public class QrCodeFragment extends BaseFragment {

    private int mode;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set once by the first code read and never cleared, so every later frame and call is ignored.
     */
    private boolean done;

    public static QrCodeFragment newInstance(int mode) {
        QrCodeFragment fragment = new QrCodeFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments (not made through newInstance), the result type falls back to 0.
        mode = getArguments() != null ? getArguments().getInt("mode") : 0;
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // A clickable root takes the taps itself, so they do not reach views lying beneath this
        // screen.
        root.setClickable(true);
        TextView hintTv = new TextView(requireContext());
        hintTv.setText(R.string.scan_code_with_camera);
        root.addView(hintTv);
        Button cancelBtn = new Button(requireContext());
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(v -> close());
        root.addView(cancelBtn);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    public void onPause() {
        stopCamera();
        super.onPause();
    }

    private void startCamera() {
        // If the camera is already open or the device has no camera, nothing happens, and only
        // cancel can close the screen.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open();
            // Texture name 0 gives an off-screen target, so preview frames reach the callback
            // while nothing is shown.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback((data, cam) -> decode(data, cam));
            camera.startPreview();
        } catch (Exception e) {
            Logger.i("QrCodeFragment camera: " + e);
            // Releases whatever was opened before the failure, so the next onResume can try again
            // from a clean state.
            stopCamera();
            showToast(R.string.camera_permission_needed);
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches decode
            // with a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /** Looks for a code in one preview frame (NV21: its first width*height bytes are the luminance). */
    void decode(byte[] data, Camera cam) {
        if (done || data == null || cam == null) {
            return;
        }
        // A 640x480 preview, for example, needs at least 307200 bytes of luminance, or the frame
        // is skipped.
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (size == null || cam.getParameters().getPreviewFormat() != ImageFormat.NV21
                || data.length < size.width * size.height) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            onCodeRead(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame: the next one is tried
        } finally {
            // Resetting after every frame, whether a code was found or not, keeps no state from
            // one frame into the next.
            reader.reset();
        }
    }

    /** Hands the code read to the screen that asked (InputEvent type 7, result type = mode) and closes. */
    public void onCodeRead(String code) {
        if (done) {
            return;
        }
        // Set before posting, so a frame arriving while the event is posted or the screen closes
        // is dropped.
        done = true;
        InputEvent event = new InputEvent();
        event.setType(7);
        event.setResultType(mode);
        event.setData(code);
        BusProvider.getInstance().post(event);
        close();
    }

    private void close() {
        stopCamera();
        if (getActivity() != null) {
            // Closes this screen as the back key would; if it is no longer attached to an
            // activity, only the camera is stopped.
            getActivity().onBackPressed();
        }
    }
}

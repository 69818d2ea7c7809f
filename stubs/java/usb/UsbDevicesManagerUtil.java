// Stand-in for the USB AI box (the compute stick's recognition machine plus its camera, driven over USB) and its manager: both are attached; a detection answers from the AI data file (stubs/ai-data/recognitions.json, see com.pospalai.AIRecognizer): the entry whose image, sent as JPEG the same way, gives the same bytes says which products it shows, each with the picture the compute stick has registered for it.
package usb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pospalai.AIRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import app.rods.CalculateRodsManager;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.ai.AiRespondData;

public class UsbDevicesManagerUtil {

    /** Answer of one detection sent to the box. */
    public interface DetectCallback {
        void error(String msg);

        void success(AiRespondData data);
    }

    /** Which of the box's two devices are present. */
    public interface DeviceStateListener {
        void onStateChanged(boolean hasMachine, boolean hasCamera);
    }

    private static final UsbDevicesManagerUtil INSTANCE = new UsbDevicesManagerUtil();

    public static UsbDevicesManagerUtil getInstance() {
        return INSTANCE;
    }

    /** True when both the machine and its camera are attached. */
    public boolean isDeviceReady() {
        return true;
    }

    /** Looks for the devices and reports what it found. */
    public void checkDevice(DeviceStateListener listener) {
        listener.onStateChanged(true, true);
    }

    /** Sends a JPEG picture to the box for recognition; a picture the data file does not know shows nothing. */
    public void detect(byte[] jpeg, DetectCallback callback) {
        JSONArray results = new JSONArray();
        JSONArray images = AIRecognizer.readImages();
        for (int i = 0; i < images.length(); i++) {
            Bitmap known = BitmapFactory.decodeFile(new File(AIRecognizer.dataDir(), images.optJSONObject(i).optString("image")).getPath());
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            if (known != null && known.compress(Bitmap.CompressFormat.JPEG, 100, sent) && Arrays.equals(sent.toByteArray(), jpeg)) {
                JSONArray boxes = images.optJSONObject(i).optJSONArray("boxes");
                for (int j = 0; boxes != null && j < boxes.length(); j++) {
                    results.put(result(boxes.optJSONObject(j)));
                }
            }
        }
        callback.success(GsonUtil.getGson().fromJson("{\"aiResults\":" + results + "}", AiRespondData.class));
    }

    private static JSONObject result(JSONObject box) {
        JSONArray corners = box.optJSONArray("box");
        JSONArray names = box.optJSONArray("categories");
        JSONArray scores = box.optJSONArray("scores");
        JSONArray products = new JSONArray();
        try {
            for (int k = 0; names != null && k < names.length(); k++) {
                products.put(new JSONObject().put("category", names.optString(k)).put("originalCategory", names.optString(k))
                        .put("confidence", scores == null ? 0 : scores.optDouble(k) * 100)
                        .put("pictureId", CalculateRodsManager.getInstance().registeredPicture(names.optString(k))));
            }
            return new JSONObject().put("aiProducts", products).put("location", new JSONObject()
                    .put("x", corners.optDouble(0)).put("y", corners.optDouble(1))
                    .put("width", corners.optDouble(2) - corners.optDouble(0)).put("height", corners.optDouble(3) - corners.optDouble(1)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

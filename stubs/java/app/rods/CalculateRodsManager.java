// Stand-in for the AI compute stick ("计算棒") and its manager (app.rods.CalculateRodsManager): the stick is attached and keeps, in memory, the product pictures registered on it (picture id "barcode&..." -> barcode); each request changes them and answers at once in the stick's answer shape. It keeps no picture files, so it has none to copy back.
package app.rods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callback.CommonApiListener;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.ai.AiRespondData;

public class CalculateRodsManager {
    private static final CalculateRodsManager INSTANCE = new CalculateRodsManager();

    /** Picture id -> the barcode it is registered as. */
    private final Map<String, String> registrations = new LinkedHashMap<>();

    public interface RegisterCallback {
        void success(AiRespondData aiRespondData);

        void error(String msg);
    }

    public static CalculateRodsManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return true;
    }

    /** The picture registered as the barcode, or null: what a detection of that product answers with. */
    public synchronized String registeredPicture(String barcode) {
        for (Map.Entry<String, String> entry : registrations.entrySet()) {
            if (entry.getValue().equals(barcode)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Registers each picture of the zip as the barcode its name starts with. */
    public synchronized void registerImages(File zipFile, RegisterCallback callback) {
        try (ZipFile zip = new ZipFile(zipFile)) {
            for (FileHeader header : zip.getFileHeaders()) {
                String name = new File(header.getFileName()).getName();
                registrations.put(name, name.split("&")[0]);
            }
        } catch (IOException e) {
            callback.error(e.getMessage());
            return;
        }
        callback.success(new AiRespondData());
    }

    public synchronized void removeProducts(List<String> barcodes, boolean deleteImages, CommonApiListener listener) {
        registrations.values().removeAll(barcodes);
        listener.success();
    }

    public synchronized void deleteRegistration(String pictureId, RegisterCallback callback) {
        registrations.remove(pictureId);
        callback.success(new AiRespondData());
    }

    /**
     * The picture registered as oldBarcode is newBarcode: it is registered again under a new id for newBarcode,
     * and the answer names that id with its region (the whole image sent).
     */
    public synchronized void modifyResult(String pictureId, String oldBarcode, String newBarcode, byte[] image, RegisterCallback callback) {
        Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (!oldBarcode.equals(registrations.get(pictureId))) {
            callback.error("未注册的图片：" + pictureId);
            return;
        }
        if (picture == null) {
            callback.error("图片无效");
            return;
        }
        registrations.remove(pictureId);
        String newPictureId = newBarcode + pictureId.substring(pictureId.indexOf('&'));
        registrations.put(newPictureId, newBarcode);
        callback.success(GsonUtil.getGson().fromJson("{\"result\":{\"pictures\":[{\"picture\":\"" + newPictureId
                + "\",\"x\":0,\"y\":0,\"right\":" + picture.getWidth() + ",\"bottom\":" + picture.getHeight() + "}]}}", AiRespondData.class));
    }

    /** The picture was wrongly recognised as the barcode: it is no longer registered as that barcode. */
    public synchronized void deleteResult(String pictureId, String barcode, byte[] image, RegisterCallback callback) {
        registrations.remove(pictureId, barcode);
        callback.success(new AiRespondData());
    }

    public void copyModelPictures(RegisterCallback callback) {
        callback.error("计算棒无模型图片");
    }
}

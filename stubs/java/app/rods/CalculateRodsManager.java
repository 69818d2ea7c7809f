// Stand-in for the AI compute-stick ("计算棒") device manager (app.rods.CalculateRodsManager); no stick can be reached from this build, so it is never connected and every stick request fails.
package app.rods;

import java.io.File;
import java.util.List;

import callback.CommonApiListener;
import cn.valririo.www.vo.ai.AiRespondData;

public class CalculateRodsManager {
    private static final CalculateRodsManager INSTANCE = new CalculateRodsManager();
    private static final String NOT_CONNECTED = "计算棒未连接";

    public interface RegisterCallback {
        void success(AiRespondData aiRespondData);

        void error(String msg);
    }

    public static CalculateRodsManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void registerImages(File zipFile, RegisterCallback callback) {
        callback.error(NOT_CONNECTED);
    }

    public void removeProducts(List<String> barcodes, boolean deleteImages, CommonApiListener listener) {
        listener.error(NOT_CONNECTED);
    }

    public void deleteRegistration(String pictureId, RegisterCallback callback) {
        callback.error(NOT_CONNECTED);
    }

    public void modifyResult(String pictureId, String oldBarcode, String newBarcode, byte[] image, RegisterCallback callback) {
        callback.error(NOT_CONNECTED);
    }

    public void deleteResult(String pictureId, String barcode, byte[] image, RegisterCallback callback) {
        callback.error(NOT_CONNECTED);
    }

    public void copyModelPictures(RegisterCallback callback) {
        callback.error(NOT_CONNECTED);
    }
}

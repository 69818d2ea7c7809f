/*
 * Keeps face recognition settings in static fields shared across the app. initFaceConfig creates
 * the detection settings and initConfig reads the configured engine type from SettingsStore. The
 * is* checks return false until initConfig has run. searchRecognitionRemainingTime asks the
 * backend how many recognitions remain and saves the count in SettingsStore when the reply is
 * usable.
 */
package cn.valririo.www.http.faceDetect;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiConfig;
import app.bridge.VipService;
import app.config.RamStatic;
import app.vallador.SettingsStore;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import http.ApiCallback;
import http.HttpClient;
import log.Logger;

/** Face recognition settings: which face engine is configured, its detection settings, and the capture limits. */
public class FaceController {
    /**
     * This VIP type code is passed to VipService.hasVipType to decide whether recognition is
     * billed by points.
     */
    public static final String FACE_POINT_VIP_TYPE = "7300";
    public static final int TARGET_WIDTH = 640;
    public static final int TARGET_HEIGHT = 480;
    public static final float THRESHOLD_CAPTURE_WIDTH_DIV = 0.15f;
    public static final int MARGIN_MIN_DIV = 5;

    /**
     * This is a mutable static, so any caller can change the photo count for the whole process.
     */
    public static int DETECT_PHOTO_CNT = 3;
    /**
     * It stays null until initFaceConfig runs. Each call replaces it with fresh defaults.
     */
    public static FaceConfigModel faceConfigModel;
    public static ArrayList<String> group_ids = new ArrayList<>();

    /**
     * Because faceType is null before initConfig, isSupportFace returns false and
     * isValririoOfflineFace does too, since equals on the constant never matches null.
     */
    private static String faceType;

    public static void initFaceConfig() {
        faceConfigModel = new FaceConfigModel();
    }

    public static void initConfig() {
        faceType = SettingsStore.getFaceType();
    }

    public static boolean isSupportFace() {
        return faceType != null && !faceType.isEmpty();
    }

    public static boolean isValririoOfflineFace() {
        return ValririoOfflineFaceApi.VALRIRIO_AI_OFFLINE.equals(faceType);
    }

    public static boolean isBillByPoint() {
        return VipService.hasVipType(FACE_POINT_VIP_TYPE);
    }

    public static void searchRecognitionRemainingTime() {
        String url = ApiConfig.baseUrl + ValririoOfflineFaceApi.URL_COMMON + "/queryRemainingRecognitionTimes";
        HashMap<String, Object> params = new HashMap<>();
        // This dereferences RamStatic.loginAccount, so it throws if no account is logged in.
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("thirdPartyType", ValririoOfflineFaceApi.VALRIRIO_AI_OFFLINE);
        HttpClient.request(url, ManagerApp.getInstance(), params, Integer.class, 0, new ApiCallback() {
            @Override
            public void success(ApiRespondData respondData) {
                // The count is saved only on a success reply whose result is an Integer. In any
                // other case the stored count is left as it was.
                if (respondData.isSuccess() && respondData.getResult() instanceof Integer) {
                    SettingsStore.setRemainingRecognitionTimes((Integer) respondData.getResult());
                }
            }

            @Override
            public void error(ApiRespondData respondData) {
                // On failure the count is only logged: getVolleyErrorMessage gives the transport
                // error text, or the server's messages when there is no transport error.
                Logger.info("queryRemainingRecognitionTimes = " + respondData.getVolleyErrorMessage());
            }
        });
    }
}

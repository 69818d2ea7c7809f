package devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import face.download.FaceModelDownloadDialog;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * On a till whose face engine is the offline one (device setting faceType), the session start
 * starts the engine; with no model on the device the engine asks for it, and the download dialog fetches the model
 * zip from the backend stand-in and unpacks it where the engine reads its model; a damaged zip is told on a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceModelDownloadTest {

    @Test
    public void theSignInDownloadsAndUnpacksTheMissingFaceModel() {
        DeviceUtil.setEnabled("posMode", true);
        Till.settings().putString("faceType", "VALRIRIO_AI_OFFLINE").commit();

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(download), download instanceof FaceModelDownloadDialog);
        File model = new File(sale.getFilesDir(), "faceModel/face_detect.model");
        Backend.waitFor(() -> model.isFile() && !download.isShowing());
        assertFalse(new File(sale.getFilesDir(), "faceModel.zip").exists());
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.equals("/faceModel/Android_1001.zip")));
    }

    @Test
    public void aDamagedModelZipIsToldAndNothingIsUnpacked() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        Till.settings().putString("faceType", "VALRIRIO_AI_OFFLINE").commit();
        Backend.get();
        Path data = Backend.dataCopy();
        Files.write(data.resolve("faceModel/Android_1001.zip"), "not a zip".getBytes(StandardCharsets.UTF_8));
        BackendStub damaged = BackendStub.start(0, data);
        String backendUrl = System.getProperty("backend.url");
        // The engine fetches its model from the backend.url setting; the sign-in keeps the usual stand-in.
        System.setProperty("backend.url", damaged.getUrl());
        try {
            MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

            Dialog download = ShadowDialog.getLatestDialog();
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !download.isShowing());
            assertEquals("人脸模型：压缩文件不合法,可能被损坏.", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(sale.getFilesDir(), "faceModel/face_detect.model").exists());
        } finally {
            System.setProperty("backend.url", backendUrl);
            damaged.stop();
        }
    }
}

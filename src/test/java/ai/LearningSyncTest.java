package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import ai.image.AiImageUtils;
import app.db.AiImageDao;
import app.db.AiUploadImageDao;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.vo.ai.AiImageCloud;
import testing.Backend;

/**
 * Learning kept in step with the store, each started as the AI screen opens: the upload retry loop (a learning
 * image whose upload did not get through is sent again; once the storage has it, its row leaves the queue), the
 * 7-day picture backup, and the study list sync of a model that knows no products yet (its pictures fetched from the
 * file storage).
 */
@RunWith(RobolectricTestRunner.class)
public class LearningSyncTest {

    @Rule
    public final AiBench bench = new AiBench();

    @After
    public void tearDown() {
        System.clearProperty("ai.data");
    }

    @Test
    public void aQueuedImageIsUploadedAgainWhenTheAiScreenOpens() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "empty-tray.png");
        String dir = "/images/bakeProduced/demo/20261215/";
        File image = new File(AiImageUtils.sdcardRootPath + dir + "queued-1.jpg");
        image.getParentFile().mkdirs();
        Files.copy(new File("stubs/ai-data/croissants.png").toPath(), image.toPath());
        AiUploadImageDao.getInstance().insert("queued-1.jpg", dir);
        Thread.sleep(1100); // the loop leaves a row alone within the second it was last tried

        AiBench.openAi(menu);
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("/upyun/ai-images")));

        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("UpyunUpload/AiRestApiAuthCode")
                && r.body.contains("queued-1.jpg") && r.body.contains(dir)));
        Backend.waitFor(() -> AiUploadImageDao.getInstance().queryImages("fileName=?", new String[]{"queued-1.jpg"}, null) == null);
        assertNull(AiUploadImageDao.getInstance().queryImages("fileName=?", new String[]{"queued-1.jpg"}, null));
    }

    /** The model's pictures are backed up (zipped, uploaded under the account's autoBackups) when AI opens. */
    @Test
    public void openingAiBacksUpTheModelPictures() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "empty-tray.png");
        File picture = new File(AiImageUtils.modelPicturePath, "6901001_1.jpg");
        picture.getParentFile().mkdirs();
        Files.copy(new File("stubs/ai-data/croissants.png").toPath(), picture.toPath());

        AiBench.openAi(menu);

        Backend.waitFor(() -> !SettingsStore.getLastBackupTime().isEmpty());
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("UpyunUpload/AiRestApiAuthCode")
                && r.body.contains("aiImages.zip") && r.body.contains("/calculateRodsPictures/demo/autoBackups")));
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("/upyun/ai-images") && r.body.startsWith("PK")));
    }

    /** A model that knows no products yet loads the store's study list (its learned pictures) when AI opens. */
    @Test
    public void anEmptyModelLoadsTheStoresStudyList() throws Exception {
        File noCategories = Files.createTempDirectory("ai-data").toFile();
        Files.write(new File(noCategories, "recognitions.json").toPath(), "{\"images\":[]}".getBytes());
        System.setProperty("ai.data", noCategories.getPath());
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "croissants.png");
        File picture = new File(AiImageUtils.modelPicturePath, "6901001&1.jpg");
        picture.delete();

        AiBench.openAi(menu);

        List<String> ids = Collections.singletonList("6901001&1.jpg");
        // The picture loader hands a fetched picture on a little later (100 ms batches): the clock is let run.
        Backend.waitFor(() -> {
            AiBench.idle(100);
            return !AiImageDao.getInstance().queryByImageIds(ids).isEmpty();
        });
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("pos/v1/Product/LoadAiImages")
                && r.body.contains("\"account\":\"demo\"") && r.body.contains("\"pageIndex\":1")));
        AiImageCloud learned = AiImageDao.getInstance().queryByImageIds(ids).get(0);
        assertEquals("6901001", learned.getBarcode());
        assertEquals("2026-12-15 10:00:00", AiImageDao.getInstance().getLastQueryTime());
        // The study list's picture, missing on the device, is fetched from the file storage (the image host setting).
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.equals("/aistudyproductimage/1001/6901001&1.jpg")));
        assertTrue(picture.exists());
    }
}

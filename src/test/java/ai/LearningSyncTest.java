package ai;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import ai.image.AiImageUtils;
import app.db.AiUploadImageDao;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import testing.Backend;
import testing.Screens;

/**
 * Job 3: a learning image kept on the device because its upload did not get through is sent again by the upload
 * retry loop, which starts when the AI screen opens; once the storage has it, its row leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningSyncTest {

    @Before
    public void setUp() throws Exception {
        AiBench.freshProcess();
    }

    @After
    public void tearDown() {
        AiBench.unplugCamera();
    }

    @Test
    public void aQueuedImageIsUploadedAgainWhenTheAiScreenOpens() throws Exception {
        MenuActivity menu = Screens.menu();
        AiBench.products();
        AiBench.device(AiImageUtils.modeBakeV4, "empty-tray.png");
        String dir = "/images/bakeProduced/demo/20261215/";
        File image = new File(AiImageUtils.sdcardRootPath + dir + "queued-1.jpg");
        image.getParentFile().mkdirs();
        Files.copy(new File("stubs/ai-data/croissants.png").toPath(), image.toPath());
        AiUploadImageDao.getInstance().insert("queued-1.jpg", dir);
        Thread.sleep(1100); // the loop leaves a row alone within the second it was last tried

        menu.findViewById(R.id.menu_ai_ll).performClick();
        Screens.next(menu, AiActivity.class);
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("/upyun/ai-images")));

        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("UpyunUpload/AiRestApiAuthCode")
                && r.body.contains("queued-1.jpg") && r.body.contains(dir)));
        Backend.waitFor(() -> AiUploadImageDao.getInstance().queryImages("fileName=?", new String[]{"queued-1.jpg"}, null) == null);
        assertNull(AiUploadImageDao.getInstance().queryImages("fileName=?", new String[]{"queued-1.jpg"}, null));
    }
}

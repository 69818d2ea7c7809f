package ai;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ai.image.AiImageUtils;
import app.db.DatabaseHelper;
import app.db.ProductDao;
import app.db.ProductUnitDao;
import app.vallador.SettingsStore;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SdkProduct;
import recognition.PendingOrderManager;
import session.UserSession;
import testing.Backend;
import testing.Screens;

/**
 * The AI device the tests run on: its recognition mode, its camera's picture, its installed model and its products.
 * As a rule, each test starts as a new process (see freshProcess) and the camera is unplugged after it.
 */
final class AiBench extends ExternalResource {

    static final long CROISSANT_UID = 690100101L;
    static final long PAIN_AU_CHOCOLAT_UID = 690100201L;
    static final long PIECE_UNIT_UID = 6901900L;

    @Override
    protected void before() throws ReflectiveOperationException {
        freshProcess();
    }

    @Override
    protected void after() {
        unplugCamera();
    }

    /**
     * A new process: Robolectric keeps static state between tests, so the AI module's once-per-process state
     * (model loaded, upload loop started, the last taps of the fast-tap guard) is put back to how the app starts.
     */
    static void freshProcess() throws ReflectiveOperationException {
        UserSession.aiInited = false;
        PendingOrderManager.INSTANCE.setRecognizer(null);
        Field started = AiImageUtils.class.getDeclaredField("initialized");
        started.setAccessible(true);
        started.setBoolean(null, false);
        Field clicks = cn.valririo.www.util.ClickUtil.class.getDeclaredField("LAST_CLICKS");
        clicks.setAccessible(true);
        ((java.util.Map<?, ?>) clicks.get(null)).clear();
    }

    /**
     * The device, before the sign-in: its recognition-mode setting (the session start loads it from the settings
     * store), a camera whose picture is the given file of stubs/ai-data, and the bakery model's files installed.
     */
    static void device(String recognitionMode, String cameraImage) throws IOException {
        SettingsStore.setRecognitionMode(recognitionMode);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        System.setProperty("camera.image", new File("stubs/ai-data", cameraImage).getAbsolutePath());
        File model = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ai/bake/bake.model");
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), new byte[]{1});
    }

    /**
     * The device set (see device), signed in to its home, with the shop's products synced, once the home has its
     * kitchen dashboard (the backend's answer that fills the folder menu; the app shows its loading until then).
     */
    static MenuActivity home(String recognitionMode, String cameraImage) throws IOException {
        device(recognitionMode, cameraImage);
        MenuActivity menu = Screens.menu();
        products();
        Backend.waitFor(() -> !menu.getMenuItems().isEmpty());
        return menu;
    }

    /** The home's AI button opens the AI screen. */
    static AiActivity openAi(MenuActivity menu) {
        menu.findViewById(R.id.menu_ai_ll).performClick();
        return Screens.next(menu, AiActivity.class);
    }

    /** The AI screen opened from the home of the device set (see home). */
    static AiActivity openAi(String recognitionMode, String cameraImage) throws IOException {
        return openAi(home(recognitionMode, cameraImage));
    }

    /** Once the camera has started (half a second after the screen), detects again and waits for the product list. */
    static void detect(AiActivity ai) {
        idle(600);
        ai.findViewById(R.id.refreshBtn).performClick();
        idle(1100); // the boxes show first, the product list a second later
    }

    /** Takes the camera's picture away again, so other tests' screens find no camera image. */
    static void unplugCamera() {
        System.clearProperty("camera.image");
    }

    /** The shop's products as synced to the device (croissant 6901001, pain au chocolat 6901002), counted in pieces. */
    static void products() {
        ProductDao.getInstance().saveProduct(product(CROISSANT_UID, "6901001", "Croissant", "6.50"));
        ProductDao.getInstance().saveProduct(product(PAIN_AU_CHOCOLAT_UID, "6901002", "Pain au chocolat", "7.80"));
        ProductUnitDao.getInstance().save(GsonUtil.getGson().fromJson("{\"uid\":" + PIECE_UNIT_UID + ",\"name\":\"pcs\"}",
                SyncProductUnit.class));
        for (long uid : new long[]{CROISSANT_UID, PAIN_AU_CHOCOLAT_UID}) {
            DatabaseHelper.getDatabase().execSQL("INSERT OR REPLACE INTO productUnitExchange (productUid, productUnitUid, exchangeQuantity, isBase, enable)"
                    + " VALUES (?, ?, 1, 1, 1)", new Object[]{uid, PIECE_UNIT_UID});
        }
    }

    private static SdkProduct product(long uid, String barcode, String name, String price) {
        SdkProduct product = new SdkProduct(uid);
        product.setBarcode(barcode);
        product.setName(name);
        product.setCategoryUid(6901L);
        product.setSellPrice(new BigDecimal(price));
        product.setStock(BigDecimal.TEN);
        product.setEnable(1);
        return product;
    }

    /** Lets the given time pass on the main looper, running what was posted for it. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

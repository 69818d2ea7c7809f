package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.db.GuiderFaceDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PhotoPickerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerEditActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import db.CustomerFaceDao;
import pay.Till;
import testing.Backend;

/**
 * On a till whose face engine is the offline one (device setting faceType) and that recognises sales
 * assistants (device switch guiderFace), a photo taken on the member's edit screen registers the member's face: the
 * engine stand-in's feature is sent with the photo, then the face library is synced and kept on the device, the
 * members' faces and the assistants'.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFaceTest {

    @Before
    public void tillWithTheOfflineFaceEngine() {
        Members.setUp();
        Till.settings().putString("faceType", "VALRIRIO_AI_OFFLINE").commit();
        DeviceUtil.setEnabled("guiderFace", true);
        Members.manager(1369619075620716937L);
    }

    @Test
    public void aPhotoOfTheMemberRegistersTheFaceAndTheFaceLibraryIsSynced() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);
        CustomerEditActivity edit = Members.editScreen(sale, profile);

        // The portrait opens the photo picker, which asks the camera; the camera hands back its picture.
        Members.tap(edit.findViewById(R.id.portrait_mdf_ll));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Members.tap(edit.findViewById(R.id.ok_btn));

        Backend.waitFor(() -> GuiderFaceDao.INSTANCE.countEnabled() == 1);
        String saved = Backend.get().requests().stream().filter(r -> r.path.endsWith("zdwlapi/customerFace/saveFeature"))
                .findFirst().get().body;
        assertTrue(saved, saved.contains("880001") && saved.contains("VALRIRIO_AI_OFFLINE") && saved.contains("faceFeature"));
        assertEquals("880001", CustomerFaceDao.INSTANCE.queryFeatures(null, null).get(0).faceID);
        assertEquals("G:1:5101", GuiderFaceDao.INSTANCE.queryUsableFeatures(null, null).get(0).faceID);
    }
}

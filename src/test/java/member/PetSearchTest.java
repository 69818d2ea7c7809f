package member;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import api.ApiConfig;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;

/**
 * The member search modes (the setting customerSearchMode, loaded at the session start): in the pet search
 * mode (5) the profile asks the backend for the member's pets and, in a pet shop, lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class PetSearchTest {

    static final String REX = "{\"customerPets\":[{\"uid\":61,\"petName\":\"Rex\",\"petType\":1}]}";

    private static BackendStub backend;

    @After
    public void restore() {
        stopBackend();
    }

    static void stopBackend() {
        ApiConfig.setBaseUrl(Backend.get().getUrl());
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** On the member tests' till, the member's profile in this search mode and shop industry, the backend answering the member's attached info so. */
    static CustomerDetailFragment profile(int searchMode, int industry, String attached) throws IOException {
        Members.setUp();
        Till.settings().putInt("customerSearchMode", searchMode).putInt("industryType", industry).commit();
        MainActivity sale = Till.payScreenOfOneSale();
        backend = Backend.answering("pos/v1/customer/queryAttachedInfo", attached);
        CustomerDetailFragment profile = Members.profile(sale);
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("customer/queryAttachedInfo")));
        return profile;
    }

    static String attachedInfoRequest() {
        return backend.requests().stream().filter(r -> r.path.endsWith("customer/queryAttachedInfo")).findFirst().get().body;
    }

    @Test
    public void aPetShopListsTheMembersPets() throws IOException {
        CustomerDetailFragment profile = profile(5, 5, REX);
        assertTrue(attachedInfoRequest(), attachedInfoRequest().contains("\"needCustomerPet\":1"));
        RecyclerView pets = profile.getView().findViewById(R.id.customer_pets_recyclerview);
        Backend.waitFor(() -> pets.getVisibility() == View.VISIBLE && pets.getAdapter().getItemCount() == 1);
    }
}

/*
 * Checks the member profile's baby search mode with shared helpers from PetSearchTest. Those
 * helpers open the profile with a given answer, return the body of the attached-info request, and
 * stop the backend, which restore does after every test.
 */
package member;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** In the baby search mode (4) the profile asks the backend for the member's babies and, in a baby shop, lists them. */
@RunWith(RobolectricTestRunner.class)
public class BabySearchTest {

    @After
    public void restore() {
        PetSearchTest.stopBackend();
    }

    @Test
    public void aBabyShopListsTheMembersBabies() throws IOException {
        CustomerDetailFragment profile = PetSearchTest.profile(4, 4, "{\"customerBabies\":[{\"name\":\"Mia\",\"birthDay\":\"2025-01-01\"}]}");
        // Search mode 4 must ask for babies with needCustomerBaby set to 1.
        assertTrue(PetSearchTest.attachedInfoRequest(), PetSearchTest.attachedInfoRequest().contains("\"needCustomerBaby\":1"));
        RecyclerView babies = profile.getView().findViewById(R.id.customer_pets_recyclerview);
        // The single baby in the answer becomes one row in the pets list, which must also be
        // visible.
        Backend.waitFor(() -> babies.getVisibility() == View.VISIBLE && babies.getAdapter().getItemCount() == 1);
    }
}

package member;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** In the pet search mode, a member with pets opens in a shop that keeps neither pets nor babies (no such section). */
@RunWith(RobolectricTestRunner.class)
public class PetsInOtherShopTest {

    @After
    public void restore() {
        PetSearchTest.stopBackend();
    }

    @Test
    public void aMemberWithPetsOpensInAShopOfNeither() throws IOException {
        CustomerDetailFragment profile = PetSearchTest.profile(5, 0, PetSearchTest.REX);
        Backend.waitFor(() -> profile.pets != null && profile.pets.size() == 1);
        assertEquals(View.GONE, profile.getView().findViewById(R.id.customer_pets_ll).getVisibility());
        assertEquals("Alice", Members.text(profile.getView(), R.id.name_tv));
    }
}

package ai.image;

import java.util.List;

import app.rods.CalculateRodsManager;
import callback.CommonApiListener;

/** Removes products' learned data from the compute stick. */
public class RodsProductRemover {

    public static void removeProducts(List<String> barcodes, boolean deleteImages, CommonApiListener listener) {
        CalculateRodsManager.getInstance().removeProducts(barcodes, deleteImages, listener);
    }
}

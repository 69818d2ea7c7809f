package guider;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.vo.SdkGuider;

/** Turns the guiders picked for a line into the sale-guider records kept with the ticket. */
public final class SaleGuiderConverter {

    private SaleGuiderConverter() {
    }

    public static List<SdkSaleGuider> toSaleGuiders(List<SdkGuider> guiders) {
        List<SdkSaleGuider> saleGuiders = new ArrayList<>(guiders.size());
        for (SdkGuider guider : guiders) {
            SdkSaleGuider saleGuider = new SdkSaleGuider();
            saleGuider.setGuiderUid(guider.getUid());
            saleGuider.setGuiderName(guider.getName());
            saleGuider.setGuiderJobNumber(guider.getJobNumber());
            saleGuiders.add(saleGuider);
        }
        return saleGuiders;
    }

    /** The guiders of one sale line; null when the line has none. Manual commissions are not carried over yet. */
    public static List<SdkSaleGuider> toProductSaleGuiders(List<SdkGuider> guiders, Product product) {
        if (guiders == null || product == null) {
            return null;
        }
        return toSaleGuiders(guiders);
    }

    /** The sale-guider record of the guider picked for a whole sale (a hang order): guider type RANDOM, not appended. */
    public static List<SdkSaleGuider> toSaleGuiders(SdkGuider guider) {
        List<SdkSaleGuider> saleGuiders = toSaleGuiders(java.util.Collections.singletonList(guider));
        for (SdkSaleGuider saleGuider : saleGuiders) {
            saleGuider.setGuiderType(cn.valririo.www.mo.SaleGuiderType.RANDOM.toString());
            saleGuider.setAppendMode(0);
        }
        return saleGuiders;
    }

    /** The guider a sale-guider record names: its uid, name and job number. */
    public static SdkGuider toGuider(SdkSaleGuider saleGuider) {
        SdkGuider guider = new SdkGuider(saleGuider.getGuiderUid());
        guider.setName(saleGuider.getGuiderName());
        guider.setJobNumber(saleGuider.getGuiderJobNumber());
        return guider;
    }
}

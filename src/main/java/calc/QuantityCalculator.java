package calc;

import java.math.BigDecimal;
import java.util.Date;

import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkProduct;

/**
 * The quantity of an appointment line. A timed product is charged for the appointment's length,
 * counted as on the sale screen: the first atLeastMinutes are the product's minimum quantity,
 * each further minutesForSalePrice minutes one more unit, and nothing more while the time past
 * the minimum stays within minutesForFree. Any other product, or a line with no appointment yet,
 * counts 1.
 */
public class QuantityCalculator {

    private QuantityCalculator() {
    }

    public static BigDecimal calculate(SdkProduct sdkProduct, Appointment appointment) {
        if (sdkProduct == null || appointment == null || !sdkProduct.isTimeProduct()) {
            return BigDecimal.ONE;
        }
        SyncProductCommonAttribute timeAttribute = sdkProduct.getTimeAttribute();
        Date begin = DateUtil.parseDate(appointment.getBeginDateTime());
        Date end = DateUtil.parseDate(appointment.getEndDateTime());
        if (timeAttribute == null || begin == null || end == null) {
            return BigDecimal.ONE;
        }
        BigDecimal minutes = new BigDecimal((end.getTime() - begin.getTime()) / 60000L);
        BigDecimal minutesForFree = new BigDecimal(timeAttribute.getMinutesForFree());
        BigDecimal atLeastMinutes = new BigDecimal(timeAttribute.getAtLeastMinutes());
        BigDecimal minutesForSalePrice = new BigDecimal(timeAttribute.getMinutesForSalePrice());
        BigDecimal miniQty = sdkProduct.getMiniQty();

        BigDecimal overMinimum = minutes.subtract(atLeastMinutes);
        BigDecimal charged = BigDecimal.ZERO;
        if (overMinimum.subtract(minutesForFree).signum() >= 0) {
            charged = overMinimum.divide(minutesForSalePrice, 9, BigDecimal.ROUND_HALF_UP);
        }
        return miniQty.add(charged);
    }
}

/*
 * Feeds live readings from an electronic scale into a text view. startWeighing registers the
 * helper on the Otto event bus and starts the scale taken from ScaleManager. Each ScaleEvent is
 * multiplied by the stored multiplier, and a display refresh is posted to the view's thread, where
 * repeated equal readings mark the weight as stable and stop updating the text. release stops the
 * scale and unregisters from the bus, and it should follow every startWeighing call.
 */
package app.kds;

import com.squareup.otto.Subscribe;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.valririo.www.hardware.electronic_scale.ElectronicScale;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ScaleEvent;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;

import java.math.BigDecimal;

import app.vallador.AppSettings;
import log.Logger;
import scale.ScaleManager;

public class ScaleHelper {

    private TextView weightView;
    private ElectronicScale scale = null;
    /**
     * Keeps bus register and unregister paired: repeated startWeighing calls register only once,
     * and release unregisters only if registered.
     */
    private boolean listening = false;
    private BigDecimal multiplier = BigDecimal.ONE;
    private String unitName = null;
    private boolean ignoreEvents = false;
    private BigDecimal lastWeight = null;
    private boolean stable = false;
    private BigDecimal currentWeight = BigDecimal.ZERO;

    public void release() {
        if (scale != null) {
            scale.stop();
        }
        if (listening) {
            listening = false;
            BusProvider.getInstance().unregister(this);
        }
    }

    public boolean supportsFlag(int flag) {
        if (scale == null) {
            return false;
        }
        // Bitmask test: flag 4 against functions 6 (binary 110) gives 4, so true; flag 1 against 6
        // gives 0, so false. Always false before a scale has been found.
        return (flag & scale.getFunctions()) != 0;
    }

    /**
     * Registration happens before the scale lookup, so even a false result leaves the helper on
     * the bus until release is called. The multiplier must be non-null, since every non-null
     * reading is multiplied by it.
     */
    public boolean startWeighing(TextView weightView, BigDecimal multiplier) {
        if (!listening) {
            listening = true;
            BusProvider.getInstance().register(this);
        }

        this.weightView = weightView;
        this.multiplier = multiplier;
        scale = ScaleManager.getScale();
        if (scale != null) {
            stable = false;
            scale.start();
            weightView.setText("0");
            return true;
        }

        return false;
    }

    public ElectronicScale getScale() {
        return scale;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setLastWeight(BigDecimal lastWeight) {
        this.lastWeight = lastWeight;
    }

    public boolean startWeighingDefault(TextView weightView) {
        return startWeighing(weightView, BigDecimal.ONE);
    }

    /**
     * Runs on the view's thread and reads the field when it runs, so it may show a newer reading
     * than the event that posted it.
     */
    private void refreshDisplay() {
        BigDecimal currentWeight = this.currentWeight;
        if (currentWeight == null) {
            return;
        }
        // compareTo ignores scale, so 1.2 and 1.20 count as equal. Trace: readings 1.20 then 1.20
        // mark stable on the second and leave the text as it is; 0.00 twice stays unstable, and
        // the text is redrawn.
        if (lastWeight != null && lastWeight.compareTo(currentWeight) == 0) {
            // The threshold is built from a string, so a reading of exactly 0.01 counts as
            // stable.
            if (currentWeight.compareTo(new BigDecimal("0.01")) >= 0) {
                stable = true;
            } else {
                stable = false;
            }
        } else {
            lastWeight = currentWeight;
            stable = false;
        }

        if (stable) {
            return;
        }

        // lastWeight equals currentWeight here on both branches; conversion applies only when a
        // unit name is set and the conversion setting is on.
        BigDecimal real = lastWeight;
        if (!TextUtils.isEmpty(unitName) && AppSettings.isScaleValueKgToJin()) {
            real = ScaleBarcodeUtil.convertWeight(unitName, real);
        }

        weightView.setText(DecimalUtil.format(real));
    }

    @Subscribe
    public void onScaleEvent(ScaleEvent scaleEvent) {
        onWeightEvent(scaleEvent);
    }

    private void onWeightEvent(ScaleEvent se) {
        if (ignoreEvents) {
            return;
        }

        // A null weight is stored as null and skips both the multiplication and the refresh,
        // leaving the text unchanged.
        BigDecimal weight = se.getWeight();
        currentWeight = weight;

        if (weight != null) {
            // Handle multiplier here
            currentWeight = weight.multiply(multiplier);
        }

        Logger.i("ScaleHelper ScaleEvent = " + currentWeight + " mulQty:" + multiplier);

        // The refresh is posted only while the view is visible; readings that arrive while it is
        // hidden still update currentWeight.
        if (currentWeight != null && weightView != null && weightView.getVisibility() == View.VISIBLE) {
            weightView.post(this::refreshDisplay);
        }
    }
}

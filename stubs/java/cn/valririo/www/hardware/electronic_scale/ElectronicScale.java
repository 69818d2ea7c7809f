// Stands in for the electronic scale driver (a serial or network scale, a device that can't be had here): a scale
// that the user feeds by hand with setWeight; while started it reports each reading on the bus as a ScaleEvent.
package cn.valririo.www.hardware.electronic_scale;

import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ScaleEvent;

public class ElectronicScale {

    /** Function bit: the scale can tare. */
    public static final int FUNCTION_TARE = 0x1;
    /** Function bit: the scale can be zeroed. */
    public static final int FUNCTION_ZERO = 0x2;

    private final int type;
    private final String port;
    private boolean started;
    private BigDecimal load = BigDecimal.ZERO;
    private BigDecimal zeroOffset = BigDecimal.ZERO;
    private BigDecimal tare = BigDecimal.ZERO;

    public ElectronicScale(int type, String port) {
        this.type = type;
        this.port = port;
    }

    /** Scale type 13 is the network label scale; every other type hangs on a serial port. */
    public boolean needsSerialPort() {
        return type != 13;
    }

    public int getFunctions() {
        return FUNCTION_TARE | FUNCTION_ZERO;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public void close() {
        started = false;
    }

    /** What lies on the scale now, in kg. */
    public synchronized void setWeight(BigDecimal weight) {
        load = weight;
        report();
    }

    public synchronized void zero() {
        zeroOffset = load;
        tare = BigDecimal.ZERO;
        report();
    }

    public synchronized void tare() {
        tare = load.subtract(zeroOffset);
        report();
    }

    /** Tares the scale; true when there was a load to take off. */
    public boolean peel() {
        tare();
        return tare.signum() != 0;
    }

    public boolean getAutoPeeling() {
        return false;
    }

    private void report() {
        if (!started) {
            return;
        }
        ScaleEvent event = new ScaleEvent();
        event.setWeight(load.subtract(zeroOffset).subtract(tare));
        event.setTare(tare);
        event.setStatus(0);
        new Handler(Looper.getMainLooper()).post(() -> BusProvider.getInstance().post(event));
    }
}

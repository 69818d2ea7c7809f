package scale;

import android.text.TextUtils;

import cn.valririo.www.hardware.electronic_scale.ElectronicScale;

import app.config.RamStatic;
import app.vallador.AppSettings;

/** Makes the electronic scale that the settings name (scale type and serial port) and keeps the connected one. */
public final class ScaleManager {

    private ScaleManager() {
    }

    /** The connected scale, or null. */
    public static ElectronicScale getScale() {
        return RamStatic.electronicScale;
    }

    /** A scale of the given type on the set serial port; null for type 0 (no scale). */
    public static ElectronicScale getScale(int scaleType) {
        return scaleType == 0 ? null : new ElectronicScale(scaleType, AppSettings.getSerialScalePort());
    }

    /** A scale as the settings name it, or null when none is set or its serial port is missing. */
    public static ElectronicScale createScale() {
        ElectronicScale scale = getScale(AppSettings.getScaleType());
        if (scale != null && scale.needsSerialPort() && TextUtils.isEmpty(AppSettings.getSerialScalePort())) {
            return null;
        }
        return scale;
    }

    /** Connects the scale that the settings name: it starts reporting its readings. */
    public static void initScale() {
        RamStatic.electronicScale = createScale();
        if (RamStatic.electronicScale != null) {
            RamStatic.electronicScale.start();
        }
    }
}

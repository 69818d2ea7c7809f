package equipment;

import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;

/**
 * A card payment terminal the till can take payments on, named by the processor class that
 * drives it on the terminal screen (BaseExtPayActivity).
 */
public class PayEquipment {
    /** The PAX terminal (PosLink), the terminal screen's default. */
    public static final PayEquipment PAX = new PayEquipment("PAX", BaseExtPayActivity.PAX_PROCESSOR);

    /** The terminal attached to this till; null when none is. */
    public static PayEquipment current = PAX;

    private final String name;
    private final String processorClass;

    public PayEquipment(String name, String processorClass) {
        this.name = name;
        this.processorClass = processorClass;
    }

    public String getName() {
        return name;
    }

    public String getProcessorClass() {
        return processorClass;
    }
}

package device;

/**
 * The device's hardware service (cash drawer, printer and scale ports) that the app hands to the printer layer.
 */
public interface DeviceService {
}

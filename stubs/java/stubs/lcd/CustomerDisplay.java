// Stand-in for the customer display attached to the till (a text LCD or number lights): it keeps what the app sends it.
package stubs.lcd;

import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import app.lcd.LcdDevice;

public final class CustomerDisplay implements LcdDevice {

    private final List<String> shown = new ArrayList<>();

    private CustomerDisplay() {
    }

    /** The display is plugged in: the app finds it as the till's LCD device. */
    public static CustomerDisplay attach() {
        CustomerDisplay display = new CustomerDisplay();
        RamStatic.lcdDevice = display;
        return display;
    }

    /** The display is unplugged. */
    public static void detach() {
        RamStatic.lcdDevice = null;
    }

    @Override
    public synchronized void clear() {
        shown.add("clear");
    }

    @Override
    public synchronized void sendData(String type, String num, String lightNums) {
        shown.add(type + " " + num + " " + lightNums);
    }

    /** What was sent, oldest first: "clear", or "type num lights". */
    public synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }
}

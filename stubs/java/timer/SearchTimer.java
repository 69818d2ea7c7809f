// Stand-in for the scan-gun input reader that the card search screens start while they show: no scan gun exists here,
// so start and stop only mark it running; a scan reaches the screens as an InputEvent (type 1) on the bus.
package timer;

/** The scan-gun input reader of a search screen, running between start() and stop(). */
public class SearchTimer {

    private boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}

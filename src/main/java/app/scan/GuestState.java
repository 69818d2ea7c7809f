package app.scan;

/** The scanner in place while no RFID reader is connected: it reads nothing. */
public class GuestState extends BaseScanner {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getMinCount() {
        return 0;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }
}

package print.receipt;

/**
 * Text style of one receipt line: bold, double height, double width.
 */
public class PayStateHolder {

    private final boolean bold;
    private final boolean height;
    private final boolean wide;

    public PayStateHolder(boolean bold, boolean height, boolean wide) {
        this.bold = bold;
        this.height = height;
        this.wide = wide;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isHeight() {
        return height;
    }

    public boolean isWide() {
        return wide;
    }
}

package app.bridge;

/** The content shown on the customer-facing second screen; null when it shows nothing. */
public class SecondScreenUtil {
    private static Object data;

    public static void setData(Object value) {
        data = value;
    }
}

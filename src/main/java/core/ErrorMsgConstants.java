package core;

/** Error messages the server sends back as fixed codes. */
public class ErrorMsgConstants {
    /** The mark number (or order) already exists. */
    public static final String REPEAT = "repeat";
}

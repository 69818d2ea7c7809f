// Stand-in for the ICBC payment terminal's client SDK (session and ticket signing): no ICBC terminal runs here.
package app.vallador;

/** The signing session of the ICBC terminal client; without a terminal there is no session and nothing is signed. */
public class IcbcSession {

    private static String sessionKey;

    /** The key of the open terminal session, or null when no terminal has opened one. */
    public static String getSessionKey() {
        return sessionKey;
    }

    /** The signed ticket text, or null when no session is open. */
    public static String signTicket(String ticket) {
        if (sessionKey == null || ticket == null) {
            return null;
        }
        return ticket;
    }
}

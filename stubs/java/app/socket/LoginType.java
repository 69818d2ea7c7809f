// Stand-in for the vendor long-connection (notification socket) library: how the client logs in.
package app.socket;

public enum LoginType {
    LOGIN_BY_TOKEN,
    LOGIN_BY_PASS
}

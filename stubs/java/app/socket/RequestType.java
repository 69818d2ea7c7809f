// Stand-in for the vendor long-connection (notification socket) library: requests the client sends.
package app.socket;

public enum RequestType {
    INIT_SYNC
}

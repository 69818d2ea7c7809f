// Stand-in for the vendor long-connection (notification socket) library: connection events.
package app.socket;

public enum SocketEvent {
    CONNECT,
    LOGIN,
    DISCONNECT,
    SHUTDOWN,
    ERROR_USER,
    AUTH_RATE_LIMIT
}

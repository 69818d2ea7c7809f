// Stand-in for the vendor long-connection (notification socket) library: a server endpoint.
package app.server;

public class ServerAddress {
    public String host;
    public int port;
}

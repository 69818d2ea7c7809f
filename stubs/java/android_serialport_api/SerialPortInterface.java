// Stands in for the serial-port library's port (a native Android library that can't be had here): the two streams of an open port.
package android_serialport_api;

import java.io.InputStream;
import java.io.OutputStream;

public interface SerialPortInterface {
    InputStream getInputStream();

    OutputStream getOutputStream();

    void close();
}

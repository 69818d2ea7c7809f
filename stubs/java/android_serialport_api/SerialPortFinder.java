// Stands in for the serial-port library's SerialPortFinder (a native Android library that can't be had here): lists
// the serial device files of the drivers that the kernel reports in /proc/tty/drivers.
package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {

    /** The paths of the serial devices, e.g. /dev/ttyS0; empty when none are found. */
    public List<String> getAllDevicesPathList() {
        List<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split(" +");
                if (fields.length < 5 || !"serial".equals(fields[fields.length - 1])) {
                    continue;
                }
                String root = fields[fields.length - 4];
                File[] files = new File("/dev").listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    if (file.getAbsolutePath().startsWith(root)) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            return paths;
        }
        return paths;
    }
}

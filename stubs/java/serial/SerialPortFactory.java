// Stands in for opening a serial port (the native serial-port library and the card terminal on it can't be had here):
// every port opened is wired to a simulated card terminal that answers pay (A2) and cancel (A4) frames.
package serial;

import android_serialport_api.SerialPortInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SerialPortFactory {

    /** The result code the simulated terminal answers a payment with: "00" paid (default), "06" pending, others failed. */
    public static volatile String nextResultCode = "00";
    /** The card number (decimal) and balance in cents the simulated terminal reports. */
    public static volatile long cardNo = 8800000001L;
    public static volatile long balanceCents = 10000L;
    /** The frames received by simulated terminals, as hex, oldest first. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public SerialPortInterface open(String path, int baudrate) {
        return new SimulatedTerminal();
    }

    /** A card terminal on the other end of the port: each whole frame written gets its answer to read. */
    static class SimulatedTerminal implements SerialPortInterface {
        private final ArrayDeque<Byte> answers = new ArrayDeque<>();

        private final InputStream input = new InputStream() {
            @Override
            public int read() {
                synchronized (answers) {
                    Byte b = answers.poll();
                    return b == null ? -1 : b & 0xFF;
                }
            }

            @Override
            public int available() {
                synchronized (answers) {
                    return answers.size();
                }
            }
        };

        private final OutputStream output = new OutputStream() {
            private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                frame.write(b);
            }

            @Override
            public void flush() {
                if (frame.size() > 0) {
                    answer(frame.toByteArray());
                    frame.reset();
                }
            }
        };

        @Override
        public InputStream getInputStream() {
            return input;
        }

        @Override
        public OutputStream getOutputStream() {
            return output;
        }

        @Override
        public void close() {
        }

        private void answer(byte[] request) {
            String hex = toHex(request);
            received.add(hex);
            if (!hex.startsWith("5A") || hex.length() < 10) {
                return;
            }
            String sequence = hex.substring(2, 6);
            String command = hex.substring(8, 10);
            String body;
            if ("A2".equals(command)) {
                String amount = hex.substring(14, 22);
                String result = nextResultCode;
                body = sequence + "01" + "52" + "0012" + result
                        + pad(Long.toHexString(cardNo), 20) + amount + pad(Long.toHexString(balanceCents), 8);
            } else if ("A4".equals(command)) {
                body = sequence + "01" + "54" + "0000" + "00";
            } else {
                return;
            }
            String frame = "5A" + body + checksum(body);
            byte[] bytes = fromHex(frame);
            synchronized (answers) {
                for (byte b : bytes) {
                    answers.add(b);
                }
            }
        }

        private static String pad(String hex, int length) {
            StringBuilder sb = new StringBuilder(hex.toUpperCase());
            while (sb.length() < length) {
                sb.insert(0, '0');
            }
            return sb.toString();
        }

        private static String checksum(String hex) {
            int chk = 0;
            for (byte b : fromHex(hex)) {
                chk ^= b;
            }
            return pad(Integer.toHexString(chk & 0xFF), 2);
        }

        private static String toHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        }

        private static byte[] fromHex(String hex) {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }
}

package testing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.junit.rules.ExternalResource;

import app.vallador.SettingsStore;
import app.config.PrinterConfig;
import stubs.printer.PrinterStub;

/**
 * The receipt printer of a test (a rule): the printer stand-in on this machine, named in the settings as the receipt
 * printer before the test and stopped after it; what it receives is also written to target/printer/NAME.
 */
public final class ReceiptPrinter extends ExternalResource {

    private final String name;
    private final boolean receipt;
    private PrinterStub printer;

    public ReceiptPrinter(String name) {
        this(name, true);
    }

    private ReceiptPrinter(String name, boolean receipt) {
        this.name = name;
        this.receipt = receipt;
    }

    /** The printer stand-in at the printers' port that the settings do not name as the receipt printer (the test names it where it means to). */
    public static ReceiptPrinter unnamedInSettings(String name) {
        return new ReceiptPrinter(name, false);
    }

    @Override
    protected void before() throws IOException {
        new File("target/printer").mkdirs();
        printer = PrinterStub.start(0, new File("target/printer/" + name).getPath());
        if (receipt) {
            SettingsStore.setReceiveReceiptIp("127.0.0.1");
        }
        PrinterConfig.ipPort = printer.getPort();
    }

    @Override
    protected void after() {
        PrinterConfig.ipPort = 0;
        try {
            printer.stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** All bytes received so far. */
    public byte[] received() {
        return printer.received();
    }

    public String receivedText(Charset charset) {
        return printer.receivedText(charset);
    }
}

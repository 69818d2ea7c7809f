// Stands in for the Taiwan e-invoice platform's client (outside service, not to be had here): only the answer callback.
package twinvoice;

public class TwInvoiceClient {
    public interface ResultCallback {
        void success(Object result);

        void failed(Exception e);
    }
}

package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;

/** Sale receipt for the needle (dot-matrix) basic receipt template. */
public class NeedleReceiptJob extends TicketReceiptPrinter {

    public NeedleReceiptJob(Ticket ticket, List<Product> products) {
        super(ticket, products, 0, null);
    }
}

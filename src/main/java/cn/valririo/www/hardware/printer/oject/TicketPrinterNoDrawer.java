/*
 * A ticket receipt job that never opens the cash drawer and prints exactly one copy. It clears
 * needOpenDrawer, gives the drawer check an empty body and fixes the print count at one.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.checkout.vo.Coupon;
import cn.valririo.www.mo.Ticket;

public class TicketPrinterNoDrawer extends TicketReceiptPrinter {
    public TicketPrinterNoDrawer(Ticket ticket, Object extraMsg, Coupon headCoupon) {
        this(ticket, extraMsg, 0, headCoupon);
    }

    public TicketPrinterNoDrawer(Ticket ticket, Object extraMsg, int type, Coupon coupon) {
        super(ticket, extraMsg, type, coupon);
        needOpenDrawer = false;
    }

    @Override
    protected void checkOpenDrawer(int type) {
    }

    @Override
    public int getPrintTimes() {
        return 1;
    }

}

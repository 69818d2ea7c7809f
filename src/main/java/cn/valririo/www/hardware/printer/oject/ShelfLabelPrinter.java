package cn.valririo.www.hardware.printer.oject;

/**
 * Routing key of the shelf label in the printer specs that PrinterConfigInit builds: a printer takes a
 * job whose class its specs list. This program has no job of that kind yet; one written under this
 * name is routed as listed.
 */
public final class ShelfLabelPrinter {

    private ShelfLabelPrinter() {
    }
}

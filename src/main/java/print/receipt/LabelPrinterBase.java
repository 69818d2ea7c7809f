package print.receipt;

/**
 * A label printer that takes only product label jobs (ProductLabelPrinter), as the printer manager's job specs route them.
 */
public abstract class LabelPrinterBase extends TscPrinterBase {
}

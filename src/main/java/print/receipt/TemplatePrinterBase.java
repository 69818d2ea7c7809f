package print.receipt;

/**
 * A label printer that takes only label template jobs (LabelTemplateJob), as the printer manager's job specs route them.
 */
public abstract class TemplatePrinterBase extends TscPrinterBase {
}

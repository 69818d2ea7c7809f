package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;

/** Base of the jobs that print an order's items with a per tax rate summary. */
public abstract class PendingOrderManager extends PrintJob {

    /** Tax rate of the service fee, used for the service fee row of the tax summary. */
    protected BigDecimal taxFeeRate;
}

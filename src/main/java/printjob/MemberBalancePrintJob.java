package printjob;

/**
 * Routing key of the member balance slip in the printer specs that PrinterConfigInit builds: a printer takes a
 * job whose class its specs list. This program has no job of that kind yet; one written under this
 * name is routed as listed.
 */
public final class MemberBalancePrintJob {

    private MemberBalancePrintJob() {
    }
}

package print.receipt;

/**
 * One kind of job a printer takes: the job class, and the printer uid the job must be sent to
 * (0: any job of that class).
 */
public class PrintItemSpec {

    private final Class<?> jobClass;
    private final long printerUid;

    public PrintItemSpec(Class<?> jobClass, long printerUid) {
        this.jobClass = jobClass;
        this.printerUid = printerUid;
    }

    public Class<?> getJobClass() {
        return jobClass;
    }

    public long getPrinterUid() {
        return printerUid;
    }

    /** True when this spec takes a job of the given class sent to the given printer uid (0: every printer, as kitchen printer 0 is all kitchens). */
    public boolean matches(Class<?> clazz, long targetUid) {
        return jobClass == clazz && (printerUid == 0 || targetUid == 0 || printerUid == targetUid);
    }

    /** Two specs are equal when they name the same job class and printer uid. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PrintItemSpec)) {
            return false;
        }
        PrintItemSpec other = (PrintItemSpec) o;
        return jobClass == other.jobClass && printerUid == other.printerUid;
    }

    @Override
    public int hashCode() {
        return 31 * (jobClass == null ? 0 : jobClass.hashCode()) + Long.hashCode(printerUid);
    }
}

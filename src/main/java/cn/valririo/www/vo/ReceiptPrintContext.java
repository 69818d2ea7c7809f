package cn.valririo.www.vo;

import java.io.Serializable;

/** What a receipt job needs to know about the printer it is printed on. */
public class ReceiptPrintContext implements Serializable {
    private boolean nonClientPrinter;
    /** Whether the printer is set to print the items grouped by category. */
    private boolean sortByCategory;

    public boolean isNonClientPrinter() {
        return nonClientPrinter;
    }

    public void setNonClientPrinter(boolean nonClientPrinter) {
        this.nonClientPrinter = nonClientPrinter;
    }

    public boolean shouldSortByCategory() {
        return sortByCategory;
    }

    public void setSortByCategory(boolean sortByCategory) {
        this.sortByCategory = sortByCategory;
    }
}

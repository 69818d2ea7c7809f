/*
 * Wraps a sales report in a PrintData object whose nested static types follow the report's shape:
 * a Header with the grouping and date range, a list of BusinessTime name and range pairs, and
 * Summary entries that each carry a dateTime and a list of Detail rows. Every nested class is
 * static and serializable, so each can be built or read on its own without an outer instance.
 * Amounts and ticket counts in Detail are strings, so no arithmetic or number check happens here.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

public class BusinessPeriodSaleStatisticsDTO implements Serializable {
    /**
     * Null until set, so callers should check getPrintData before reading the report.
     */
    private PrintData printData;

    public PrintData getPrintData() {
        return printData;
    }

    public void setPrintData(PrintData printData) {
        this.printData = printData;
    }

    /** The report as the server sends it for printing: the header, the business periods and one summary per day. */
    public static class PrintData implements Serializable {
        private Header header;
        /**
         * The list is spelled businesstimeList, and its accessors use the same spelling.
         */
        private List<BusinessTime> businesstimeList;
        private List<Summary> summaryList;

        public Header getHeader() {
            return header;
        }

        public void setHeader(Header header) {
            this.header = header;
        }

        public List<BusinessTime> getBusinesstimeList() {
            return businesstimeList;
        }

        public void setBusinesstimeList(List<BusinessTime> businesstimeList) {
            this.businesstimeList = businesstimeList;
        }

        public List<Summary> getSummaryList() {
            return summaryList;
        }

        public void setSummaryList(List<Summary> summaryList) {
            this.summaryList = summaryList;
        }
    }

    /**
     * Grouping key and date range of the report; the dates are plain strings that are not parsed
     * or ordered here.
     */
    public static class Header implements Serializable {
        /** "businesstime" when the report is grouped by the store's business periods (餐段), else by hours (时段). */
        private String groupBy;
        private String beginDateTime;
        private String endDateTime;

        public String getGroupBy() {
            return groupBy;
        }

        public void setGroupBy(String groupBy) {
            this.groupBy = groupBy;
        }

        public String getBeginDateTime() {
            return beginDateTime;
        }

        public void setBeginDateTime(String beginDateTime) {
            this.beginDateTime = beginDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public void setEndDateTime(String endDateTime) {
            this.endDateTime = endDateTime;
        }
    }

    /**
     * One business period: its name and its time range, both kept as unparsed strings.
     */
    public static class BusinessTime implements Serializable {
        private String name;
        private String range;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }

    /**
     * One block of the report: its dateTime label and a Detail for each row.
     */
    public static class Summary implements Serializable {
        private String dateTime;
        private List<Detail> list;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public List<Detail> getList() {
            return list;
        }

        public void setList(List<Detail> list) {
            this.list = list;
        }
    }

    /**
     * One row of a Summary: a label with sale amount, real amount and ticket count.
     */
    public static class Detail implements Serializable {
        private String name;
        /**
         * The amounts and the count are strings; convert them before summing, because nothing here
         * checks their format.
         */
        private String saleAmount;
        private String realAmount;
        private String ticketNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(String realAmount) {
            this.realAmount = realAmount;
        }

        public String getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(String ticketNum) {
            this.ticketNum = ticketNum;
        }
    }
}

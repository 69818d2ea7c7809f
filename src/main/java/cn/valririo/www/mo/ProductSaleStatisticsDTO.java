/*
 * Models a product sales statistics report: printData carries the figures and printSet says how to
 * lay them out. The figures come as a header with the time range and sort name, then rows per
 * category, per product and per tag, and a summary of totals. Every figure, whether a count, money
 * or a percentage, is a String, so nothing in these classes parses, sums or checks it. Each type
 * is a plain serializable bean. Tag nests its own list of ProductRow, so product rows can appear
 * both in the flat list and under a tag.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

public class ProductSaleStatisticsDTO implements Serializable {
    /**
     * Null until set. The data says nothing about columns or grouping; those live only in
     * printSet.
     */
    private PrintData printData;
    private PrintSet printSet;

    public PrintData getPrintData() {
        return printData;
    }

    public void setPrintData(PrintData printData) {
        this.printData = printData;
    }

    public PrintSet getPrintSet() {
        return printSet;
    }

    public void setPrintSet(PrintSet printSet) {
        this.printSet = printSet;
    }

    /** The report as the server sends it for printing. */
    public static class PrintData implements Serializable {
        /**
         * Holds the report's time range and sort name. The two times are strings, so their format
         * is set by whoever fills them.
         */
        private Header header;
        /**
         * Like the other lists here, this field is not initialized, so it reads as null, not as an
         * empty list, until a list is set.
         */
        private List<Category> categoryList;
        /**
         * The flat product list, in which each row carries its own category name. The same
         * ProductRow type is reused inside Tag for rows listed under a tag.
         */
        private List<ProductRow> productList;
        /**
         * One entry per tag, each with its own nested product rows and totals.
         */
        private List<Tag> tagList;
        /**
         * Report-wide totals, including the discount and rounding figures that the category,
         * product and tag rows do not carry.
         */
        private Summary summary;

        public Header getHeader() {
            return header;
        }

        public void setHeader(Header header) {
            this.header = header;
        }

        public List<Category> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<Category> categoryList) {
            this.categoryList = categoryList;
        }

        public List<ProductRow> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductRow> productList) {
            this.productList = productList;
        }

        public List<Tag> getTagList() {
            return tagList;
        }

        public void setTagList(List<Tag> tagList) {
            this.tagList = tagList;
        }

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }
    }

    /**
     * The report's title block: the time range covered and the sort name.
     */
    public static class Header implements Serializable {
        private String beginDateTime;
        private String endDateTime;
        /**
         * Holds only the sort's name as text. Nothing here applies any ordering to the lists, so
         * the rows keep the order they were set in.
         */
        private String sortName;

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

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }
    }

    /**
     * Totals for one category. Every figure is text, so a value such as a percentage keeps
     * whatever form, sign or precision the sender gave it.
     */
    public static class Category implements Serializable {
        private String categoryName;
        private String totalProductNum;
        /**
         * The category's share of the product count, as text. Nothing here checks that the shares
         * of all categories add up.
         */
        private String totalProductNumPercent;
        /**
         * The original-price total, held alongside totalAmount; no difference between the two is
         * computed here.
         */
        private String totalOriginalPrice;
        private String totalAmount;
        private String amountPercent;
        /**
         * Appears under this name in Category, ProductRow, Tag and Summary alike, as text like the
         * other totals.
         */
        private String tasteTotalAmount;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getTotalProductNum() {
            return totalProductNum;
        }

        public void setTotalProductNum(String totalProductNum) {
            this.totalProductNum = totalProductNum;
        }

        public String getTotalProductNumPercent() {
            return totalProductNumPercent;
        }

        public void setTotalProductNumPercent(String totalProductNumPercent) {
            this.totalProductNumPercent = totalProductNumPercent;
        }

        public String getTotalOriginalPrice() {
            return totalOriginalPrice;
        }

        public void setTotalOriginalPrice(String totalOriginalPrice) {
            this.totalOriginalPrice = totalOriginalPrice;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getAmountPercent() {
            return amountPercent;
        }

        public void setAmountPercent(String amountPercent) {
            this.amountPercent = amountPercent;
        }

        public String getTasteTotalAmount() {
            return tasteTotalAmount;
        }

        public void setTasteTotalAmount(String tasteTotalAmount) {
            this.tasteTotalAmount = tasteTotalAmount;
        }
    }

    /**
     * One product's line: its name, barcode and category, with the same total and percentage
     * columns as Category and Tag.
     */
    public static class ProductRow implements Serializable {
        private String name;
        private String barcode;
        private String productAttribute6;
        /**
         * A category name as text, not a reference to a Category object. Nothing here ties a row
         * to a Category entry beyond this text.
         */
        private String categoryName;
        private String totalProductNum;
        private String totalProductNumPercent;
        private String totalOriginalPrice;
        private String totalAmount;
        private String amountPercent;
        private String tasteTotalAmount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getProductAttribute6() {
            return productAttribute6;
        }

        public void setProductAttribute6(String productAttribute6) {
            this.productAttribute6 = productAttribute6;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getTotalProductNum() {
            return totalProductNum;
        }

        public void setTotalProductNum(String totalProductNum) {
            this.totalProductNum = totalProductNum;
        }

        public String getTotalProductNumPercent() {
            return totalProductNumPercent;
        }

        public void setTotalProductNumPercent(String totalProductNumPercent) {
            this.totalProductNumPercent = totalProductNumPercent;
        }

        public String getTotalOriginalPrice() {
            return totalOriginalPrice;
        }

        public void setTotalOriginalPrice(String totalOriginalPrice) {
            this.totalOriginalPrice = totalOriginalPrice;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getAmountPercent() {
            return amountPercent;
        }

        public void setAmountPercent(String amountPercent) {
            this.amountPercent = amountPercent;
        }

        public String getTasteTotalAmount() {
            return tasteTotalAmount;
        }

        public void setTasteTotalAmount(String tasteTotalAmount) {
            this.tasteTotalAmount = tasteTotalAmount;
        }
    }

    /**
     * Totals for one tag, plus the product rows listed under it. The tag's figures are held
     * separately and are not derived from those rows here.
     */
    public static class Tag implements Serializable {
        private String tagName;
        /**
         * Rows of the same ProductRow type as PrintData's flat list; nothing here keeps the two
         * lists in step.
         */
        private List<ProductRow> productList;
        private String totalProductNum;
        private String totalProductNumPercent;
        private String totalOriginalPrice;
        private String totalAmount;
        private String amountPercent;
        private String tasteTotalAmount;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public List<ProductRow> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductRow> productList) {
            this.productList = productList;
        }

        public String getTotalProductNum() {
            return totalProductNum;
        }

        public void setTotalProductNum(String totalProductNum) {
            this.totalProductNum = totalProductNum;
        }

        public String getTotalProductNumPercent() {
            return totalProductNumPercent;
        }

        public void setTotalProductNumPercent(String totalProductNumPercent) {
            this.totalProductNumPercent = totalProductNumPercent;
        }

        public String getTotalOriginalPrice() {
            return totalOriginalPrice;
        }

        public void setTotalOriginalPrice(String totalOriginalPrice) {
            this.totalOriginalPrice = totalOriginalPrice;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getAmountPercent() {
            return amountPercent;
        }

        public void setAmountPercent(String amountPercent) {
            this.amountPercent = amountPercent;
        }

        public String getTasteTotalAmount() {
            return tasteTotalAmount;
        }

        public void setTasteTotalAmount(String tasteTotalAmount) {
            this.tasteTotalAmount = tasteTotalAmount;
        }
    }

    /**
     * Grand totals for the whole report. Unlike the per-row types, it carries a discount and a
     * rounding figure and has no percentages.
     */
    public static class Summary implements Serializable {
        private String totalProductNum;
        private String totalOriginalPrice;
        private String totalAmount;
        private String tasteTotalAmount;
        /**
         * The discount total as text, held next to totalAmount; nothing here subtracts one from
         * the other.
         */
        private String discountAmount;
        /**
         * The rounding amount as text. Its sign and form are whatever the sender wrote, and
         * nothing here adds it into totalAmount.
         */
        private String rounding;

        public String getTotalProductNum() {
            return totalProductNum;
        }

        public void setTotalProductNum(String totalProductNum) {
            this.totalProductNum = totalProductNum;
        }

        public String getTotalOriginalPrice() {
            return totalOriginalPrice;
        }

        public void setTotalOriginalPrice(String totalOriginalPrice) {
            this.totalOriginalPrice = totalOriginalPrice;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTasteTotalAmount() {
            return tasteTotalAmount;
        }

        public void setTasteTotalAmount(String tasteTotalAmount) {
            this.tasteTotalAmount = tasteTotalAmount;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getRounding() {
            return rounding;
        }

        public void setRounding(String rounding) {
            this.rounding = rounding;
        }
    }

    /** How the report is printed: the columns wanted, in order, and the grouping. */
    public static class PrintSet implements Serializable {
        /**
         * Column keys as strings; nothing here checks them against the row fields or removes
         * repeats.
         */
        private List<String> fields;
        /**
         * Both grouping flags default to false, so a fresh PrintSet with neither flag set requests
         * no grouping.
         */
        private boolean groupGategory;
        private boolean groupProductTag;

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        /** Products grouped under their categories. */
        public boolean isGroupGategory() {
            return groupGategory;
        }

        public void setGroupGategory(boolean groupGategory) {
            this.groupGategory = groupGategory;
        }

        /** Products grouped under their tags (used when category grouping is off). */
        public boolean isGroupProductTag() {
            return groupProductTag;
        }

        public void setGroupProductTag(boolean groupProductTag) {
            this.groupProductTag = groupProductTag;
        }
    }
}

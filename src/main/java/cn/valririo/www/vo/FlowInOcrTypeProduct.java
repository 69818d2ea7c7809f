/*
 * Models one product read by OCR as a color-by-size quantity table, plus the product record the
 * table feeds. The header row lives in columns: index 0 labels the row-name column, the middle
 * entries are sizes, and the last entry is the total column. columnData holds one OcrTableColumn
 * per row; cell 0 of each row is the color, and the last row is the totals row. The editing
 * methods find a cell by color and size, write it, and then recompute the row total, the column
 * total and the grand total so the totals row and column stay in step. handleProductDetailInfo
 * copies the grid into the product's detail list, and calculateSellPrice derives a sell price from
 * an entry price using the configured rule.
 */
package cn.valririo.www.vo;

import android.text.TextUtils;

import cn.valririo.www.util.CollectionUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FlowInOcrTypeProduct implements Serializable {

    private SdkCategory category;
    private FlowInProduct product;
    private List<String> columns;
    private List<OcrTableColumn> columnData;
    /**
     * Selects the rule in calculateSellPrice: 1 returns a fixed value, 2 divides by one minus the
     * value, 3 multiplies by the value, and anything else falls back to the default price.
     */
    private int sellPriceCalculateType;
    private BigDecimal sellPriceCalculateValue;
    private String goodsNo;
    private String factoryNumber;
    /** 商品是否也未存在 */
    private boolean isNew;

    /**
     * 计算售价
     */
    public BigDecimal calculateSellPrice(BigDecimal warehousingUnitPrice, BigDecimal defaultSellPrice) {
        // Type 1 returns sellPriceCalculateValue itself and ignores both arguments.
        if (sellPriceCalculateType == 1) {
            return sellPriceCalculateValue;
        } else if (sellPriceCalculateType == 2) {
            // Treats the value as the fraction of the sell price kept as margin. With an entry
            // price of 60 and a value of 0.4, the result is 60 / 0.6 = 100.000, rounded half up to
            // three decimals. A value of 1 makes the divisor zero, and BigDecimal.divide then
            // throws ArithmeticException.
            return warehousingUnitPrice.divide(BigDecimal.ONE.subtract(sellPriceCalculateValue), 3, BigDecimal.ROUND_HALF_UP);
        } else if (sellPriceCalculateType == 3) {
            // Applies a multiplier with no rounding: 60 times 1.5 gives 90.0, at whatever scale
            // multiply produces.
            return warehousingUnitPrice.multiply(sellPriceCalculateValue);
        }
        // Any other type, including the 0 an unset int field holds, returns the caller's default
        // price.
        return defaultSellPrice;
    }

    public SdkCategory getCategory() {
        return category;
    }

    public String getCategoryName() {
        // Returns an empty string rather than null when there is no category or its name is empty,
        // so callers can display the result directly.
        if (category == null || TextUtils.isEmpty(category.getName())) {
            return "";
        }
        return category.getName();
    }

    public List<OcrTableColumn> getColumnData() {
        return columnData;
    }

    public List<String> getColumns() {
        return columns;
    }

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public FlowInProduct getProduct() {
        return product;
    }

    public int getSellPriceCalculateType() {
        return sellPriceCalculateType;
    }

    public BigDecimal getSellPriceCalculateValue() {
        return sellPriceCalculateValue;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setCategory(SdkCategory category) {
        this.category = category;
    }

    public void setColumnData(List<OcrTableColumn> columnData) {
        this.columnData = columnData;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setProduct(FlowInProduct product) {
        this.product = product;
    }

    public void setSellPriceCalculateType(int sellPriceCalculateType) {
        this.sellPriceCalculateType = sellPriceCalculateType;
    }

    public void setSellPriceCalculateValue(BigDecimal sellPriceCalculateValue) {
        this.sellPriceCalculateValue = sellPriceCalculateValue;
    }

    /**
     * 处理并更新productDetailInfoDTOList
     */
    public void handleProductDetailInfo() {
        // Without a product there is nowhere to store the result, so nothing is built.
        if (product == null) {
            return;
        }

        List<ProductDetailInfoDTO> productDetailInfoDTOList = new ArrayList<>();

        List<String> colors = getColors();
        List<String> sizes = getSizes();

        // If the table has no color rows or no size columns, the product's existing detail list is
        // left as it was, not cleared.
        if (CollectionUtil.isEmpty(colors) || CollectionUtil.isEmpty(sizes)) {
            return;
        }
        // Builds one entry per color in table row order, each listing every size with the raw cell
        // text. For colors Red and Blue and sizes S and M, this yields two entries of two
        // specifications each.
        for (String color : colors) {
            ProductDetailInfoDTO productDetailInfoDTO = new ProductDetailInfoDTO();
            productDetailInfoDTO.setName(color);
            List<ProductSpecification> productSpecificationList = new ArrayList<>();
            for (String size : sizes) {
                ProductSpecification productSpecification = new ProductSpecification();
                productSpecification.setSize(size);
                productSpecification.setNum(getColorSizeNum(color, size));

                productSpecificationList.add(productSpecification);
            }
            productDetailInfoDTO.setProductSpecificationList(productSpecificationList);
            productDetailInfoDTOList.add(productDetailInfoDTO);
        }

        product.setProductDetailInfoDTOList(productDetailInfoDTOList);
    }

    /**
     * 获取指定行列组合的数量
     *
     * @param color 行 - 颜色
     * @param size  列 - 尺码
     * @return 对应的数量
     */
    public String getColorSizeNum(String color, String size) {
        // Callers must pass a color and a size that are already in the table. The indexes from
        // getColumnIndex and getRowIndex go straight into the list lookups, and both methods
        // return -1 for an unknown name.
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return "";
        }

        // 首先获取size的索引位置
        int columnIndex = getColumnIndex(size);
        // 行 对应的行信息索引
        int rowIndex = getRowIndex(color);

        return columnData.get(rowIndex).getData(columnIndex);
    }

    /**
     * 获取colors, columnData的第一列
     */
    public List<String> getColors() {
        List<String> colors = new ArrayList<>();
        if (CollectionUtil.isEmpty(columnData)) {
            return colors;
        }

        // 读取各行的第一列,最后一行为合计，不选取
        for (int i = 0; i < columnData.size() - 1; i++) {
            colors.add(columnData.get(i).getData(0));
        }

        return colors;
    }

    /**
     * 获取指定列的索引
     */
    public int getColumnIndex(String column) {
        if (CollectionUtil.isEmpty(columns)) {
            return -1;
        }
        // indexOf returns the first match, or -1 when the name is absent. The first and last
        // header entries are searched too, so a header name that is not a size still yields an
        // index.
        return columns.indexOf(column);
    }

    /**
     * 获取指定行的索引
     */
    public int getRowIndex(String row) {
        if (CollectionUtil.isEmpty(columnData)) {
            return -1;
        }

        // Scans every row, the totals row included, and compares cell 0 using TextUtils.equals,
        // which treats two nulls as equal. The first matching row wins.
        for (int i = 0; i < columnData.size(); i++) {
            if (TextUtils.equals(columnData.get(i).getData(0), row)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取sizes, 即columns中除去首列和末列的部分
     */
    public List<String> getSizes() {
        List<String> sizes = new ArrayList<>();
        if (CollectionUtil.isEmpty(columns)) {
            return sizes;
        }

        // With columns [Color, S, M, Total] this returns [S, M]. A header with two or fewer
        // entries gives an empty list.
        for (int i = 1; i < columns.size() - 1; i++) {
            sizes.add(columns.get(i));
        }

        return sizes;
    }

    /**
     * 获取总数量
     */
    public long getTotalNum() {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return 0;
        }

        // 合计列索引
        int finColumn = columns.size() - 1;
        // 合计行索引
        int finRow = columnData.size() - 1;

        long total = 0;
        // Sums the total column of every row except the totals row, so the result comes from the
        // per-row totals, not the stored grand total. Any cell that fails to parse as a long, such
        // as an empty string, counts as 0. For example, row totals "5", "" and "3" give 8.
        for (int i = 0; i < finRow; i++) {
            OcrTableColumn ocrTableColumn = columnData.get(i);
            long num = 0;
            try {
                num = Long.parseLong(ocrTableColumn.getData(finColumn));
            } catch (Exception e) {
                num = 0;
            }
            total += num;
        }
        return total;
    }

    /**
     * 在合计列之前添加一列
     */
    public boolean addColum(String column) {
        // A duplicate size name is refused with false and nothing changes. No empty check is made
        // here, so columns and columnData must be non-null.
        if (columns.contains(column)) {
            return false;
        }
        // 确定位置
        int position = columns.size() - 1;
        // Inserting at size minus 1 keeps the total column last: [Color, S, Total] becomes [Color,
        // S, M, Total], with M at index 2.
        columns.add(position, column);
        // 更新columnData
        for (OcrTableColumn ocrTableColumn : columnData) {
            // Each row is asked to insert a cell at the same position, so its cell indexes keep
            // matching the header.
            ocrTableColumn.addColumn(position);
        }
        return true;
    }

    public boolean addRow(String row) {
        // 确定位置
        List<String> checkRows = new ArrayList<>();
        // Collects every row name, the totals row's included, so a new row cannot take that name
        // either.
        for (OcrTableColumn ocrTableColumn : columnData) {
            checkRows.add(ocrTableColumn.getData(0));
        }
        if (checkRows.contains(row)) {
            return false;
        }

        // The new row is sized to the current header width and gets its name in cell 0. It is
        // inserted just above the totals row so that row stays last.
        OcrTableColumn ocrTableColumn = new OcrTableColumn(columns.size());
        ocrTableColumn.update(0, row);
        int position = columnData.size() - 1;
        columnData.add(position, ocrTableColumn);
        return true;
    }

    /**
     * 更新指定行的合计数量
     */
    public void updateRowTotalNum(int rowIndex) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }

        // 合计列索引
        int finColumn = columns.size() - 1;

        OcrTableColumn ocrTableColumn = columnData.get(rowIndex);
        long total = 0;
        // Adds only the size cells, skipping the name cell at 0 and the total cell at the end.
        // Unparseable cells count as 0. rowIndex must point to an existing row.
        for (int i = 1; i < columns.size() - 1; i++) {
            long num = 0;
            try {
                num = Long.parseLong(ocrTableColumn.getData(i));
            } catch (Exception e) {
                num = 0;
            }
            total += num;
        }
        // A total of zero or less is stored as an empty string, not "0". Cells "3", "" and "2"
        // give "5"; cells that are all empty give "".
        ocrTableColumn.update(finColumn, total > 0 ? String.valueOf(total) : "");
    }

    /**
     * 更新指定列的合计数量
     */
    public void updateColumnTotalNum(int columnIndex) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }
        // 合计行索引
        int finRow = columnData.size() - 1;


        long total = 0;
        // Sums the chosen column over every row above the totals row and writes the result into
        // the totals row at the same index, left blank when not positive. When called with the
        // last column index, this produces the grand total from the per-row totals.
        for (int i = 0; i < finRow; i++) {
            OcrTableColumn ocrTableColumn = columnData.get(i);
            long num = 0;
            try {
                num = Long.parseLong(ocrTableColumn.getData(columnIndex));
            } catch (Exception e) {
                num = 0;
            }
            total += num;
        }

        columnData.get(finRow).update(columnIndex, total > 0 ? String.valueOf(total) : "");
    }

    /**
     * 设置指定行列组合的数量
     *
     * @param color    行 - 颜色
     * @param size     列 - 尺码
     * @param colorNum 数量
     */
    public void setColorSizeNum(String color, String size, String colorNum) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }

        // 首先获取size的索引位置
        int columnIndex = getColumnIndex(size);
        // 行 对应的行信息索引
        int rowIndex = getRowIndex(color);

        columnData.get(rowIndex).update(columnIndex, colorNum);
        // The row total is refreshed first, then this size's column total, then the column total
        // of the total column, which sums the freshly updated row totals into the grand total.
        // Moving the last call ahead of the first would leave the grand total stale.
        updateRowTotalNum(rowIndex);
        updateColumnTotalNum(columnIndex);
        updateColumnTotalNum(columns.size() - 1);
    }

    /**
     * 设置行名称
     */
    public void setColor(int rowIndex, String color) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }

        // Renames a row in place. No totals change, and the name is written without checking other
        // rows; if two rows share a name, getRowIndex finds only the first.
        columnData.get(rowIndex).update(0, color);
    }

    /**
     * 设置列名称
     */
    public void setSize(int columnIndex, String size) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }

        // Replaces only the header entry. Row cells are untouched, so the existing counts stay
        // under the renamed size.
        columns.set(columnIndex, size);
    }

    /**
     * 在指定颜色与尺码的现有数量上累加
     */
    public void addColorSizeNum(String color, String size, long addNum) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }

        // 首先获取size的索引位置
        int columnIndex = getColumnIndex(size);
        // 行 对应的行信息索引
        int rowIndex = getRowIndex(color);

        OcrTableColumn ocrTableColumn = columnData.get(rowIndex);
        long num = 0;
        try {
            // A blank or non-numeric cell counts as 0 before the addition.
            num = Long.parseLong(ocrTableColumn.getData(columnIndex));
        } catch (Exception e) {
            num = 0;
        }
        num += addNum;

        // A result of zero or less clears the cell. An existing "4" plus 3 writes "7", while "4"
        // plus -4 or -5 writes "". The write goes through setColorSizeNum, which refreshes the
        // totals.
        setColorSizeNum(color, size, num > 0 ? String.valueOf(num) : "");
    }

    /**
     * 设置指定行列组合的数量
     *
     * @param columnIndex 列索引
     * @param rowIndex    行索引
     * @param num         数量
     */
    public void setColorSizeNum(int columnIndex, int rowIndex, String num) {
        if (CollectionUtil.isEmpty(columns) || CollectionUtil.isEmpty(columnData)) {
            return;
        }

        // Index-based form for callers that already know the cell position. It refreshes the
        // totals in the same order as the name-based setColorSizeNum.
        columnData.get(rowIndex).update(columnIndex, num);
        updateRowTotalNum(rowIndex);
        updateColumnTotalNum(columnIndex);
        updateColumnTotalNum(columns.size() - 1);
    }

    /**
     * One size and its count text inside a color's detail entry, as built by
     * handleProductDetailInfo.
     */
    public static class ProductSpecification implements Serializable {

        private String size;
        private String num;

        public String getNum() {
            return num;
        }

        public String getSize() {
            return size;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }

    /**
     * One color's entry in the product detail list: the color name and its per-size
     * specifications.
     */
    public static class ProductDetailInfoDTO implements Serializable {

        private String name;
        private List<ProductSpecification> productSpecificationList;

        private String getName() {
            return name;
        }

        public List<ProductSpecification> getProductSpecificationList() {
            return productSpecificationList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductSpecificationList(List<ProductSpecification> productSpecificationList) {
            this.productSpecificationList = productSpecificationList;
        }
    }

    /**
     * Product record filled from the OCR result. stock and warehousingUnitPrice are kept as text
     * and parsed on demand, while sellPrice is stored as a BigDecimal.
     */
    public static class FlowInProduct implements Serializable {

        private String attribute5;
        private String barcode;
        private long categoryUid;
        private String extendCode;
        private String name;
        private List<ProductDetailInfoDTO> productDetailInfoDTOList;
        private String stock;
        private long supplierUid;
        private String warehousingUnitPrice;
        private BigDecimal sellPrice;

        public BigDecimal getStockBigDecimal() {
            // A null or non-numeric stock string makes the constructor throw; the exception is
            // caught and zero is returned. "12" reads as 12, and "abc" reads as 0.
            try {
                return new BigDecimal(stock);
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }
        }

        public BigDecimal getWarehousingUnitPriceBigDecimal() {
            // Uses the same fallback: price text that does not parse reads as zero. Passing that
            // zero to calculateSellPrice gives 0 under types 2 and 3.
            try {
                return new BigDecimal(warehousingUnitPrice);
            } catch (Exception e) {
                return BigDecimal.ZERO;
            }
        }

        public void setSellPrice(BigDecimal sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            try {
                // Text that does not parse, including null, sets the price to null rather than
                // keeping the previous value.
                this.sellPrice = new BigDecimal(sellPrice);
            } catch (Exception e) {
                this.sellPrice = null;
            }
        }

        public String getAttribute5() {
            return attribute5;
        }

        public String getBarcode() {
            return barcode;
        }

        public long getCategoryUid() {
            return categoryUid;
        }

        public String getExtendCode() {
            return extendCode;
        }

        public String getName() {
            return name;
        }

        public List<ProductDetailInfoDTO> getProductDetailInfoDTOList() {
            return productDetailInfoDTOList;
        }

        public BigDecimal getSellPrice() {
            return sellPrice;
        }

        public String getStock() {
            return stock;
        }

        public long getSupplierUid() {
            return supplierUid;
        }

        public String getWarehousingUnitPrice() {
            return warehousingUnitPrice;
        }

        public void setAttribute5(String attribute5) {
            this.attribute5 = attribute5;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setCategoryUid(long categoryUid) {
            this.categoryUid = categoryUid;
        }

        public void setExtendCode(String extendCode) {
            this.extendCode = extendCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductDetailInfoDTOList(List<ProductDetailInfoDTO> productDetailInfoDTOList) {
            this.productDetailInfoDTOList = productDetailInfoDTOList;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setSupplierUid(long supplierUid) {
            this.supplierUid = supplierUid;
        }

        public void setWarehousingUnitPrice(String warehousingUnitPrice) {
            this.warehousingUnitPrice = warehousingUnitPrice;
        }
    }
}

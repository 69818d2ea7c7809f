package app.selling;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.ProductDao;
import cn.leapad.valririo.checkout.util.NumberUtil;
import cn.valririo.www.mo.CheckedPassProduct;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.vo.ProductStockCheckResult;
import cn.valririo.www.vo.SdkProduct;

/** The sale screen's session: its mode flags, the sale being rung up and the hang receipts taken into it. */
public class SellingManager {
    /** Set while the sale's discounts are being worked out; quantity taps wait until it clears. */
    public static volatile boolean recalculating;

    public int saleMode = 1;
    public int mode;
    public int sellType;
    public boolean fastMode;
    public boolean unlockedMode;
    public boolean loaded;
    /** The uid the next ticket gets; renewed after each stored ticket. */
    public long orderSequence = DecimalUtil.generateUid();
    public SellingData sellingData = new SellingData();
    public SellingState sellingState = new SellingState();
    public List<HangReceipt> hangReceipts = new ArrayList<>();
    /** Products picked but waiting for a choice (package, batch, SN, price) before they join the sale. */
    public final List<Product> pendingLines = new ArrayList<>();

    /** Back to a plain sale: mode flags to their start values, the sale, its hang receipts and pending lines emptied. */
    public void reset() {
        saleMode = 1;
        mode = 0;
        sellType = 0;
        fastMode = false;
        unlockedMode = false;
        loaded = false;
        sellingData.clear();
        hangReceipts.clear();
        pendingLines.clear();
    }

    /** Mode 2 is the exchange sale: goods taken back and others sold on one ticket. */
    public boolean isRefundExchange() {
        return mode == 2;
    }

    /**
     * Adds a line to the sale. A plain line (no batches, tags or weighing) of a product already in
     * the sale at the same price is merged into that line.
     */
    public void addProductItem(Product product) {
        Product same = findMergeableLine(product);
        if (same != null) {
            same.setQty(same.getQty().add(product.getQty()));
            same.setAmount(same.getAmount().add(product.getAmount()));
        } else {
            sellingData.products.add(product);
        }
        sellingData.amount = sellingData.amount.add(product.getAmount());
    }

    /** Adds a line whose quantity is taken from given batches; such lines are never merged. */
    public void addProductWithBatches(Product product) {
        sellingData.products.add(product);
        sellingData.amount = sellingData.amount.add(product.getAmount());
    }

    /** Whether the product's stock covers qty on top of what the sale already holds of it. */
    public ProductStockCheckResult checkStock(SdkProduct sdkProduct, BigDecimal qty) {
        BigDecimal inSale = BigDecimal.ZERO;
        for (Product line : sellingData.products) {
            if (line.getSdkProduct() != null && line.getSdkProduct().getUid() == sdkProduct.getUid()) {
                inSale = inSale.add(line.getQty());
            }
        }
        BigDecimal stock = sdkProduct.getStock() == null ? BigDecimal.ZERO : sdkProduct.getStock();
        ProductStockCheckResult result = new ProductStockCheckResult();
        result.setResult(stock.subtract(inSale).compareTo(qty) >= 0);
        return result;
    }

    /** A point product can be exchanged for points when point exchange is on and a member is in the sale. */
    public boolean canExchangeByPoint(SdkProduct sdkProduct) {
        Integer isPoint = sdkProduct.getIsPoint();
        return AppConfig.pointExchangeEnabled && sellingData.customer != null && isPoint != null && isPoint == 1;
    }

    /** The member's usable pass cards that cover this product, or null when there is none. */
    public List<CheckedPassProduct> getAvailablePassProducts(SdkProduct sdkProduct) {
        if (sellingData.passProducts == null) {
            return null;
        }
        List<CheckedPassProduct> available = new ArrayList<>();
        for (CheckedPassProduct checked : sellingData.passProducts) {
            if (checked.getCanUse() != 1 || checked.getPassProduct() == null) {
                continue;
            }
            Integer times = checked.getPassProduct().getAvailableTimes();
            if (checked.getPassProduct().getProductUid() == sdkProduct.getUid() && (times == null || times > 0)) {
                available.add(checked);
            }
        }
        return available.isEmpty() ? null : available;
    }

    /**
     * A current-price product (price set at sale time) takes the price it already has in this sale.
     * False when it is not in the sale yet, so the price must be asked for.
     */
    public boolean applyCurrentPrice(SdkProduct sdkProduct) {
        for (Product line : sellingData.products) {
            SdkProduct lineProduct = line.getSdkProduct();
            if (lineProduct != null && lineProduct != sdkProduct && lineProduct.getUid() == sdkProduct.getUid()) {
                sdkProduct.setSellPrice(lineProduct.getSellPrice());
                return true;
            }
        }
        return false;
    }

    private Product findMergeableLine(Product product) {
        if (!isPlainLine(product)) {
            return null;
        }
        for (Product line : sellingData.products) {
            if (isPlainLine(line) && line.getSdkProduct().getUid() == product.getSdkProduct().getUid()
                    && line.getSdkProduct().getSellPrice() != null
                    && line.getSdkProduct().getSellPrice().compareTo(product.getSdkProduct().getSellPrice()) == 0) {
                return line;
            }
        }
        return null;
    }

    private static boolean isPlainLine(Product product) {
        return product.getSdkProduct() != null && product.getSdkProduct().getSellPrice() != null
                && !product.getSdkProduct().isWeighting()
                && (product.getProductBatches() == null || product.getProductBatches().isEmpty())
                && (product.getTags() == null || product.getTags().isEmpty());
    }

    /** Whether this device sells (shows the sale screen); a device feature switch. */
    public static boolean isEnabled() {
        return DeviceUtil.isEnabled("selling");
    }

    /** Sale mode 1 is the plain retail sale. */
    public static boolean isRetailSaleMode() {
        return RamStatic.PosSession.saleMode == 1;
    }

    /** Drops the products waiting for a choice, e.g. after one of them was refused. */
    public static void clearPendingLines() {
        RamStatic.PosSession.pendingLines.clear();
    }

    /** The amount to the given number of decimals, half up; null stays null. */
    public static BigDecimal roundByScale(int scale, BigDecimal amount) {
        return NumberUtil.roundByScale(scale, amount);
    }

    /** The amount rounded by the amount-rounding rule: 0 to cents, 1 to tenths, 2 to whole units, half up. */
    public static BigDecimal roundAmount(int rounding, BigDecimal amount) {
        if (amount == null) {
            return null;
        }
        int scale = rounding == 1 ? 1 : rounding == 2 ? 0 : 2;
        return amount.setScale(scale, RoundingMode.HALF_UP);
    }

    /** The product's specification (attribute 6) as shown beside its name; empty when it has none. */
    public static String getDisplayName(SdkProduct sdkProduct) {
        return getProductSpec(sdkProduct, true);
    }

    /** The product's specification (attribute 6), refreshed for display when refresh is set; empty when it has none. */
    public static String getProductSpec(SdkProduct sdkProduct, boolean refresh) {
        String spec = sdkProduct == null ? null : sdkProduct.getAttribute6(refresh);
        return spec == null ? "" : spec;
    }

    /** The product's name, as displayed (isDisplay) or as stored. */
    public static String getProductName(SdkProduct sdkProduct, boolean isDisplay) {
        return sdkProduct.getName(isDisplay);
    }

    /** A sale line of one unit of the stored product, or null when no product has this uid. */
    public static Product createProductByUid(long productUid) {
        SdkProduct sdkProduct = ProductDao.getInstance().findByUid(productUid);
        return sdkProduct == null ? null : new Product(sdkProduct, BigDecimal.ONE);
    }

    /** The product name with its specification in brackets, e.g. "Cake(6 inch)". */
    public static String buildNameWithAttribute6(SdkProduct sdkProduct) {
        String spec = getDisplayName(sdkProduct);
        return TextUtils.isEmpty(spec) ? sdkProduct.getName() : sdkProduct.getName() + "(" + spec + ")";
    }

    /** The product name, with its specification when withSpec is set. */
    public static String buildDisplayName(SdkProduct sdkProduct, boolean withSpec) {
        return withSpec ? buildNameWithAttribute6(sdkProduct) : sdkProduct.getName();
    }

    public static String getProductDisplayName(SdkProduct sdkProduct) {
        return buildNameWithAttribute6(sdkProduct);
    }

    /** The sale screen's current choices that are not part of the sale itself. */
    public static class SellingState {
        /** The dining mode picked on the sale screen (eat in, take away ...); 0 when none. */
        public int diningMode;
        /** The customer picked for the sale, or null. */
        public cn.valririo.www.vo.SdkCustomer customer;
        /** The order remark typed on the sale screen. */
        public String orderRemark;
    }

    /** The state of the sale on the sale screen. */
    public int state;
    /** The trade number of the face payment started for this sale. */
    public long outTradeNo;
}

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
    /** The promotion combo groups the sale screen offers (with their images). */
    public List<cn.valririo.www.vo.SdkPromotionComboGroup> showComboGroups = new ArrayList<>();
    /** Products picked but waiting for a choice (package, batch, SN, price) before they join the sale. */
    public final List<Product> pendingLines = new ArrayList<>();
    /** The lines of the screen's current function (e.g. the counted products while taking stock in sale mode 3). */
    public List<Product> funProducts = new ArrayList<>();
    /** The combo groups rung up in this sale, each with its main product. */
    public List<cn.valririo.www.mo.GroupProduct> groupProducts = new ArrayList<>();

    /** Back to a plain sale: mode flags to their start values, the sale, its hang receipts and pending lines emptied. */
    public void reset() {
        // Leaving fast (estimate) mode stores its lines' sell-off flags (welsator); outside fast mode this does nothing.
        welsator.SellOffSync sellOffSync = new welsator.SellOffSync();
        sellOffSync.cancelAutoSellOff();
        sellOffSync.addAutoSellOff();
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

    /** Forgets the scale state of the sale: the pending weights, the weighed product and the continue-weigh lines. */
    public void resetScale() {
        sellingData.hangWeight = null;
        sellingData.hangWeightQty = null;
        sellingData.scaleProduct = null;
        sellingData.selectedWeight = null;
        sellingData.weighedProducts = new ArrayList<>();
    }

    /** The weight of the lines already weighed in continue-weigh mode, which is still on the scale. */
    public BigDecimal getScaleWeightSum() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Product product : sellingData.weighedProducts) {
            if (product.getQty() != null) {
                sum = sum.add(product.getQty());
            }
        }
        return sum;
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
    /**
     * Whether qty of the product may be sold: always when selling without stock is allowed or the
     * product keeps no stock, otherwise only when its stock covers qty (one unit when qty is null).
     */
    public boolean checkStockResult(SdkProduct sdkProduct, BigDecimal qty) {
        if (AppConfig.allowNoStockSale || sdkProduct.getNoStock() == 1) {
            return true;
        }
        BigDecimal stock = sdkProduct.getStock();
        return stock != null && stock.compareTo(qty == null ? BigDecimal.ONE : qty) >= 0;
    }

    /**
     * Reads the sale screen's category grid again: the top-level category options in display
     * order into RamStatic.sdkCategoryOptions, and each category's subcategories into
     * RamStatic.subcategoryMap.
     */
    public void reload() {
        List<cn.valririo.www.vo.SdkCategoryOption> options =
                app.db.CategoryOptionTable.getInstance().queryOptions(null, null);
        java.util.Map<Long, cn.valririo.www.vo.SdkCategoryOption> byUid = new java.util.HashMap<>();
        for (cn.valririo.www.vo.SdkCategoryOption option : options) {
            if (option.getSdkCategory() != null) {
                byUid.put(option.getSdkCategory().getUid(), option);
            }
        }
        List<cn.valririo.www.vo.SdkCategoryOption> topLevel = new ArrayList<>();
        java.util.Map<Long, List<cn.valririo.www.vo.SdkCategoryOption>> subcategories = new java.util.HashMap<>();
        for (cn.valririo.www.vo.SdkCategoryOption option : options) {
            if (option.getSdkCategory() == null) {
                continue;
            }
            cn.valririo.www.vo.SdkCategoryOption parent = byUid.get(option.getSdkCategory().getParentUid());
            if (parent == null) {
                topLevel.add(option);
            } else {
                option.setParentCategoryOption(parent);
                List<cn.valririo.www.vo.SdkCategoryOption> children = subcategories.get(parent.getSdkCategory().getUid());
                if (children == null) {
                    children = new ArrayList<>();
                    subcategories.put(parent.getSdkCategory().getUid(), children);
                }
                children.add(option);
            }
        }
        java.util.Collections.sort(topLevel, (a, b) -> Integer.compare(a.getCategoryOrder(), b.getCategoryOrder()));
        RamStatic.sdkCategoryOptions = topLevel;
        RamStatic.subcategoryMap = subcategories;
    }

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
    /**
     * Prints the ticket's receipt copies times from its items (ticket items or products), on the
     * receipt printer; nothing when no printer is set up.
     */
    public static void printTicket(cn.valririo.www.mo.Ticket ticket, List<?> items, int copies, boolean reprint) {
        if (app.config.PrinterConfig.printerService == null || ticket == null) {
            return;
        }
        for (int i = 0; i < copies; i++) {
            cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter job =
                    new cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter(ticket, items, 0, null);
            job.setReprint(reprint);
            app.config.PrinterConfig.printerService.print(job);
        }
    }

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

    /**
     * The sale line a stored ticket line shows: its product and quantity, remarks, attributes and
     * discount types (stored by name; a name that is no DiscountType is left out).
     */
    public static Product convertTicketItemToProduct(cn.valririo.www.vo.SdkTicketItem ticketItem) {
        Product product = new Product(ticketItem.getSdkProduct(), ticketItem.getQuantity());
        product.setRemarks(ticketItem.getRemarks());
        if (ticketItem.getSdkProductAttributes() != null) {
            product.setTags(new ArrayList<>(ticketItem.getSdkProductAttributes()));
        }
        if (ticketItem.getDiscountTypes() != null && !ticketItem.getDiscountTypes().isEmpty()) {
            List<cn.leapad.valririo.checkout.vo.DiscountType> discountTypes = new ArrayList<>();
            for (String name : ticketItem.getDiscountTypes()) {
                for (cn.leapad.valririo.checkout.vo.DiscountType type : cn.leapad.valririo.checkout.vo.DiscountType.values()) {
                    if (type.name().equals(name)) {
                        discountTypes.add(type);
                    }
                }
            }
            if (!discountTypes.isEmpty()) {
                product.setDiscountTypes(discountTypes);
            }
        }
        return product;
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

    /** The lines of an exchange sale (mode 2) as marked on the screen: picked, or turned down. */
    public final ExchangeMarks cache = new ExchangeMarks();

    public static class ExchangeMarks {
        public final List<Product> selectedProducts = new ArrayList<>();
        public final List<Product> rejectedProducts = new ArrayList<>();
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
    /** The sale line picked on the sale screen, summed up on the customer display; null when none. */
    public Product selectedProduct;
    /** The hang receipt taken into this sale, when one was loaded. */
    public HangReceipt hangReceipt;
    /** The mark (queue or table) number the sale is hung under. */
    public String markCode;
    /** The combo groups on offer to this sale, to name the combos on kitchen slips. */
    public List<cn.valririo.www.vo.SdkPromotionComboGroup> comboGroups = new ArrayList<>();

    /** Takes the appointment into the sale. */
    public void setAppointment(cn.valririo.www.mo.Appointment appointment) {
        sellingData.appointment = appointment;
    }

    /**
     * The combos picked by hand (the sale's expected promotions) whose every item is among the
     * given basket items; empty when none is.
     */
    public List<ComboPackageGroup> buildComboPackages(List<cn.leapad.valririo.checkout.vo.BasketItem> basketItems) {
        List<ComboPackageGroup> packages = new ArrayList<>();
        if (sellingData.expectPromotions == null) {
            return packages;
        }
        java.util.Set<Long> productUids = new java.util.HashSet<>();
        for (cn.leapad.valririo.checkout.vo.BasketItem basketItem : basketItems) {
            productUids.add(basketItem.getProductUid());
        }
        for (ComboPackageGroup group : sellingData.expectPromotions) {
            boolean covered = group.getBasketItems() != null && !group.getBasketItems().isEmpty();
            if (covered) {
                for (cn.leapad.valririo.checkout.vo.BasketItem item : group.getBasketItems()) {
                    if (!productUids.contains(item.getProductUid())) {
                        covered = false;
                        break;
                    }
                }
            }
            if (covered) {
                packages.add(group);
            }
        }
        return packages;
    }

    /**
     * Sets the sale's discount to the customer's: the discount of the customer's category when it
     * has one (uid not 0), else the customer's own; 100 (none) without a customer.
     */
    public static void applyCustomerDiscountToSelling(cn.valririo.www.vo.SdkCustomer customer) {
        BigDecimal discount = BigDecimal.valueOf(100);
        if (customer != null) {
            cn.valririo.www.vo.SdkCustomerCategory category = customer.getSdkCustomerCategory();
            discount = category != null && category.getUid() != 0 ? category.getDiscount() : customer.getDiscount();
        }
        RamStatic.PosSession.sellingData.discount = discount;
    }

    /**
     * The sale lines as rows: the lines of one combo package (same group uid above 0) make one row,
     * any other line is a row of its own (its main product). Rows keep the order of their first
     * line; a group's subtotal is the sum of its lines' amounts. The lines already carry the
     * discount result's amounts.
     */
    public static java.util.concurrent.CopyOnWriteArrayList<cn.valririo.www.mo.GroupProduct> groupProducts(
            cn.leapad.valririo.checkout.discount.DiscountResult discountResult, List<Product> products) {
        java.util.concurrent.CopyOnWriteArrayList<cn.valririo.www.mo.GroupProduct> rows = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.Map<Long, cn.valririo.www.mo.GroupProduct> groups = new java.util.HashMap<>();
        for (Product product : products) {
            BigDecimal amount = product.getAmount() == null ? BigDecimal.ZERO : product.getAmount();
            long groupUid = product.getGroupUid();
            if (groupUid <= 0) {
                cn.valririo.www.mo.GroupProduct row = new cn.valririo.www.mo.GroupProduct();
                row.setMainProduct(product);
                row.setGroupQty(product.getQty());
                row.setGroupSubtotal(amount);
                rows.add(row);
                continue;
            }
            cn.valririo.www.mo.GroupProduct group = groups.get(groupUid);
            if (group == null) {
                group = new cn.valririo.www.mo.GroupProduct();
                cn.valririo.www.vo.SdkPromotionComboGroup comboGroup = app.db.PromotionComboManager.getInstance().getByUid(groupUid);
                group.setGroupUid(groupUid);
                group.setPromotionComboGroup(comboGroup);
                // A group with no stored combo group is a promotion group made at sale time.
                group.setGroupType(comboGroup != null ? "PROMOTION_COMBO" : "PROMOTION_GROUP");
                group.setGroupName(comboGroup != null ? comboGroup.getComboName() : null);
                cn.valririo.www.vo.TicketItemPackage itemPackage = product.getTicketItemPackage();
                group.setGroupQty(itemPackage != null && itemPackage.getQty() != null ? itemPackage.getQty() : BigDecimal.ONE);
                group.setGroupProducts(new ArrayList<>());
                group.setGroupSubtotal(BigDecimal.ZERO);
                groups.put(groupUid, group);
                rows.add(group);
            }
            group.getGroupProducts().add(product);
            group.setGroupSubtotal(group.getGroupSubtotal().add(amount));
        }
        return rows;
    }
}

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
    /** The price changes made while ringing up this sale (a product's sell price typed on the scale till). */
    public List<cn.valririo.www.vo.SdkCurrentPrice> currentPrices = new ArrayList<>();

    /** What is left to pay: the sale's total after discounts, less a payment made in advance. */
    public BigDecimal getRemainingAmount() {
        BigDecimal remaining = sellingData.getPrepaidTotal();
        if (sellingData.prepayPayment != null && sellingData.prepayPayment.getAmount() != null) {
            remaining = remaining.subtract(sellingData.prepayPayment.getAmount());
        }
        return remaining;
    }

    /** The lines of the flow-in (goods received) being entered. */
    public List<Product> flowInProducts = new ArrayList<>();
    /** The products of the write-off being filed (the write-off popup lists and edits them). */
    public List<Product> discardProducts = new ArrayList<>();
    /** The products picked on the sale screen for the write-off; the write-off popup takes them over. */
    public final ProductStore productStore = new ProductStore();

    /** A hang receipt's lines were loaded into the sale; emptying the sale leaves this mode. */
    public boolean hangReceiptMode;
    /** The hang receipts whose lines were loaded into the sale. */
    public List<HangReceipt> hangReceiptRecords;

    /** The summed quantity of the current function's lines (funProducts). */
    public BigDecimal getFunQtySum() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Product product : funProducts) {
            if (product.getQty() != null) {
                sum = sum.add(product.getQty());
            }
        }
        return sum;
    }

    /** Puts product in place of the single line that the row at position shows, in the sale and the row. */
    public void replaceFirstInGroup(Product product, int position) {
        if (position < 0 || position >= groupProducts.size()) {
            return;
        }
        cn.valririo.www.mo.GroupProduct row = groupProducts.get(position);
        Product old = row.getMainProduct();
        if (old == null && row.getGroupProducts() != null && !row.getGroupProducts().isEmpty()) {
            old = row.getGroupProducts().get(0);
            row.getGroupProducts().set(0, product);
        }
        int index = indexOfLine(old);
        if (index >= 0) {
            // The line costs what its quantity comes to now (the sale list's delete button takes one off in place).
            BigDecimal oldAmount = old.getAmount();
            product.setAmount(null);
            setLineAmount(product);
            sellingData.amount = sellingData.amount.subtract(oldAmount).add(product.getAmount());
            sellingData.products.set(index, product);
        }
        if (row.getMainProduct() != null) {
            row.setMainProduct(product);
            row.setGroupQty(product.getQty());
        }
    }

    /** Takes the single line that the row at position shows out of the sale, with its row. */
    public void removeGroup(int position) {
        if (position < 0 || position >= groupProducts.size()) {
            return;
        }
        cn.valririo.www.mo.GroupProduct row = groupProducts.remove(position);
        int index = indexOfLine(row.getMainProduct());
        if (index >= 0) {
            // The sale's amount loses the line's amount (addProductItem added it).
            sellingData.amount = sellingData.amount.subtract(sellingData.products.remove(index).getAmount());
        }
        postSaleListChanged();
    }

    /** Tells the sale's views that its lines changed (SaleEvent type 4). */
    private static void postSaleListChanged() {
        cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
        event.setType(4);
        cn.valririo.www.otto.BusProvider.getInstance().post(event);
    }

    /**
     * Takes the row at position (a combo or package group) out of the sale with all its lines;
     * forgetCombo also drops its combo group from the combo groups chosen in this sale.
     */
    public void deleteGroup(int position, boolean forgetCombo) {
        if (position < 0 || position >= groupProducts.size()) {
            return;
        }
        cn.valririo.www.mo.GroupProduct row = groupProducts.remove(position);
        if (row.getMainProduct() != null) {
            int index = indexOfLine(row.getMainProduct());
            if (index >= 0) {
                sellingData.amount = sellingData.amount.subtract(sellingData.products.remove(index).getAmount());
            }
        }
        if (row.getGroupProducts() != null) {
            for (Product line : row.getGroupProducts()) {
                int index = indexOfLine(line);
                if (index >= 0) {
                    // The sale's amount loses the line's amount (priceComboLines added a combo's).
                    sellingData.amount = sellingData.amount.subtract(sellingData.products.remove(index).getAmount());
                }
            }
        }
        if (forgetCombo && row.getPromotionComboGroup() != null) {
            comboGroups.remove(row.getPromotionComboGroup());
        }
        postSaleListChanged();
    }

    /** Puts the edited product in place of the single line that the sale list shows at position. */
    public void updateProduct(Product product, int position) {
        replaceFirstInGroup(product, position);
    }

    /** Puts the edited product in place of the product at position of the combo row at groupPosition. */
    public void updateComboProduct(Product product, int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= groupProducts.size()) {
            return;
        }
        cn.valririo.www.mo.GroupProduct row = groupProducts.get(groupPosition);
        List<Product> lines = row.getGroupProducts();
        if (lines == null || position < 0 || position >= lines.size()) {
            return;
        }
        int index = indexOfLine(lines.get(position));
        lines.set(position, product);
        if (index >= 0) {
            sellingData.products.set(index, product);
        }
    }

    /**
     * Products found by a code: type 1 those whose barcode starts with it (the specs of one product,
     * "code-"), type 5 those whose attribute5 (spec group code) is it, any other type the barcode itself.
     */
    public List<SdkProduct> searchProducts(String keyword, int type) {
        if (TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        if (type == 1) {
            return ProductDao.getInstance().query("barcode LIKE ?", new String[]{keyword + "%"});
        }
        if (type == 5) {
            return ProductDao.getInstance().query("attribute5=?", new String[]{keyword});
        }
        return ProductDao.getInstance().query("barcode=?", new String[]{keyword});
    }

    /**
     * True when no line may be added now: an on-account sale (sell type 1) is rung up for a member,
     * and none is in the sale yet.
     */
    public boolean checkAccountSale() {
        if (sellType == 1 && sellingData.customer == null) {
            cn.valririo.www.app.ManagerApp.getInstance().showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.select_customer_first);
            return true;
        }
        return false;
    }

    /**
     * Gives the batch-managed line batches for qty in all: its batches stay, the rest is taken from
     * the product's enabled batches with stock left (what other lines of the sale hold of a batch is
     * not counted twice), in the order they are stored. False, with the line unchanged, when the
     * batches cannot cover qty.
     */
    public static boolean addBatchQty(Product product, BigDecimal qty) {
        List<cn.valririo.www.vo.SdkProductBatch> batches = product.getProductBatches() == null
                ? new ArrayList<>() : new ArrayList<>(product.getProductBatches());
        BigDecimal pending = qty;
        java.util.Map<Long, BigDecimal> held = new java.util.HashMap<>();
        java.util.Map<cn.valririo.www.vo.SdkProductBatch, BigDecimal> added = new java.util.IdentityHashMap<>();
        for (Product line : RamStatic.PosSession.sellingData.products) {
            if (line.getProductBatches() == null) {
                continue;
            }
            for (cn.valririo.www.vo.SdkProductBatch batch : line.getProductBatches()) {
                long uid = batch.getProductBatch().getUid();
                held.put(uid, held.containsKey(uid) ? held.get(uid).add(batch.getQty()) : batch.getQty());
            }
        }
        for (cn.valririo.www.vo.SdkProductBatch batch : batches) {
            pending = pending.subtract(batch.getQty());
        }
        List<cn.valririo.www.vo.SdkProductBatch> stored = app.db.ProductBatchTable.getInstance().queryProductBatches(
                "productUid=? and enabled=? and currentStock>?",
                new String[]{product.getSdkProduct().getUid() + "", "1", "0"});
        for (cn.valririo.www.vo.SdkProductBatch candidate : stored) {
            if (pending.signum() <= 0) {
                break;
            }
            long uid = candidate.getProductBatch().getUid();
            BigDecimal usable = candidate.getProductBatch().getCurrentStock().subtract(held.containsKey(uid) ? held.get(uid) : BigDecimal.ZERO);
            if (usable.signum() <= 0) {
                continue;
            }
            BigDecimal take = usable.min(pending);
            cn.valririo.www.vo.SdkProductBatch own = null;
            for (cn.valririo.www.vo.SdkProductBatch batch : batches) {
                if (batch.getProductBatch().getUid() == uid) {
                    own = batch;
                }
            }
            if (own != null) {
                added.put(own, added.containsKey(own) ? added.get(own).add(take) : take);
            } else {
                candidate.setQty(take);
                batches.add(candidate);
            }
            pending = pending.subtract(take);
        }
        if (pending.signum() > 0) {
            return false;
        }
        for (java.util.Map.Entry<cn.valririo.www.vo.SdkProductBatch, BigDecimal> entry : added.entrySet()) {
            entry.getKey().setQty(entry.getKey().getQty().add(entry.getValue()));
        }
        product.setProductBatches(batches);
        return true;
    }

    /**
     * Takes batches off the line (the last first) until they hold its quantity, and gives the sale's
     * line of the same product and batches the trimmed batches too.
     */
    public static void reduceBatchQty(Product product) {
        List<cn.valririo.www.vo.SdkProductBatch> batches = product.getProductBatches();
        if (batches == null || batches.isEmpty()) {
            return;
        }
        Product saleLine = null;
        for (Product line : RamStatic.PosSession.sellingData.products) {
            if (line.getSdkProduct() != null && product.getSdkProduct() != null
                    && line.getSdkProduct().getUid() == product.getSdkProduct().getUid()
                    && line.getProductBatches() != null && !line.getProductBatches().isEmpty()
                    && line.getProductBatches().get(0).getProductBatch().getUid() == batches.get(0).getProductBatch().getUid()) {
                saleLine = line;
                break;
            }
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (cn.valririo.www.vo.SdkProductBatch batch : batches) {
            sum = sum.add(batch.getQty());
        }
        BigDecimal excess = sum.subtract(product.getQty());
        for (int i = batches.size() - 1; i >= 0 && excess.signum() > 0; i--) {
            cn.valririo.www.vo.SdkProductBatch batch = batches.get(i);
            if (batch.getQty().compareTo(excess) <= 0) {
                excess = excess.subtract(batch.getQty());
                batches.remove(i);
            } else {
                batch.setQty(batch.getQty().subtract(excess));
                excess = BigDecimal.ZERO;
            }
        }
        if (saleLine != null) {
            saleLine.setProductBatches(new ArrayList<>(batches));
        }
    }

    /** The combo screen shows each combo's cover picture (the self-ordering look) and no guider row. */
    public boolean tipEnabled;

    /**
     * Uses the member's pass card on the sale: each line of the card's product not yet paid by a
     * card is marked as paid by this one.
     */
    public void applyPassProduct(long customerPassProductUid) {
        if (sellingData.passProducts == null) {
            return;
        }
        for (CheckedPassProduct checked : sellingData.passProducts) {
            cn.leapad.valririo.checkout.domain.PassProduct passProduct = checked.getPassProduct();
            if (passProduct == null || passProduct.getCustomerPassProductUid() != customerPassProductUid) {
                continue;
            }
            for (Product line : sellingData.products) {
                if (line.getSdkProduct() != null && line.getSdkProduct().getUid() == passProduct.getProductUid()
                        && line.getPromotionPassProductUid() == 0) {
                    line.setPromotionPassProductUid(customerPassProductUid);
                }
            }
        }
    }

    /** Puts product in place of the sale line at index (of sellingData.products) and shows the sale's rows again. */
    public void setProductAtGroup(Product product, int index) {
        setProductAtPosition(product, index, true, false);
    }

    /**
     * Puts product in place of the sale line at index (of sellingData.products); recalculate: runs the discounts
     * and rows again; notify: tells the sale's views (SaleEvent type 4).
     */
    public void setProductAtPosition(Product product, int index, boolean recalculate, boolean notify) {
        if (index < 0 || index >= sellingData.products.size()) {
            return;
        }
        sellingData.products.set(index, product);
        if (recalculate) {
            recalculate();
        }
        if (notify) {
            cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
            event.setType(4);
            cn.valririo.www.otto.BusProvider.getInstance().post(event);
        }
    }

    /**
     * Takes the sale line at index (of sellingData.products) out of the sale and shows the rows again; forgetCombo
     * also drops the combo group of the row that showed it from the combo groups chosen in this sale.
     */
    public void removeProductAt(int index, boolean forgetCombo) {
        if (index < 0 || index >= sellingData.products.size()) {
            return;
        }
        Product line = sellingData.products.remove(index);
        sellingData.amount = sellingData.amount.subtract(line.getAmount());
        if (forgetCombo) {
            for (cn.valririo.www.mo.GroupProduct row : groupProducts) {
                if ((row.getMainProduct() == line || row.getGroupProducts() != null && row.getGroupProducts().contains(line))
                        && row.getPromotionComboGroup() != null) {
                    comboGroups.remove(row.getPromotionComboGroup());
                }
            }
        }
        recalculate();
    }

    /**
     * Runs the discount calculation over the sale again and shows its lines as rows (groupProducts). An empty sale
     * has no discount result, as clear() leaves it: a refund's checkout takes the sale as its basket, and a result
     * with no items there stops the ticket.
     */
    public void recalculate() {
        priceComboLines();
        sellingData.discountResult = sellingData.products.isEmpty() ? null
                : DiscountCalculator.getInstance(1).calculate(sellingData.products, sellingData.customer, false);
        groupProducts = new ArrayList<>(groupProducts(sellingData.discountResult, sellingData.products));
    }

    /**
     * Prices the combo lines without an amount (the combo page adds them to the sale as they are): each combo (its lines
     * share a group batch uid) costs its combo price times its package quantity, split over its lines by their prices
     * times quantities, the last line taking the rest; the sale's amount grows by it.
     */
    private void priceComboLines() {
        java.util.Map<Long, List<Product>> combos = new java.util.LinkedHashMap<>();
        for (Product line : sellingData.products) {
            if (line.getGroupUid() > 0 && line.getAmount() == null && line.getTicketItemPackage() != null) {
                combos.computeIfAbsent(line.getGroupBatchUId(), uid -> new ArrayList<>()).add(line);
            }
        }
        for (List<Product> lines : combos.values()) {
            BigDecimal price = app.db.PromotionComboManager.getInstance().getByUid(lines.get(0).getGroupUid()).getComboPrice()
                    .multiply(lines.get(0).getTicketItemPackage().getQty());
            BigDecimal worth = BigDecimal.ZERO;
            for (Product line : lines) {
                cn.leapad.valririo.checkout.vo.BasketItem item = DiscountCalculator.toBasketItem(line, null);
                worth = worth.add(item.getOriginalPrice().multiply(item.getQuantity()));
            }
            BigDecimal rest = price;
            for (int i = 0; i < lines.size(); i++) {
                cn.leapad.valririo.checkout.vo.BasketItem item = DiscountCalculator.toBasketItem(lines.get(i), null);
                BigDecimal share = i == lines.size() - 1 || worth.signum() == 0 ? rest
                        : price.multiply(item.getOriginalPrice()).multiply(item.getQuantity()).divide(worth, 2, RoundingMode.HALF_UP);
                lines.get(i).setAmount(share);
                rest = rest.subtract(share);
            }
            sellingData.amount = sellingData.amount.add(price);
        }
    }

    /**
     * The lines' original amounts are taken again from their products' sell prices (the cached ones
     * are dropped), e.g. when the sale leaves wholesale mode.
     */
    public void refreshOriginalPrices() {
        for (Product line : sellingData.products) {
            line.setOriginalAmount(null);
        }
    }

    /** The staged combo lines (tempProducts) whose stock does not cover their quantity. */
    public List<Product> getStockBelowZeroList() {
        List<Product> below = new ArrayList<>();
        for (Product line : sellingData.tempProducts) {
            if (line.getSdkProduct() != null && !checkStockResult(line.getSdkProduct(), line.getQty())) {
                below.add(line);
            }
        }
        return below;
    }

    private int indexOfLine(Product line) {
        if (line == null) {
            return -1;
        }
        for (int i = 0; i < sellingData.products.size(); i++) {
            if (sellingData.products.get(i) == line) {
                return i;
            }
        }
        return -1;
    }

    /** Products picked on the sale screen for a function of it (the write-off). */
    public static class ProductStore {
        public final List<Product> productList = new ArrayList<>();
    }

    /**
     * Puts the changed product back in the sale and the write-off: a line that is this product stays,
     * a copy of it (an equal line) is replaced by it.
     */
    public void updateProduct(Product product) {
        replaceSameLine(sellingData.products, product);
        replaceSameLine(discardProducts, product);
    }

    private static void replaceSameLine(List<Product> lines, Product product) {
        for (Product line : lines) {
            if (line == product) {
                return;
            }
        }
        int index = lines.indexOf(product);
        if (index >= 0) {
            lines.set(index, product);
        }
    }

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
        hangReceiptMode = false;
        hangReceiptRecords = null;
        groupProducts.clear();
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
     * Adds a line to the sale. A plain line (no batches, tags or weighing, and not kept apart by
     * disableMergeAndSplit, as a scale label's line) of a product already in the sale at the same
     * price is merged into that line.
     */
    public void addProductItem(Product product) {
        setLineAmount(product);
        Product same = findMergeableLine(product);
        if (same != null) {
            same.setQty(same.getQty().add(product.getQty()));
            same.setAmount(same.getAmount().add(product.getAmount()));
        } else {
            sellingData.products.add(product);
        }
        sellingData.amount = sellingData.amount.add(product.getAmount());
    }

    /**
     * Adds the lines to the sale (as addProductItem), works the discounts out again and tells the
     * screens that the sale changed (RefreshEvent 19).
     */
    public void addProducts(List<Product> products) {
        for (Product product : products) {
            addProductItem(product);
        }
        recalculate();
        cn.valririo.www.otto.BusProvider.getInstance().post(new cn.valririo.www.otto.RefreshEvent(19));
    }

    /** Adds a line whose quantity is taken from given batches; such lines are never merged. */
    public void addProductWithBatches(Product product) {
        setLineAmount(product);
        sellingData.products.add(product);
        sellingData.amount = sellingData.amount.add(product.getAmount());
    }

    /**
     * A new line without an amount costs its sell price (or the price typed for it on the product detail)
     * times its quantity, times its manual discount (as a hang receipt's line amount is taken back).
     */
    private static void setLineAmount(Product product) {
        if (product.getAmount() == null && product.getSdkProduct().getSellPrice() != null) {
            BigDecimal price = product.getManualInputSellPrice() != null ? product.getManualInputSellPrice() : product.getSdkProduct().getSellPrice();
            BigDecimal amount = price.multiply(product.getQty());
            if (product.getManualDiscount() != null && product.getManualDiscount().compareTo(DecimalUtil.HUNDRED) != 0) {
                // 手动打折
                amount = amount.multiply(product.getManualDiscount()).divide(DecimalUtil.HUNDRED);
            }
            product.setAmount(amount);
        }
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
        // A product that keeps no stock (noStock 1) is sold whatever its stock, as checkStockResult says.
        result.setResult(sdkProduct.getNoStock() == 1 || stock.subtract(inSale).compareTo(qty) >= 0);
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

    /** Whether a price was already typed in this sale for the current-price (market price) product. */
    public boolean isCurrentPriceSet(SdkProduct sdkProduct) {
        for (cn.valririo.www.vo.SdkCurrentPrice price : currentPrices) {
            if (price.getProductUid() == sdkProduct.getUid()) {
                return true;
            }
        }
        return false;
    }

    public boolean applyCurrentPrice(SdkProduct sdkProduct) {
        for (Product line : sellingData.products) {
            SdkProduct lineProduct = line.getSdkProduct();
            if (lineProduct != null && lineProduct != sdkProduct && lineProduct.getUid() == sdkProduct.getUid()) {
                // The price typed for a product without a price of its own is the line's manual input price;
                // set as both prices, as a till sells a product with a barcode at its second price.
                BigDecimal price = line.getManualInputSellPrice() != null ? line.getManualInputSellPrice() : lineProduct.getSellPrice();
                sdkProduct.setSellPrice(price);
                sdkProduct.setSellPrice2(price);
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
                && !product.getSdkProduct().isWeighting() && product.getDisableMergeAndSplit() == 0
                && (product.getProductBatches() == null || product.getProductBatches().isEmpty())
                && (product.getTags() == null || product.getTags().isEmpty());
    }

    /** Whether this device sells (shows the sale screen); a device feature switch. */
    public static boolean isEnabled() {
        return DeviceUtil.isEnabled("selling");
    }

    /** Sale mode 1 is the plain retail sale. */
    /**
     * Prints the ticket's receipt from its items on the receipt printer, as a receipt of the ticket
     * type (0 and 7: the items are products; 1, 2, 3, 6 and 8: ticket items); nothing when no printer
     * is set up.
     */
    public static void printTicket(cn.valririo.www.mo.Ticket ticket, List<?> items, int ticketType, boolean reprint) {
        if (app.config.PrinterConfig.printerService == null || ticket == null) {
            return;
        }
        cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter job =
                new cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter(ticket, items, ticketType, null);
        job.setReprint(reprint);
        app.config.PrinterConfig.printerService.print(job);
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
        product.setAmount(ticketItem.getTotalAmount());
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
    /** Whether the service charge goes on the sale's e-invoice as its total. */
    public boolean serviceChargeInvoice;
    /** The order number of the payment under way. */
    public String orderNo;
    /** The id the sale's online payments are requested under. */
    public long userId;
    /** Promotions are off for this sale. */
    public boolean noPromotion;
    /** A debt split or a debt repayment waits for the payment to finish. */
    public boolean pendingSplit;
    public boolean pendingDebtRepay;

    /**
     * A sale found reversed at the backend: its stored ticket is marked reversed and its items
     * marked as having a refund, so neither is offered for refund again.
     */
    public void markTicketReversed(cn.valririo.www.mo.Ticket ticket, List<cn.valririo.www.vo.SdkTicketItem> items) {
        ticket.getSdkTicket().setReversed(1);
        app.db.DatabaseHelper.getDatabase().execSQL("UPDATE ticket SET reversed=1 WHERE uid=?",
                new Object[]{ticket.getSdkTicket().getUid()});
        if (items != null) {
            for (cn.valririo.www.vo.SdkTicketItem item : items) {
                item.setHasRefund(true);
                dao.TicketItemDao.getInstance().updateRefundFlag(item);
            }
        }
    }

    /** Whether a refund gives back its share of the sale's rounding (rounding type 1). */
    public boolean shouldHalveBalance(int roundingType) {
        return roundingType == 1;
    }

    /** Whether the sale serves an appointment. */
    public boolean getHasAppointment() {
        return sellingData.appointment != null;
    }

    public boolean isNoPromotion() {
        return noPromotion;
    }
    /** The combo groups on offer to this sale, to name the combos on kitchen slips. */
    public List<cn.valririo.www.vo.SdkPromotionComboGroup> comboGroups = new ArrayList<>();

    /** Takes the appointment into the sale; its prepay, taken when it was booked, is the sale's payment made in advance. */
    public void setAppointment(cn.valririo.www.mo.Appointment appointment) {
        sellingData.appointment = appointment;
        if (appointment != null && appointment.getPrepayAount() != null && appointment.getPrepayAount().signum() > 0) {
            sellingData.prepayPayment = new cn.valririo.www.vo.SdkTicketPayment();
            sellingData.prepayPayment.setAmount(appointment.getPrepayAount());
            if (appointment.getPayments() != null && !appointment.getPayments().isEmpty()) {
                sellingData.prepayPayment.setPayMethodCode(appointment.getPayments().get(0).getPayMethod());
            }
        }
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
                // A combo's original price: its combo price for each of the combos (the sale list shows it beside the subtotal).
                group.setGroupOriginalPrice(comboGroup != null && comboGroup.getComboPrice() != null ? comboGroup.getComboPrice().multiply(group.getGroupQty()) : null);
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

    /**
     * True when the pass product is not offered here: its product is in this till's product list
     * but switched off (disabled products are hidden from the sale).
     */
    public boolean isHiddenPassProduct(cn.leapad.valririo.checkout.domain.PassProduct passProduct) {
        cn.valririo.www.vo.SdkProduct product = app.db.ProductDao.getInstance().queryProduct("uid=?", new String[]{String.valueOf(passProduct.getProductUid())});
        return product != null && product.getEnable() != 1;
    }
}

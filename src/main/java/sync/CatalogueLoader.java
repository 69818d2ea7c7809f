package sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import api.ApiConfig;
import api.ApiRequest;
import app.config.AppConfig;
import app.config.RamStatic;
import app.db.AreaDao;
import app.db.BatchTraceDb;
import app.db.CashierDao;
import app.db.CategoryDao;
import app.db.CategoryOptionTable;
import app.db.ChargeRuleDao;
import app.db.ClientPrintTemplateDao;
import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import app.db.GuiderDao;
import app.db.PassProductDao;
import app.db.PrepaidCardRuleDao;
import app.db.ProductAttributeDao;
import app.db.ProductAttributeMappingDao;
import app.db.ProductDao;
import app.db.ProductPriceScheduleDao;
import app.db.ProductUnitDao;
import app.db.PromotionComboSearcher;
import app.db.SdkDataAccess;
import app.db.SyncCateDao;
import app.db.UserOptionDao;
import app.vallador.HangReceiptManager;
import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;
import cn.leapad.valririo.sync.entity.SyncCate;
import cn.leapad.valririo.sync.entity.SyncProductBatch;
import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.leapad.valririo.sync.entity.SyncProductPackage;
import cn.leapad.valririo.sync.entity.SyncProductPriceSchedule;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncProductUnitExchange;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkCustomerPointPay;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.mo.ChargeRule;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkPrepaidCardRule;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductAttributeMapping;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.SdkPromotionCombo;
import cn.valririo.www.vo.SdkPromotionComboGroup;
import cn.valririo.www.vo.SdkPromotionRule;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.ThirdPartyDrivePayConfig;
import payconfig.PayConfigDao;
import product.ProductPackageManager;

/**
 * The store's catalogue and pay methods, downloaded from the backend into the device's tables (a row of the same uid,
 * or pay method of the same code, is replaced); then announced as a refresh of this type, for the sale screen's grid.
 */
public final class CatalogueLoader {
    public static final String PATH = "pos/v1/Store/queryCatalogue";
    public static final int REFRESH_TYPE = 4001;

    /** The backend's answer: categories (as their options on the sale screen), products with their weighing rows and
     *  attributes (price of the day), pay methods (with the outside-points setup of the point pay ones), and the
     *  restaurant's areas with their tables; the store's cashiers and options. */
    public static class Catalogue {
        SdkCategoryOption[] categoryOptions = {};
        SdkProduct[] products = {};
        SyncCate[] productCates = {};
        SdkProductAttribute[] productAttributes = {};
        SdkProductAttributeMapping[] productAttributeMappings = {};
        SdkCustomerPayMethod[] payMethods = {};
        /** The outside-points setup of the point pay methods (the customerPointPay table). */
        SdkCustomerPointPay[] customerPointPays = {};
        SdkRestaurantArea[] restaurantAreas = {};
        /** The store's cashiers (job number, password, permissions), the signed-in account's own among them. */
        SdkCashier[] cashiers = {};
        /** The store's options (tax rate, stock rules, print templates). */
        SyncUserOption userOption;
        /** The store's prepaid card rules (face value, price, valid period). */
        SdkPrepaidCardRule[] prepaidCardRules = {};
        /** The combos: their promotion rules, groups (each with its rule) and entries (the products to pick, by option package). */
        SdkPromotionRule[] promotionRules = {};
        SdkPromotionComboGroup[] promotionComboGroups = {};
        SdkPromotionCombo[] promotionCombos = {};
        /** The products' packages, batches, units and unit exchanges, common attributes and price schedules. */
        SyncProductPackage[] productPackages = {};
        SyncProductBatch[] productBatches = {};
        SyncProductUnit[] productUnits = {};
        SyncProductUnitExchange[] productUnitExchanges = {};
        SyncProductCommonAttribute[] productCommonAttributes = {};
        SyncProductPriceSchedule[] productPriceSchedules = {};
        /** The set-up of the pay terminals this device drives, by pay method code. */
        ThirdPartyDrivePayConfig[] thirdPartyDrivePayConfigs = {};
        /** The store's recharge rules, sales guides, pass products and print templates (a template replaces the
         *  device's one of the same type and size). */
        ChargeRule[] chargeRules = {};
        SdkGuider[] guiders = {};
        PassProduct[] passProducts = {};
        SyncClientPrintTemplate[] clientPrintTemplates = {};
    }

    private CatalogueLoader() {
    }

    public static void load() {
        ApiRequest<Catalogue> request = new ApiRequest<>(ApiConfig.buildUrl(ApiConfig.baseUrl, PATH),
                new HashMap<>(ApiConfig.defaultParams), Catalogue.class, PATH);
        request.setSuccessListener(response -> {
            if (response.isSuccess() && response.getResult() != null) {
                store(response.getResult());
                BusProvider.getInstance().post(new RefreshEvent(REFRESH_TYPE));
            }
        });
        ManagerApp.getRequestQueue().add(request);
    }

    private static void store(Catalogue catalogue) {
        for (SdkCategoryOption option : catalogue.categoryOptions) {
            CategoryDao.getInstance().save(option.getSdkCategory());
            CategoryOptionTable.getInstance().saveOption(option);
        }
        for (SdkProduct product : catalogue.products) {
            ProductDao.getInstance().saveProduct(product);
        }
        // The session's products (the scale sale screen's grid), as the device now keeps them.
        RamStatic.allProducts.clear();
        for (SdkProduct product : ProductDao.getInstance().query("enable=?", new String[]{"1"})) {
            RamStatic.allProducts.add(new Product(product, BigDecimal.ONE));
        }
        for (SyncCate cate : catalogue.productCates) {
            SyncCateDao.getInstance().delete("productUid=?", new String[]{String.valueOf(cate.getProductUid())});
            SyncCateDao.getInstance().save(cate);
        }
        ProductAttributeDao.getInstance().saveAll(Arrays.asList(catalogue.productAttributes));
        ProductAttributeMappingDao.getInstance().saveAll(Arrays.asList(catalogue.productAttributeMappings));
        for (SdkCustomerPayMethod method : catalogue.payMethods) {
            CustomPayMethodDao.getInstance().save(method);
        }
        SdkDataAccess.getInstance().saveAll(Arrays.asList(catalogue.customerPointPays));
        // The pay methods that the session holds.
        ManagerApp.payMethodCache.refresh(ManagerApp.getContext());
        for (SdkCashier cashier : catalogue.cashiers) {
            CashierDao.getInstance().save(cashier);
        }
        // The signed-in cashier's permissions, from its own row.
        SdkCashier login = RamStatic.cashierData == null ? null : RamStatic.cashierData.getLoginCashier();
        if (login != null) {
            for (SdkCashier own : CashierDao.getInstance().query("uid=?", new String[]{String.valueOf(login.getUid())})) {
                login.setSdkCashierAuths(own.getSdkCashierAuths());
            }
        }
        // The store's options replace the device's; the session reads them again.
        if (catalogue.userOption != null) {
            UserOptionDao.getInstance().delete(null, null);
            UserOptionDao.getInstance().save(catalogue.userOption);
            AppConfig.loadPrinterTemplates();
        }
        // The table map's areas, their tables showing the hung orders on them.
        for (SdkRestaurantArea area : catalogue.restaurantAreas) {
            AreaDao.getInstance().save(area);
        }
        if (catalogue.restaurantAreas.length > 0) {
            RamStatic.restaurantAreas = AreaDao.getInstance().query(null, null);
            HangReceiptManager.refreshTableStates();
        }
        PrepaidCardRuleDao.getInstance().saveAll(Arrays.asList(catalogue.prepaidCardRules));
        // The combos; the products' packages, batches, units, common attributes (one row a product) and price schedules;
        // the pay terminals' set-up.
        for (SdkPromotionRule rule : catalogue.promotionRules) {
            saveRow("promotionrule", rule, "forRShop", rule.getForShop());
        }
        for (SdkPromotionComboGroup group : catalogue.promotionComboGroups) {
            saveRow("promotioncombogroup", group, "promotionRuleUid", group.getSdkPromotionRule().getUid());
        }
        PromotionComboSearcher.getInstance().saveAll(Arrays.asList(catalogue.promotionCombos));
        ProductPackageManager.instance.saveAll(Arrays.asList(catalogue.productPackages));
        for (SyncProductBatch batch : catalogue.productBatches) {
            saveRow("productBatch", batch);
        }
        ProductUnitDao.getInstance().saveAll(Arrays.asList(catalogue.productUnits));
        for (SyncProductUnitExchange exchange : catalogue.productUnitExchanges) {
            saveRow("productUnitExchange", exchange);
        }
        // The session's units, as the device now keeps them.
        for (SyncProductUnit unit : ProductUnitDao.getInstance().query(null, null)) {
            RamStatic.productUnitMap.put(unit.getUid(), unit);
        }
        for (SyncProductCommonAttribute attribute : catalogue.productCommonAttributes) {
            BatchTraceDb.getInstance().delete("productUid=?", new String[]{String.valueOf(attribute.getProductUid())});
            BatchTraceDb.getInstance().save(attribute);
        }
        ProductPriceScheduleDao.getInstance().saveAll(Arrays.asList(catalogue.productPriceSchedules));
        for (ThirdPartyDrivePayConfig config : catalogue.thirdPartyDrivePayConfigs) {
            PayConfigDao.INSTANCE.save(config);
        }
        ChargeRuleDao.getInstance().createTable();
        for (ChargeRule rule : catalogue.chargeRules) {
            saveRow(ChargeRuleDao.TABLE_NAME, rule);
        }
        GuiderDao.getInstance().saveAll(Arrays.asList(catalogue.guiders));
        // The session's pass products and print templates, read again from the tables.
        PassProductDao.getInstance().saveAll(Arrays.asList(catalogue.passProducts));
        RamStatic.refreshPassProducts();
        for (SyncClientPrintTemplate template : catalogue.clientPrintTemplates) {
            ClientPrintTemplateDao.INSTANCE.delete("templateType=? AND templateSize=?",
                    new String[]{String.valueOf(template.getTemplateType()), String.valueOf(template.getTemplateSize())});
            ClientPrintTemplateDao.INSTANCE.save(template);
        }
        AppConfig.loadPrintTemplates();
    }

    /**
     * For the tables whose DAOs write no rows: the row's fields that are columns of the table (names ignore case; dates
     * as the tables keep them) and the given column-value pairs, a row of the same unique key replaced.
     */
    private static void saveRow(String table, Object row, Object... columnValues) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = DatabaseHelper.getDatabase().query(table, null, "0", null, null, null, null)) {
            for (String column : cursor.getColumnNames()) {
                columns.add(column.toLowerCase(Locale.ROOT));
            }
        }
        ContentValues values = new ContentValues();
        try {
            for (Class<?> c = row.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(row);
                    if (value != null && !"id".equals(field.getName()) && columns.contains(field.getName().toLowerCase(Locale.ROOT))) {
                        values.put(field.getName(), value instanceof Date ? DateUtil.formatDateTime((Date) value) : value.toString());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put((String) columnValues[i], String.valueOf(columnValues[i + 1]));
        }
        DatabaseHelper.getDatabase().insertWithOnConflict(table, null, values, com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }
}

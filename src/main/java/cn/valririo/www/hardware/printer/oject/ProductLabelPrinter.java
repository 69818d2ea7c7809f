/*
 * Produces a product price label from AppConfig.labelTemplate in one of two forms. For specType
 * 10001, toPrintStrings passes the template text through a chain of placeholder replacements and
 * returns it followed by a "finish" entry. For any other specType it parses the template JSON into
 * PriceLabelPrintItem objects, fills each item's text by key, returns null, and leaves
 * getPrintItems to hand the items over. With no template it returns null and fills nothing. The
 * offset, gap and rotation getters read AppConfig at call time.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.valririo.www.mo.LabelPrintProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkProductBrand;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.MultiLevelPriceUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.PriceLabelPrintItem;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkUser;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import api.ApiConfig;
import app.config.AppConfig;
import app.config.RamStatic;
import app.db.ProductBrandDao;
import label.PrintItemsProvider;
import print.receipt.Printer;
import app.selling.SellingManager;

public class ProductLabelPrinter extends PrintJob implements PrintItemsProvider {

    private Product labelProduct;
    private SdkProduct sdkProduct;
    /**
     * Stays null until toPrintStrings takes the item-list branch.
     */
    private List<PriceLabelPrintItem> printItems = null;

    public ProductLabelPrinter(LabelPrintProduct labelPrintProduct) {
        labelProduct = labelPrintProduct.getProduct();
        sdkProduct = labelProduct.getSdkProduct();
        uid = labelPrintProduct.getUid();
        // uid and cnt are PrintJob fields taken from the label request; cnt receives the requested
        // print number.
        cnt = labelPrintProduct.getPrintNum();
    }

    /**
     * Gson turns the JSON array into items, then each item's text is set from the product
     * according to its key. Items with a null key or an unknown key keep the template's text.
     */
    private void fillItemsFromJson(String json) {
        Type printItemListType = new TypeToken<List<PriceLabelPrintItem>>() {
        }.getType();
        printItems = GsonUtil.getGson().fromJson(json, printItemListType);

        for (PriceLabelPrintItem item : printItems) {
            if (item.getKey() == null) {
                continue;
            }

            String key = item.getKey();
            switch (key) {
                case "productName":
                    item.setText(sdkProduct.getName());
                    break;
                case "sellPrice":
                    String sellPrice = DecimalUtil.formatPrice(sdkProduct.getSellPrice());
                    // For weighing products, the sell price is converted by
                    // ScaleBarcodeUtil.convertScaleQty for the base unit and then trimmed. Other
                    // products use formatPrice directly. customerPrice below follows the same
                    // rule.
                    if (sdkProduct.isWeighting()) {
                        sellPrice = DecimalUtil.trimPrice(ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), sdkProduct.getSellPrice())).toString();
                    }
                    item.setText(sellPrice);
                    break;
                case "customerPrice":
                    String customerPrice = DecimalUtil.formatPrice(sdkProduct.getCustomerPrice());
                    if (sdkProduct.isWeighting()) {
                        customerPrice = DecimalUtil.trimPrice(ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), sdkProduct.getCustomerPrice())).toString();
                    }
                    item.setText(customerPrice);
                    break;
                case "description":
                    item.setText(sdkProduct.getDescription());
                    break;
                case "barcode":
                    // The barcode is wrapped in BR### markers rather than set as plain text.
                    item.setText("BR###" + sdkProduct.getBarcode() + "###");
                    break;
                case "artNo":
                    item.setText(sdkProduct.getAttribute4());
                    break;
                case "attr1":
                    item.setText(sdkProduct.getAttribute1());
                    break;
                case "attr2":
                    item.setText(sdkProduct.getAttribute2());
                    break;
                case "attr3":
                    item.setText(sdkProduct.getAttribute3());
                    break;
                case "specifications":
                    item.setText(SellingManager.getDisplayName(sdkProduct));
                    break;
                case "storeName":
                    SdkUser sdkUser = RamStatic.sdkUser;
                    String company = "";
                    if (sdkUser != null) {
                        company = sdkUser.getCompany();
                    }
                    // With no user or no company name, the item keeps its template text, unlike
                    // supplier, which becomes empty.
                    if (!TextUtils.isEmpty(company)) {
                        item.setText(company);
                    }
                    break;
                case "supplier":
                    String suppName = "";
                    if (sdkProduct.getSdkSupplier() != null) {
                        suppName = sdkProduct.getSdkSupplier().getName();
                    }
                    item.setText(suppName);
                    break;
                case "unit":
                    if (sdkProduct.isWeighting()) {
                        // A positive priceLabelUnitIndex swaps in the configured label unit, but
                        // only for weighing products.
                        if (AppConfig.priceLabelUnitIndex > 0) {
                            item.setText(AppConfig.priceLabelUnit);
                        } else {
                            item.setText(sdkProduct.getBaseUnitName());
                        }
                    } else {
                        item.setText(sdkProduct.getBaseUnitName());
                    }
                    break;
                case "productionDate":
                    item.setText(sdkProduct.getProductionDate());
                    break;
                case "printeDate":
                    item.setText(DateUtil.getCurrentDate());
                    break;
                case "shelfLife":
                    // The shelf life is appended to "" to turn it into text.
                    item.setText(sdkProduct.getShelfLife() + "");
                    break;
                case "productBrand":
                    String brandName = "";
                    // A positive brand uid is looked up directly and the first row is used.
                    // Otherwise the brand is found through the product uid. No hit leaves the name
                    // empty.
                    if (sdkProduct.getBrandUid() != null && sdkProduct.getBrandUid() > 0) {
                        List<SdkProductBrand> sdkProductBrands = ProductBrandDao.getInstance().query("uid=?", new String[]{sdkProduct.getBrandUid() + ""});
                        if (sdkProductBrands.size() > 0) {
                            brandName = sdkProductBrands.get(0).getName();
                        }
                    } else {
                        SdkProductBrand brand = ProductBrandDao.getInstance().findBrandByProductUid(sdkProduct.getUid());
                        if (brand != null) {
                            brandName = brand.getName();
                        }
                    }
                    item.setText(brandName);
                    break;
                case "specialPrice":
                    BigDecimal special = labelProduct.getSpecialPrice();
                    // A missing special price clears the item text instead of keeping the
                    // template's.
                    if (special == null) {
                        item.setText("");
                    } else {
                        item.setText(DecimalUtil.formatPrice(special).toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills price tokens with plain formatted values, without the weighing conversion. In
     * toPrintStrings it runs after replaceTemplateFields, which has already replaced #{单价}, #{会员价}
     * and #{会员价（多级）} with weighing-aware values.
     */
    private String replacePriceTokens(String template) {
        String sellPrice = DecimalUtil.formatPrice(sdkProduct.getSellPrice());
        template = template.replace("#{单价}", DecimalUtil.formatPriceText(sellPrice));
        String customerPrice = DecimalUtil.formatPrice(sdkProduct.getCustomerPrice());
        template = template.replace("#{会员价（多级）}", DecimalUtil.formatPriceText(customerPrice));
        template = template.replace("#{会员价}", DecimalUtil.formatPriceText(customerPrice));
        template = template.replace("#{批发价}", DecimalUtil.formatPriceText(DecimalUtil.formatPrice(sdkProduct.getSellPrice2())));
        template = template.replace("#{特价}", DecimalUtil.formatPriceText(DecimalUtil.formatPrice(labelProduct.getSpecialPrice())));
        return template;
    }

    /**
     * Replaces the quantity, unit, price, multi-level price, stock position and trace QR tokens.
     * The label quantity comes from ScaleBarcodeUtil.convertWeight on the label product's unit and
     * quantity, and both multi-level price tokens reuse it. The unit is chosen the same way as for
     * the "unit" key in fillItemsFromJson, with null turned into an empty string.
     */
    private String replaceTemplateFields(String template) {
        BigDecimal labelQty = ScaleBarcodeUtil.convertWeight(labelProduct.getProductUnitName(), labelProduct.getQty(), true);
        template = template.replace("#{数量}", DecimalUtil.formatDecimal(labelQty));
        String currentUnit = "";
        if (sdkProduct.isWeighting()) {
            if (AppConfig.priceLabelUnitIndex > 0) {
                currentUnit = AppConfig.priceLabelUnit;
            } else {
                currentUnit = sdkProduct.getBaseUnitName();
            }
        } else {
            currentUnit = sdkProduct.getBaseUnitName();
        }
        if (currentUnit == null) {
            currentUnit = "";
        }
        template = template.replace("#{单位}", currentUnit);
        String sellPrice = DecimalUtil.formatPrice(sdkProduct.getSellPrice());
        if (sdkProduct.isWeighting()) {
            sellPrice = DecimalUtil.trimPrice(ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), sdkProduct.getSellPrice())).toString();
        }
        // #{售价} and #{单价} receive the same value, which is the weighing-converted price for
        // weighing products.
        template = template.replace("#{售价}", DecimalUtil.formatPriceText(sellPrice));
        template = template.replace("#{单价}", DecimalUtil.formatPriceText(sellPrice));
        String customerPrice = DecimalUtil.formatPrice(sdkProduct.getCustomerPrice());
        if (sdkProduct.isWeighting()) {
            customerPrice = DecimalUtil.trimPrice(ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), sdkProduct.getCustomerPrice())).toString();
        }
        template = template.replace("#{会员价}", DecimalUtil.formatPriceText(customerPrice));
        template = template.replace("#{会员价（多级）}", DecimalUtil.formatPriceText(customerPrice));
        // The multi-level tokens go to ProductCustomerPriceFormatter only when the template
        // contains them.
        if (template.contains("#{多级会员价(含小计)}")) {
            template = ProductCustomerPriceFormatter.replaceMultiLevelPrice(this, template, sdkProduct, labelQty);
        }
        if (template.contains("#{多级会员价}")) {
            template = template.replace("#{多级会员价}", ProductCustomerPriceFormatter.buildCustomerPriceLines(labelProduct, labelQty, currentUnit, false));
        }
        // A null stock position prints as empty.
        template = template.replace("#{库位}", sdkProduct.getStockPosition() == null ? "" : sdkProduct.getStockPosition());
        // Both spellings of the trace QR token get the same URL. It is built from
        // ApiConfig.traceQrCodeUrl with the login account's user id (empty without a login) and
        // the product barcode.
        if (template.contains("#{溯源二维码}") || template.contains("#{溯源码二维码}")) {
            String userId = "";
            if (RamStatic.loginAccount != null) {
                userId = RamStatic.loginAccount.getUserId() + "";
            }
            String traceUrl = ApiConfig.traceQrCodeUrl.replace("#{userId}", userId);
            traceUrl = traceUrl.replace("#{barcode}", sdkProduct.getBarcode());

            template = template.replace("#{溯源二维码}", traceUrl);
            template = template.replace("#{溯源码二维码}", traceUrl);
        }
        return template;
    }

    /** The product's own attributes 1 to 4 for #{自定义1} ... #{自定义4}; a missing one prints empty. */
    private String fillCustomTokens(String template) {
        for (int i = 1; i <= 4; i++) {
            template = template.replace("#{自定义" + i + "}", sdkProduct.getRealAttributeOrBlank(i));
        }
        return template;
    }

    /**
     * Uses formatNewPrice on the raw sell and special prices, with no weighing conversion.
     */
    private String replaceNewPrices(String template) {
        template = template.replace("#{新单价}", DecimalUtil.formatNewPrice(sdkProduct.getSellPrice()));
        template = template.replace("#{新特价}", DecimalUtil.formatNewPrice(labelProduct.getSpecialPrice()));
        return template;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        if (AppConfig.labelTemplate != null) {
            // Index 0 of the returned size is the label width and index 1 is the height.
            int[] alignInfo = MultiLevelPriceUtil.getLabelSize(AppConfig.labelTemplate);
            labelWidth = alignInfo[0];
            labelHeight = alignInfo[1];
            String template = AppConfig.labelTemplate.getTemplateJson();


            // printType is set to 1 only on this branch. The order matters: replaceTemplateFields
            // runs first, so its weighing-aware #{单价} and #{会员价} values are in place before
            // replacePriceTokens. Otherwise replacePriceTokens would fill those tokens with
            // unconverted prices.
            if (AppConfig.labelTemplate.getSpecType() == 10001) {
                printType = 1;
                List<String> resultList = new LinkedList<>();
                template = replaceTemplateFields(template);

                template = StringUtil3.format(template);
                template = PrintTemplateKt.removeUnusedPlaceholders(template);
                template = replaceCommonPlaceholders(template);
                if (DeviceUtil.shouldReplacePriceTokens()) {
                    template = replacePriceTokens(template);
                }
                template = PrintTemplateKt.fillProductTemplate(this, labelProduct, template);
                template = PrintTemplateKt.fillProductPlaceholders(this, sdkProduct, template);
                template = replaceProductFields(template, labelProduct);
                template = fillCustomTokens(template);
                template = replaceNewPrices(template);


                resultList.add(template);
                // A literal "finish" entry follows the filled template as the last list element.
                resultList.add("finish");
                return resultList;
            } else {
                fillItemsFromJson(template);
                // Returns null here; the filled items are available from getPrintItems.
                return null;
            }
        } else {
            // Without a label template, nothing is built and printItems is left as it was.
            return null;
        }
    }

    @Override
    public int getLabelDirection() {
        // Fixed at 1 for every label.
        return 1;
    }

    @NonNull
    @Override
    public List<PriceLabelPrintItem> getPrintItems() {
        return printItems;
    }

    @Override
    public int getLabelOffsetY() {
        return AppConfig.labelOffsetY;
    }

    @Override
    public int getLabelOffsetX() {
        return AppConfig.labelOffsetX;
    }

    @Override
    public int getLabelGap() {
        return AppConfig.labelGap;
    }

    @Override
    public boolean isLabelReversed() {
        return AppConfig.labelRotate;
    }

    @Override
    public boolean isLabelContinuous() {
        // A gap of 0 marks the label stock as continuous.
        return AppConfig.labelGap == 0;
    }

    @Override
    public boolean skipWhenNullOrEmpty() {
        return false;
    }

}

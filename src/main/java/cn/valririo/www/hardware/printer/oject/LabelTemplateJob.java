/*
 * Builds the print lines for one product label from the configured label template. prepare must
 * run first: it picks the JSON or text template from AppConfig.labelTemplate and sets the paper
 * size, and until then template stays null, so toPrintStrings returns null. toPrintStrings calls
 * buildPrintLines, which replaces the #{...} placeholders step by step, finishing with
 * removeUnusedPlaceholders. The result is the label's lines followed by a "finish" marker,
 * optionally repeated once per extra copy.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import cn.valririo.www.mo.LabelPrintProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.MultiLevelPriceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkLabelPrintingTemplate;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttributeForClothing;
import cn.valririo.www.vo.SdkUser;
import db.AttributeValueLookup;
import app.db.ProductAttributeForClothingDao;
import print.receipt.Printer;
import template.PrintTemplateItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LabelTemplateJob extends PrintJob {
    private String template;
    private LabelPrintProduct labelProduct;
    /**
     * When true, buildPrintLines appends the label's lines printNum - 1 more times instead of
     * emitting a single copy.
     */
    private boolean expandCopies;
    /**
     * When non-empty, used for the shop-name placeholder in place of the logged-in user's company.
     */
    private String shopName;

    /**
     * labelProduct must be non-null, since its uid and print count are copied into the inherited
     * uid and cnt fields right away.
     */
    public LabelTemplateJob(LabelPrintProduct labelProduct, boolean expandCopies) {
        this.labelProduct = labelProduct;
        this.uid = labelProduct.getUid();
        this.cnt = labelProduct.getPrintNum();
        this.expandCopies = expandCopies;
    }

    /**
     * True only for a non-empty template containing either of the two nutrition placeholder
     * tokens, so nutrition JSON is built only when it will be used.
     */
    private boolean needsNutritionField(String template) {
        return !TextUtils.isEmpty(template)
                && (template.contains("#{\u8425\u517b\u6210\u5206}") || template.contains("#{\u8425\u517b\u6210\u4efd}"));
    }

    /**
     * Fills six attribute tokens from AttributeValueLookup, keyed by product uid and a
     * ProductAttrType code. It then fills five more tokens from the first clothing-attribute row
     * stored for the product. Null or empty values become "", and when there is no row those five
     * tokens are blanked, so they never reach the printer.
     */
    private String applyClothingFields(String template, SdkProduct sdkProduct) {
        AttributeValueLookup lookup = AttributeValueLookup.getInstance();
        String result = template.replace("#{\u5e74\u4efd}", lookup.queryValue(sdkProduct.getUid(), ProductAttrType.year.getValue()))
                .replace("#{\u6027\u522b}", lookup.queryValue(sdkProduct.getUid(), ProductAttrType.sex.getValue()))
                .replace("#{\u5b63\u8282}", lookup.queryValue(sdkProduct.getUid(), ProductAttrType.season.getValue()))
                .replace("#{\u6b3e\u5f0f}", lookup.queryValue(sdkProduct.getUid(), ProductAttrType.style.getValue()))
                .replace("#{\u7cfb\u5217}", lookup.queryValue(sdkProduct.getUid(), ProductAttrType.series.getValue()))
                .replace("#{\u6750\u8d28}", lookup.queryValue(sdkProduct.getUid(), ProductAttrType.texture.getValue()));
        // Rows are matched on productUid. If there are several, only the first is used.
        ArrayList<SdkProductAttributeForClothing> sdkProductAttributeForClothings = ProductAttributeForClothingDao.getInstance().queryAttributes("productUid=?", new String[]{sdkProduct.getUid() + ""});
        if (CollectionUtil.isNotEmpty(sdkProductAttributeForClothings)) {
            SdkProductAttributeForClothing sdkProductAttributeForClothing = sdkProductAttributeForClothings.get(0);
            String material = sdkProductAttributeForClothing.getMaterial();
            if (TextUtils.isEmpty(material)) {
                material = "";
            }
            result = result.replace("#{\u9762\u6599\u6210\u5206}", material);

            String originalPlace = sdkProductAttributeForClothing.getOriginalPlace();
            if (TextUtils.isEmpty(originalPlace)) {
                originalPlace = "";
            }
            result = result.replace("#{\u4ea7\u5730}", originalPlace);

            String safetyTechType = sdkProductAttributeForClothing.getSTC();
            if (TextUtils.isEmpty(safetyTechType)) {
                safetyTechType = "";
            }
            result = result.replace("#{\u5b89\u5168\u6280\u672f\u7c7b\u522b}", safetyTechType);

            String executiveStandard = sdkProductAttributeForClothing.getPerformStandard();
            if (TextUtils.isEmpty(executiveStandard)) {
                executiveStandard = "";
            }
            result = result.replace("#{\u6267\u884c\u6807\u51c6}", executiveStandard);

            // A null tag price prints as an empty string rather than a formatted zero.
            BigDecimal tagPrice = sdkProductAttributeForClothing.getTagPrice();
            String tagPriceStr = "";
            if (tagPrice != null) {
                tagPriceStr = DecimalUtil.formatAmount(tagPrice);
            }
            result = result.replace("#{\u540a\u724c\u4ef7}", tagPriceStr);
        } else {
            result = result.replace("#{\u9762\u6599\u6210\u5206}", "")
                    .replace("#{\u4ea7\u5730}", "")
                    .replace("#{\u5b89\u5168\u6280\u672f\u7c7b\u522b}", "")
                    .replace("#{\u6267\u884c\u6807\u51c6}", "")
                    .replace("#{\u540a\u724c\u4ef7}", "");
        }
        return result;
    }

    /**
     * Every null value is turned into "" first, because String.replace throws NullPointerException
     * on a null replacement.
     */
    private String applyProducerFields(String template) {
        String producedDate = labelProduct.getCreatedDatetime();
        String shelfLieve = labelProduct.getShelfLife();
        String avaliableTime = labelProduct.getEffectiveTime();
        String producedPerson = labelProduct.getProducerName();

        producedDate = producedDate == null ? "" : producedDate;
        shelfLieve = shelfLieve == null ? "" : shelfLieve;
        avaliableTime = avaliableTime == null ? "" : avaliableTime;
        producedPerson = producedPerson == null ? "" : producedPerson;

        return template.replace("#{\u5236\u4f5c\u65f6\u95f4}", producedDate)
                .replace("#{\u534a\u6210\u54c1\u4fdd\u8d28\u671f}", shelfLieve)
                .replace("#{\u6709\u6548\u65f6\u95f4}", avaliableTime)
                .replace("#{\u5236\u4f5c\u4eba}", producedPerson);
    }

    /**
     * Returns an empty list when labelProduct or its product is null. Placeholders are filled in a
     * fixed order, and each step sees the output of the previous one.
     */
    private List<String> buildPrintLines() {
        List<String> printStrings = new ArrayList<>();
        if (labelProduct != null) {
            Product product = labelProduct.getProduct();
            if (product != null) {
                String printStr = template;

                // The shopName field wins when set. Otherwise the company of RamStatic.sdkUser is
                // used, or "" when no user is loaded.
                if (printStr.contains("#{\u5e97\u540d}")) {
                    SdkUser user = RamStatic.sdkUser;
                    String shopNameStr = user == null ? "" : user.getCompany();
                    printStr = printStr.replace("#{\u5e97\u540d}", TextUtils.isEmpty(shopName) ? shopNameStr : shopName);
                }

                // The RFID token is only replaced when receipt extra text exists. Otherwise it is
                // left for the later steps.
                if (template.contains("#{RFID\u7ed1\u5b9a\u6761\u7801}") && !TextUtils.isEmpty(getReceiptExtra())) {
                    printStr = printStr.replace("#{RFID\u7ed1\u5b9a\u6761\u7801}", getReceiptExtra());
                }

                List<String> printLines = new LinkedList<>();
                SdkProduct sdkProduct = product.getSdkProduct();
                // A missing amount defaults to the product's sell price before the product
                // template is filled. This changes the Product object held by labelProduct.
                if (product.getAmount() == null) {
                    product.setAmount(sdkProduct.getSellPrice());
                }
                printStr = PrintTemplateKt.fillStoreInfo(printStr);
                printStr = applyProducerFields(printStr);
                printStr = replaceCommonPlaceholders(printStr);
                printStr = PrintTemplateKt.fillProductTemplate(this, product, printStr);
                printStr = PrintTemplateKt.fillProductPlaceholders(this, sdkProduct, printStr);
                printStr = PrintTemplateKt.replaceMemberPrice(null, sdkProduct, printStr);
                printStr = PrintTemplateKt.replaceQrCodeWidget(printStr, product);

                // Checked on the partly filled string. A null quantity is passed as zero when
                // building the nutrition JSON.
                if (needsNutritionField(printStr)) {
                    String nutritionJson = NutrientReceiptKt.toNutrientJson(sdkProduct.getUid(), product.getQty() == null ? BigDecimal.ZERO : product.getQty());
                    printStr = fillNutritionJson(printStr, nutritionJson);
                }

                printStr = applyClothingFields(printStr, sdkProduct);
                printStr = PrintTemplateKt.fillPlainAddress(this, printStr);
                printStr = PrintTemplateKt.removeUnusedPlaceholders(printStr);

                // printType 1 marks a JSON template, which is kept as one string because splitting
                // it on newlines would break the JSON. Text templates are split into lines with
                // empty segments dropped, e.g. "A\n\nB" gives "A" and "B".
                if (printType == 1) {
                    printLines.add(printStr);
                } else if (printStr.contains("\n")) {
                    String[] ss = printStr.split("\\n");
                    for (String s :
                            ss) {
                        if (!TextUtils.isEmpty(s)) {
                            printLines.add(s);
                        }
                    }
                } else {
                    printLines.add(printStr);
                }

                // The "finish" entry marks the end of one label's lines.
                printLines.add("finish");
                printStrings.addAll(printLines);

                // repeat the lines once for every further copy
                if (expandCopies) {
                    // Example: printNum 3 runs i = 1 and 2, adding two more blocks for three in
                    // total, each ending in "finish". A printNum of 0 or 1 adds nothing.
                    for (int i = 1; i < labelProduct.getPrintNum(); i++) {
                        List<String> eachPrintLines = new LinkedList<>();
                        for (String printLine : printLines) {
                            eachPrintLines.add(printLine);
                            if (eachPrintLines.equals("finish")) {
                                break;
                            }
                        }
                        printStrings.addAll(eachPrintLines);
                    }
                }
            }
        }
        return printStrings;
    }

    /**
     * Parses the filled template as a JSON array of PrintTemplateItem. Any item whose key is a
     * nutrition token, or whose content contains one, has its whole content replaced by the
     * nutrition JSON. If parsing fails, as with a plain-text template, the input is returned
     * unchanged.
     */
    private String fillNutritionJson(String printStr, String nutritionJson) {
        try {
            PrintTemplateItem[] items = PrinterConfig.gson.fromJson(printStr, PrintTemplateItem[].class);
            if (items != null && items.length != 0) {
                for (PrintTemplateItem item : items) {
                    if (item == null) {
                        continue;
                    }

                    String key = item.getKey();
                    String content = item.getContent();
                    boolean isNutriTion = "#{\u8425\u517b\u6210\u5206}".equals(key) || "#{\u8425\u517b\u6210\u4efd}".equals(key);
                    boolean containsNutritionContent =
                        !TextUtils.isEmpty(content)
                            && (content.contains("#{\u8425\u517b\u6210\u5206}")
                            || content.contains("#{\u8425\u517b\u6210\u4efd}"));

                    if (isNutriTion || containsNutritionContent) {
                        item.setContent(TextUtils.isEmpty(nutritionJson) ? "" : nutritionJson);
                    }
                }

                // Re-serialises only when the array has at least one item. A null or empty array
                // leaves printStr as it was.
                printStr = PrinterConfig.gson.toJson(items);
            }
        } catch (Exception ignore) {
        }

        return printStr;
    }

    /**
     * Spec type 10000 takes templateJson and sets printType 1 only when it is not blank. Other
     * types take the text template and leave printType unchanged. Both go through
     * StringUtil3.format. If no label template is configured, nothing is set.
     */
    @Override
    public void prepare() {
        SdkLabelPrintingTemplate labelTemplate = AppConfig.labelTemplate;
        if (labelTemplate != null) {
            // spec type 10000 carries a JSON template
            if (labelTemplate.getSpecType() == 10000) {
                template = labelTemplate.getTemplateJson();
                if (!StringUtil2.isBlank(template)) {
                    printType = 1;
                }
            } else {
                template = labelTemplate.getTemplate();
            }

            template = StringUtil3.format(template);

            // getLabelSize returns width at index 0 and height at index 1.
            int[] paperSize = MultiLevelPriceUtil.getLabelSize(labelTemplate);
            paperWidth = paperSize[0];
            paperHeight = paperSize[1];
        }
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // The printer is stored on the job before any lines are built.
        this.printer = printer;
        List<String> result = null;
        if (template != null) {
            result = new ArrayList<>(buildPrintLines());
        }
        return result;
    }

    /**
     * Maps each clothing attribute kind to the numeric code passed to
     * AttributeValueLookup.queryValue. setValue changes that code on the shared enum constant for
     * every caller.
     */
    public enum ProductAttrType {
        year(10008), sex(10009), season(10005), style(10004), series(10010), texture(10003);

        private int value;

        ProductAttrType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}

/*
 * Gson fills one template element from JSON into these fields through the @SerializedName keys;
 * the accessors pass the fields through unchanged, and isBold reads fontWeight. Two Java names
 * differ from their keys: content holds "ShowText" and value holds "ParamValue". The boxed Boolean
 * and Float fields stay null when a key is missing, so a reader can tell an absent setting from
 * false or 0. The primitive amountFormatted cannot make that distinction and stays false.
 */
package template;

import com.google.gson.annotations.SerializedName;

/**
 * One element of a JSON print template (text, value or field cell with its place, size and style).
 */
public class PrintTemplateItem {

    @SerializedName("Key")
    private String key;
    @SerializedName("Text")
    private String text;
    @SerializedName("ShowText")
    private String content;
    /**
     * Bound to ParamValue, a key separate from ShowText, so an item can carry either one without
     * the other.
     */
    @SerializedName("ParamValue")
    private String value;
    @SerializedName("FontWeight")
    private String fontWeight;
    @SerializedName("FontStyle")
    private String fontStyle;
    @SerializedName("Style")
    private String style;
    /**
     * Null when the template omits StyleEnabled, so it has three states: true, false and not
     * given.
     */
    @SerializedName("StyleEnabled")
    private Boolean styleEnabled;
    @SerializedName("SpecialStyle")
    private String specialStyle;
    /**
     * Position and size are Float: a missing key leaves null, and unboxing that null into a float
     * throws NullPointerException, so readers check first.
     */
    @SerializedName("X")
    private Float x;
    @SerializedName("Y")
    private Float y;
    @SerializedName("Width")
    private Float width;
    @SerializedName("Height")
    private Float height;
    @SerializedName("Align")
    private String align;
    @SerializedName("Format")
    private String format;
    /**
     * Null when Visible is absent, which is not the same as false.
     */
    @SerializedName("Visible")
    private Boolean visible;
    /**
     * Primitive: when the JSON has no AmountFormatted key, Gson leaves the field at false.
     */
    @SerializedName("AmountFormatted")
    private boolean amountFormatted;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Boolean getStyleEnabled() {
        return styleEnabled;
    }

    public void setStyleEnabled(Boolean styleEnabled) {
        this.styleEnabled = styleEnabled;
    }

    public String getSpecialStyle() {
        return specialStyle;
    }

    public void setSpecialStyle(String specialStyle) {
        this.specialStyle = specialStyle;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getWidth() {
        return width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public boolean isAmountFormatted() {
        return amountFormatted;
    }

    public void setAmountFormatted(boolean amountFormatted) {
        this.amountFormatted = amountFormatted;
    }

    /** The item's font weight is bold ("bold" or 700). */
    public boolean isBold() {
        // The tests are called on the literals, so a null fontWeight gives false. "BOLD" passes
        // the case-insensitive first test, while "700" must match exactly, so "700.0" or "800"
        // gives false.
        return "bold".equalsIgnoreCase(fontWeight) || "700".equals(fontWeight);
    }
}

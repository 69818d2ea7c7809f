/*
 * Holds a nutrient table: three column titles plus its rows.
 */
package cn.valririo.www.hardware.printer.oject

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the capitalised JSON keys onto these private fields.
 */
data class ProductNutrientTable(
    @SerializedName("NameTitle")
    private val nameTitle: String,
    @SerializedName("QuantityTitle")
    private val quantityTitle: String,
    @SerializedName("NvrTitle")
    private val nvrTitle: String,
    @SerializedName("Rows")
    private val rows: List<ProductNutrientTableRow>
)

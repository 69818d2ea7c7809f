/*
 * Holds one nutrient table row, with name, quantity and nrvValue all kept as strings.
 */
package cn.valririo.www.hardware.printer.oject

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields from the capitalised keys.
 */
data class ProductNutrientTableRow(
    @SerializedName("Name")
    private val name: String,
    @SerializedName("Quantity")
    private val quantity: String,
    @SerializedName("NrvValue")
    private val nrvValue: String,
)

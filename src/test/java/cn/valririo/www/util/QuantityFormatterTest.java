/*
 * Checks two static helpers with fixed values: how a quantity and its auxiliary unit become one
 * string, and when auxiliary input is asked for.
 */
package cn.valririo.www.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;

/** Quantities as work sheets, making and receipts show them: main quantity, then the auxiliary unit. */
public class QuantityFormatterTest {

    @Test
    public void quantityShowsTheAuxiliaryUnitOnlyWhenThereIsSome() {
        // Trailing zeros are dropped, so 2.000 becomes 2; the true flag adds the leading x, and
        // the non-zero 5 is appended with its unit in brackets.
        assertEquals("x2(5portion)", QuantityFormatter.formatQuantityWithAux(
                new BigDecimal("2.000"), new BigDecimal("5"), "portion", true));
        assertEquals("2.5", QuantityFormatter.formatQuantityWithAux(
                new BigDecimal("2.50"), BigDecimal.ZERO, "portion", false));
        // 1E+2 is written out as 100, not in exponent form, and a null auxiliary quantity and unit
        // add nothing.
        assertEquals("x100", QuantityFormatter.formatQuantityWithAux(
                new BigDecimal("1E+2"), null, null, true));
    }

    @Test
    public void auxiliaryInputIsAskedForTaggedProductsOrAnAuxiliaryUnit() {
        assertTrue(QuantityFormatter.needsAuxiliaryInput(true, null));
        assertTrue(QuantityFormatter.needsAuxiliaryInput(false, 7L));
        // A zero unit id counts as having no auxiliary unit.
        assertFalse(QuantityFormatter.needsAuxiliaryInput(false, 0L));
    }
}

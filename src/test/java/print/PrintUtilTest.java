package print;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import print.receipt.PrintUtil;

/** The line layout of the receipts (32 columns): a wide character takes two columns, every row ends at the line's edge. */
public class PrintUtilTest {

    private final PrintUtil layout = new PrintUtil(null);

    @Test
    public void wideNamesWrapWithinTheirColumnAndTheAmountsStayRightAligned() {
        assertEquals("黑麦面包         1.5          18\n", layout.formatRow("黑麦面包", "1.5", "18", 20, 12));
        // 17 columns are left for the name beside a quantity of 2: eight wide characters, the ninth on the row.
        assertEquals("全麦核桃葡萄干面\n包                10         120\n",
                layout.formatRow("全麦核桃葡萄干面包", "10", "120", 20, 12));
        assertEquals("实收：                        50\n", layout.formatKeyValue("实收：", "50").get(0));
        // No room for both: the value goes right-aligned on a line of its own.
        assertEquals(2, layout.formatKeyValue("12345678901234567890123456789012", "9").size());
    }
}

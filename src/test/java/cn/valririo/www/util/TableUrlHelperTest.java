/*
 * Stores a shop domain under "domain" in the "settings" preferences and builds a table link from
 * it. It parses that link back to table number and tsu, then checks that a link on another domain,
 * or one with tsu=0, parses to null.
 */
package cn.valririo.www.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valririo.www.vo.oem.OrderQrCodeData;

/** A table's ordering QR code: the link the till prints, and which scanned links it accepts back. */
@RunWith(RobolectricTestRunner.class)
public class TableUrlHelperTest {

    @Test
    public void printedTableLinkScansBackAndForeignLinksAreRefused() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("domain", "https://shop.example.test/").commit();

        String url = TableUrlHelper.INSTANCE.buildTableUrl(12, 345, "Table 3");
        // The domain's trailing slash is used once before m/table, and the space in the table name
        // is encoded as a plus.
        assertEquals("https://shop.example.test/m/table?tableno=12&tsu=345&tn=Table+3", url);
        OrderQrCodeData code = TableUrlHelper.INSTANCE.parseTableQrCode(url);
        assertEquals(12, code.getTableNo());
        assertEquals(Long.valueOf(345), code.getTsu());

        assertNull(TableUrlHelper.INSTANCE.parseTableQrCode("https://other.example.test/m/table?tableno=12"));
        // This link is on the same domain, but tsu is 0, so it is refused too.
        assertNull(TableUrlHelper.INSTANCE.parseTableQrCode("https://shop.example.test/m/table?tableno=12&tsu=0"));
    }
}

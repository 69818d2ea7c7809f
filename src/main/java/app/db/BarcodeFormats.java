/*
 * Singleton DAO over the synced barcodeDataFormat rows. It creates its table on construction,
 * returns every stored format, and exposes two fixed code type numbers.
 */
package app.db;

import java.util.ArrayList;

import cn.leapad.valririo.sync.entity.SyncBarcodeDataFormat;

/** The barcodeDataFormat table: the synced scale barcode formats, one per code type. */
public class BarcodeFormats extends EntityDao<SyncBarcodeDataFormat> {
    /**
     * Fixed code type values returned by the getters below; they are not read from the table.
     */
    private static final int DEFAULT_CODE_TYPE = 1;
    private static final int ALTERNATE_CODE_TYPE = 2;

    public static final BarcodeFormats INSTANCE = new BarcodeFormats();

    private BarcodeFormats() {
        super("barcodeDataFormat", SyncBarcodeDataFormat.class);
        createTable();
    }

    /**
     * A null selection and args match every row.
     */
    public ArrayList<SyncBarcodeDataFormat> queryAll() {
        return query(null, null);
    }

    public int getDefaultCodeType() {
        return DEFAULT_CODE_TYPE;
    }

    public int getAlternateCodeType() {
        return ALTERNATE_CODE_TYPE;
    }
}

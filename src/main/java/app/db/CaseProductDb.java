package app.db;

import cn.valririo.www.vo.SdkCaseProductItemForRetail;
import cn.valririo.www.vo.SdkProduct;

import java.util.ArrayList;

/** The caseProductItem table read for retail: each case product's item and its quantity. */
public class CaseProductDb extends EntityDao<SdkCaseProductItemForRetail> {

    private static CaseProductDb instance;

    private CaseProductDb() {
        super("caseProductItem", SdkCaseProductItemForRetail.class);
    }

    public static synchronized CaseProductDb getInstance() {
        if (instance == null) {
            instance = new CaseProductDb();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        return CaseProductManager.getInstance().createTable();
    }

    public ArrayList<SdkCaseProductItemForRetail> queryByProduct(SdkProduct product) {
        return query("caseProductUid=?", new String[]{String.valueOf(product.getUid())});
    }

    /** The item rule of the case product with this uid, or null. */
    public SdkCaseProductItemForRetail findByCaseProductUid(long caseProductUid) {
        return queryFirst("caseProductUid=?", new String[]{String.valueOf(caseProductUid)});
    }

    /** Whether the product is the retail item of some case product (a case can be unpacked into it). */
    public boolean hasCaseItemForRetail(cn.valririo.www.mo.Product product) {
        return exists("caseItemProductUid=?", new String[]{String.valueOf(product.getSdkProduct().getUid())});
    }

    /** Whether the product is itself a case product (the big product that holds retail items). */
    public boolean hasBigProduct(SdkProduct product) {
        return exists("caseProductUid=?", new String[]{String.valueOf(product.getUid())});
    }
}

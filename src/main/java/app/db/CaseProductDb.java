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
}

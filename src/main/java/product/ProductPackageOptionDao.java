package product;

import app.db.EntityDao;
import cn.valririo.www.vo.SdkProductPackageOption;

/** The productPackageOption table: the options of each product package. */
public class ProductPackageOptionDao extends EntityDao<SdkProductPackageOption> {

    public static final ProductPackageOptionDao instance = new ProductPackageOptionDao();

    private ProductPackageOptionDao() {
        super("productPackageOption", SdkProductPackageOption.class);
    }
}

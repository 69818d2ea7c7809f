/*
 * Rejects the add with a toast when the logged-in account is a master account or lacks sale
 * permission, checked in that order; otherwise defers to next.
 */
package app.sale.chain;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;

import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public abstract class SalePermissionHandler extends SaleChainHandler {
    @Override
    public boolean checkProduct(Product product) {
        // 主帐号不能添加
        if (RamStatic.loginAccount.getIsMaster()) {
            ManagerApp.getInstance().showToast(R.string.manager_account_can_not_sale);
            return false;
        }

        // 账号无销售权限时不能添加商品
        if (!AppConfig.accountCanSale) {
            ManagerApp.getInstance().showToast(R.string.account_can_not_sale);
            return false;
        }
        return next.checkProduct(product);
    }
}

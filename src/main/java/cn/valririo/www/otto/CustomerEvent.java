/*
 * A bus event describing a customer change: an int type plus an optional customer, shopping cards,
 * checked pass products, an auto-pay flag and an attached object. There is no constructor taking
 * arguments, so fields are filled through setters after creation.
 */
package cn.valririo.www.otto;

import cn.valririo.www.mo.CheckedPassProduct;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkShoppingCard;
import java.util.List;

/** Bus event: customer data changed, by type. */
public class CustomerEvent {
    /**
     * Reads as 0 until setType is called; the class gives no meaning to the values.
     */
    private int type;
    private SdkCustomer sdkCustomer;
    /**
     * Both lists are stored by reference and are null until their setters are called.
     */
    private List<SdkShoppingCard> sdkShoppingCards;
    private List<CheckedPassProduct> passProducts;
    private boolean autoPay;
    private Object attachTag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SdkCustomer getSdkCustomer() {
        return sdkCustomer;
    }

    public void setSdkCustomer(SdkCustomer sdkCustomer) {
        this.sdkCustomer = sdkCustomer;
    }

    public List<SdkShoppingCard> getSdkShoppingCards() {
        return sdkShoppingCards;
    }

    public void setSdkShoppingCards(List<SdkShoppingCard> sdkShoppingCards) {
        this.sdkShoppingCards = sdkShoppingCards;
    }

    public List<CheckedPassProduct> getPassProducts() {
        return passProducts;
    }

    public void setPassProducts(List<CheckedPassProduct> passProducts) {
        this.passProducts = passProducts;
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }

    public Object getAttachTag() {
        return attachTag;
    }
}

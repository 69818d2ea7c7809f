package app.customer;

import app.config.RamStatic;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.CustomerEvent;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerPasswordDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.vo.SdkCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.bridge.CustomerRequests;
import app.db.CustomerPassProductDao;
import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.valririo.www.mo.CustomerCoupon;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.CommInputDialog;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerItemsFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.loss_repost.CustomerRenewCardFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.CustomerPrivilegeCardDto;
import cn.valririo.www.vo.CustomerPrivilegeCardVO;
import cn.valririo.www.vo.SdkPetType;
import cn.valririo.www.vo.SdkShoppingCard;

/** Opens the member screens and dialogs over the screen that asks for them. */
public final class CustomerActions {

    private CustomerActions() {
    }

    /**
     * Shows the member lookup; the mode tells the purpose (6: the member that takes over a lost
     * card) and excludeUid is a member that may not be chosen. The caller sets the listener on the
     * returned dialog.
     */
    public static CustomerLoginDialogFragment showCustomerLogin(BaseActivity activity, int mode, long excludeUid) {
        CustomerLoginDialogFragment dialog = CustomerLoginDialogFragment.newInstance(mode, excludeUid);
        dialog.show(activity);
        return dialog;
    }

    /**
     * Looks a member up and makes it the sale's member; the open screens hear it as a CustomerEvent
     * of type 0 carrying the member.
     */
    public static void startCustomerLogin(BaseActivity activity) {
        showCustomerLogin(activity, 0, 0L).setOnCustomerSelectedListener(customer -> {
            RamStatic.PosSession.sellingData.customer = customer;
            CustomerEvent event = new CustomerEvent();
            event.setType(0);
            event.setSdkCustomer(customer);
            BusProvider.getInstance().post(event);
        });
    }

    /**
     * Looks a member up and shows the member's profile, whose choose button makes the member the
     * sale's member (CustomerDetailFragment posts the CustomerEvent of type 0).
     */
    public static void selectCustomer(BaseActivity activity) {
        showCustomerLogin(activity, 0, 0L).setOnCustomerSelectedListener(customer -> openCustomerInfo(activity, customer));
    }

    /**
     * Looks a member up for the purpose given by mode (2: the member of an appointment) and makes it
     * the sale's member; the open screens hear it as a CustomerEvent of type 0 carrying the member.
     */
    public static void openCustomerSelect(BaseActivity activity, int mode) {
        showCustomerLogin(activity, mode, 0L).setOnCustomerSelectedListener(customer -> {
            RamStatic.PosSession.sellingData.customer = customer;
            CustomerEvent event = new CustomerEvent();
            event.setType(0);
            event.setSdkCustomer(customer);
            BusProvider.getInstance().post(event);
        });
    }

    /** The member's profile (CustomerDetailFragment) over the screen; back closes it. */
    public static void openCustomerInfo(BaseActivity activity, SdkCustomer customer) {
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), SCREENS + "customer.CustomerDetailFragment");
        fragment.setArguments(args);
        activity.showFragment(fragment);
    }

    /** The pay screen of the session's sale; with isPrepay, the sale's prepaid payment counts toward it. */
    public static PayFragment createPaymentFragment(boolean isPrepay) {
        return PayFragment.newInstance(isPrepay);
    }

    /** Asks the member's password (or SMS code, by verifyType) and tells the listener the outcome. */
    public static void showPasswordDialog(BaseActivity activity, SdkCustomer customer, int verifyType,
                                          CustomerPasswordDialogFragment.OnPasswordListener listener) {
        CustomerPasswordDialogFragment dialog = CustomerPasswordDialogFragment.newInstance(customer, verifyType);
        dialog.setPasswordListener(listener);
        dialog.show(activity);
    }
    /** Hears the privilege card the cashier chose on the member's card list (needSelect: the sale uses it). */
    public interface PrivilegeCardListener {
        void onPrivilegeCardChosen(boolean needSelect, CustomerPrivilegeCardVO card);
    }

    public static final String ACTION_CUSTOMER_UPGRADE = "cn.valririo.www.action.CUSTOMER_UPGRADE";
    public static final String ACTION_ADD_POINT = "cn.valririo.www.action.CUSTOMER_ADD_POINT";
    public static final String ACTION_POINT_EXCHANGE = "cn.valririo.www.action.CUSTOMER_POINT_EXCHANGE";
    public static final String ACTION_BUY_GIFT_PACKAGE = "cn.valririo.www.action.BUY_GIFT_PACKAGE";
    public static final String ACTION_DEPOSIT_IN = "cn.valririo.www.action.DEPOSIT_IN";
    public static final String ACTION_RENEW = "cn.valririo.www.action.CUSTOMER_RENEW";
    public static final String ACTION_MONITOR = "cn.valririo.www.action.CUSTOMER_MONITOR";
    public static final String ACTION_PET_EDIT = "cn.valririo.www.action.PET_EDIT";

    private static final String SCREENS = "cn.valririo.www.valririo_pos_android_new.activity.";

    /** The member's level upgrade (paid membership). */
    public static void openUpdate(BaseActivity activity, SdkCustomer customer) {
        start(activity, new Intent(ACTION_CUSTOMER_UPGRADE).putExtra("sdkCustomer", customer), "Member upgrade");
    }

    /** Recharges the member's balance, with the member's shopping cards; rechargeType 1 is the take-card recharge. */
    public static void openRecharge(BaseActivity activity, SdkCustomer customer, List<SdkShoppingCard> shoppingCards, Integer rechargeType) {
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        args.putSerializable("shoppingCard", shoppingCards == null ? null : new ArrayList<>(shoppingCards));
        args.putSerializable("isTakeCard", rechargeType);
        openFragment(activity, SCREENS + "customer.CustomerRechargeFragment", args);
    }

    /** Moves the member's card (balance, gift balance, points, coupons) to another member: the lost-card replacement. */
    public static void openCardToCardRecharge(BaseActivity activity, SdkCustomer customer) {
        activity.addFragment(CustomerRenewCardFragment.Companion.newInstance(customer));
    }

    public static void openAddPoint(BaseActivity activity, SdkCustomer customer) {
        start(activity, new Intent(ACTION_ADD_POINT).putExtra("sdkCustomer", customer), "Add points");
    }

    public static void openPointExchange(BaseActivity activity, SdkCustomer customer) {
        start(activity, new Intent(ACTION_POINT_EXCHANGE).putExtra("sdkCustomer", customer), "Point exchange");
    }

    /** The member's shopping cards: balance and validity of each. */
    public static void openShoppingCards(BaseActivity activity, SdkCustomer customer, List<SdkShoppingCard> shoppingCards) {
        ArrayList<String> rows = new ArrayList<>();
        if (shoppingCards != null) {
            for (SdkShoppingCard card : shoppingCards) {
                rows.add(DecimalUtil.format(card.getBalance()) + "  " + nonNull(card.getStartUseDateTime()) + " ~ " + nonNull(card.getExpireDateTime()));
            }
        }
        activity.showFragment(CustomerItemsFragment.newInstance(activity.getString(R.string.shopping_card), rows));
    }

    /**
     * The member's pass products, as the member screen last stored them locally: name, times left and
     * expiry of each. The listener hears the screen's result (1 when they changed).
     */
    public static void openPassProducts(BaseActivity activity, SdkCustomer customer, BaseFragment.FragmentResultListener listener) {
        List<SyncCustomerPassProduct> stored = CustomerPassProductDao.getInstance().queryProducts(null, null);
        List<PassProduct> passProducts = CustomerRequests.matchPassProducts(stored.toArray(new SyncCustomerPassProduct[0]));
        ArrayList<String> rows = new ArrayList<>();
        for (PassProduct passProduct : passProducts) {
            rows.add(passProduct.getProductName() + "  x" + passProduct.getAvailableTimes() + "  " + nonNull(passProduct.getExpireDate()));
        }
        CustomerItemsFragment fragment = CustomerItemsFragment.newInstance(activity.getString(R.string.pass_product), rows);
        fragment.setResultListener(listener);
        activity.showFragment(fragment);
    }

    /** The member's coupons: code, coupon and expiry of each. */
    public static void openCoupons(BaseActivity activity, List<CustomerCoupon> coupons) {
        ArrayList<String> rows = new ArrayList<>();
        if (coupons != null) {
            for (CustomerCoupon coupon : coupons) {
                rows.add(coupon.getCode() + "  " + nonNull(coupon.getPromotionCoupon()) + "  " + nonNull(coupon.getExpiredDate()));
            }
        }
        activity.showFragment(CustomerItemsFragment.newInstance(activity.getString(R.string.coupon), rows));
    }

    public static void openBuyGiftPackage(BaseActivity activity, SdkCustomer customer) {
        start(activity, new Intent(ACTION_BUY_GIFT_PACKAGE).putExtra("sdkCustomer", customer), "Gift package");
    }

    /** Sells the member a pass product. */
    public static void openBuyPassProduct(BaseActivity activity, SdkCustomer customer) {
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        openFragment(activity, SCREENS + "customer.BuyPassProductFragment", args);
    }

    /** Sells the member a shopping card. */
    public static void openBuyShoppingCard(BaseActivity activity, SdkCustomer customer) {
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        openFragment(activity, SCREENS + "customer.BuyShoppingCardFragment", args);
    }

    /** Takes goods into deposit; the type tells the deposit kind (2: the member's goods). */
    public static void openDepositIn(BaseActivity activity, int type) {
        start(activity, new Intent(ACTION_DEPOSIT_IN).putExtra("type", type), "Deposit");
    }

    /**
     * Gives the member's deposited goods back: asks the backend for the member's deposits, then shows
     * them in the deposit take dialog (none chosen yet).
     */
    public static void openDepositOut(BaseActivity activity, SdkCustomer customer) {
        String tag = "CustomerActions-depositOut-" + customer.getUid();
        Object subscriber = new Object() {
            @com.squareup.otto.Subscribe
            public void onHttpResponse(cn.valririo.www.http.vo.ApiRespondData<?> data) {
                if (!tag.equals(data.getTag())) {
                    return;
                }
                BusProvider.getInstance().unregister(this);
                activity.hideLoading();
                if (!data.isSuccess()) {
                    Toast.makeText(activity, data.getAllErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<cn.valririo.www.mo.SdkCustomerProductDeposit> deposits = new ArrayList<>();
                Object[] result = (Object[]) data.getResult();
                if (result != null) {
                    for (Object deposit : result) {
                        deposits.add((cn.valririo.www.mo.SdkCustomerProductDeposit) deposit);
                    }
                }
                ArrayList<cn.valririo.www.mo.SdkCustomerProductDeposit> selected = new ArrayList<>();
                Bundle args = new Bundle();
                args.putSerializable("deposit_product_list", deposits);
                args.putSerializable("select_deposit_product_list", selected);
                BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager().getFragmentFactory()
                        .instantiate(activity.getClassLoader(), SCREENS + "customer.deposit.PopDepositProductTakeDialogFragment");
                dialog.setArguments(args);
                // The goods picked are taken out of the deposit (one made in any store of the chain), each at the quantity left.
                dialog.setDialogResultListener(confirmed -> {
                    for (cn.valririo.www.mo.SdkCustomerProductDeposit deposit : selected) {
                        CustomerRequests.takeDepositFromChainStore(deposit, new cn.valririo.www.mo.Product(deposit.getSdkProduct(),
                                deposit.getQuantity()), "", tag + "-take");
                    }
                });
                dialog.show(activity);
            }
        };
        BusProvider.getInstance().register(subscriber);
        activity.showLoading();
        CustomerRequests.queryCustomerProductDeposits(customer.getUid(), tag);
    }

    /** Renews the member's paid membership. */
    public static void openRenew(BaseActivity activity, SdkCustomer customer, int type, boolean fromSale) {
        start(activity, new Intent(ACTION_RENEW).putExtra("sdkCustomer", customer).putExtra("type", type)
                .putExtra("fromSale", fromSale), "Member renewal");
    }

    /** The member's prepaid cards: number, balance and usable amount of each. */
    public static void openPrepaidCards(BaseActivity activity, SdkCustomer customer, List<PrepaidCard> prepaidCards) {
        ArrayList<String> rows = new ArrayList<>();
        if (prepaidCards != null) {
            for (PrepaidCard card : prepaidCards) {
                rows.add(card.getCardNumber() + "  " + DecimalUtil.format(card.getBalance()) + "  " + DecimalUtil.format(card.getCanUseAmount()));
            }
        }
        activity.showFragment(CustomerItemsFragment.newInstance(activity.getString(R.string.prepaid_card), rows));
    }

    /** Binds a prepaid card, by the number the cashier types, to the member. */
    public static void openBindPrepaidCard(BaseActivity activity, SdkCustomer customer) {
        CommInputDialog dialog = new CommInputDialog();
        dialog.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onConfirm(Intent data) {
                String cardNumber = data == null ? null : data.getStringExtra("input_result");
                if (cardNumber != null && !cardNumber.trim().isEmpty()) {
                    CustomerRequests.bindPrepaidCard(customer.getUid(), cardNumber.trim(), "");
                }
            }
        });
        dialog.show(activity);
    }

    /** The member's discounted sales (the times the member's discount was used). */
    public static void openDiscountTimes(BaseActivity activity, SdkCustomer customer, List<CustomerPets> pets) {
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        args.putSerializable("customerPets", pets == null ? null : new ArrayList<>(pets));
        args.putString("sn", customer.getNumber());
        openFragment(activity, SCREENS + "customer.discountHistory.CustomerDiscountTicketFragment", args);
    }

    /**
     * A pet of the member: its name, sex, birthday, type and mark number. With add (or no pet) a new pet
     * is entered instead.
     */
    public static void openPetDetail(BaseActivity activity, CustomerPets pet, SdkPetType petType, long customerUid, boolean add) {
        if (add || pet == null) {
            start(activity, new Intent(ACTION_PET_EDIT).putExtra("customerUid", customerUid), "Pet");
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        rows.add(nonNull(pet.getPetName()));
        rows.add(nonNull(pet.getPetSex()));
        rows.add(nonNull(pet.getPetBirthDay()));
        if (petType != null) {
            rows.add(nonNull(petType.getTypeName()));
        }
        rows.add(nonNull(pet.getMarkNumber()));
        activity.showFragment(CustomerItemsFragment.newInstance(nonNull(pet.getPetName()), rows));
    }

    /** All the member's pets; a tap opens the pet. */
    public static void openPetList(BaseActivity activity, long customerUid, List<CustomerPets> pets) {
        List<CustomerPets> list = pets == null ? new ArrayList<>() : pets;
        ArrayList<String> rows = new ArrayList<>();
        for (CustomerPets pet : list) {
            rows.add(nonNull(pet.getPetName()) + "  " + nonNull(pet.getPetSex()) + "  " + nonNull(pet.getPetBirthDay()));
        }
        CustomerItemsFragment fragment = CustomerItemsFragment.newInstance(activity.getString(R.string.customer_add_pet), rows);
        fragment.setOnItemClickListener(position -> openPetDetail(activity, list.get(position), null, customerUid, false));
        activity.showFragment(fragment);
    }

    /**
     * The member's privilege cards (as loaded into the sale with the member); a tap chooses the card for
     * the sale and tells the listener.
     */
    public static void openPrivilegeCards(BaseActivity activity, SdkCustomer customer, PrivilegeCardListener listener) {
        List<CustomerPrivilegeCardDto> cards = RamStatic.PosSession.sellingData.privilegeCards;
        List<CustomerPrivilegeCardDto> list = cards == null ? new ArrayList<>() : cards;
        ArrayList<String> rows = new ArrayList<>();
        for (CustomerPrivilegeCardDto card : list) {
            rows.add(card.getUid() + "  " + nonNull(card.getAvaliableEndTime()));
        }
        CustomerItemsFragment fragment = CustomerItemsFragment.newInstance(activity.getString(R.string.privilege_card), rows);
        fragment.setOnItemClickListener(position -> {
            CustomerPrivilegeCardVO card = new CustomerPrivilegeCardVO();
            card.setUid(list.get(position).getUid());
            activity.onBackPressed();
            listener.onPrivilegeCardChosen(true, card);
        });
        activity.showFragment(fragment);
    }

    /** Pays back the member's debt (the amount owed, as text): the recharge screen in its payment mode. */
    public static void openRepayment(BaseActivity activity, SdkCustomer customer, String amount) {
        activity.addFragment(CustomerRechargeFragment.newInstance(customer, amount));
    }

    /** The member's monitoring records. */
    public static void openMonitor(BaseActivity activity, long customerUid) {
        start(activity, new Intent(ACTION_MONITOR).putExtra("customerUid", customerUid), "Monitor");
    }

    /** Shows the fragment of the named class, made with the arguments it reads, over the screen. */
    private static void openFragment(BaseActivity activity, String className, Bundle args) {
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), className);
        fragment.setArguments(args);
        activity.addFragment(fragment);
    }

    /** Starts the screen that answers the intent's action; one not installed here is told with a toast. */
    private static void start(BaseActivity activity, Intent intent, String screen) {
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, screen + " is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private static String nonNull(Object text) {
        return text == null ? "" : String.valueOf(text);
    }
}

/*
 * Bundles the extra member data that goes with a customer into one serializable object: spending
 * and subsidy statistics, archive values, family and pet records, coupons, tag links, discount
 * times, and several kinds of cards and passes. Every field is a plain property. Its getter
 * returns the stored reference and its setter replaces it without checks or copies, so any field
 * is null until set. The two nested static classes carry the statistics, and the subsidy ones
 * expose public fields with no accessors.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTimeDto;
import cn.valririo.www.vo.CustomerPrivilegeCardDto;
import cn.valririo.www.vo.SdkShoppingCard;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change can no longer be read back.
 */
public class CustomerAttachedInfo implements Serializable {
    private ConsumeStatistics consumeStatistics;
    /**
     * Values are typed Object, so readers must check and cast each one; CustomerUpdate keeps its
     * archive map as String to String instead.
     */
    private java.util.HashMap<String, Object> customerArchives;
    private List<CustomerBaby> customerBabies;
    private List<CustomerCoupon> customerCoupons;
    private CustomerDiscountTimeDto customerDiscountTimeDto;
    private List<CustomerPets> customerPets;
    private List<CustomerTagMapping> customerTagMappings;
    private List<SyncCustomerPassProduct> passProducts;
    private List<PrepaidCard> prepaidCards;
    private List<CustomerPrivilegeCardDto> privilegeCards;
    /**
     * A single String, not a list like the other collections here; nothing in this class splits or
     * parses it.
     */
    private String refundTickets;
    private List<SdkShoppingCard> sdkShoppingCards;
    private SubsidyAmountStatitis subsidyAmountStatitis;

    public ConsumeStatistics getConsumeStatistics() {
        return consumeStatistics;
    }

    public void setConsumeStatistics(ConsumeStatistics consumeStatistics) {
        this.consumeStatistics = consumeStatistics;
    }

    /**
     * Returns the live map, so changes made through the result also change this object.
     */
    public java.util.HashMap<String, Object> getCustomerArchives() {
        return customerArchives;
    }

    public void setCustomerArchives(java.util.HashMap<String, Object> customerArchives) {
        this.customerArchives = customerArchives;
    }

    public List<CustomerBaby> getCustomerBabies() {
        return customerBabies;
    }

    public void setCustomerBabies(List<CustomerBaby> customerBabies) {
        this.customerBabies = customerBabies;
    }

    public List<CustomerCoupon> getCustomerCoupons() {
        return customerCoupons;
    }

    public void setCustomerCoupons(List<CustomerCoupon> customerCoupons) {
        this.customerCoupons = customerCoupons;
    }

    public CustomerDiscountTimeDto getCustomerDiscountTimeDto() {
        return customerDiscountTimeDto;
    }

    public void setCustomerDiscountTimeDto(CustomerDiscountTimeDto customerDiscountTimeDto) {
        this.customerDiscountTimeDto = customerDiscountTimeDto;
    }

    public List<CustomerPets> getCustomerPets() {
        return customerPets;
    }

    public void setCustomerPets(List<CustomerPets> customerPets) {
        this.customerPets = customerPets;
    }

    public List<CustomerTagMapping> getCustomerTagMappings() {
        return customerTagMappings;
    }

    public void setCustomerTagMappings(List<CustomerTagMapping> customerTagMappings) {
        this.customerTagMappings = customerTagMappings;
    }

    public List<SyncCustomerPassProduct> getPassProducts() {
        return passProducts;
    }

    public void setPassProducts(List<SyncCustomerPassProduct> passProducts) {
        this.passProducts = passProducts;
    }

    public List<PrepaidCard> getPrepaidCards() {
        return prepaidCards;
    }

    public void setPrepaidCards(List<PrepaidCard> prepaidCards) {
        this.prepaidCards = prepaidCards;
    }

    public List<CustomerPrivilegeCardDto> getPrivilegeCards() {
        return privilegeCards;
    }

    public void setPrivilegeCards(List<CustomerPrivilegeCardDto> privilegeCards) {
        this.privilegeCards = privilegeCards;
    }

    public String getRefundTickets() {
        return refundTickets;
    }

    public void setRefundTickets(String refundTickets) {
        this.refundTickets = refundTickets;
    }

    public List<SdkShoppingCard> getSdkShoppingCards() {
        return sdkShoppingCards;
    }

    public void setSdkShoppingCards(List<SdkShoppingCard> sdkShoppingCards) {
        this.sdkShoppingCards = sdkShoppingCards;
    }

    public SubsidyAmountStatitis getSubsidyAmountStatitis() {
        return subsidyAmountStatitis;
    }

    public void setSubsidyAmountStatitis(SubsidyAmountStatitis subsidyAmountStatitis) {
        this.subsidyAmountStatitis = subsidyAmountStatitis;
    }

    /** The member's spending: all-time ticket and paid totals, and this month's ticket total. */
    public static class ConsumeStatistics implements Serializable {
        /**
         * All three amounts are nullable BigDecimal with no default, so sums over them must handle
         * null.
         */
        private BigDecimal totalPay;
        private BigDecimal totalTicketAmount;
        private BigDecimal thisMonthTicketAmount;

        public BigDecimal getTotalPay() {
            return totalPay;
        }

        public void setTotalPay(BigDecimal totalPay) {
            this.totalPay = totalPay;
        }

        public BigDecimal getTotalTicketAmount() {
            return totalTicketAmount;
        }

        public void setTotalTicketAmount(BigDecimal totalTicketAmount) {
            this.totalTicketAmount = totalTicketAmount;
        }

        public BigDecimal getThisMonthTicketAmount() {
            return thisMonthTicketAmount;
        }

        public void setThisMonthTicketAmount(BigDecimal thisMonthTicketAmount) {
            this.thisMonthTicketAmount = thisMonthTicketAmount;
        }
    }

    /** The customer's subsidy statistics; subsidyDateTime is the server time they were read at. */
    public static class SubsidyAmountStatitis implements Serializable {
        /**
         * A public list with the same name as the outer field; it can be read and replaced
         * directly without any accessor.
         */
        public List<SubsidyAmountStatistics> subsidyAmountStatitis;
        /**
         * Stored as text; nothing here parses or formats it.
         */
        public String subsidyDateTime;

        public static class SubsidyAmountStatistics implements Serializable {
            /**
             * Public BigDecimal fields that stay null when no value is given.
             */
            public BigDecimal remainsSubsidyAmount;
            public BigDecimal totalRemainsSubsidyAmount;
            public MealLimitTimes mealLimitTimes;
        }

        public static class MealLimitTimes implements Serializable {
            /**
             * A primitive int, so an absent value reads as 0 and can't be told apart from zero
             * remaining.
             */
            public int remainTimes;
        }
    }
}

package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerAttachedInfo implements Serializable {
    private String consumeStatistics;
    private String customerArchives;
    private String customerBabies;
    private String customerCoupons;
    private String customerDiscountTimeDto;
    private String customerPets;
    private String customerTagMappings;
    private String passProducts;
    private String prepaidCards;
    private String privilegeCards;
    private String refundTickets;
    private String sdkShoppingCards;
    private String subsidyAmountStatitis;

    public String getConsumeStatistics() {
        return consumeStatistics;
    }

    public void setConsumeStatistics(String consumeStatistics) {
        this.consumeStatistics = consumeStatistics;
    }

    public String getCustomerArchives() {
        return customerArchives;
    }

    public void setCustomerArchives(String customerArchives) {
        this.customerArchives = customerArchives;
    }

    public String getCustomerBabies() {
        return customerBabies;
    }

    public void setCustomerBabies(String customerBabies) {
        this.customerBabies = customerBabies;
    }

    public String getCustomerCoupons() {
        return customerCoupons;
    }

    public void setCustomerCoupons(String customerCoupons) {
        this.customerCoupons = customerCoupons;
    }

    public String getCustomerDiscountTimeDto() {
        return customerDiscountTimeDto;
    }

    public void setCustomerDiscountTimeDto(String customerDiscountTimeDto) {
        this.customerDiscountTimeDto = customerDiscountTimeDto;
    }

    public String getCustomerPets() {
        return customerPets;
    }

    public void setCustomerPets(String customerPets) {
        this.customerPets = customerPets;
    }

    public String getCustomerTagMappings() {
        return customerTagMappings;
    }

    public void setCustomerTagMappings(String customerTagMappings) {
        this.customerTagMappings = customerTagMappings;
    }

    public String getPassProducts() {
        return passProducts;
    }

    public void setPassProducts(String passProducts) {
        this.passProducts = passProducts;
    }

    public String getPrepaidCards() {
        return prepaidCards;
    }

    public void setPrepaidCards(String prepaidCards) {
        this.prepaidCards = prepaidCards;
    }

    public String getPrivilegeCards() {
        return privilegeCards;
    }

    public void setPrivilegeCards(String privilegeCards) {
        this.privilegeCards = privilegeCards;
    }

    public String getRefundTickets() {
        return refundTickets;
    }

    public void setRefundTickets(String refundTickets) {
        this.refundTickets = refundTickets;
    }

    public String getSdkShoppingCards() {
        return sdkShoppingCards;
    }

    public void setSdkShoppingCards(String sdkShoppingCards) {
        this.sdkShoppingCards = sdkShoppingCards;
    }

    public String getSubsidyAmountStatitis() {
        return subsidyAmountStatitis;
    }

    public void setSubsidyAmountStatitis(String subsidyAmountStatitis) {
        this.subsidyAmountStatitis = subsidyAmountStatitis;
    }
}

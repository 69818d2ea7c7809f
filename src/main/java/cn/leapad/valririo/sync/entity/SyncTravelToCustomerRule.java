/*
 * Read-only rule with an enabled flag, ticket invite text, a point transfer rule and that rule's
 * parameter string.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a traveller-to-member rule. */
public class SyncTravelToCustomerRule {
    /**
     * enabled and pointTransferRule are boxed and never set here, so both read null on a new
     * instance.
     */
    private Integer enabled;
    private String ticketInviteInfo;
    private Integer pointTransferRule;
    private String pointTransferRuleParam;

    public Integer getEnabled() {
        return enabled;
    }

    public String getTicketInviteInfo() {
        return ticketInviteInfo;
    }

    public Integer getPointTransferRule() {
        return pointTransferRule;
    }

    public String getPointTransferRuleParam() {
        return pointTransferRuleParam;
    }
}

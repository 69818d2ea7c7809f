package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

/** One page of a cloud ticket search: the found tickets and the cursor of the next page. */
public class TicketQuerySearchResult implements Serializable {
    private List<Item> list;
    /** The cursor to send for the next page; empty when there is none. */
    private String rollId;

    public List<Item> getList() {
        return list;
    }

    public String getRollId() {
        return rollId;
    }

    /** A found ticket, with the web order it came from (null for a ticket sold at the till). */
    public static class Item implements Serializable {
        private SdkTicket ticket;
        private ProductOrderInfo productOrderInfo;

        public SdkTicket getTicket() {
            return ticket;
        }

        public ProductOrderInfo getProductOrderInfo() {
            return productOrderInfo;
        }
    }

    /** The source of a ticket's web order. */
    public static class ProductOrderInfo implements Serializable {
        /** The order's source category (see SourceCategoryHelper); null when the server gives none. */
        private Integer sourceCategory;

        public Integer getSourceCategory() {
            return sourceCategory;
        }
    }
}

package evvovel.customerordering.adapter

import cn.valririo.www.mo.GroupProduct

/** A row of the customer-ordering price list: a sale row (null for the title row) and its view type (0 current price, 1 normal, 2 title). */
data class ProductListItem(val groupProduct: GroupProduct?, val viewType: Int)

/*
 * Declares no fields or methods, so an instance carries no data.
 */
package cn.valririo.www.mo.customerDiscountTime;

import java.io.Serializable;

public class CustomerDiscountTicketRespond implements Serializable {

}

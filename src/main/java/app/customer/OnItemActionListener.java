package app.customer;

/** Actions on a line of the sale list. */
public interface OnItemActionListener {
    /** The delete button of the line at this position was pressed. */
    void onItemDel(int position);
}

/*
 * Shows one product line of an order detail list (name, quantity, unit price, line total, an
 * optional remark and a refund marker) and opens a dialog listing the combo contents on tap. bind
 * fills the views from the item inside an OrderChild and resizes the row to the taller or shorter
 * height, depending on whether a remark exists. For non-normal orders, it appends the local
 * product's display name, looked up by product uid.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderItemTakeawaySubItem;

import app.selling.SellingManager;
import app.config.AppHelper;
import app.db.ProductDao;
import app.bridge.OrderSourceUtils;
import display.ResourceUtil;
import order.OrderChild;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailProductViewHolder extends ChildViewHolder {
    @BindView(R.id.product_name_tv)
    TextView productNameTv;

    @BindView(R.id.product_qty_tv)
    TextView productQtyTv;

    @BindView(R.id.product_price_tv)
    TextView productPriceTv;

    @BindView(R.id.product_total_tv)
    TextView productTotalTv;

    @BindView(R.id.product_comment_tv)
    TextView productCommentTv;

    @BindView(R.id.refund_success_tv)
    TextView refundSuccessTv;

    /**
     * The row view whose height and click listener bind changes each time.
     */
    private View itemView;
    /**
     * Used only to reach the activity that hosts the combo dialog.
     */
    private BaseFragment fragment;

    public OrderDetailProductViewHolder(BaseFragment fragment,@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.fragment = fragment;
        // The annotated view fields stay null until this binding runs.
        ButterKnife.bind(this, itemView);
    }

    public void bind(@Nullable OrderChild orderChild) {
        final Item orderItem = orderChild.getItem();
        // A child without an item leaves the row as it was last bound.
        if (orderItem == null) {
            return;
        }
        //配菜描述、备注 信息
        String remark = OrderSourceUtils.buildRemark(StringUtil3.formatAttributes(orderItem.getAttributes()), orderItem.getComment());
        ViewGroup.LayoutParams itemViewLayoutParams = itemView.getLayoutParams();
        // A non-empty remark uses the taller row height and shows the remark view; otherwise the
        // row is shorter and the remark view is gone. The cast requires the row to sit in a
        // RecyclerView.
        if (!TextUtils.isEmpty(remark)) {
            ((RecyclerView.LayoutParams) itemViewLayoutParams).height = itemView.getResources().getDimensionPixelSize(R.dimen.takeout_orders_item_product_height60);
            productCommentTv.setText(remark);
            productCommentTv.setVisibility(View.VISIBLE);
        } else {
            ((RecyclerView.LayoutParams) itemViewLayoutParams).height = itemView.getResources().getDimensionPixelSize(R.dimen.takeout_orders_item_product_height40);
            productCommentTv.setVisibility(View.GONE);
        }

        String productName = orderItem.getProductName();
        // This applies only to non-normal orders, and only when the product is found locally with
        // a non-empty display name; for example, Latte with display name Hot becomes Latte(Hot).
        if (!OrderSourceUtils.isNormalOrder(orderChild.getOrder())) {
            SdkProduct product = ProductDao.getInstance().findByUid(orderItem.getProductUid());
            if (product != null) {
                String displayName = SellingManager.getDisplayName(product);
                if (!TextUtils.isEmpty(displayName)) {
                    productName = productName + "(" + displayName + ")";
                }
            }
        }
        String productQty = DecimalUtil.format(orderItem.getProductQuantity());
        // The unit price is computed from the order and item together, while the total comes from
        // the item alone.
        BigDecimal productPrice = OrderSourceUtils.calcItemPrice(orderChild.getOrder(), orderItem);
        String productTotal = DecimalUtil.format(StringUtil3.getItemTotal(orderItem));

        // The marker is reset first because the holder is reused for other rows; only item state 2
        // shows it.
        refundSuccessTv.setVisibility(View.GONE);
        if (orderItem.getState() == 2) {
            refundSuccessTv.setVisibility(View.VISIBLE);
        }

        productNameTv.setText(productName);
        productQtyTv.setText(productQty);
        productPriceTv.setText(AppHelper.currencySymbol + DecimalUtil.format(productPrice));
        productTotalTv.setText(AppHelper.currencySymbol + productTotal);

        // The listener is replaced on every bind, so a tap uses the item of the row currently
        // shown.
        itemView.setOnClickListener(v -> {
            showComboDetails(orderItem, v);
        });
    }
    
    private void showComboDetails(Item orderItem, View v) {
        List<ProductOrderItemTakeawaySubItem> orderItemTakeawaySubItems = orderItem.getOrderItemTakeawaySubItems();
        // An item without sub-items does nothing on tap.
        if (CollectionUtil.isNotEmpty(orderItemTakeawaySubItems)) {
            StringBuilder sb = new StringBuilder();
            sb.append(ResourceUtil.getString(R.string.product_list_of_combo));
            for (ProductOrderItemTakeawaySubItem item : orderItemTakeawaySubItems) {
                sb.append(item.getProductName()).append("*")
                        .append(DecimalUtil.format(item.getProductQuantity())).append(",");
            }
            // Drops the comma after the last sub-item, so header+A*q1,B*q2, becomes
            // header+A*q1,B*q2. The list is non-empty here, so at least one comma was appended.
            String msg = sb.substring(0, sb.length() - 1);
            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(msg);
            warningDialogFragment.setCancelable(true);
            warningDialogFragment.show(fragment.getActivity());
        }
    }
}

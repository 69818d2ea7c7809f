/*
 * A list adapter that shows the matched products, each with minus and plus buttons and a tappable
 * quantity that opens a number keypad. Each edit writes the new quantity into
 * RamStatic.PosSession.funProducts at the row's position, not into the adapter's own list, then
 * redraws the list and posts a type-4 SaleEvent. Rows read their quantities from the adapter's
 * list, so positions in that list must line up with funProducts for an edit to show on the row
 * that was tapped. Each view holder is kept in its row view's tag so that a recycled row showing
 * the same product only updates its quantity.
 */
package app.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SaleEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;

import app.selling.SellingManager;

import app.config.RamStatic;

import log.Logger;

import java.math.BigDecimal;
import java.util.List;

public class SearchProductAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is used as passed in; getView and refreshQty read it by position while clicks write
     * to funProducts.
     */
    private List<Product> products;
    private LayoutInflater inflater;

    public SearchProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item or ID is provided, so code that relies on getItem gets null and every row
        // reports ID 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product product = products.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_search_sale_product, parent, false);
        }

        // A newly inflated view has no tag, so it gets a new holder that is bound fully below.
        ViewHolder2 holder = (ViewHolder2) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder2();
        }

        // 同一商品复用视图时只在数量变化时刷新数量
        if (holder.product != null && holder.product == product) {
            BigDecimal temp = DecimalUtil.parseQty(holder.pluNumTv.getText().toString());
            Logger.info("SearchCheckListAdapter qty = " + temp + ", product.getQty() = " + product.getQty());
            holder.subtractIb.setTag(R.id.tag_position, position);
            holder.addIb.setTag(R.id.tag_position, position);
            holder.pluNumTv.setTag(R.id.tag_position, position);
            if (temp.compareTo(product.getQty()) != 0) {
                holder.refreshQty(position);
            }
        } else {
            holder.bindViews(convertView);
            holder.bindProduct(position, product);
            convertView.setTag(holder);
        }

        // setMinimumHeight takes pixels.
        convertView.setMinimumHeight(60);
        return convertView;
    }

    /**
     * Caches one row's views. product is the object the row is bound to, and it is used for the
     * identity check in getView. keyboard is created on the first tap and reused afterwards.
     */
    private class ViewHolder2 {
        TextView discountIcon;
        TextView barcodeTv;
        TextView pluNameTv;
        AppCompatTextView pluNumTv;
        TextView adapterInfo4Tv;
        TextView remarkTv;
        TextView tagTv;
        TextView adapterInfo1Tv;
        TextView adapterInfo2Tv;
        ImageButton subtractIb;
        ImageButton addIb;

        Product product;
        private NumberKeypadDialog keyboard;

        /**
         * 隐藏打折/会员价标识
         */
        private void hideDiscountIcon() {
            discountIcon.setVisibility(View.GONE);
        }

        /**
         * 更新标签显示，隐藏备注
         */
        private void refreshTag() {
            String tag = SellingManager.getDisplayName(product.getSdkProduct());
            if (!TextUtils.isEmpty(tag)) {
                tagTv.setText(tag);
                tagTv.setVisibility(View.VISIBLE);
            } else {
                tagTv.setVisibility(View.GONE);
            }
            remarkTv.setVisibility(View.GONE);
        }

        public void bindViews(View convertView) {
            discountIcon = convertView.findViewById(R.id.discount_icon);
            barcodeTv = convertView.findViewById(R.id.barcode_tv);
            pluNameTv = convertView.findViewById(R.id.plu_name_tv);
            pluNumTv = convertView.findViewById(R.id.plu_num_tv);
            adapterInfo4Tv = convertView.findViewById(R.id.adapter_info_4_tv);
            remarkTv = convertView.findViewById(R.id.remark_tv);
            tagTv = convertView.findViewById(R.id.tag_tv);
            adapterInfo1Tv = convertView.findViewById(R.id.adapter_info_1_tv);
            adapterInfo2Tv = convertView.findViewById(R.id.adapter_info_2_tv);
            subtractIb = convertView.findViewById(R.id.subtract_ib);
            addIb = convertView.findViewById(R.id.add_ib);
        }

        public void bindProduct(int position, Product product) {
            this.product = product;
            final SdkProduct sdkProduct = this.product.getSdkProduct();

            hideDiscountIcon();

            barcodeTv.setText(sdkProduct.getBarcode());
            pluNameTv.setText(sdkProduct.getName());

            // 有权限时显示库存
            if (RamStatic.hasAuth(1369619075620456481L)) {
                adapterInfo2Tv.setText(DecimalUtil.formatQty(sdkProduct.getStock()));
            } else {
                adapterInfo2Tv.setText("**");
            }

            pluNumTv.setText(DecimalUtil.formatQty(product.getQty()));

            // 减号按钮
            subtractIb.setTag(R.id.tag_position, position);
            subtractIb.setTag(R.id.tag_type, -1);
            subtractIb.setOnClickListener(clickListener);

            // 加号按钮
            addIb.setTag(R.id.tag_position, position);
            addIb.setTag(R.id.tag_type, 1);
            addIb.setOnClickListener(clickListener);

            // 数量输入
            pluNumTv.setTag(R.id.tag_position, position);
            pluNumTv.setTag(R.id.tag_type, 0);
            pluNumTv.setOnClickListener(clickListener);

            refreshTag();

            adapterInfo4Tv.setVisibility(View.GONE);
        }

        /**
         * Shared by all three views; a view without both tags is ignored.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final Integer position = (Integer) view.getTag(R.id.tag_position);
                if (position == null) {
                    return;
                }

                Integer type = (Integer) view.getTag(R.id.tag_type);
                if (type == null) {
                    return;
                }

                if (type == 0) {
                    // 弹出数字键盘修改数量
                    if (keyboard == null) {
                        // The input type is set only when the dialog is first created, and later
                        // taps just point it at the tapped view.
                        keyboard = new NumberKeypadDialog((TextView) view);
                        keyboard.setInputType(1);
                    } else {
                        keyboard.setTarget((TextView) view);
                    }

                    // The listener is replaced each time the keypad opens. On dismiss it reads the
                    // view's text: non-blank text is parsed as the new quantity and blank text
                    // sets it to zero.
                    keyboard.setDismissListener(new NumberKeypadDialog.DismissListener() {

                        @Override
                        public void onDismiss() {
                            String qtyStr = ((TextView) view).getText().toString();
                            Logger.info("keyboard position = " + String.valueOf(position));
                            Logger.info("keyboard qtyStr = " + qtyStr);

                            if (!StringUtil2.isBlank(qtyStr)) {
                                Product product = RamStatic.PosSession.funProducts.get(position);
                                product.setQty(DecimalUtil.parseQty(qtyStr));
                                RamStatic.PosSession.funProducts.set(position, product);

                                notifyDataSetChanged();
                                SaleEvent event = new SaleEvent();
                                event.setType(4);
                                BusProvider.getInstance().post(event);
                            } else {
                                Product product = RamStatic.PosSession.funProducts.get(position);
                                product.setQty(BigDecimal.ZERO);
                                RamStatic.PosSession.funProducts.set(position, product);

                                notifyDataSetChanged();
                                SaleEvent event = new SaleEvent();
                                event.setType(4);
                                BusProvider.getInstance().post(event);
                            }
                        }
                    });

                    keyboard.show();
                    return;
                }

                // The current quantity is read from the session list, not from the adapter's list.
                BigDecimal qty = RamStatic.PosSession.funProducts.get(position).getQty();
                if (type == -1) {
                    // 减运算
                    if (qty.signum() > 0) {
                        BigDecimal temp;
                        if (product.isScaleWeighing()) {
                            temp = BigDecimal.ZERO;
                        } else {
                            temp = qty.subtract(BigDecimal.ONE);
                        }

                        Product product = RamStatic.PosSession.funProducts.get(position);
                        product.setQty(temp);
                        RamStatic.PosSession.funProducts.set(position, product);

                        notifyDataSetChanged();
                        SaleEvent event = new SaleEvent();
                        event.setType(4);
                        BusProvider.getInstance().post(event);
                    }
                } else if (type == 1) {
                    // Add is allowed only while the resulting qty stays at most maxQty.
                    if (qty.add(BigDecimal.ONE).compareTo(DecimalUtil.maxQty) <= 0) {
                        // 加运算
                        BigDecimal temp = qty.add(BigDecimal.ONE);

                        Product product = RamStatic.PosSession.funProducts.get(position);
                        product.setQty(temp);
                        RamStatic.PosSession.funProducts.set(position, product);

                        notifyDataSetChanged();
                        SaleEvent event = new SaleEvent();
                        event.setType(4);
                        BusProvider.getInstance().post(event);
                    }
                }
            }
        };

        /**
         * Reads the adapter's own list, which is why positions there must match funProducts.
         */
        public void refreshQty(int position) {
            Product product = products.get(position);
            pluNumTv.setText(DecimalUtil.formatQty(product.getQty()));
        }
    }
}

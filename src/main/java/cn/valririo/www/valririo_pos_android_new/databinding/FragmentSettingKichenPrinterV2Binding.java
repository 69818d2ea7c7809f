/*
 * Collects the views of the kitchen printer settings page under a ScrollView root, so callers
 * reach the host, kitchen, table and delivery printer controls through fields. The three-argument
 * inflate inflates the layout and calls bind, and bind casts the root to ScrollView. The private
 * constructor then performs all 44 findViewById lookups in one pass. Nothing here reads or writes
 * their state; callers handle checks, texts and visibility.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout fragment_setting_kichen_printer_v2, written out: the root and the views with ids. */
public final class FragmentSettingKichenPrinterV2Binding {

    /**
     * Unlike the other roots here, this is a ScrollView. A ScrollView may hold only one direct
     * child, so every view below lives inside that child.
     */
    private final ScrollView rootView;
    public final TextView kitchenLocalIpTv;
    public final LinearLayout useHostPrinterLl;
    public final CheckBox useHostPrinterCb;
    /**
     * hostReceiptHelp and hostAllReceiptHelp are ImageView, so the views under those ids must be
     * ImageView or a subclass.
     */
    public final ImageView hostReceiptHelp;
    public final LinearLayout hostPrintTypeLl;
    public final TextView hostPrintTypeTv;
    public final ImageView hostAllReceiptHelp;
    public final LinearLayout hostOneInfoLl;
    public final LinearLayout kitchenLl;
    public final LinearLayout kitchenUseReceiptPrinterLl;
    public final CheckBox kitchenUseReceiptPrinterCb;
    public final LinearLayout kitchenDeviceTitleLl;
    /**
     * The only Button among the 44 fields; the rest are TextView, CheckBox, ImageView or
     * LinearLayout.
     */
    public final Button kitchenSyncCloudSettingBtn;
    public final LinearLayout kitchenInfoLl;
    public final LinearLayout generalKitchenLl;
    public final TextView generalKitchenIpTv;
    public final TextView generalKitchenTypeTv;
    public final TextView generalKitchenSetTv;
    public final TextView generalKitchenTestTv;
    public final ImageView generalKitchenWifiIv;
    public final LinearLayout netKitchenLl;
    /**
     * w58KichenLl and w58KichenCb pair a row with its box, as do beepLl and beepCb. The row and
     * the box are separate views, so hiding the row does not change the box's checked state.
     */
    public final LinearLayout w58KichenLl;
    public final CheckBox w58KichenCb;
    public final LinearLayout beepLl;
    public final CheckBox beepCb;
    public final LinearLayout oneInfoLl;
    /**
     * one0Cb and oneCb are two separate CheckBox fields. Nothing in this class links their states,
     * so any rule between them lives in the caller.
     */
    public final CheckBox one0Cb;
    public final CheckBox oneCb;
    /**
     * The id reverse_kichen_print_cb must stay as spelled in the layout. A renamed id makes the
     * lookup return null, and it is distinct from reverse_print_cb below.
     */
    public final CheckBox reverseKichenPrintCb;
    public final LinearLayout reverseKitchenPrintItemLl;
    public final CheckBox reversePrintCb;
    public final CheckBox againPrintCb;
    public final CheckBox hangKitchenPrintCb;
    public final CheckBox tableUseReceiptPrinterCb;
    public final LinearLayout tableIpInfoLl;
    public final TextView tableIpTv;
    public final LinearLayout w58TableLl;
    public final CheckBox w58TableCb;
    public final LinearLayout tablePrintTimeLl;
    public final TextView tablePrintTimeTv;
    public final CheckBox hangTablePrintCb;
    public final LinearLayout deliveryPrinterSetLl;
    public final TextView deliveryIpTv;
    public final CheckBox w58DeliveryCb;

    /**
     * The constructor takes only the root and does every lookup itself, 44 in all. findViewById
     * searches the whole subtree, so depth in the layout does not matter; when ids repeat, it
     * returns the first match it finds.
     */
    private FragmentSettingKichenPrinterV2Binding(ScrollView rootView) {
        this.rootView = rootView;
        // Each assignment relies on the generic findViewById inferring the field's type. A view of
        // another class under the id throws ClassCastException here, while an absent id just
        // leaves null.
        this.kitchenLocalIpTv = rootView.findViewById(R.id.kitchen_local_ip_tv);
        this.useHostPrinterLl = rootView.findViewById(R.id.use_host_printer_ll);
        this.useHostPrinterCb = rootView.findViewById(R.id.use_host_printer_cb);
        this.hostReceiptHelp = rootView.findViewById(R.id.host_receipt_help);
        this.hostPrintTypeLl = rootView.findViewById(R.id.host_print_type_ll);
        this.hostPrintTypeTv = rootView.findViewById(R.id.host_print_type_tv);
        this.hostAllReceiptHelp = rootView.findViewById(R.id.host_all_receipt_help);
        this.hostOneInfoLl = rootView.findViewById(R.id.host_one_info_ll);
        this.kitchenLl = rootView.findViewById(R.id.kitchen_ll);
        this.kitchenUseReceiptPrinterLl = rootView.findViewById(R.id.kitchen_use_receipt_printer_ll);
        this.kitchenUseReceiptPrinterCb = rootView.findViewById(R.id.kitchen_use_receipt_printer_cb);
        this.kitchenDeviceTitleLl = rootView.findViewById(R.id.kitchen_device_title_ll);
        this.kitchenSyncCloudSettingBtn = rootView.findViewById(R.id.kitchen_sync_cloud_setting_btn);
        this.kitchenInfoLl = rootView.findViewById(R.id.kitchen_info_ll);
        this.generalKitchenLl = rootView.findViewById(R.id.general_kitchen_ll);
        this.generalKitchenIpTv = rootView.findViewById(R.id.general_kitchen_ip_tv);
        this.generalKitchenTypeTv = rootView.findViewById(R.id.general_kitchen_type_tv);
        this.generalKitchenSetTv = rootView.findViewById(R.id.general_kitchen_set_tv);
        this.generalKitchenTestTv = rootView.findViewById(R.id.general_kitchen_test_tv);
        this.generalKitchenWifiIv = rootView.findViewById(R.id.general_kitchen_wifi_iv);
        this.netKitchenLl = rootView.findViewById(R.id.net_kitchen_ll);
        this.w58KichenLl = rootView.findViewById(R.id.w58_kichen_ll);
        this.w58KichenCb = rootView.findViewById(R.id.w58_kichen_cb);
        this.beepLl = rootView.findViewById(R.id.beep_ll);
        this.beepCb = rootView.findViewById(R.id.beep_cb);
        this.oneInfoLl = rootView.findViewById(R.id.one_info_ll);
        this.one0Cb = rootView.findViewById(R.id.one0_cb);
        this.oneCb = rootView.findViewById(R.id.one_cb);
        this.reverseKichenPrintCb = rootView.findViewById(R.id.reverse_kichen_print_cb);
        this.reverseKitchenPrintItemLl = rootView.findViewById(R.id.reverse_kitchen_print_item_ll);
        this.reversePrintCb = rootView.findViewById(R.id.reverse_print_cb);
        this.againPrintCb = rootView.findViewById(R.id.again_print_cb);
        this.hangKitchenPrintCb = rootView.findViewById(R.id.hang_kitchen_print_cb);
        this.tableUseReceiptPrinterCb = rootView.findViewById(R.id.table_use_receipt_printer_cb);
        this.tableIpInfoLl = rootView.findViewById(R.id.table_ip_info_ll);
        this.tableIpTv = rootView.findViewById(R.id.table_ip_tv);
        this.w58TableLl = rootView.findViewById(R.id.w58_table_ll);
        this.w58TableCb = rootView.findViewById(R.id.w58_table_cb);
        this.tablePrintTimeLl = rootView.findViewById(R.id.table_print_time_ll);
        this.tablePrintTimeTv = rootView.findViewById(R.id.table_print_time_tv);
        this.hangTablePrintCb = rootView.findViewById(R.id.hang_table_print_cb);
        this.deliveryPrinterSetLl = rootView.findViewById(R.id.delivery_printer_set_ll);
        // Last lookup. A new field needs both a declaration above and an assignment here, because
        // a final field left unassigned fails to compile.
        this.deliveryIpTv = rootView.findViewById(R.id.delivery_ip_tv);
        this.w58DeliveryCb = rootView.findViewById(R.id.w58_delivery_cb);
    }

    /**
     * Returns the ScrollView rather than a LinearLayout as the other bindings do, so callers must
     * not cast it to LinearLayout.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The sole inflate. The parent only supplies LayoutParams unless attachToParent is true.
     */
    public static FragmentSettingKichenPrinterV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setting_kichen_printer_v2, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingKichenPrinterV2Binding bind(View rootView) {
        // Any root that is not a ScrollView or a subclass of it throws ClassCastException on this
        // cast.
        return new FragmentSettingKichenPrinterV2Binding((ScrollView) rootView);
    }
}

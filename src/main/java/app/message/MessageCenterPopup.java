/*
 * Builds a drop-down popup that shows a count for each message category from RamStatic.messageData
 * and lets a tap open that category in MainActivity. The constructor inflates the layout, decides
 * which rows are visible, fills the counts and creates the window; after that, showAsDropDown can
 * be called any number of times. refreshCounts runs only from initViews, so the counts shown are
 * those at construction until a new instance is made. Each row tap re-reads the live count: when
 * it is positive the screen opens and the popup closes, otherwise a toast is shown.
 */
package app.message;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.BasePopupWindow;
import cn.valririo.www.util.DeviceUtil;

import app.config.AppConfig;
import app.config.RamStatic;
import app.message2.MessageCenter;

import app.vallador.SettingsStore;

import display.ResourceUtil;

import log.Logger;

public class MessageCenterPopup implements View.OnClickListener {
    /**
     * Count labels, one per category row, filled by refreshCounts from RamStatic.messageData.
     */
    private TextView birthdayCountView;
    private TextView shelfLifeCountView;
    private TextView remindItemsCountView;
    private TextView stockCountView;
    private TextView systemCountView;
    private TextView webOrderCountView;
    private TextView flowSyncCountView;
    private TextView selfServiceOrderCountView;
    private TextView remindTicketCountView;
    private TextView productPriceScheduleCountView;
    private TextView serviceExpireCountView;

    /**
     * Holds contentView; it is created at the end of initViews, so it is null only while initViews
     * is still running.
     */
    private BasePopupWindow popupWindow;
    private View contentView;
    /**
     * Every row tap casts this activity to MainActivity to open screens and show toasts, so any
     * other activity type fails with ClassCastException on a tap.
     */
    private Activity activity;

    /**
     * All views and the window are built here, so the popup can be shown as soon as the
     * constructor returns.
     */
    public MessageCenterPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * The guard makes the call a no-op when the window is missing or was already closed, for
     * example by an outside touch.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initViews() {
        // Inflated without a parent because the layout becomes the popup's content rather than
        // part of the activity's view hierarchy.
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_message_list, null);

        birthdayCountView = contentView.findViewById(R.id.msg_birthday_count_tv);
        shelfLifeCountView = contentView.findViewById(R.id.msg_shelf_life_count_tv);
        remindItemsCountView = contentView.findViewById(R.id.msg_remind_items_count_tv);
        stockCountView = contentView.findViewById(R.id.msg_stock_count_tv);
        systemCountView = contentView.findViewById(R.id.msg_system_count_tv);
        webOrderCountView = contentView.findViewById(R.id.msg_web_order_tv);
        flowSyncCountView = contentView.findViewById(R.id.msg_flow_sync_tv);
        selfServiceOrderCountView = contentView.findViewById(R.id.msg_self_service_order_tv);
        remindTicketCountView = contentView.findViewById(R.id.msg_remind_ticket_count_tv);
        productPriceScheduleCountView = contentView.findViewById(R.id.msg_product_price_schedule_count_tv);
        serviceExpireCountView = contentView.findViewById(R.id.service_expire_count_tv);

        LinearLayout birthdayLayout = contentView.findViewById(R.id.birthday_ll);
        LinearLayout shelfLifeLayout = contentView.findViewById(R.id.shelf_life_ll);
        LinearLayout remindItemsLayout = contentView.findViewById(R.id.remind_items_ll);
        LinearLayout stockLayout = contentView.findViewById(R.id.stock_ll);
        LinearLayout systemLayout = contentView.findViewById(R.id.system_ll);

        LinearLayout webOrderLayout = contentView.findViewById(R.id.web_order_ll);
        LinearLayout flowSyncLayout = contentView.findViewById(R.id.flow_sync_ll);
        LinearLayout selfServiceOrderLayout = contentView.findViewById(R.id.self_service_order_ll);
        LinearLayout remindTicketLayout = contentView.findViewById(R.id.remind_ticket_ll);
        LinearLayout productPriceScheduleLayout = contentView.findViewById(R.id.product_price_schedule_ll);
        LinearLayout serviceExpireLayout = contentView.findViewById(R.id.service_expire_ll);

        // A birthday setting above -1 shows the row and its divider. This class only ever sets
        // rows to VISIBLE, so rows not switched on here keep the visibility given in the layout.
        if (SettingsStore.getBirthdayRemindSetting() > -1) {
            birthdayLayout.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.birthday_divider).setVisibility(View.VISIBLE);
        }
        // Shelf-life reminders need a non-lite device as well as an enabled setting.
        if (!DeviceUtil.isLiteDevice() && SettingsStore.getShelfLifeRemindSetting() > -1) {
            shelfLifeLayout.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.shelf_life_divider).setVisibility(View.VISIBLE);
        }

        // The stock row and its divider are shown unconditionally.
        stockLayout.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.stock_divider).setVisibility(View.VISIBLE);

        // Every row shares this class as its click listener, and onClick tells the rows apart by
        // view id.
        birthdayLayout.setOnClickListener(this);
        shelfLifeLayout.setOnClickListener(this);
        remindItemsLayout.setOnClickListener(this);
        remindTicketLayout.setOnClickListener(this);
        stockLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        webOrderLayout.setOnClickListener(this);
        flowSyncLayout.setOnClickListener(this);
        selfServiceOrderLayout.setOnClickListener(this);
        productPriceScheduleLayout.setOnClickListener(this);
        serviceExpireLayout.setOnClickListener(this);

        // The service-expiry row appears when the config asks for it or when MessageCenter already
        // holds expiry info. onClick uses the same info to let the row open with a zero count.
        if (AppConfig.showServiceExpire() || MessageCenter.getServiceExpireInfo() != null) {
            serviceExpireLayout.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.service_expire_divider).setVisibility(View.VISIBLE);
        }

        // Counts are filled before the window exists, once per instance.
        refreshCounts();

        // Width comes from a dimension resource, and height wraps the content.
        popupWindow = new BasePopupWindow(contentView, ResourceUtil.getDimensionPixel(activity,
                R.dimen.pop_meesage_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.debug("pop", "PopupMessageCenter dismiss");
            }
        });
    }

    private void refreshCounts() {
        birthdayCountView.setText(String.valueOf(RamStatic.messageData.getMsgBirthdayCount()));
        shelfLifeCountView.setText(String.valueOf(RamStatic.messageData.getMsgShelfLifeCount()));
        remindItemsCountView.setText(String.valueOf(RamStatic.messageData.getMsgRemindItemsCount()));
        stockCountView.setText(String.valueOf(RamStatic.messageData.getMsgStockCount()));
        systemCountView.setText(String.valueOf(RamStatic.messageData.getMsgSystemCount()));

        webOrderCountView.setText(String.valueOf(RamStatic.messageData.getMsgWebOrderCount()));
        flowSyncCountView.setText(String.valueOf(RamStatic.messageData.getMsgFlowSyncCount()));
        selfServiceOrderCountView.setText(String.valueOf(RamStatic.messageData.getmMsgSelfServiceOrderCount()));
        remindTicketCountView.setText(String.valueOf(RamStatic.messageData.getMsgRemindTicketsCount()));
        productPriceScheduleCountView.setText(String.valueOf(RamStatic.messageData.getMsgProductPriceScheduleCount()));

        int serviceExpireCount = RamStatic.messageData.getmMsgServiceExpireCount();
        serviceExpireCountView.setText(String.valueOf(serviceExpireCount));
    }

    /**
     * Centres the popup under the anchor by shifting it left by half the width difference.
     * Example: a 200 px anchor and a 400 px popup give xoff -100, so the popup overhangs the
     * anchor by 100 px on each side.
     */
    public void showAsDropDown(View view) {
        int xoff = (view.getWidth() - popupWindow.getWidth()) / 2;
        popupWindow.showAsDropDown(view, xoff, 0);
    }

    @Override
    public void onClick(View v) {
        // Each case checks the live count in RamStatic.messageData, not the number shown in the
        // label. With a positive count it opens the matching screen and then dismisses the popup.
        // Otherwise it shows a toast and leaves the popup open. The integer passed to
        // openMessageList differs for each row.
        switch (v.getId()) {
            case R.id.birthday_ll:
                if (RamStatic.messageData.getMsgBirthdayCount() > 0) {
                    ((MainActivity) activity).openMessageList(1);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_birthday_notify);
                }
                break;
            case R.id.shelf_life_ll:
                if (RamStatic.messageData.getMsgShelfLifeCount() > 0) {
                    ((MainActivity) activity).openMessageList(4);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_shelf_life_warn);
                }
                break;
            case R.id.remind_items_ll:
                if (RamStatic.messageData.getMsgRemindItemsCount() > 0) {
                    ((MainActivity) activity).openMessageList(2);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_periodic_consumption_warn);
                }
                break;
            case R.id.stock_ll:
                if (RamStatic.messageData.getMsgStockCount() > 0) {
                    ((MainActivity) activity).openMessageList(3);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_under_stock_product);
                }
                break;
            // System messages, web orders, flow sync and self-service orders open their own
            // MainActivity methods instead of openMessageList.
            case R.id.system_ll:
                if (RamStatic.messageData.getMsgSystemCount() > 0) {
                    ((MainActivity) activity).openSystemMessages();
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_system_notify);
                }
                break;
            case R.id.web_order_ll:
                // Web orders open only when onlineOrderMode is also 0; in any other mode the toast
                // appears even with pending orders.
                if (RamStatic.messageData.getMsgWebOrderCount() > 0 && AppConfig.onlineOrderMode == 0) {
                    ((MainActivity) activity).openWebOrders();
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_web_order_notify);
                }
                break;
            case R.id.flow_sync_ll:
                if (RamStatic.messageData.getMsgFlowSyncCount() > 0) {
                    ((MainActivity) activity).openFlowSync();
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_flow_sync_notify);
                }
                break;
            case R.id.self_service_order_ll:
                if (RamStatic.messageData.getmMsgSelfServiceOrderCount() > 0) {
                    ((MainActivity) activity).openSelfServiceOrders();
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_self_service_order_notify);
                }
                break;
            case R.id.remind_ticket_ll:
                if (RamStatic.messageData.getMsgRemindTicketsCount() > 0) {
                    ((MainActivity) activity).openMessageList(5);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_message_remind_ticket_warn);
                }
                break;
            case R.id.product_price_schedule_ll:
                if (RamStatic.messageData.getMsgProductPriceScheduleCount() > 0) {
                    ((MainActivity) activity).openMessageList(7);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_product_price_schedule_notify);
                }
                break;
            case R.id.service_expire_ll:
                // Opens even at count zero when MessageCenter has expiry info, matching the
                // visibility rule in initViews.
                if (RamStatic.messageData.getmMsgServiceExpireCount() > 0 || MessageCenter.getServiceExpireInfo() != null) {
                    ((MainActivity) activity).openMessageList(9);
                    dismissPopup();
                } else {
                    ((MainActivity) activity).showToast(R.string.no_message_service_expire);
                }
                break;
        }
    }
}

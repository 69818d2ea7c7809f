/*
 * Hosts the production screens. On creation it reads a menu number from the launching intent,
 * then, in a task posted to run after onCreate, shows the matching screen and title. switchFun is
 * the single path for changing screens: it first clears every tab highlight, tag marker and panel,
 * then turns on only those for the chosen FunType and swaps the matching fragment into
 * main_content_ll. Clicks on the menu, the side tabs and the work-state rows all go through
 * onViewClicked into switchFun or selectWorkState. Picking and Return share FunPickingFragment and
 * differ only in the order type written to UserSession beforehand.
 */
package cn.valririo.www.valririo_pos_android_new.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.mo.process.v1.enumerate.FunType;
import cn.valririo.www.mo.process.v1.enumerate.PickingOrderType;
import cn.valririo.www.mo.process.v1.enumerate.WorkState;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.main.view.fragment.FunPickingFragment;
import cn.valririo.www.valririo_pos_android_new.main.view.fragment.FunPlanFragment;
import cn.valririo.www.valririo_pos_android_new.main.view.fragment.FunReservationFragment;

import session.UserSession;

public class MainProcessActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so these fields stay null until that call.
     */
    @BindView(R.id.left_menu_ll)
    LinearLayout leftMenuLl;
    @BindView(R.id.top_bar_rl)
    RelativeLayout top_bar_rl;
    @BindView(R.id.work_sheet_ll)
    LinearLayout workSheetLl;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.menu_tv)
    TextView menuTv;
    @BindView(R.id.return_tv)
    TextView returnTv;

    @BindView(R.id.fun_picking_ll)
    LinearLayout funPickingLl;
    @BindView(R.id.fun_picking_tv)
    TextView funPickingTv;
    @BindView(R.id.fun_picking_tag_tv)
    TextView funPickingTagTv;

    @BindView(R.id.fun_return_ll)
    LinearLayout funReturnLl;
    @BindView(R.id.fun_return_tv)
    TextView funReturnTv;
    @BindView(R.id.fun_return_tag_tv)
    TextView funReturnTagTv;

    @BindView(R.id.fun_plan_ll)
    LinearLayout funPlanLl;
    @BindView(R.id.fun_plan_tv)
    TextView funPlanTv;
    @BindView(R.id.fun_plan_tag_tv)
    TextView funPlanTagTv;

    @BindView(R.id.fun_reservation_order_ll)
    LinearLayout funReservationOrderLl;
    @BindView(R.id.fun_reservation_order_tv)
    TextView funReservationOrderTv;
    @BindView(R.id.fun_reservation_order_tag_tv)
    TextView funReservationOrderTagTv;

    @BindView(R.id.fun_check_tv)
    TextView funCheckTv;
    @BindView(R.id.fun_check_tag_tv)
    TextView funCheckTagTv;

    @BindView(R.id.wait_tv)
    TextView waitTv;
    @BindView(R.id.ing_tv)
    TextView ingTv;
    @BindView(R.id.finish_tv)
    TextView finishTv;
    @BindView(R.id.wait_tag_tv)
    TextView waitTagTv;
    @BindView(R.id.ing_tag_tv)
    TextView ingTagTv;
    @BindView(R.id.finish_tag_tv)
    TextView finishTagTv;

    /**
     * Values accepted in the menuType intent extra. Any other value matches no case in
     * showCurrentMenu, which then switches nothing and leaves the title unset.
     */
    private final int MENU_PRODUCTION_PLAN = 1;//生产计划
    private final int MENU_PICKING_ORDER = 2;//领料申请单
    private final int MENU_PICKING_RETURN = 3;//退料申请单
    private final int MENU_CAKE_RESERVATION = 4;//蛋糕预订单

    /**
     * Falls back to the production plan when the intent lacks the extra.
     */
    private int menuType = MENU_PRODUCTION_PLAN;
    /**
     * Replaced by a new instance on every Picking or Return switch.
     */
    private FunPickingFragment pickingFragment;
    /**
     * Created on the first Reservation switch and reused afterwards, so returning to that screen
     * puts the same instance back.
     */
    private FunReservationFragment reservationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because bind looks up views in the
        // inflated layout; afterSetContentView runs between the two.
        setContentView(R.layout.activity_main_process);
        afterSetContentView();
        ButterKnife.bind(this);
        menuType = getIntent().getIntExtra("menuType", MENU_PRODUCTION_PLAN);
        // Posting defers showCurrentMenu until after onCreate returns; it then runs on the main
        // thread from the menu view's queue.
        menuTv.post(this::showCurrentMenu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * fun_reservation_order_ll is not in this list, so the reservation screen is reached only
     * through menuType 4.
     */
    @OnClick({R.id.menu_tv, R.id.return_tv,
            R.id.fun_return_ll, R.id.fun_picking_ll, R.id.fun_plan_ll,
            R.id.fun_check_ll,
            R.id.wait_ll, R.id.ing_ll, R.id.finish_ll,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_tv:
                switchFun(FunType.Menu);
                break;
            case R.id.return_tv:
                onBackPressed();
                break;
            case R.id.fun_picking_ll:
                switchFun(FunType.Picking);
                break;
            case R.id.fun_return_ll:
                switchFun(FunType.Return);
                break;
            case R.id.fun_plan_ll:
                switchFun(FunType.Plan);
                break;
            // FunType.Check has no case in switchFun, so this click only runs the reset: all
            // highlights are cleared and all panels hidden.
            case R.id.fun_check_ll:
                switchFun(FunType.Check);
                break;
            // The work-state rows go through selectWorkState, which opens the work sheet panel and
            // then marks one state.
            case R.id.wait_ll:
                selectWorkState(WorkState.WaitWork);
                break;
            case R.id.ing_ll:
                selectWorkState(WorkState.ProcessingWork);
                break;
            case R.id.finish_ll:
                selectWorkState(WorkState.FinishWork);
                break;
        }
    }

    /*切换界面*/
    public void switchFun(FunType funType) {
        // First reset step: every text tab is deactivated and every tag marker hidden. INVISIBLE
        // keeps each marker's space, so the rows do not shift.
        waitTv.setActivated(false);
        ingTv.setActivated(false);
        finishTv.setActivated(false);
        funCheckTv.setActivated(false);
        funPickingTv.setActivated(false);
        funPlanTv.setActivated(false);
        funReturnTv.setActivated(false);
        funReservationOrderTv.setActivated(false);

        waitTagTv.setVisibility(View.INVISIBLE);
        ingTagTv.setVisibility(View.INVISIBLE);
        finishTagTv.setVisibility(View.INVISIBLE);
        funCheckTagTv.setVisibility(View.INVISIBLE);
        funPickingTagTv.setVisibility(View.INVISIBLE);
        funPlanTagTv.setVisibility(View.INVISIBLE);
        funReturnTagTv.setVisibility(View.INVISIBLE);
        funReservationOrderTagTv.setVisibility(View.INVISIBLE);

        // Panels are hidden with GONE, and the menu button and top bar are restored, so each case
        // below only turns on what it needs.
        menuTv.setVisibility(View.VISIBLE);
        leftMenuLl.setVisibility(View.GONE);
        workSheetLl.setVisibility(View.GONE);
        funPickingLl.setVisibility(View.GONE);
        funReturnLl.setVisibility(View.GONE);
        funPlanLl.setVisibility(View.GONE);
        funReservationOrderLl.setVisibility(View.GONE);
        top_bar_rl.setVisibility(View.VISIBLE);
        switch (funType) {
            case Picking:
                // The order type is written to the shared UserSession before the fragment is
                // created and committed. Return differs from this case only in that value and in
                // which tab is highlighted.
                UserSession.pickingOrderType = PickingOrderType.Picking;
                pickingFragment = new FunPickingFragment();
                // A fresh fragment replaces whatever sits in main_content_ll, so the previous
                // picking screen's instance is not kept.
                replaceContent(R.id.main_content_ll, pickingFragment);

                funPickingTv.setActivated(true);
                funPickingTagTv.setVisibility(View.VISIBLE);

                funPickingLl.setVisibility(View.VISIBLE);
                funReturnLl.setVisibility(View.VISIBLE);
                break;

            case Return:
                UserSession.pickingOrderType = PickingOrderType.Return;
                pickingFragment = new FunPickingFragment();
                replaceContent(R.id.main_content_ll, pickingFragment);

                funReturnTv.setActivated(true);
                funReturnTagTv.setVisibility(View.VISIBLE);

                funPickingLl.setVisibility(View.VISIBLE);
                funReturnLl.setVisibility(View.VISIBLE);
                break;

            case Plan:
                replaceContent(R.id.main_content_ll, new FunPlanFragment());

                funPlanTv.setActivated(true);
                funPlanTagTv.setVisibility(View.VISIBLE);

                funPlanLl.setVisibility(View.VISIBLE);
                break;

            // Menu only shows the left menu. It does not replace the fragment in main_content_ll,
            // so the previous screen stays in place.
            case Menu:
                leftMenuLl.setVisibility(View.VISIBLE);
                break;

            // Reached through selectWorkState, which adds the highlight for one state after this
            // reset.
            case WorkSheet:
                workSheetLl.setVisibility(View.VISIBLE);
                break;

            case Reservation:
                // Created lazily once; later switches reuse the same instance.
                if (reservationFragment == null) {
                    reservationFragment = new FunReservationFragment();
                }
                replaceContent(R.id.main_content_ll, reservationFragment);

                funReservationOrderTv.setActivated(true);
                funReservationOrderTagTv.setVisibility(View.VISIBLE);

                funReservationOrderLl.setVisibility(View.VISIBLE);
                // Only the reservation case hides the top bar; the reset shows it again on the
                // next switch.
                top_bar_rl.setVisibility(View.GONE);
                break;
        }
    }

    /*选择工单状态*/
    private void selectWorkState(WorkState workState) {
        // switchFun must run first because its reset clears all highlights. For ProcessingWork,
        // for example, the reset clears everything and shows workSheetLl, and then ingTv is
        // activated and ingTagTv shown.
        switchFun(FunType.WorkSheet);
        switch (workState) {
            case WaitWork:
                waitTv.setActivated(true);
                waitTagTv.setVisibility(View.VISIBLE);
                break;

            case ProcessingWork:
                ingTv.setActivated(true);
                ingTagTv.setVisibility(View.VISIBLE);
                break;

            case FinishWork:
                finishTv.setActivated(true);
                finishTagTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showCurrentMenu() {
        // Runs before switchFun, so the session is refreshed before the first fragment is created.
        UserSession.refreshSession(activity, 0);
        switch (menuType) {
            // For example, an intent extra of 3 matches MENU_PICKING_RETURN, which switches to
            // Return and sets that title.
            case MENU_PRODUCTION_PLAN:
                switchFun(FunType.Plan);
                titleTv.setText("生产计划");
                break;

            case MENU_PICKING_ORDER:
                switchFun(FunType.Picking);
                titleTv.setText("领料申请单");
                break;

            case MENU_PICKING_RETURN:
                switchFun(FunType.Return);
                titleTv.setText("退料申请单");
                break;

            case MENU_CAKE_RESERVATION:
                switchFun(FunType.Reservation);
                titleTv.setText("蛋糕预订单");
                break;
        }
    }

    /**
     * Swaps the fragment into the container fragmentId in one transaction. commitAllowingStateLoss
     * does not throw if the activity state has already been saved, but the change may then be lost
     * when the activity is recreated.
     */
    protected void replaceContent(int fragmentId, BaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(fragmentId, fragment);
        ft.commitAllowingStateLoss();
    }

}

package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogAddPicking;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogPicking;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSelectWorkSheetItem;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * Picking requests (home menu entry -> MainProcessActivity, menuType 2): the day's list, a new request from a warehouse
 * and its template, saved; an existing request opened from the list and checked, cancelled or (by a warehouse account)
 * rationed.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingTest {

    /**
     * Kds.menu clears earlier tests' taps and requests and signs in first. The 10 ms idle runs the
     * main-looper tasks that come due right after the screen starts, before a test reads it.
     */
    private static MainProcessActivity openPicking() {
        MenuActivity menu = Kds.menu();
        Kds.tap(menu.findViewById(R.id.menu_picking_ll));
        MainProcessActivity screen = Screens.next(menu, MainProcessActivity.class);
        Kds.idleFor(10);
        return screen;
    }

    /** Opens the add dialog's warehouse list, once the backend's answer is in. */
    private static void openWarehouses(DialogAddPicking add) {
        // The tap sits inside the wait and is repeated. A tap made before the warehouse answer has
        // arrived shows no list popup, so the loop retries until a popup with the key-word list is
        // showing.
        Backend.waitFor(() -> {
            Kds.tap(add.findViewById(R.id.warehouse_ll));
            return Kds.popup() != null && Kds.popup().isShowing() && Kds.popup().getContentView().findViewById(R.id.key_word_rv) != null;
        });
    }

    @Test
    public void aNewRequestFromAWarehouseTemplateIsSavedAndTheListReloads() {
        MainProcessActivity screen = openPicking();
        // The picking list is requested with orderType "1" as a string in the body; the return
        // list in a later test sends "2".
        assertTrue(Kds.request("stockFlowRequest/getList").body.contains("\"orderType\":\"1\""));
        RecyclerView orders = screen.findViewById(R.id.order_rv);
        Backend.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("LL20261216001", Kds.text(Kds.row(orders, 0), R.id.order_no_tv));

        Kds.tap(screen.findViewById(R.id.add_tv));
        DialogAddPicking add = Kds.dialog(DialogAddPicking.class);
        // Waiting for the warehouse request ensures the dialog has asked for its options before
        // the popup is tried.
        Kds.request("getWarehouseUserOption");
        openWarehouses(add);
        assertEquals("[Raw store, Packing store]", Kds.popupRows().toString());
        Kds.pickInPopup(0);
        assertEquals("Raw store", Kds.text(add, R.id.warehouse_tv));
        // Picking a warehouse fetches its templates. Its id 31 is quoted as a string here but sent
        // as a number in the save body below.
        BackendStub.Recorded templates = Kds.request("getTemplateListByRequester");
        assertTrue(templates.body, templates.body.contains("\"outUserId\":\"31\""));
        // The template row stays hidden until templates have arrived for the chosen warehouse.
        Backend.waitFor(() -> add.findViewById(R.id.template_ll).getVisibility() == View.VISIBLE);
        Kds.tap(add.findViewById(R.id.template_ll));
        Kds.pickInPopup(0);
        assertEquals("Bread template", Kds.text(add, R.id.template_tv));
        Kds.tap(add.findViewById(R.id.commit_btn));

        // Committing the add dialog opens DialogPicking over it. Its item list fills from the
        // template's two items, and finish is shown for a new request.
        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        ListView items = picking.findViewById(R.id.item_lv);
        Backend.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, picking.findViewById(R.id.finish_btn).getVisibility());
        Kds.tap(picking.findViewById(R.id.finish_btn));
        // Finish only asks for confirmation; the save goes out when the tip's commit is tapped.
        Kds.tap(Kds.dialog(DialogOperateTip.class).findViewById(R.id.commit_btn));

        BackendStub.Recorded save = Kds.request("stockFlowRequest/save");
        // The save carries the template id 11, warehouse 31 as outUserId, order type 1 and a
        // template item's productUid, all as numbers.
        assertTrue(save.body, save.body.contains("\"templateId\":11") && save.body.contains("\"outUserId\":31")
                && save.body.contains("\"orderType\":1") && save.body.contains("\"productUid\":7002"));
        // Both dialogs close and the list is fetched again. Kds.count only counts requests since
        // freshStart, so 2 means the opening load plus the reload.
        Backend.waitFor(() -> !add.isShowing() && !picking.isShowing() && Kds.count("stockFlowRequest/getList") == 2);
    }

    @Test
    public void aWarehouseWithoutTemplatesKeepsNoneOfTheWarehouseBefore() throws IOException {
        MainProcessActivity screen = openPicking();
        Kds.tap(screen.findViewById(R.id.add_tv));
        DialogAddPicking add = Kds.dialog(DialogAddPicking.class);
        openWarehouses(add);
        Kds.pickInPopup(0);
        // The first pick uses the default answers, so warehouse 0 has templates and the row
        // becomes visible. This is the state that the next pick must clear.
        Backend.waitFor(() -> add.findViewById(R.id.template_ll).getVisibility() == View.VISIBLE);
        // The packing store has no template for this shop.
        BackendStub backend = Backend.answering("cloud-erp/chainStoreSupply/stockFlowRequest/getTemplateListByRequester", "[]");
        // From here the template request answers with an empty list. Reopening the warehouse list
        // and picking row 1 asks for templates again.
        openWarehouses(add);
        Kds.pickInPopup(1);
        assertEquals("Packing store", Kds.text(add, R.id.warehouse_tv));
        Backend.waitFor(() -> count(backend, "getTemplateListByRequester") == 1 && !Kds.answering("getTemplateListByRequester"));
        // An empty answer hides the template row instead of keeping warehouse 0's templates.
        assertEquals(View.GONE, add.findViewById(R.id.template_ll).getVisibility());
    }

    @Test
    public void aTemplateWithoutItemsIsSearchedWithNoCategoryChosen() throws IOException {
        MainProcessActivity screen = openPicking();
        // The template item list now answers with template 11 and an empty itemList.
        BackendStub backend = Backend.answering("cloud-erp/chainStoreSupply/stockFlowRequest/getTemplateItemList",
                "{\"id\":11,\"name\":\"Bread template\",\"itemList\":[]}");
        Kds.tap(screen.findViewById(R.id.add_tv));
        DialogAddPicking add = Kds.dialog(DialogAddPicking.class);
        openWarehouses(add);
        Kds.pickInPopup(0);
        Backend.waitFor(() -> add.findViewById(R.id.template_ll).getVisibility() == View.VISIBLE);
        Kds.tap(add.findViewById(R.id.template_ll));
        Kds.pickInPopup(0);
        Kds.tap(add.findViewById(R.id.commit_btn));

        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        // Waits until the empty item answer has been handled, so the search below runs over the
        // loaded, empty template.
        Backend.waitFor(() -> count(backend, "getTemplateItemList") == 1 && !Kds.answering("getTemplateItemList"));
        ((EditText) picking.findViewById(R.id.search_et)).setText("flour");
        // With no category chosen and no items, searching for "flour" shows zero rows.
        assertEquals(0, ((ListView) picking.findViewById(R.id.item_lv)).getAdapter().getCount());
    }

    @Test
    public void aWaitingRequestOpenedFromTheListIsChecked() {
        MainProcessActivity screen = openPicking();
        RecyclerView orders = screen.findViewById(R.id.order_rv);
        Backend.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        // The row's right-hand action opens the waiting request, whose items are fetched by its
        // order number.
        Kds.tap(Kds.row(orders, 0).findViewById(R.id.right_operate_tv));
        assertTrue(Kds.request("stockFlowRequest/getItemList").body.contains("\"orderNumber\":\"LL20261216001\""));

        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        // For a waiting request the audit button is shown.
        assertEquals(View.VISIBLE, picking.findViewById(R.id.audit_btn).getVisibility());
        Kds.tap(picking.findViewById(R.id.audit_btn));
        Kds.tap(Kds.dialog(DialogOperateTip.class).findViewById(R.id.commit_btn));
        // The check request sends only the request's id.
        assertEquals("{\"id\":501}", Kds.request("checkStockFlowRequest").body);
        // Closing the dialog is followed by a reload of the list, so getList counts 2.
        Backend.waitFor(() -> !picking.isShowing() && Kds.count("stockFlowRequest/getList") == 2);
    }

    @Test
    public void aWaitingRequestOpenedFromTheListIsCancelled() {
        MainProcessActivity screen = openPicking();
        RecyclerView orders = screen.findViewById(R.id.order_rv);
        Backend.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        Kds.tap(Kds.row(orders, 0).findViewById(R.id.right_operate_tv));
        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        // The same waiting request also offers the cancel button.
        assertEquals(View.VISIBLE, picking.findViewById(R.id.invalid_btn).getVisibility());
        Kds.tap(picking.findViewById(R.id.invalid_btn));
        Kds.tap(Kds.dialog(DialogOperateTip.class).findViewById(R.id.commit_btn));
        // Cancelling is keyed on the order number alone, not on the id used by the check.
        assertEquals("{\"orderNumber\":\"LL20261216001\"}", Kds.request("cancelStockFlowRequest").body);
        // Waits for the cancel toast before checking that the dialog has closed and the list has
        // reloaded.
        Backend.waitFor(() -> "作废成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> !picking.isShowing() && Kds.count("stockFlowRequest/getList") == 2);
    }

    @Test
    public void aReturnRequestWithoutTemplateTakesTheSearchedProducts() {
        MenuActivity menu = Kds.menu();
        // The return entry opens the same activity, and its list request sends orderType "2".
        Kds.tap(menu.findViewById(R.id.menu_return_ll));
        MainProcessActivity screen = Screens.next(menu, MainProcessActivity.class);
        Kds.idleFor(10);
        assertTrue(Kds.request("stockFlowRequest/getList").body.contains("\"orderType\":\"2\""));
        Kds.tap(screen.findViewById(R.id.add_tv));
        DialogAddPicking add = Kds.dialog(DialogAddPicking.class);
        Kds.request("getWarehouseUserOption");
        openWarehouses(add);
        Kds.pickInPopup(0);
        // Committing without a template opens DialogPicking with the panel for building the
        // request by hand.
        Kds.tap(add.findViewById(R.id.commit_btn));          // no template chosen

        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        assertEquals(View.VISIBLE, picking.findViewById(R.id.create_picking_panel_ll).getVisibility());
        Kds.tap(picking.findViewById(R.id.select_product_btn));
        DialogSelectWorkSheetItem select = Kds.dialog(DialogSelectWorkSheetItem.class);
        ((EditText) select.findViewById(R.id.search_et)).setText("flour");
        Kds.tap(select.findViewById(R.id.search_btn));
        // The search button sends the typed text as content to the product search.
        assertEquals("{\"content\":\"flour\"}", Kds.request("product/getProductCommon").body);
        ListView found = select.findViewById(R.id.item_lv);
        Backend.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // Selects position 1 (id 1), the second of the two products that were found.
        found.performItemClick(null, 1, 1);
        Kds.tap(select.findViewById(R.id.commit_btn));

        ListView items = picking.findViewById(R.id.item_lv);
        Backend.waitFor(() -> items.getAdapter().getCount() == 1);
        // The list is laid out so that its first child row exists before its quantity field is
        // edited.
        Kds.layout(items);
        ((EditText) items.getChildAt(0).findViewById(R.id.qty_et)).setText("3");
        Kds.tap(picking.findViewById(R.id.finish_btn));
        Kds.tap(Kds.dialog(DialogOperateTip.class).findViewById(R.id.commit_btn));
        BackendStub.Recorded save = Kds.request("stockFlowRequest/save");
        // In the return save, warehouse 31 appears as userId rather than as outUserId as in the
        // picking save, and outUserId is 1001. The typed 3 is sent as unitQuantity.
        assertTrue(save.body, save.body.contains("\"userId\":31") && save.body.contains("\"outUserId\":1001")
                && save.body.contains("\"orderType\":2") && save.body.contains("\"productUid\":7004")
                && save.body.contains("\"unitQuantity\":3"));
    }

    @Test
    public void aWarehouseAccountRationsAnAuditedRequestWithTheEditedQuantity() throws IOException {
        // A warehouse account (type 2) signs in; the day's request and its items are audited (status 1). A second
        // backend stand-in answers so, over a copy of the data: the usual sign-in answer (type 0) stays for the others.
        String audited = "\"status\":1,\"statusName\":\"Audited\"";
        BackendStub backend = Backend.answering(
                "myshop/v1/account/SignIn", "{\"account\":\"warehouse\",\"userId\":1001,\"type\":2,\"isMaster\":false,"
                        + "\"valririoTocken\":{\"accessToken\":\"stub-access-token\",\"refreshToken\":\"stub-refresh-token\",\"expiresIn\":7200}}",
                "cloud-erp/chainStoreSupply/stockFlowRequest/getList", "[{\"id\":501,\"uid\":9501,\"orderNumber\":\"LL20261216001\","
                        + "\"userId\":1001,\"userName\":\"Bakery workshop\",\"outUserName\":\"Raw store\",\"specifiedArriveTime\":"
                        + "\"2026-12-16 10:00:00\",\"sourceStr\":\"manual\",\"remarks\":\"early shift\"," + audited + "}]",
                "cloud-erp/chainStoreSupply/stockFlowRequest/getItemList", "{\"id\":501,\"uid\":9501,\"orderNumber\":\"LL20261216001\","
                        + "\"userId\":1001," + audited + ",\"itemList\":[{\"productUid\":7001,\"productName\":\"Bread flour\","
                        + "\"barcode\":\"M001\",\"categoryName\":\"Flour\",\"productUnitName\":\"kg\",\"productUnitUid\":1,"
                        + "\"unitQuantity\":5,\"stock\":100,\"requestUid\":66001}]}");
        // freshStart is called without Kds.menu because the sign-in here has to go through
        // signInHere with the warehouse account.
        Kds.freshStart();
        MenuActivity menu = Screens.next(Screens.signInHere("warehouse", "secret"), MenuActivity.class);
        Kds.tap(menu.findViewById(R.id.menu_picking_ll));
        MainProcessActivity screen = Screens.next(menu, MainProcessActivity.class);
        Kds.idleFor(10);

        // A warehouse account sees every shop's requests (no userId filter) and adds none itself.
        assertTrue(request(backend, "stockFlowRequest/getList").body.contains("\"orderType\":\"1\""));
        // The add button is INVISIBLE, not GONE, for a warehouse account.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.add_tv).getVisibility());
        RecyclerView orders = screen.findViewById(R.id.order_rv);
        Backend.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        View row = Kds.row(orders, 0);
        // An audited request opened by a warehouse account offers the left-hand action, which
        // opens it for rationing.
        assertEquals(View.VISIBLE, row.findViewById(R.id.left_operate_tv).getVisibility());
        Kds.tap(row.findViewById(R.id.left_operate_tv));
        assertTrue(request(backend, "stockFlowRequest/getItemList").body.contains("\"orderNumber\":\"LL20261216001\""));

        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        // Rationing is offered through the flow-out button once the items have loaded.
        assertEquals(View.VISIBLE, picking.findViewById(R.id.flow_out_btn).getVisibility());
        ListView items = picking.findViewById(R.id.item_lv);
        Backend.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        Kds.layout(items);
        ((EditText) items.getChildAt(0).findViewById(R.id.qty_et)).setText("4");   // the warehouse hands out 4 kg
        // The requested 5 kg is edited to 4 in the row, and 4 is what the ration request must
        // carry.
        Kds.tap(picking.findViewById(R.id.flow_out_btn));
        DialogOperateTip tip = Kds.dialog(DialogOperateTip.class);
        // Searches every text in the tip's window, because the confirmation names the action in
        // text that no single known id holds.
        assertTrue(Kds.texts(tip.getWindow().getDecorView()), Kds.texts(tip.getWindow().getDecorView()).contains("Flow out"));
        Kds.tap(tip.findViewById(R.id.commit_btn));

        String ration = request(backend, "stockFlowRequest/rationStockFlowRequest").body;
        // The ration request carries the request's id, uid and shop userId together with the
        // edited quantity 4.
        assertTrue(ration, ration.contains("\"id\":501") && ration.contains("\"uid\":9501") && ration.contains("\"userId\":1001")
                && ration.contains("\"productUid\":7001") && ration.contains("\"unitQuantity\":4"));
        Backend.waitFor(() -> !picking.isShowing() && count(backend, "stockFlowRequest/getList") == 2);
    }

    private static BackendStub.Recorded request(BackendStub backend, String pathEnd) {
        Backend.waitFor(() -> count(backend, pathEnd) > 0);
        BackendStub.Recorded last = null;
        for (BackendStub.Recorded r : backend.requests()) {
            if (r.path.endsWith(pathEnd)) {
                last = r;
            }
        }
        return last;
    }

    private static int count(BackendStub backend, String pathEnd) {
        int n = 0;
        for (BackendStub.Recorded r : backend.requests()) {
            if (r.path.endsWith(pathEnd)) {
                n++;
            }
        }
        return n;
    }
}

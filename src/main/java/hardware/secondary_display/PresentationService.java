/*
 * Keeps a second screen in step with the sale on the till. onStartCommand builds the Presentation
 * and its list once, fills it, and only then registers on the Otto bus. After that, each SaleEvent
 * of type 4 refills the shared line list from RamStatic.PosSession.sellingData. onDestroy
 * unregisters and dismisses, but only if setup happened.
 */
package hardware.secondary_display;

import android.app.Presentation;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.view.Display;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import app.salelist.ProductListAdapter;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SaleEvent;
import cn.valririo.www.otto.data.CDProduct;

/**
 * Shows the customer-facing screen on a secondary (presentation) display while it runs: the lines of the sale being
 * rung up (app.salelist.ProductListAdapter, laid out for a 1024x768 or a 1920x1080 screen). Without such a display it
 * stops itself.
 */
public class PresentationService extends Service {

    /**
     * Non-null only between a start that found a display and onDestroy, so it also marks setup as
     * done and the service as registered on the bus.
     */
    private Presentation presentation;
    /**
     * The same list the adapter holds; it is refilled in place, so the adapter sees changes only
     * after notifyDataSetChanged.
     */
    private final List<CDProduct> lines = new ArrayList<>();
    private ProductListAdapter adapter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DisplayManager displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays.length == 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (presentation == null) {
            presentation = new Presentation(this, displays[0]);
            ListView list = new ListView(presentation.getContext());
            // The layout index comes from the display width. A 1920-wide display gives 1, and a
            // 1024-wide one gives 0.
            adapter = new ProductListAdapter(presentation.getContext(), displays[0].getWidth() >= 1920 ? 1 : 0, lines);
            list.setAdapter(adapter);
            presentation.setContentView(list);
            presentation.show();
            // The lines are filled before registering, because onSaleEvent calls showSale, which
            // needs the adapter to exist.
            showSale();
            BusProvider.getInstance().register(this);
        }
        // Repeat start commands land here without building a second window or registering twice.
        return START_STICKY;
    }

    /** The sale list changed (SaleEvent type 4): the customer sees its lines again. */
    @Subscribe
    public void onSaleEvent(SaleEvent event) {
        // Other event types leave the screen as it is.
        if (event.getType() == 4) {
            showSale();
        }
    }

    /**
     * Rebuilds every line from the session's selling products, converting each one, then redraws
     * the list.
     */
    private void showSale() {
        lines.clear();
        for (Product product : RamStatic.PosSession.sellingData.products) {
            lines.add(product.convert2CDProduct());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (presentation != null) {
            // Unregistering sits inside this check because registration only happened when the
            // presentation was built.
            BusProvider.getInstance().unregister(this);
            presentation.dismiss();
            presentation = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

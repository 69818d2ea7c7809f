package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.database.Cursor;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.customer.BouquetListener;
import app.config.RamStatic;
import app.db.ProductDao;
import app.db.PromotionComboManager;
import app.db.PromotionComboSearcher;
import app.selling.SellingManager;
import app.vallera.LastTicketHelper;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.activity.main.combo.ComboSelectArgsKt;
import cn.valririo.www.valririo_pos_android_new.activity.main.combo.ComboSelectFragmentNew2;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkPromotionCombo;
import cn.valririo.www.vo.SdkPromotionComboGroup;
import customer.SubcategoryAdapter;
import sync.CatalogueLoader;

import com.squareup.otto.Subscribe;

import cn.valririo.www.otto.RefreshEvent;

/**
 * The sale screen's product area: the categories ("all products" first), and the grid of the
 * products of the category tapped (the combos in the combo category). A product tapped goes through the sale chain
 * into the sale; its picture opens its detail as a new line; a combo tapped opens its combo page.
 */
public class SellFragment extends BaseFragment implements BouquetListener {
    /** Columns of the sale screen's product grid; big-picture cells are sized from it. */
    public static int columnCount = 6;

    private final List<SdkCategoryOption> categoryOptions = new ArrayList<>();
    private GridView categoryGv;
    private RecyclerView productRv;
    private ProductCursorAdapter productAdapter;
    /** The combo groups the grid shows (the combo category, uid -998), by uid, as the grid binds them. */
    private final LongSparseArray<SdkPromotionComboGroup> comboGroups = new LongSparseArray<>();
    private Cursor productCursor;
    private SdkCategoryOption shownOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sell, container, false);
        categoryGv = rootView.findViewById(R.id.category_gv);
        productRv = rootView.findViewById(R.id.product_rv);
        productRv.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));

        // The catalogue's categories, "all products" first.
        categoryOptions.clear();
        categoryOptions.addAll(LastTicketHelper.buildCategoryOptions());
        categoryGv.setAdapter(new SubcategoryAdapter(getActivity(), categoryOptions));
        categoryGv.setOnItemClickListener((parent, view, position, id) -> showProducts(categoryOptions.get(position)));
        showProducts(categoryOptions.get(0));
        return rootView;
    }

    /** The catalogue was downloaded (sync.CatalogueLoader): the categories and the grid of the category shown show it. */
    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        if (event.getType() == CatalogueLoader.REFRESH_TYPE && getView() != null) {
            categoryOptions.clear();
            categoryOptions.addAll(LastTicketHelper.buildCategoryOptions());
            ((BaseAdapter) categoryGv.getAdapter()).notifyDataSetChanged();
            showProducts(shownOption);
        }
    }

    /** Lists the enabled products of the category option in the grid ("all products": every one). */
    private void showProducts(SdkCategoryOption option) {
        shownOption = option;
        long categoryUid = option.getSdkCategory() == null ? option.getCategoryUid() : option.getSdkCategory().getUid();
        // The combo category lists the combos on sale now.
        Cursor cursor = categoryUid == -998L ? PromotionComboManager.getInstance().querySearchCursor("", null)
                : ProductDao.getInstance().queryProductCursor(option);
        productAdapter = new ProductCursorAdapter(requireActivity(), cursor, AppConfig.productDisplayMode, this, false);
        comboGroups.clear();
        productAdapter.setComboGroups(comboGroups);
        if (AppConfig.productDisplayMode == 2) {
            productAdapter.updateItemHeight(productRv.getMeasuredWidth());
        }
        // The list leaves the old cursor before it is closed.
        productRv.setAdapter(productAdapter);
        closeProductCursor();
        productCursor = cursor;
    }

    private void closeProductCursor() {
        if (productCursor != null && !productCursor.isClosed()) {
            productCursor.close();
        }
        productCursor = null;
    }

    @Override
    public void onDestroyView() {
        if (productRv != null) {
            productRv.setAdapter(null);
        }
        closeProductCursor();
        super.onDestroyView();
    }

    /** The grid shows no add cell here. */
    @Override
    public void onAddQuickProduct() {
    }

    /** One of the product goes through the sale chain into the sale. */
    @Override
    public void onProductClick(long uid) {
        SdkPromotionComboGroup group = comboGroups.get(uid);
        if (group != null) {
            // A combo: its entries are chosen on the combo page.
            List<SdkPromotionCombo> combos = PromotionComboSearcher.getInstance().query("promotionComboGroupUid=?", new String[]{String.valueOf(uid)});
            if (combos.isEmpty()) {
                showToast(R.string.combo_product_not_exist);
                return;
            }
            RamStatic.PosSession.sellingData.currentOptionCombos = combos;
            ComboSelectFragmentNew2 comboPage = ComboSelectArgsKt.newInstance(ComboSelectFragmentNew2.Companion,
                    group.getComboName(), group.getComboPrice(), group.getComboPriceMax(), group.getDefaultImagePath());
            // The combo added (RESULT_OK): the sale list shows its row (SaleEvent type 4).
            comboPage.setResultListener((result, data) -> {
                if (result == android.app.Activity.RESULT_OK) {
                    cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
                    event.setType(4);
                    cn.valririo.www.otto.BusProvider.getInstance().post(event);
                }
            });
            ((MainActivity) requireActivity()).openFragment(comboPage);
            return;
        }
        Product product = SellingManager.createProductByUid(uid);
        if (product != null && RamStatic.PosSession.saleMode == 7) {
            // Product write-off (sale mode 7): the product is picked for it, not sold, while its stock allows.
            if (app.bridge.StockCheck.checkStockLevel(product.getQty(), product.getSdkProduct())) {
                RamStatic.PosSession.funProducts.add(product);
                cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
                event.setType(4);
                cn.valririo.www.otto.BusProvider.getInstance().post(event);
            }
        } else if (product != null) {
            ((MainActivity) requireActivity()).addProductToOrder(product, false);
        }
    }

    /** The product's detail, as a new line of the sale. */
    @Override
    public void onProductDetailClick(long uid) {
        Product product = SellingManager.createProductByUid(uid);
        if (product != null) {
            ((MainActivity) requireActivity()).openFragment(ProductDetailFragment.newInstance(product, -1));
        }
    }

    @Override
    public void onProductLongClick(long uid) {
        onProductDetailClick(uid);
    }
}

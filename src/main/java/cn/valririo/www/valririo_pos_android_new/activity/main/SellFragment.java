package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.database.Cursor;
import android.os.Bundle;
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
import app.db.ProductDao;
import app.selling.SellingManager;
import app.vallera.LastTicketHelper;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkCategoryOption;
import customer.SubcategoryAdapter;
import sync.CatalogueLoader;

import com.squareup.otto.Subscribe;

import cn.valririo.www.otto.RefreshEvent;

/**
 * The sale screen's product area: the categories ("all products" first), and the grid of the
 * products of the category tapped. A product tapped goes through the sale chain into the
 * sale; its picture opens its detail as a new line.
 */
public class SellFragment extends BaseFragment implements BouquetListener {
    /** Columns of the sale screen's product grid; big-picture cells are sized from it. */
    public static int columnCount = 6;

    private final List<SdkCategoryOption> categoryOptions = new ArrayList<>();
    private GridView categoryGv;
    private RecyclerView productRv;
    private ProductCursorAdapter productAdapter;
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
        Cursor cursor = ProductDao.getInstance().queryProductCursor(option);
        productAdapter = new ProductCursorAdapter(requireActivity(), cursor, AppConfig.productDisplayMode, this, false);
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
        Product product = SellingManager.createProductByUid(uid);
        if (product != null) {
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

package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.database.Cursor;
import android.database.MergeCursor;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.db.ProductDao;
import app.db.PromotionComboManager;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/**
 * Searches the products (and, when asked, the combos) for what is typed in a search field, and hands the rows
 * to a listener as one cursor: the combo rows (column comboName) first, then the products.
 */
public class ProductSearchHelper {

    /** Told of each search: the keyword, and the rows found (null when the keyword was empty). */
    public interface SearchListener {
        void onSearchResult(String keyword, Cursor cursor);
    }

    /** At most this many products per search. */
    private static final int LIMIT = 100;

    private final BaseActivity activity;
    private final EditText inputEt;
    private final SearchListener listener;
    private boolean searchCombo;
    private long tableUid;
    private int searchMode;

    /** searchOnEnter: the field's Enter (a scanner's end of code) runs an exact (barcode) search at once. */
    public ProductSearchHelper(BaseActivity activity, EditText inputEt, SearchListener listener, boolean searchOnEnter) {
        this.activity = activity;
        this.inputEt = inputEt;
        this.listener = listener;
        if (searchOnEnter) {
            inputEt.setOnEditorActionListener((v, actionId, event) -> {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
                if (enter || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(true);
                    return true;
                }
                return false;
            });
        }
    }

    /** Whether combos are searched too. */
    public void setSearchCombo(boolean searchCombo) {
        this.searchCombo = searchCombo;
    }

    /** The table the search is for: only the combos shown at that table are found (0: any table). */
    public void setTableUid(long tableUid) {
        this.tableUid = tableUid;
    }

    /** The sale mode the products are searched for. */
    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    /** Searches for the field's text; exact: products whose barcode is the text (combos are still matched by name). */
    public void search(boolean exact) {
        String keyword = inputEt.getText().toString().trim();
        if (keyword.isEmpty()) {
            listener.onSearchResult(keyword, null);
            return;
        }
        Cursor products = ProductDao.getInstance().queryProductCursorBySearch(keyword, exact, 0, LIMIT, searchMode);
        Cursor cursor = products;
        if (searchCombo) {
            Cursor combos = PromotionComboManager.getInstance().querySearchCursor(keyword, tableUid);
            cursor = new MergeCursor(new Cursor[]{combos, products});
        }
        listener.onSearchResult(keyword, cursor);
    }

    /** Empties the field and the results. */
    public void clear() {
        inputEt.setText("");
        listener.onSearchResult("", null);
    }

    /** Puts the cursor in the field and opens the keyboard. */
    public void focusInput() {
        inputEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

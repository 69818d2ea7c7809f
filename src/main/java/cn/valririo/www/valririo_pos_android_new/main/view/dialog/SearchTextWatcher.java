package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the picking dialog's products by the search text as it is typed. */
class SearchTextWatcher implements TextWatcher {

    private final DialogPicking dialog;

    SearchTextWatcher(DialogPicking dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.filterItems(s.toString());
    }
}

package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One row of a table read by OCR: its cell texts, one per table column, blank when empty. */
public class OcrTableColumn implements Serializable {
    private final List<String> data;

    public OcrTableColumn(int columnCount) {
        data = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            data.add("");
        }
    }

    public String getData(int columnIndex) {
        return data.get(columnIndex);
    }

    public void update(int columnIndex, String text) {
        data.set(columnIndex, text);
    }

    /** Inserts a blank cell at the column position, moving later cells one to the right. */
    public void addColumn(int position) {
        data.add(position, "");
    }
}

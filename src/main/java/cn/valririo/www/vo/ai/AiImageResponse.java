/*
 * One page of cloud image records, with the rows plus the page index, page size and total, all
 * read-only.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiImageResponse implements Serializable {
    private List<AiImageCloud> rows;

    public List<AiImageCloud> getRows() {
        return rows;
    }

    private int pageIndex;
    private int pageSize;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }
}

package label;

import androidx.annotation.NonNull;

import java.util.List;

import cn.valririo.www.vo.PriceLabelPrintItem;

/**
 * A price label job that hands the label printer its items (text, place and size of each field)
 * instead of text lines, with the label's direction, offsets, gap and feed.
 */
public interface PrintItemsProvider {

    /** The label's items with their texts filled. */
    @NonNull
    List<PriceLabelPrintItem> getPrintItems();

    /** The print direction of the label (0 or 1). */
    int getLabelDirection();

    int getLabelOffsetX();

    int getLabelOffsetY();

    /** The gap between labels, in millimetres. */
    int getLabelGap();

    /** Whether the label prints upside down. */
    boolean isLabelReversed();

    /** Whether the labels are on continuous paper (no gap mark). */
    boolean isLabelContinuous();
}

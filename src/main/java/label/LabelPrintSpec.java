package label;

import androidx.annotation.NonNull;

import cn.valririo.www.vo.PackageLabelMode;

/**
 * A package label job: the label mode whose texts are filled for one product, with the label's
 * size, margin, gap, direction and how many copies to print.
 */
public interface LabelPrintSpec {

    @NonNull
    PackageLabelMode getPackageLabelMode();

    /** Whether the product is sold by count (pieces) rather than by weight. */
    boolean isCountingProduct();

    int getWidth();

    int getHeight();

    int getGap();

    int getMargin();

    /** How many copies of the label to print. */
    int getPrintCnt();

    /** Whether the label prints upside down. */
    boolean isReverse();
}

/*
 * Read-only Serializable label layout: index, gap, height, margin, width, a reverse flag and the
 * label's text entries, exposed through getters only.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class PackageLabelMode implements Serializable {
    /**
     * Stored as index_ but exposed as getIndex, so the field name and the getter name differ.
     */
    private int index_;
    private int gap;
    private int height;
    private int margin;
    private List<PackageLabelText> packageLabelTexts;
    private boolean reverse;
    private int width;

    public int getGap() {
        return gap;
    }

    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }

    public List<PackageLabelText> getPackageLabelTexts() {
        return packageLabelTexts;
    }

    public boolean getReverse() {
        return reverse;
    }

    public int getWidth() {
        return width;
    }

    public int getIndex() {
        return index_;
    }
}

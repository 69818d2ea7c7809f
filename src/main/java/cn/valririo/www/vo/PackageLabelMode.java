package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class PackageLabelMode implements Serializable {
    private int index_;
    private String gap;
    private String height;
    private String margin;
    private List<PackageLabelText> packageLabelTexts;
    private String reverse;
    private String width;

    public String getGap() {
        return gap;
    }

    public String getHeight() {
        return height;
    }

    public String getMargin() {
        return margin;
    }

    public List<PackageLabelText> getPackageLabelTexts() {
        return packageLabelTexts;
    }

    public String getReverse() {
        return reverse;
    }

    public String getWidth() {
        return width;
    }

    public int getIndex() {
        return index_;
    }
}

/*
 * Base for label print jobs, providing label settings that subclasses can override. Gap, height,
 * width and auto-cut are read from PrinterConfig on each call. Density and speed default to 4,
 * copies and start row to 1, isBlineEnabled to false and the title to null.
 */
package cn.valririo.www.hardware.printer.oject;

import androidx.annotation.Nullable;

import app.config.PrinterConfig;

public abstract class LabelPrinter extends PrintJob {
    @Nullable
    public String getTitle() {
        return null;
    }

    public boolean isBlineEnabled() {
        return false;
    }

    public int getLabelDensity() {
        return 4;
    }

    public int getLabelSpeed() {
        return 4;
    }

    public int getLabelGap() {
        return PrinterConfig.labelGap;
    }

    public int getLabelHeight() {
        return PrinterConfig.labelHeight;
    }

    public int getLabelCopies() {
        return 1;
    }

    public int getLabelWidth() {
        return PrinterConfig.labelWidth;
    }

    public int getLabelStartRow() {
        return 1;
    }

    public boolean isLabelAutoCut() {
        return PrinterConfig.labelAutoCut;
    }
}

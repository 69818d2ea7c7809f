/*
 * Serializable bean of print layout values: title, subtitle, header, footer and note texts, plus
 * font size, alignment, line width and a start time. Its plain getters and setters store values
 * without any checks.
 */
package cn.valririo.www.hardware.printer.oject;

import java.io.Serializable;

public class PrintSettings implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read older streams of this class as long as
     * field changes stay compatible; changing the number makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = -2676103817060845214L;

    private String title;
    private String subtitle;
    private String footer;
    private String header;
    private String note;
    /**
     * Numeric fields read 0 and text fields null until their setters are called.
     */
    private int fontSize;
    private int alignment;
    private int lineWidth;
    private long startTime;

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public String getHeader() {
        return header;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

/*
 * Single callback telling an object whether it now has focus or not.
 */
package app.salelist;

public interface FocusTarget {
    public void setFocus(boolean hasFocus);
}

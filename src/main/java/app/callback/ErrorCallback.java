/*
 * Single callback that receives an error message as a plain string.
 */
package app.callback;

public interface ErrorCallback {
    public void error(String msg);
}

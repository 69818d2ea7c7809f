/*
 * An axis-aligned box that also derives its right and bottom edges.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

/** A detected box in image pixels: its top-left corner and its size. */
public class AiLocation implements Serializable {
    private float x;
    private float y;
    private float width;
    private float height;

    public AiLocation() {
    }

    public AiLocation(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * The right edge is x plus width; a box at x 10 with width 30 gives 40.
     */
    public float getRight() {
        return x + width;
    }

    /**
     * The bottom edge is y plus height; y 5 with height 20 gives 25.
     */
    public float getBottom() {
        return y + height;
    }
}

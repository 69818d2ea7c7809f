/*
 * Holds a picture string and four int values named x, y, right and bottom. There are no setters
 * and no constructor arguments, so all values arrive from outside its methods.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiRegisterPicture implements Serializable {
    private int bottom;
    private String picture;
    private int right;
    private int x;
    private int y;

    public int getBottom() {
        return bottom;
    }

    public String getPicture() {
        return picture;
    }

    public int getRight() {
        return right;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

/*
 * Serializable menu entry made of a name and an int icon id. The only constructor takes both
 * values, and the setters can change them later.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;

/** An entry of the production home menu: its title and icon. */
public class MenuVo implements Serializable {
    private String name;
    /**
     * A plain int with no check, so any value is accepted here; it is up to the caller to supply a
     * usable icon id.
     */
    private int iconId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public MenuVo(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }
}

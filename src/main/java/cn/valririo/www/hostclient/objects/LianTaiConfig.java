package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** The linked-tables setting of a table: the title shown for the linked group. */
public class LianTaiConfig implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

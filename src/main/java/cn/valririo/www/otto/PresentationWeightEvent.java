package cn.valririo.www.otto;

import cn.valririo.www.otto.data.WeightData;

/** Bus event: weight shown on the customer display (1 weight, 2 continue state). */
public class PresentationWeightEvent {
    private int type;
    private WeightData weightData;

    public int getType() {
        return type;
    }

    public WeightData getWeightData() {
        return weightData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeightData(WeightData weightData) {
        this.weightData = weightData;
    }
}

/*
 * Builds the default set of column header entries for a flow-in view, one for each HeaderItemType
 * constant, in declaration order. Each entry carries the constant's code and a selected flag. Most
 * flags are copied from AppConfig fields at call time, so later config changes only show up in
 * lists built afterwards.
 */
package cn.valririo.www.mo.flow;

import cn.valririo.www.mo.SalesModelHeader;
import cn.valririo.www.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

public class FlowInModelHeader extends SalesModelHeader {

    public FlowInModelHeader(int code, boolean select) {
        super(code, select);
    }

    /**
     * Returns a new list on each call with all seven types (codes 1 to 7), whatever their flags.
     */
    public static List<FlowInModelHeader> getDefaultFlowInModelHeader() {
        List<FlowInModelHeader> result = new ArrayList<>();
        for (HeaderItemType type : HeaderItemType.values()) {
            // The initial true only survives for 序列号 while DeviceUtil.isSnEnabled() returns true,
            // because every other constant is overwritten below.
            FlowInModelHeader flowIn = new FlowInModelHeader(type.getCode(), true);
            if (type.equals(HeaderItemType.货号)) {
                flowIn.setSelect(AppConfig.flowInShowProductNo);
            } else if (type.equals(HeaderItemType.序列号)) {
                if (!DeviceUtil.isSnEnabled()) {
                    flowIn.setSelect(false);
                }
            } else if (type.equals(HeaderItemType.供应商)) {
                flowIn.setSelect(AppConfig.flowInShowSupplier);
            } else if (type.equals(HeaderItemType.分类)) {
                flowIn.setSelect(AppConfig.flowInShowCategory);
            } else if (type.equals(HeaderItemType.小计)) {
                flowIn.setSelect(AppConfig.flowInShowSubtotal);
            } else if (type.equals(HeaderItemType.单位)) {
                flowIn.setSelect(AppConfig.flowInShowUnit);
            } else if (type.equals(HeaderItemType.上次进货价)) {
                flowIn.setSelect(AppConfig.flowInShowLastPurchasePrice);
            }

            result.add(flowIn);
        }

        return result;
    }

    public enum HeaderItemType {
        货号(1),
        序列号(2),
        供应商(3),
        分类(4),
        小计(5),
        单位(6),
        上次进货价(7);

        /**
         * This is the value passed to the header constructor, so keep each code distinct.
         */
        int code;

        HeaderItemType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}

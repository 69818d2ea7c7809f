package customer;

import java.util.ArrayList;
import java.util.List;

import app.db.GuiderDao;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.vo.SdkGuider;

/** Opens the pickers of a sale line over the screen: guiders, technicians and the remark. */
public class PopupHelper {

    /** The guider type of technicians (the others are sales guides). */
    public static final int TYPE_TECHNICIAN = 1;

    private final BaseActivity activity;

    public PopupHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** Picks sales guides; single: one only, else several. */
    public void showGuiders(List<SdkGuider> selected, PopupGuiderSelector.GuiderSelectListener listener, boolean single) {
        PopupGuiderSelector selector = PopupGuiderSelector.newInstance(selected, !single);
        selector.setGuiderSelectListener(listener);
        activity.showPopup(selector);
    }

    /** Picks technicians; single: one only; technicianOnly: only guiders of the technician type are offered. */
    public void showTechnicians(List<SdkGuider> selected, PopupGuiderSelector.GuiderSelectListener listener, boolean single, boolean technicianOnly) {
        PopupGuiderSelector selector = PopupGuiderSelector.newInstance(selected, !single);
        if (technicianOnly) {
            List<SdkGuider> technicians = new ArrayList<>();
            for (SdkGuider guider : GuiderDao.getInstance().query(null, null)) {
                if (guider.getType() == TYPE_TECHNICIAN) {
                    technicians.add(guider);
                }
            }
            selector.setGuiders(technicians);
        }
        selector.setGuiderSelectListener(listener);
        activity.showPopup(selector);
    }

    /** Asks for the remark; remarkType names what it is for (1 a sale line). */
    public void showRemark(String remark, PopupRemark.RemarkCallback callback, int remarkType) {
        PopupRemark popup = PopupRemark.newInstance(remark);
        popup.setRemarkType(remarkType);
        popup.setCallback(callback);
        activity.showPopup(popup);
    }
}

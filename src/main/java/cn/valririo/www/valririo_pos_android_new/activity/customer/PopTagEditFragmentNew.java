package cn.valririo.www.valririo_pos_android_new.activity.customer;

import java.util.List;

import cn.valririo.www.mo.CustomerTagMapping;
import cn.valririo.www.vo.SdkCustomer;

/** The tag editor opened from the member screen, for the member and its current tags. */
public class PopTagEditFragmentNew extends PopTagEditFragment {

    public static PopTagEditFragmentNew newInstance(SdkCustomer customer, List<CustomerTagMapping> tags) {
        PopTagEditFragmentNew fragment = new PopTagEditFragmentNew();
        fragment.setArguments(args(customer, tags));
        return fragment;
    }
}

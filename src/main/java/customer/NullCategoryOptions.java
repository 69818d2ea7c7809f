package customer;

import cn.valririo.www.vo.SdkCategoryOption;

/** The blank cell that pads a category grid's last row; compared by identity. */
public class NullCategoryOptions {
    public static final SdkCategoryOption NULL_SDK_CATEGORY_OPTION = new SdkCategoryOption();
}

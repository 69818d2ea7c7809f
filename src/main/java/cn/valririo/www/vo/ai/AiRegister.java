/*
 * Holds a list of AiRegisterPicture entries, readable through a getter only, with no setter.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiRegister implements Serializable {

    private List<AiRegisterPicture> pictures;

    public List<AiRegisterPicture> getPictures() {
        return pictures;
    }
}

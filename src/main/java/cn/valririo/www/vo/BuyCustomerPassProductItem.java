package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class BuyCustomerPassProductItem implements Serializable {
    private long guiderUid;
    private List<SpecifyCppItemTimesDto> cppItemTimesDtos;

    public void setGuiderUid(long guiderUid) {
        this.guiderUid = guiderUid;
    }

    public void setCppItemTimesDtos(List<SpecifyCppItemTimesDto> cppItemTimesDtos) {
        this.cppItemTimesDtos = cppItemTimesDtos;
    }
}

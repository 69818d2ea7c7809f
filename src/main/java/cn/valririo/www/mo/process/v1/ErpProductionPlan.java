package cn.valririo.www.mo.process.v1;

import cn.valririo.www.mo.process.ErpProductionPlanListDTO;

/** A production plan row as the v1 screens name it; the same record as ErpProductionPlanListDTO. */
public class ErpProductionPlan extends ErpProductionPlanListDTO {
}

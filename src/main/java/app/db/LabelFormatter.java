package app.db;

import app.config.RamStatic;

import cn.valririo.www.mo.CashierData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The store income and expense (cash flow) of the current shift, as the handover reads it. Each
 * figure is read once and kept until {@link #reset()}, so the rows of one handover agree.
 */
public class LabelFormatter {

    private static LabelFormatter instance;

    /** Cash-flow type of money paid in cash. */
    public static final int TYPE_CASH = 1;

    private final Map<Integer, CashFlowStatistic> cashFlows = new HashMap<>();

    public static synchronized LabelFormatter getInstance() {
        if (instance == null) {
            instance = new LabelFormatter();
        }
        return instance;
    }

    /**
     * The shift's cash flow of this type. The shift keeps its income and expense in cash on
     * {@link RamStatic#cashierData} (incomeExpenseAmount / incomeExpenseNum), so type 1 reads those;
     * there are no records of any other type, which gives zero and 0. With no cashier data both are
     * zero. The first answer for a type is kept until {@link #reset()}.
     */
    public synchronized CashFlowStatistic queryCashFlow(int type) {
        CashFlowStatistic statistic = cashFlows.get(type);
        if (statistic == null) {
            BigDecimal amount = BigDecimal.ZERO;
            int count = 0;
            CashierData cashierData = RamStatic.cashierData;
            if (type == TYPE_CASH && cashierData != null) {
                if (cashierData.getIncomeExpenseAmount() != null) {
                    amount = cashierData.getIncomeExpenseAmount();
                }
                count = cashierData.getIncomeExpenseNum();
            }
            statistic = new CashFlowStatistic(amount, count);
            cashFlows.put(type, statistic);
        }
        return statistic;
    }

    /**
     * The shift's cash flow of every type together. The shift keeps records of the cash type
     * only, so this is that type's total.
     */
    public synchronized CashFlowStatistic queryAllCashFlows() {
        return queryCashFlow(TYPE_CASH);
    }

    /** Forgets the kept figures, so the next query reads the shift's current ones. */
    public synchronized void reset() {
        cashFlows.clear();
    }

    /** A cash-flow total: the summed amount and how many records made it. */
    public static class CashFlowStatistic {
        private final BigDecimal amount;
        private final int count;

        public CashFlowStatistic(BigDecimal amount, int count) {
            this.amount = amount;
            this.count = count;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }
    }
}

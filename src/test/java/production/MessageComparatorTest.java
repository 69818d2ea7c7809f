/*
 * Checks MessageComparator's order by sorting four hand-built messages in place and comparing the
 * resulting id sequence, so a change to either the status rule or the time rule shows up as a
 * changed id order.
 */
package production;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.main.v2.MessageComparator;
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ErpProductionMessageDTO;

/** The warnings list's order (MessageComparator): unread (status 0) before read, each newest first. */
public class MessageComparatorTest {

    @Test
    public void unreadComeFirstAndEachGroupNewestFirst() {
        List<ErpProductionMessageDTO> messages = new ArrayList<>(Arrays.asList(
                message(1, 1, "2024-01-03 08:00:00"), message(2, 0, "2024-01-01 08:00:00"),
                message(3, 0, "2024-01-02 08:00:00"), message(4, 1, "2024-01-01 09:00:00")));
        messages.sort(new MessageComparator());
        List<Long> ids = new ArrayList<>();
        for (ErpProductionMessageDTO m : messages) {
            ids.add(m.getId());
        }
        // Unread messages 3 (Jan 2) and 2 (Jan 1) sort newest first as 3, 2, then read messages 1
        // (Jan 3) and 4 (Jan 1 09:00) as 1, 4. A status-blind order would give 1, 3, 4, 2 instead.
        assertEquals(Arrays.asList(3L, 2L, 1L, 4L), ids);
    }

    private static ErpProductionMessageDTO message(long id, int status, String createTime) {
        ErpProductionMessageDTO m = new ErpProductionMessageDTO();
        m.setId(id);
        m.setStatus(status);
        m.setCreateTime(createTime);
        return m;
    }
}

/*
 * Runs one paid sale against a local backend stub whose ticket-upload answer is replaced by a
 * refusal, then waits for the stored ticket's sent state to settle and checks it and its upload
 * count.
 */
package sale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import api.ApiConfig;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;

/**
 * The upload of a paid sale (CheckoutTicket.commitBackgroundRightNow) that the backend refuses: the
 * ticket stays stored as not sent (state 6, not 0) with one upload counted.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketUploadRefusedTest {

    @Test
    public void aRefusedUploadLeavesTheTicketStoredAsNotSent() throws Exception {
        Till.setUp();
        Path data = Backend.dataCopy();
        // The refusal is written into the data copy before the stub starts serving that copy; its
        // success flag is false.
        Files.write(data.resolve("pos/v1/ticket/addTickets.json"), ("{\"status\":\"error\",\"success\":false,"
                + "\"errorCode\":null,\"messages\":[\"库存不足\"],\"result\":null}").getBytes(StandardCharsets.UTF_8));
        BackendStub backend = BackendStub.start(0, data);
        try {
            MainActivity sale = Till.payScreenOfOneSale();
            // Pointed at the stub after the pay screen is reached and before the confirm click, so
            // that click's upload goes to this stub.
            ApiConfig.setBaseUrl(backend.getUrl());
            sale.findViewById(R.id.pay_confirm_btn).performClick();

            // Waits until a ticket is stored and its sent state is no longer 1, so the assertions
            // read what the refused upload left.
            Backend.waitFor(() -> TicketDao.getInstance().findLatestTicket() != null
                    && TicketDao.getInstance().findLatestTicket().getSentState() != 1);
            Ticket ticket = TicketDao.getInstance().findLatestTicket();
            assertEquals(6, ticket.getSentState());
            assertEquals(1, ticket.getUploadCount());
        } finally {
            // Stopped in finally so a failed assertion still shuts the stub down.
            backend.stop();
        }
    }
}

package helper;

import app.vallador.VallaDorManager;
import cn.valririo.www.vo.SdkTicketAdd;

/** Follow-up work once an uploaded ticket has been accepted by the server. */
public final class UploadHandler {
    private UploadHandler() {
    }

    /** Completes the payment of the hang orders the uploaded ticket settled. */
    public static void afterUpload(SdkTicketAdd ticketAdd) {
        VallaDorManager.payHangOrders(ticketAdd);
    }
}

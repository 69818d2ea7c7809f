package cn.valririo.www.otto;

import java.util.HashMap;

/** Bus event: upload states of tickets, by ticket uid. */
public class TicketUploadEvent {
    private HashMap<Long, Integer> sentStates;

    public TicketUploadEvent(HashMap<Long, Integer> sentStates) {
        this.sentStates = sentStates;
    }
}

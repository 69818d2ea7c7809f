/*
 * Each send overload picks a fixed hang endpoint path by the type of its argument and hands that
 * object to HostClient.postAsync, returning nothing to the caller.
 */
package app.service;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.mo.HangItemChange;
import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.VallaDorDel;

/** Sends hang (pending order) jobs to the hang host over the LAN. */
public final class HangJobSender {
    private HangJobSender() {
    }

    /**
     * Overload chosen at compile time by the argument's declared type.
     */
    public static void send(HangTicket hangTicket) {
        HostClient.postAsync("hang/ticket", hangTicket);
    }

    public static void send(HangItemChange hangItemChange) {
        HostClient.postAsync("hang/itemChange", hangItemChange);
    }

    public static void send(VallaDorDel vallaDorDel) {
        HostClient.postAsync("hang/delete", vallaDorDel);
    }
}

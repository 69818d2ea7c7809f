package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** The ordering round (batch) a dish line was sent to the kitchen in, stored as JSON with the line. */
public class OrderBatch implements Serializable {
}

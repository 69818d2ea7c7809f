package cn.valririo.www.otto;

/** Bus event: dismiss the open dialogs. */
public class DismissEvent {

}

/*
 * Declares an empty final class with no members.
 */
package cn.valririo.www.hardware.printer.oject;

public final class OutboundPrintConstants {
}

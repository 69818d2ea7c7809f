package cn.valririo.www.mo.process.v1.enumerate;

/** The functions of the production screen's side menu. */
public enum FunType {
    Menu, WorkSheet, Picking, Return, Plan, Check, Reservation
}

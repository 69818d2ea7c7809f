package cn.valririo.www.mo.kds;

/** Called when a step has finished and the caller may go on. */
public interface CommonCallback {
    void onNext();
}

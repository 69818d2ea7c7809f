package cn.valririo.www.mo.kdsV2Valririo;

/** Listener that the kitchen display registers for its kitchen orders (KdsConfig.kitchenOrderCallback). */
public interface KitchenOrderMoExtCallback {
}

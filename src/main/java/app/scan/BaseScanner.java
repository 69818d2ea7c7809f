/*
 * Base for tag and barcode readers. Raw EPC reads go through scanEpc, which posts them to the app
 * Handler so that handleEpc later dedups each one against a set and turns it into a bus
 * InputEvent. The default set, globalEpcSet, is static and so shared by every scanner instance;
 * the find, filter and remove helpers query or prune it, ignoring case. open, startRead, stopRead
 * and close only flip state flags and manage the UHF queue, while subclasses supply the type, mode
 * and count limits.
 */
package app.scan;

import android.text.TextUtils;

import app.config.AppConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.EpcBarcodeConverter;
import log.Logger;
import rfid.RfidEpcQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扫码器基础类
 *
 */
public abstract class BaseScanner {
    /**
     * rangeValue copies this value when an instance is built, so changing it later affects only
     * scanners created afterwards.
     */
    public static int defaultRange = 150;
    protected static Set<String> globalEpcSet = new HashSet<>();
    public boolean started = false;
    protected boolean paused = false;
    protected boolean scanning = false;
    protected String lastCode = "";
    protected int rangeValue = defaultRange;
    /**
     * When non-empty, only reads whose barcode matches an entry here are posted, and the UHF queue
     * is bypassed. Capacity 64 is an initial size, not a limit.
     */
    public HashSet<String> epcFilter = new HashSet<>(64);
    /**
     * Records only EPCs posted through the filtered path; reset clears it.
     */
    protected Set<String> sentEpcs = new HashSet<>();
    /** In UHF mode the reads wait here while their product bindings are fetched; the queue then posts each. */
    protected RfidEpcQueue epcQueue;

    /**
     * Runs on the Handler's thread. Set.add returning false marks a repeat, so each EPC yields at
     * most one event until it is removed from the set or reset runs.
     */
    private void handleEpc(String epc, Set epcs) {
        Logger.i("chllll epc :" + epc);
        if (epcFilter.size() > 0) {
            // With epcAsBarcode set, the raw EPC is compared as it is; otherwise it is converted
            // first, and a null result matches no filter entry because equalsIgnoreCase(null) is
            // false.
            String barcode = AppConfig.epcAsBarcode ?
                    epc :
                    EpcBarcodeConverter.epcToBarcodeStrict(epc);
            Logger.log("chllll", " scope>>>>barcode>>>" + barcode);
            // A read that fails the filter is not added to the set, so a later read of the same
            // tag is checked again, for example after the filter changes.
            if (containsFilter(barcode)) {
                if (epcs.add(epc)) {
                    sentEpcs.add(epc);
                    InputEvent event = new InputEvent();
                    event.setData(barcode);
                    event.setExtra(epc);
                    event.setType(9);
                    event.setResultType(0);
                    BusProvider.getInstance().post(event);
                }
            }
        } else {
            if (epcs.add(epc)) {
                // Queued EPCs are already in the set but get no event here; the queue posts them
                // later.
                if (epcQueue != null) {
                    epcQueue.enqueue(epc);
                    return;
                }
                InputEvent event = new InputEvent();
                Logger.i("chllll EPCList size :" + epcs.size());
                Logger.i("res.getEPC():" + epc);
                String barcode = EpcBarcodeConverter.epcToBarcodeStrict(epc);
                Logger.log("chllll", " >>>>barcode>>>" + barcode);
                // If conversion gives null, the event carries no data and only the EPC in extra;
                // otherwise data is the lowercased barcode.
                if (barcode != null) {
                    String lowerBarcode = barcode.toLowerCase();
                    Logger.log("chllll", " >>>>barcode toLowerCase>>>" + lowerBarcode);
                    event.setData(lowerBarcode);
                }
                event.setExtra(epc);
                event.setType(9);
                event.setResultType(0);
                BusProvider.getInstance().post(event);
            }
        }
    }

    /**
     * Converts each EPC with the non-strict converter and compares it to the lowercased barcode by
     * exact equality, so a match relies on the converter output being lowercase. Matching EPCs
     * come back uppercased. An empty set or an empty barcode gives an empty list.
     */
    protected ArrayList<String> matchBarcodes(String barcode, Set<String> epcs) {
        ArrayList<String> matchedEpcs = new ArrayList<>();
        if (epcs.size() > 0) {
            if (!TextUtils.isEmpty(barcode)) {
                for (String epc : epcs) {
                    String epcBarcode = EpcBarcodeConverter.epcToBarcode(epc);
                    if (TextUtils.equals(barcode.toLowerCase(), epcBarcode)) {
                        matchedEpcs.add(epc.toUpperCase());
                    }
                }
            }
        }
        return matchedEpcs;
    }

    protected boolean containsFilter(String barcode) {
        boolean isContains = false;
        for (String filter : epcFilter) {
            if (filter.equalsIgnoreCase(barcode)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Clears the shared set for every instance, along with sentEpcs, but keeps epcFilter. It
     * always returns 1.
     */
    public int reset() {
        globalEpcSet.clear();
        sentEpcs.clear();
        return 1;
    }

    public List<String> filterBarcodes(List<String> barcodes, Set<String> epcs) {
        ArrayList<String> filtered = new ArrayList<>();
        // Iterates over a copy, so changes to the passed set during the loop do not affect it.
        HashSet<String> epcsCopy = new HashSet<>(epcs);
        // Compares each barcode directly with the EPC strings, with no conversion. Matches keep
        // list order and duplicates and are uppercased.
        for (String barcode : barcodes) {
            if (containsIgnoreCaseInSet(barcode, epcsCopy)) {
                filtered.add(barcode.toUpperCase());
            }
        }
        return filtered;
    }

    public boolean containsIgnoreCase(String barcode, List<String> list) {
        boolean contains = false;
        if (list.size() > 0) {
            if (!TextUtils.isEmpty(barcode)) {
                for (String item : list) {
                    if (TextUtils.equals(barcode.toLowerCase(), item.toLowerCase())) {
                        contains = true;
                        break;
                    }
                }
            }
        }
        return contains;
    }

    public boolean containsIgnoreCaseInSet(String barcode, Set<String> epcs) {
        boolean contains = false;
        if (epcs.size() > 0) {
            if (!TextUtils.isEmpty(barcode)) {
                for (String epc : epcs) {
                    if (TextUtils.equals(barcode.toLowerCase(), epc.toLowerCase())) {
                        contains = true;
                        break;
                    }
                }
            }
        }
        return contains;
    }

    public synchronized void scanEpc(String epc) {
        postEpc(epc, globalEpcSet);
    }

    /**
     * The lock covers only posting to the handler; handleEpc itself runs later, outside the lock.
     */
    public synchronized void postEpc(String epc, Set<String> epcs) {
        ManagerApp.getInstance().getHandler().post(() -> handleEpc(epc, epcs));
    }

    protected void removeMatches(List<String> barcodes, Set<String> epcs) {
        if (CollectionUtil.isEmpty(barcodes)) {
            return;
        }
        // The EPCs to keep are gathered first and then re-added to the same set object, so
        // references obtained from getEpcs stay valid.
        ArrayList<String> remaining = new ArrayList<>();
        for (String epc : epcs) {
            if (!containsIgnoreCase(epc, barcodes)) {
                remaining.add(epc);
            }
        }
        epcs.clear();
        if (CollectionUtil.isNotEmpty(remaining)) {
            for (String item : remaining) {
                epcs.add(item);
            }
        }
    }

    protected void removeMatchingBarcode(String barcode, Set<String> epcs) {
        // matchBarcodes returns uppercased EPCs, and removal still works because removeMatches
        // compares ignoring case; for example, a matched "ABC1" removes a stored "abc1".
        ArrayList<String> matched = matchBarcodes(barcode, epcs);
        removeMatches(matched, epcs);
    }

    public ArrayList<String> findMatches(String barcode){
        return matchBarcodes(barcode, globalEpcSet);
    }

    public void onCode(String code) {
    }

    public List<String> filterList(List<String> list) {
        return filterBarcodes(list, globalEpcSet);
    }

    public abstract int getType();

    public void removeFromList(List<String> list) {
        removeMatches(list, globalEpcSet);
    }

    public void removeCode(String code) {
        removeMatchingBarcode(code, globalEpcSet);
    }

    public abstract int getMode();

    /**
     * Returns the live shared set, not a copy, so a caller's edits affect every scanner.
     */
    public Set<String> getEpcs() {
        return globalEpcSet;
    }

    public int getStatus() {
        return 0;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Takes the reader into use; a reader with a device connects to it here. */
    public void open() {
        started = true;
        // The null check keeps a second open from starting another queue; outside UHF mode no
        // queue is made.
        if (AppConfig.isUhfMode && epcQueue == null) {
            epcQueue = new RfidEpcQueue();
            epcQueue.start();
        }
    }

    /** Lets go of the reader; reading stops. */
    public void close() {
        scanning = false;
        started = false;
        if (epcQueue != null) {
            // The stopped queue is dropped so that the next open in UHF mode starts a fresh one.
            epcQueue.setStopped(true);
            epcQueue = null;
        }
    }

    /** Starts reading tags; read EPCs are posted as InputEvents of type 9. */
    public void startRead() {
        scanning = true;
        // Starting a read also clears paused, whereas stopRead leaves paused unchanged.
        paused = false;
    }

    public void stopRead() {
        scanning = false;
    }

    public boolean isReading() {
        return scanning;
    }

    /** Whether a reader device is connected; the base reader has none. */
    public boolean isConnected() {
        return false;
    }

    public abstract int getMinCount();

    public abstract int getMaxCount();
}

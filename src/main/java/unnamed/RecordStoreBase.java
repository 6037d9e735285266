/*
 * Wraps one named RMS record store, which is created when it does not exist. Subclasses call open
 * before any record access, because add, set and get all use the store field directly. Missing-id
 * and not-open errors are rethrown as plain RecordStoreException carrying the original text, so
 * callers catch a single type.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public abstract class RecordStoreBase {

    private RecordStore store;
    private String storeName;

    public RecordStoreBase(String description) {
        this.storeName = description;
    }

    /**
     * Each call opens the store again and replaces the reference. RMS keeps a count of opens, so
     * each open needs its own matching close.
     */
    public final void open() throws RecordStoreException {
        store = RecordStore.openRecordStore(storeName, true);
    }

    /**
     * Can be called when the store was never opened. Close errors are swallowed, so this can run
     * in finally blocks without hiding an earlier exception.
     */
    public final void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreNotOpenException e) {
            // errors while closing are ignored
        } catch (RecordStoreException e) {
            // errors while closing are ignored
        }

    }

    public final void addRecord(byte[] bd) throws RecordStoreException {
        try {
            store.addRecord(bd, 0, bd.length);
        } catch (RecordStoreNotOpenException e) {
            throw new RecordStoreException(e.toString());
        }
    }

    public final void setRecord(byte[] c, int index) throws RecordStoreException {
        try {
            store.setRecord(index, c, 0, c.length);
        } catch (InvalidRecordIDException irie) {
            throw new RecordStoreException(irie.toString());
        } catch (RecordStoreNotOpenException rsnoe) {
            throw new RecordStoreException(rsnoe.toString());
        }
    }

    public final byte[] getRecord(int index) throws RecordStoreException {
        try {
            return store.getRecord(index);
        } catch (InvalidRecordIDException irie) {
            throw new RecordStoreException(irie.toString());
        } catch (RecordStoreNotOpenException rsnoe) {
            throw new RecordStoreException(rsnoe.toString());
        }
    }
}

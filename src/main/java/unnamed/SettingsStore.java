/*
 * Reads and writes the application settings as one fixed-layout byte record through a singleton,
 * and keeps several TournamentConstants fields in step with what it writes. Writers read the
 * record, change their own bytes and write it back, so the other fields keep their stored values.
 * Every getter and writer fetches record 1. Within this class only reset creates a record: it
 * builds one from defaults, assigns the same defaults to TournamentConstants and appends it.
 */
package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept as record 1 of "configuracion", 32 bytes: 0 language, 1 phase, 2 time offset,
 * 3 status, 4-11 start time, 12-15 random int, 16-23 and 24-31 two long timestamps. Every method
 * opens and closes the store itself.
 */
public final class SettingsStore extends RecordStoreBase {

    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static SettingsStore instance = null;

    private SettingsStore() {
        super("configuracion");
    }

    public static SettingsStore getInstance() {
        if (SettingsStore.instance == null) {
            SettingsStore.instance = new SettingsStore();
        }
        return SettingsStore.instance;
    }

    /**
     * Only the stored bytes change; unlike saveStatus, TournamentConstants is not updated here.
     */
    public final void saveFlags(byte language, byte phase, byte timeOffset)
            throws RecordStoreException {
        try {
            open();
            byte[] rec = getRecord(1);
            rec[0] = language;
            rec[1] = phase;
            rec[2] = timeOffset;
            setRecord(rec, 1);
        } finally {
            // close runs in finally, so the store is closed even when getRecord or setRecord
            // throws.
            close();
        }
    }

    public final void saveStatus(byte status) throws RecordStoreException {
        try {
            open();
            byte[] rec = getRecord(1);
            rec[3] = status;
            // The static is set before setRecord, so it already holds the new status if the write
            // throws.
            TournamentConstants.registrationState = status;
            setRecord(rec, 1);
        } finally {
            close();
        }
    }

    public final void saveTimestamps(long lastSync, long lastUpdate)
            throws RecordStoreException {
        try {
            open();
            byte[] rec = getRecord(1);

            // Saving timestamps also sets the status byte and registrationState to 0, the value
            // that lets OnlineUpdateMenu submit a sync and makes SplashCanvas hide the day count.
            rec[3] = 0;
            AppUtil.writeLong(rec, (short) 16, lastSync);
            AppUtil.writeLong(rec, (short) 24, lastUpdate);
            setRecord(rec, 1);

            TournamentConstants.registrationState = 0;
            TournamentConstants.lastSyncMillis = lastSync;
            TournamentConstants.lastUpdateMillis = lastUpdate;
        } finally {
            close();
        }
    }

    /**
     * Each getter opens and closes the store for one read, so reading several fields opens it
     * several times.
     */
    private byte[] readRecord() throws RecordStoreException {
        byte[] rec = null;
        try {
            open();
            rec = getRecord(1);
        } finally {
            close();
        }
        return rec;
    }

    public final byte getLanguage() throws RecordStoreException {
        byte[] rec = readRecord();
        return rec[0];
    }

    public final byte getPhase() throws RecordStoreException {
        byte[] rec = readRecord();
        return rec[1];
    }

    /**
     * Reading this value also sets TournamentConstants.daylightSaving from bit 7.
     */
    public final byte getTimeOffset() throws RecordStoreException {
        byte raw = 0;
        byte value = 0;
        byte magnitude = 0;
        byte[] rec = readRecord();
        raw = rec[2];

        // Bit 7 is the daylight-saving flag, bit 6 marks a negative value
        if ((raw & 128) == 128) {
            TournamentConstants.daylightSaving = 0;
        } else {
            TournamentConstants.daylightSaving = -1;
        }

        value = (byte) (raw & 127);

        // Bits 0-5 hold the magnitude. Example: raw 0x43 gives 67, bit 6 is set, 67 & 191 = 3,
        // result -3; raw 0x85 sets daylightSaving to 0 and returns 5.
        if ((value & 64) == 64) {
            magnitude = (byte) (value & 191);
            value = (byte) (magnitude * -1);
        }
        return value;
    }

    public final byte getStatus() throws RecordStoreException {
        byte[] rec = readRecord();
        return rec[3];
    }

    public final long getStartTime() throws RecordStoreException {
        byte[] rec = readRecord();
        return AppUtil.readLong(rec, (short) 4);
    }

    public final int getRandomSeed() throws RecordStoreException {
        byte[] rec = readRecord();
        return AppUtil.readInt(rec, (short) 12);
    }

    public final long getLastSync() throws RecordStoreException {
        byte[] rec = readRecord();
        return AppUtil.readLong(rec, (short) 16);
    }

    public final long getLastUpdate() throws RecordStoreException {
        byte[] rec = readRecord();
        return AppUtil.readLong(rec, (short) 24);
    }

    public final void reset() throws RecordStoreException {
        try {
            byte[] rec = new byte[32];
            Random rng = new Random();

            // With these defaults the time offset byte 1 has bits 6 and 7 clear, so getTimeOffset
            // returns 1 and sets daylightSaving to -1. Status -1 is stored as the byte 0xFF.
            TournamentConstants.language = 1;
            TournamentConstants.selectionMode = 0;
            TournamentConstants.timeOffsetHours = 1;
            TournamentConstants.registrationState = -1;
            TournamentConstants.startTimestamp = System.currentTimeMillis();
            TournamentConstants.counter = Math.abs(rng.nextInt());
            TournamentConstants.lastSyncMillis = 0L;
            TournamentConstants.lastUpdateMillis = 0L;

            rec[0] = TournamentConstants.language;
            rec[1] = TournamentConstants.selectionMode;
            rec[2] = TournamentConstants.timeOffsetHours;
            rec[3] = TournamentConstants.registrationState;
            AppUtil.writeLong(rec, (short) 4, TournamentConstants.startTimestamp);
            AppUtil.writeInt(rec, (short) 12, TournamentConstants.counter);
            AppUtil.writeLong(rec, (short) 16, TournamentConstants.lastSyncMillis);
            AppUtil.writeLong(rec, (short) 24, TournamentConstants.lastUpdateMillis);

            // addRecord appends, and a record store numbers its first record 1, so the getters
            // find this record only if the store held none before.
            open();
            addRecord(rec);
        } finally {
            close();
        }
    }
}

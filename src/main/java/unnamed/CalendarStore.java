/*
 * Keeps the match calendar in a two-record store. Record 1 has four bytes per match slot, numbered
 * from 1: bytes 0 and 1 are read by getPair, and bytes 2 and 3 are the home and away goals. Record
 * 2 holds a 2-byte offset per match into per-goal detail data. loadCalendar seeds both records and
 * the group totals. The other public reads and writes use records directly, so openStore must be
 * called before them and closeStore after.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class CalendarStore extends RecordStoreBase {
    private static CalendarStore instance;
    /**
     * A 260-byte image of record 1 built by loadCalendar: four bytes per slot, with bytes 256 to
     * 259 set to 255 as an end marker.
     */
    private byte[] cache;

    private CalendarStore() {
        super("calendarios");
    }

    public static CalendarStore getInstance() {
        if (instance == null) {
            instance = new CalendarStore();
        }
        return instance;
    }

    public final void openStore() throws RecordStoreException {
        open();
    }

    public final void closeStore() {
        close();
    }

    /**
     * Bytes are signed, so a stored value above 127 comes back negative after widening to short.
     * Example: index 3 gives offset 8 and reads rec[8] and rec[9].
     */
    public final short[] getPair(byte index) throws RecordStoreException {
        int offset = offsetOf(index);
        short[] result = new short[2];
        byte[] rec = getRecord(1);
        result[0] = rec[offset];
        result[1] = rec[offset + 1];
        return result;
    }

    private byte[] getGoals(byte index) throws RecordStoreException {
        int offset = offsetOf(index);
        byte[] result = new byte[2];
        byte[] rec = getRecord(1);
        result[0] = rec[offset + 2];
        result[1] = rec[offset + 3];
        return result;
    }

    /**
     * The store is written only when either goal count differs from the stored one. A change also
     * resets this match's detail offset in record 2 to -1, so detail data that belonged to the old
     * score is no longer reachable.
     */
    public final void setResult(byte index, byte homeGoals, byte awayGoals) throws RecordStoreException {

        int offset = offsetOf(index);
        byte[] rec = getRecord(1);

        if ((rec[offset + 2] != homeGoals) || (rec[offset + 3] != awayGoals)) {
            rec[offset + 2] = homeGoals;
            rec[offset + 3] = awayGoals;
            setRecord(rec, 1);
            clearResult(index);
        }
    }

    /**
     * For the group index, takes the slot numbers from teamOrderTable and builds one 5-byte row
     * per slot: the slot number followed by that slot's four stored bytes. This is the row shape
     * handed to Ranker.rank.
     */
    private byte[][] getGroupRecords(byte index) throws RecordStoreException {
        byte[] order = TournamentConstants.teamOrderTable[index];
        byte[] match = getRecord(1);

        byte[][] result = new byte[order.length][5];

        for (int i = 0; i < order.length; i++) {
            int offset = offsetOf(order[i]);
            result[i][0] = order[i];
            System.arraycopy(match, offset, result[i], 1, 4);
        }

        return result;
    }

    /**
     * Expects an empty store: the two one-byte records added first receive ids 1 and 2, which
     * every other method reads. Record 1 is then replaced by the cache. Record 2 keeps its single
     * byte, which the length > 1 checks in getKnockout and clearResult treat as no detail data.
     */
    public final void loadCalendar() throws RecordStoreException {

        GameStore gameStore = null;
        byte[][] match = null;
        TotalsStore total = null;

        openStore();

        try {
            cache = new byte[260];

            addRecord(new byte[]{(byte) 255});
            addRecord(new byte[]{(byte) 255});

            gameStore = GameStore.getInstance();
            match = gameStore.getMatchRows();

            int cacheCounter = 0;

            for (int i = 0; i < TournamentConstants.matchSlots; i++) {

                int matchIndex = i;

                // the first 49 matches are looked up by their number in the first column
                if (i < 49) {
                    matchIndex = 0;
                    while (matchIndex < 49 && match[matchIndex][0] != i + 1) {
                        matchIndex++;
                    }
                }

                // Each slot stores columns 2, 4, 5 and 6 of its match row, in that order.
                cache[cacheCounter++] = match[matchIndex][2];
                cache[cacheCounter++] = match[matchIndex][4];
                cache[cacheCounter++] = match[matchIndex][5];
                cache[cacheCounter++] = match[matchIndex][6];
            }

            System.arraycopy(new byte[]{(byte) 255, (byte) 255, (byte) 255, (byte) 255}, 0, cache, 256, 4);

            saveCalendar(cache);

            final Ranker rank = Ranker.getInstance();

            total = TotalsStore.getInstance();
            total.open();

            // Groups 1 to 8 are each ranked and saved to the totals store. That store is opened
            // here and closed in finally, together with this one.
            for (byte i = 1; i < 9; i++) {
                total.saveRows(rank.rank(getGroupRecords(i)));
            }
        } catch (IOException ioe) {
            // An IOException from the game store is rethrown as RecordStoreException, so callers
            // only handle one exception type.
            throw new RecordStoreException(ioe.toString());
        } finally {
            close();
            if (total != null) {
                total.close();
            }
        }
    }

    private void saveCalendar(byte[] cache) throws RecordStoreException {
        setRecord(cache, 1);
    }

    /**
     * Converts a 1-based slot number to its byte offset. For example, index 1 gives 0 and index 10
     * gives 36.
     */
    private static int offsetOf(int index) {
        return (index - 1) * 4;
    }

    private void saveResults(byte[] results) throws RecordStoreException {
        setRecord(results, 2);
    }

    /**
     * Reads the 2-byte offset at 2*(matchId-1). A value of -1 means no details. Otherwise the
     * details start 128 bytes further on, with one 3-byte entry (a short, then a byte) per goal,
     * home plus away; a 2–1 result reads three entries. Returns null for a placeholder record, an
     * offset of -1, a goalless score or a read failure.
     */
    public final short[][] getKnockout(byte matchId) {
        byte[] result = null;
        try {
            result = getRecord(2);

            if (result.length > 1) {
                short offset = AppUtil.readShort(result, (short) (2 * (matchId - 1)));
                if (offset != -1) {
                    offset += 128;
                    byte[] goals = getGoals(matchId);
                    byte length;
                    if ((length = (byte) (goals[0] + goals[1])) > 0) {
                        short[][] knockOut = new short[length][2];
                        for (short index = 0; index < length; index++) {
                            knockOut[index][0] = AppUtil.readShort(result, offset);
                            // The += 2 steps past the short before the byte is read, and the
                            // following increment moves to the start of the next 3-byte entry.
                            knockOut[index][1] = result[offset += 2];
                            ++offset;
                        }
                        return knockOut;
                    }
                }
            }
        } catch (RecordStoreException e) {
            // unreadable results give no knockout data
        }
        return null;
    }

    /**
     * Writes -1 into the match's offset slot so getKnockout returns null for it. A read or write
     * failure is ignored.
     */
    private void clearResult(int matchCode) {
        byte[] result = null;
        try {
            result = getRecord(2);
            if (result.length > 1) {
                AppUtil.writeShort(result, (short) (2 * (matchCode - 1)), (short) -1);
                saveResults(result);
            }
        } catch (RecordStoreException e) {
        }
    }
}

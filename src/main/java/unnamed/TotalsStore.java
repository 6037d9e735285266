package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class TotalsStore extends RecordStoreBase {
    private static TotalsStore instance;

    private TotalsStore() {
        super("totales");
    }
    
    public static TotalsStore getInstance() {
        if (instance == null) {
            instance = new TotalsStore();
        }
        return instance;
    }
    
    // Actualiza los totales; cada fila se guarda en el registro
    // indicado por su segundo byte
    
    public final void saveRows(byte[][] matchResults) throws RecordStoreException {
        // Only the first TournamentConstants.teamsPerGroup rows are written. Byte 1 of each row
        // picks its record: a value of 3 goes to record 4, since record ids start at 1.
        for (byte i = 0; i < TournamentConstants.teamsPerGroup; i++) {
            setRecord(matchResults[i], matchResults[i][1]+1);
        }
    }
    
    // Borra los registros y 
    // los vuelve a crear con todos los valores en 0
    
    public final void resetTotals() throws RecordStoreException {
        open();
        byte reg[] = {0,0,0,0,0,0,0,0,0};
        // The records must exist before setRecord can overwrite them. Ids 1..matchSlots assume a
        // new, empty store.
        for (byte i = 0; i < TournamentConstants.matchSlots; i++) {
            addRecord(reg);
        }
        for (byte i = 0; i < TournamentConstants.matchSlots; i++) {
            // Bytes 0 and 1 of record i+1 hold i, which maps each row back to its record as
            // saveRows expects.
            reg[1] = i;
            reg[0] = i;
            setRecord (reg, i + 1);
        }
        close();
    }
}

/*
 * Keeps a seven-match knockout bracket in the MIDP record store "RSFase2" and turns it into
 * display strings. Each record holds ten UTF strings: the date, the time, a round number, two
 * placeholder slots, the two current slots (a team id once filled, otherwise a copy of the
 * placeholder), home goals, away goals and a last status field. openRecordStore seeds the store
 * from the "/calendarioFase2" table on first use, and the readers load all seven records into a
 * 7x10 array. Each writer rereads the whole array, changes one record and writes it back with
 * setRecord. A result saved for records 1 to 6 moves the winner into a slot of record 5, 6 or 7,
 * where the builders and hasBothTeams then see it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScheduleStore {
  /**
   * Returns the team texts for one round as a flat array with two entries per match, in record
   * order, so levels 0, 1 and 2 give 8, 4 and 2 entries for rounds 2, 3 and 4. A slot that still
   * equals its placeholder is returned as the placeholder text, and a filled slot holds a team id
   * that is turned into a name. Level 3 returns a single entry naming the winner of record 7.
   */
  public static String[] buildEntries(int level) {
    int round = -1;
    String[][] records = null;
    try {
      records = readRecords();
    } catch (Exception e) {
      e.printStackTrace();
    }

    String[] entries = null;
    int teamId;
    switch (level) {
      case 0:
        entries = new String[8];
        round = 2;
        break;
      case 1:
        entries = new String[4];
        round = 3;
        break;
      case 2:
        entries = new String[2];
        round = 4;
        break;
      case 3:
        entries = new String[1];
        entries[0] = Messages.get("campeon");
        // Record 7 decides the champion from its goals in fields 7 and 8. On equal goals,
        // including the unplayed "-1" against "-1", the localized text stays in place and round
        // stays -1.
        if (Integer.parseInt(records[6][7]) > Integer.parseInt(records[6][8])) {
          // Home goals are higher, so the team id in the home slot names the champion.
          teamId = Integer.parseInt(records[6][5]);
          entries[0] = FixtureStore.getTeamName(teamId, true);
          return entries;
        }

        if (Integer.parseInt(records[6][8]) > Integer.parseInt(records[6][7])) {
          teamId = Integer.parseInt(records[6][6]);
          entries[0] = FixtureStore.getTeamName(teamId, true);
          return entries;
        }

    }

    int k = 0;
    int m = 0;

    // The array size assumes that the round has exactly entries.length / 2 matching records among
    // the seven.
    for (int n = 0; n < records.length; ++n)
      if (Integer.parseInt(records[n][2]) == round) {
        // A slot that differs from its placeholder in field 3 or 4 holds a numeric team id, so
        // parseInt and the name lookup apply only then. Only the local copy is rewritten, and the
        // store stays as it was.
        if (!records[n][3].equals(records[n][5])) {
          teamId = Integer.parseInt(records[n][5]);
          records[n][5] = FixtureStore.getTeamName(teamId, true);
        }

        if (!records[n][4].equals(records[n][6])) {
          teamId = Integer.parseInt(records[n][6]);
          records[n][6] = FixtureStore.getTeamName(teamId, true);
        }

        entries[m] = records[n][5];
        entries[(m + 1)] = records[n][6];
        // k counts the matches placed and m is the start of the next free pair: after the third
        // match k is 3 and m is 6, so the fourth match fills entries 6 and 7.
        k++;
        m = k * 2;
      }

    return entries;
  }

  /**
   * Builds one line per match of the round chosen by level, in record order: levels 0, 1 and 2
   * give 4, 2 and 1 lines for rounds 2, 3 and 4. Each line holds the date, the time field and the
   * two team texts. readRecordsWithoutNames empties the time, so two spaces follow the date. Any
   * other level leaves labels null.
   */
  public static String[] buildLabels(int level) {
    int round = -1;
    String[][] records = null;
    try {
      records = readRecordsWithoutNames();
    } catch (Exception e) {
      e.printStackTrace();
    }

    String[] labels = null;
    switch (level) {
      case 0:
        labels = new String[4];
        round = 2;
        break;
      case 1:
        labels = new String[2];
        round = 3;
        break;
      case 2:
        labels = new String[1];
        round = 4;
    }

    int k = 0;

    for (int m = 0; m < records.length; ++m) {
      String label = "";

      if (Integer.parseInt(records[m][2]) == round) {
        int teamId;
        if (!records[m][3].equals(records[m][5])) {
          teamId = Integer.parseInt(records[m][5]);
          records[m][5] = FixtureStore.getTeamName(teamId, true);
        }

        if (!records[m][4].equals(records[m][6])) {
          teamId = Integer.parseInt(records[m][6]);
          records[m][6] = FixtureStore.getTeamName(teamId, true);
        }

        // Each append starts with a separator, so every label begins with a space.
        label = new StringBuffer().append(label).append(" ").append(records[m][0]).toString();
        label = new StringBuffer().append(label).append(" ").append(records[m][1]).toString();
        label = new StringBuffer().append(label).append(" ").append(records[m][5]).toString();
        label = new StringBuffer().append(label).append(" - ").append(records[m][6]).toString();
        labels[k] = label;
        k++;
      }
    }

    return labels;
  }

  /**
   * Builds the same lines as buildLabels, but a match whose date falls on another day of the month
   * gets "-1" in its place. Only the day of the month is compared, so a match on the same day of a
   * different month also counts as today.
   */
  public static String[] buildDailyLabels(int level, Date date) {
    String[][] records = null;
    String[] labels = null;

    Calendar day = Calendar.getInstance();
    day.setTime(date);
    int today = day.get(Calendar.DAY_OF_MONTH);
    try {
      records = readRecordsWithoutNames();
    } catch (Exception e) {
      e.printStackTrace();
    }

    int round = -1;
    switch (level) {
      case 0:
        labels = new String[4];
        round = 2;
        break;
      case 1:
        labels = new String[2];
        round = 3;
        break;
      case 2:
        labels = new String[1];
        round = 4;
    }

    int idx = 0;

    for (int i = 0; i < records.length; ++i) {
      String label = "";

      if (Integer.parseInt(records[i][2]) == round) {
        int teamId;
        if (!records[i][3].equals(records[i][5])) {
          teamId = Integer.parseInt(records[i][5]);
          records[i][5] = FixtureStore.getTeamName(teamId, true);
        }

        if (!records[i][4].equals(records[i][6])) {
          teamId = Integer.parseInt(records[i][6]);
          records[i][6] = FixtureStore.getTeamName(teamId, true);
        }

        label = new StringBuffer().append(label).append(" ").append(records[i][0]).toString();
        label = new StringBuffer().append(label).append(" ").append(records[i][1]).toString();
        label = new StringBuffer().append(label).append(" ").append(records[i][5]).toString();
        label = new StringBuffer().append(label).append(" - ").append(records[i][6]).toString();
        // Characters 3 and 4 of the date field are read as the day of the month, so the field
        // needs at least five characters, with digits in those places.
        int matchDay = Integer.parseInt(records[i][0].substring(3, 5));
        if (matchDay == today)
          labels[idx] = label;
        else {
          labels[idx] = "-1";
        }

        // idx advances for every match of the round, shown or not, so the positions line up with
        // buildLabels for the same level.
        idx++;
      }
    }

    return labels;
  }

  /**
   * Reads all seven records in id order, times as stored, so that the writers below store them
   * back unchanged.
   */
  private static String[][] readRecords()
    throws RecordStoreException, IOException
  {
    String[][] records = new String[7][10];

    RecordStore store = openRecordStore();
    ByteArrayInputStream byteInput = null;
    DataInputStream dataInput = null;

    for (int i = 0; i < 7; ++i) {
      byte[] data = store.getRecord(i + 1);

      byteInput = new ByteArrayInputStream(data);
      dataInput = new DataInputStream(byteInput);
      records[i][0] = dataInput.readUTF();
      records[i][1] = dataInput.readUTF();
      records[i][2] = dataInput.readUTF();
      records[i][3] = dataInput.readUTF();
      records[i][4] = dataInput.readUTF();
      records[i][5] = dataInput.readUTF();
      records[i][6] = dataInput.readUTF();
      records[i][7] = dataInput.readUTF();
      records[i][8] = dataInput.readUTF();
      records[i][9] = dataInput.readUTF();
    }
    store.closeRecordStore();

    return records;
  }

  /**
   * Reads the seven records like readRecords but replaces field 1 with an empty string, so labels
   * built from it carry no time. The writers use readRecords instead, because writing this array
   * back would lose the stored times.
   */
  private static String[][] readRecordsWithoutNames()
    throws RecordStoreException, IOException
  {
    String[][] records = new String[7][10];

    RecordStore store = openRecordStore();
    ByteArrayInputStream byteInput = null;
    DataInputStream dataInput = null;

    for (int i = 0; i < 7; ++i) {
      byte[] data = store.getRecord(i + 1);

      byteInput = new ByteArrayInputStream(data);
      dataInput = new DataInputStream(byteInput);
      records[i][0] = dataInput.readUTF();
      records[i][1] = dataInput.readUTF();
      // The time is still read first, which keeps the stream aligned on the next field.
      records[i][1] = "";
      records[i][2] = dataInput.readUTF();
      records[i][3] = dataInput.readUTF();
      records[i][4] = dataInput.readUTF();
      records[i][5] = dataInput.readUTF();
      records[i][6] = dataInput.readUTF();
      records[i][7] = dataInput.readUTF();
      records[i][8] = dataInput.readUTF();
      records[i][9] = dataInput.readUTF();
    }
    store.closeRecordStore();

    return records;
  }

  /**
   * For level 1, looks in records 1 to 4 for team1 in placeholder field 3 or 4, puts team2 into
   * the matching current slot, and rewrites that record with both goals set to "-1" and the last
   * field set to "1". The writes below need a sqId from 1 to 7, and only the level 1 branch sets
   * it.
   */
  public static void updateRecord(byte level, String team1, String team2)
  {
    RecordStore store = null;
    String[][] fields = null;
    int sqId = 0;
    byte[] field = null;
    ByteArrayOutputStream outStream = null;
    DataOutputStream dataStream = null;
    int iString = 0;
    try
    {
      // readRecords closes the store, so it is opened again after the read.
      fields = readRecords();
      store = openRecordStore();

      switch (level) {
      case 1:
        // The break stops at the first record that holds team1 in either placeholder, with the
        // home placeholder checked before the away one.
        for (int i = 0; i < 4; ++i) {
          if (fields[i][3].equals(team1)) {
            sqId = i + 1;
            iString = 5;
            break;
          }if (fields[i][4].equals(team1)) {
            sqId = i + 1;
            iString = 6;
            break;
          }
        }
        // Case 1 has no break, so control falls into the empty cases 0 and 2, which do nothing.
        fields[(sqId - 1)][iString] = team2;
      case 0:
      case 2:
      }
      outStream = new ByteArrayOutputStream();
      dataStream = new DataOutputStream(outStream);
      dataStream.writeUTF(fields[(sqId - 1)][0]);
      dataStream.writeUTF(fields[(sqId - 1)][1]);
      dataStream.writeUTF(fields[(sqId - 1)][2]);
      dataStream.writeUTF(fields[(sqId - 1)][3]);
      dataStream.writeUTF(fields[(sqId - 1)][4]);
      dataStream.writeUTF(fields[(sqId - 1)][5]);
      dataStream.writeUTF(fields[(sqId - 1)][6]);
      // The goals go back to "-1" whatever was stored, so the changed pairing reads as unplayed.
      dataStream.writeUTF("-1");
      dataStream.writeUTF("-1");
      dataStream.writeUTF("1");
      field = outStream.toByteArray();
      store.setRecord(sqId, field, 0, field.length);
      store.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns an open "RSFase2" store, which the caller must close. On first use it creates the
   * store and adds the seven seed records. A new store numbers its records from 1, so they get ids
   * 1 to 7, matching getRecord(i + 1) in the readers.
   */
  private static RecordStore openRecordStore()
    throws RecordStoreException, IOException
  {
    RecordStore store = null;

    if (!AppUtil.hasRecordStore("RSFase2"))
    {
      String[][] table = TextResource.getInstance().readTable("/calendarioFase2", -1);

      store = RecordStore.openRecordStore("RSFase2", true);
      ByteArrayOutputStream byteOutput = null;
      DataOutputStream dataOutput = null;

      for (int j = 0; j < 7; ++j)
      {
        byteOutput = new ByteArrayOutputStream();
        dataOutput = new DataOutputStream(byteOutput);
        dataOutput.writeUTF(table[j][0]);
        dataOutput.writeUTF(table[j][1]);
        dataOutput.writeUTF(table[j][2]);
        dataOutput.writeUTF(table[j][3]);
        dataOutput.writeUTF(table[j][4]);
        // The current slots start as copies of the placeholders, and this is how the other methods
        // recognize an unfilled slot: it equals field 3 or 4.
        dataOutput.writeUTF(table[j][3]);
        dataOutput.writeUTF(table[j][4]);
        // Both goals and the last field start at "-1", the unplayed value that the champion check
        // in buildEntries compares.
        dataOutput.writeUTF("-1");
        dataOutput.writeUTF("-1");
        dataOutput.writeUTF("-1");
        byte[] data = byteOutput.toByteArray();

        store.addRecord(data, 0, data.length);
      }
    }
    else {
      store = RecordStore.openRecordStore("RSFase2", true);
    }

    return store;
  }

  /**
   * Returns eight display fields for one match: the date, the shifted time, both team names, both
   * raw slot values and both goals. Here sqId is a zero-based index within the stage: ids 57 and
   * 58 add 4 and id 61 adds 6, so id 61 with sqId 0 reads index 6, the seventh record. Both slots
   * must hold numeric text because they are parsed as team ids, and the level switch has no
   * effect.
   */
  public static String[] getRecordFields(byte level, int sqId, int id)
    throws RecordStoreException, IOException
  {
    if ((id == 57) || (id == 58)) {
      sqId += 4;
    }
    if (id == 61) {
      sqId += 6;
    }
    String[][] records = readRecords();
    String[] fields = records[sqId];
    String[] strings = new String[8];

    strings[0] = fields[0];
    strings[1] = shiftTime(fields[1]);
    strings[2] = FixtureStore.getTeamName(Integer.parseInt(fields[5]), false);
    strings[3] = FixtureStore.getTeamName(Integer.parseInt(fields[6]), false);
    strings[4] = fields[5];
    strings[5] = fields[6];
    strings[6] = fields[7];
    strings[7] = fields[8];
    switch (level)
    {
      case 0:
      case 1:
      case 2:
      }return strings;
  }

  /**
   * Returns true only when both slots of the match differ from their placeholders, which means
   * both teams have been filled in. sqId is zero-based within the stage: level 1 adds 4 and level
   * 2 adds 6, so level 1 with sqId 1 checks index 5, the sixth record.
   */
  public static boolean hasBothTeams(byte level, int sqId) throws RecordStoreException, IOException {
    boolean flag = false;
    if (level == 1)
      sqId += 4;
    if (level == 2) {
      sqId += 6;
    }
    String[][] fields = readRecords();
    String[] atual = fields[sqId];

    if ((!(atual[3].equals(atual[5]))) && (!(atual[4].equals(atual[6])))) {
      flag = true;
    }

    return flag;
  }

  /**
   * Stores the goals of one match and pushes its winner on to the next match. stageId shifts sqId
   * as in getRecordFields, but here sqId is one-based: stageId 57 with sqId 2 becomes 6, which is
   * index 5 and record id 6.
   */
  public static void saveResult(int stageId, int idh, int ida, byte golh, byte gola, int sqId) throws RecordStoreException, IOException { int id = 0;
    if ((stageId == 57) || (stageId == 58)) {
      sqId += 4;
    }
    if (stageId == 61) {
      sqId += 6;
    }

    String[][] fields = readRecords();
    String[] atual = fields[sqId - 1];
    atual[7] = Integer.toString(golh);
    atual[8] = Integer.toString(gola);
    // The last field becomes "0" once a score has been saved.
    atual[9] = "0";
    byte[] field = null;
    ByteArrayOutputStream outStream = null;
    DataOutputStream dataStream = null;

    outStream = new ByteArrayOutputStream();
    dataStream = new DataOutputStream(outStream);
    dataStream.writeUTF(atual[0]);
    dataStream.writeUTF(atual[1]);
    dataStream.writeUTF(atual[2]);
    dataStream.writeUTF(atual[3]);
    dataStream.writeUTF(atual[4]);
    dataStream.writeUTF(atual[5]);
    dataStream.writeUTF(atual[6]);
    dataStream.writeUTF(atual[7]);
    dataStream.writeUTF(atual[8]);
    dataStream.writeUTF(atual[9]);
    field = outStream.toByteArray();
    RecordStore store = openRecordStore();
    store.setRecord(sqId, field, 0, field.length);
    store.closeRecordStore();
    // Only a strictly higher home score picks idh, so a draw passes ida on.
    if (golh > gola)
      id = idh;
    else {
      id = ida;
    }
    // Record 7 has no following match, so only records 1 to 6 advance a winner.
    if (sqId != 7)
      updateField(sqId, id);
  }

  /**
   * Writes id into the slot that match sqId feeds: matches 1 and 2 fill the home and away slots of
   * record 5, matches 3 and 4 those of record 6, and matches 5 and 6 those of record 7. i holds
   * the target record id, which is one more than the array index. For example, sqId 4 sets
   * fields[5][6] and writes record 6.
   */
  private static void updateField(int sqId, int id)
    throws RecordStoreException, IOException
  {
    // The array is read again after the caller's write, so the saved score of the finished match
    // is already in it.
    String[][] fields = readRecords();
    String[] atual = null;
    byte[] field = null;
    ByteArrayOutputStream byteOutput = null;
    DataOutputStream dataOutput = null;
    int i = -1;

    byteOutput = new ByteArrayOutputStream();
    dataOutput = new DataOutputStream(byteOutput);
    switch (sqId) {
    case 1:
      i = 5;
      atual = fields[4];
      atual[5] = Integer.toString(id);
      break;
    case 2:
      i = 5;
      atual = fields[4];
      atual[6] = Integer.toString(id);
      break;
    case 3:
      i = 6;
      atual = fields[5];
      atual[5] = Integer.toString(id);
      break;
    case 4:
      i = 6;
      atual = fields[5];
      atual[6] = Integer.toString(id);
      break;
    case 5:
      i = 7;
      atual = fields[6];
      atual[5] = Integer.toString(id);
      break;
    case 6:
      i = 7;
      atual = fields[6];
      atual[6] = Integer.toString(id);
    }

    dataOutput.writeUTF(atual[0]);
    dataOutput.writeUTF(atual[1]);
    dataOutput.writeUTF(atual[2]);
    dataOutput.writeUTF(atual[3]);
    dataOutput.writeUTF(atual[4]);
    dataOutput.writeUTF(atual[5]);
    dataOutput.writeUTF(atual[6]);
    dataOutput.writeUTF(atual[7]);
    dataOutput.writeUTF(atual[8]);
    dataOutput.writeUTF(atual[9]);
    field = byteOutput.toByteArray();
    RecordStore store = openRecordStore();
    store.setRecord(i, field, 0, field.length);
    store.closeRecordStore();
  }

  /**
   * Works like saveResult but takes sqId directly as the record id, with no stage offset.
   */
  public static void saveScore(int idh, int ida, byte golh, byte gola, int sqId) throws RecordStoreException, IOException { int id = 0;

    String[][] fields = readRecords();
    String[] atual = fields[sqId - 1];
    atual[7] = Integer.toString(golh);
    atual[8] = Integer.toString(gola);
    atual[9] = "0";
    byte[] field = null;
    ByteArrayOutputStream outStream = null;
    DataOutputStream dataStream = null;

    outStream = new ByteArrayOutputStream();
    dataStream = new DataOutputStream(outStream);
    dataStream.writeUTF(atual[0]);
    dataStream.writeUTF(atual[1]);
    dataStream.writeUTF(atual[2]);
    dataStream.writeUTF(atual[3]);
    dataStream.writeUTF(atual[4]);
    dataStream.writeUTF(atual[5]);
    dataStream.writeUTF(atual[6]);
    dataStream.writeUTF(atual[7]);
    dataStream.writeUTF(atual[8]);
    dataStream.writeUTF(atual[9]);
    field = outStream.toByteArray();
    RecordStore store = openRecordStore();
    store.setRecord(sqId, field, 0, field.length);
    store.closeRecordStore();
    if (golh > gola)
      id = idh;
    else {
      id = ida;
    }
    if (sqId != 7)
      updateField(sqId, id);
  }

  /**
   * Adds TournamentConstants.timeOffsetHours to the hour in characters 0 and 1, and keeps the
   * minutes from characters 3 and 4. The hour is neither padded nor wrapped: "09:30" with offset 0
   * gives "9:30", and "22:00" with offset 3 gives "25:00".
   */
  private static String shiftTime(String time)
  {
    String hh = time.substring(0, 2);
    int hour = Integer.valueOf(hh).intValue();
    hour += TournamentConstants.timeOffsetHours;

    return new StringBuffer().append(Integer.toString(hour)).append(":").append(time.substring(3, 5)).toString();
  }
}

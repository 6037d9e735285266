/*
 * Keeps the group-stage fixture and the group standings in two record stores and turns them into
 * display strings. initFixtureStore seeds one five-byte record per calendar match: home ID, away
 * ID, two goal bytes and a status byte, with all three results set to -1. saveResult and
 * saveMatchRecord overwrite one of those records. recalculateStandings zeroes the 16 nine-byte
 * standings records and replays every match record through updateStandings and applyMatchResult,
 * so the shown code never edits standings except by this full replay. loadGroupStandings,
 * allTeamsHavePlayed and findTopTwoTeams then read a group's four rows, and saveResult or
 * refreshStandings push the top two team IDs to ScheduleStore.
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

public final class FixtureStore {

   /**
    * Counts applyMatchResult calls on played records since the last resetStandings. Each played
    * match adds two, one per team, so after recalculateStandings with 5 played matches it holds
    * 10.
    */
   public static int matchesProcessed;

   /**
    * Obtiene los 4 grupos
    */
   public static String[] getGroupNames() {
      return new String[] { "A", "B", "C", "D" };
   }

   /**
    * Lee un registro desde la BD
    */
   private static String[] readFixtureRecord(int index)
         throws RecordStoreException, IOException {
      // Returns the two goal bytes of fixture record index as strings, home first. A match still
      // as seeded by initFixtureStore gives "-1" for both.
      String[] data = new String[2];
      // Abre el RecordStore
      byte[] record;
      RecordStore rs = openFixtureStore();
      record = rs.getRecord(index);
      // The store is closed right after the record is fetched; parsing works only on the returned
      // byte array.
      rs.closeRecordStore();
      rs = null;
      ByteArrayInputStream bais = null;
      bais = new ByteArrayInputStream(record);
      DataInputStream dis = new DataInputStream(bais);
      // Bytes 0 and 1 hold the home and away team IDs and are skipped.
      dis.readByte();
      dis.readByte();
      byte goals1, goals2;
      goals1 = dis.readByte();
      goals2 = dis.readByte();
      data[0] = String.valueOf(goals1);
      data[1] = String.valueOf(goals2);
      return data;
   }

   /**
    * Carga los items de un fixture
    */
   private static String[] loadCalendarRound(byte round) {
      // Calendar rows are 0-based, so round 1 reads row 0 of /calendarioFase1.
      return TextResource.getInstance().readRow(round - 1,
            "/calendarioFase1");
   }

   private static String[] getTeamNames() {
      // Takes column 0 of the first 16 /equipos rows; a table with fewer than 16 rows makes the
      // loop throw.
      String[][]ch = TextResource.getInstance().readTable("/equipos", -1);
      String[] equipos = new String[16];

      for (int i = 0; i < equipos.length; i++) {
         equipos[i] = ch[i][0];
      }

      return equipos;
   }

   public static String[] getTeamNamesByIds(int[] ids) {
      String[][] ch;
      // Always four slots; any that no ID matches stay null.
      String[] equipos = new String[4];
      try {
         ch = TextResource.getInstance().readTable("/equipos", -1);
         int pos = 0;

         // Walks /equipos once and compares ids against 1-based row numbers in order, so ids must
         // be ascending. For ids {3, 7, 9, 12} it takes column 0 of rows 2, 6, 8 and 11; an ID
         // given out of order is never matched and leaves later slots null.
         for (int i = 0; i < ch.length; i++) {
            if (ids[pos] == (i + 1)) {

               equipos[pos++] = ch[i][0];
               if (pos == ids.length) {
                  break;
               }
            }
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         // An empty ids array, or more than four ids, raises ArrayIndexOutOfBoundsException; it is
         // printed and the partly filled array is returned.
         e.printStackTrace();
      }
      return equipos;
   }

   /**
    * Carga los nombres de los equipos disponibles
    */
   public static String[] getTeamLabels() {
      String[][] ch = TextResource.getInstance().readTable("/equipos", -1);
      String[] equipos = new String[ch.length];
      for (int i = 0; i < ch.length; i++) {
         for (int j = 0; j < ch[i].length; j++) {
            // Only column 1 of each row is kept; a row with fewer than two columns leaves its slot
            // null.
            if (j == 1) {
               equipos[i] = ch[i][j];
            }
         }
      }
      return equipos;
   }

   /**
    * Carga los datos de un equipo
    */
   public static String[] loadTeamData(short index) {
      // index is used directly as the 0-based row, unlike getTeamName, which subtracts one from a
      // 1-based ID.
      return TextResource.getInstance().readRow(index, "/equipos");
   }

   /**
    * Carga los nombres de los jugadores de un equipo
    */
   public static String[] getPlayerNames(short index) {
      String[] rsData = TextResource.getInstance().readRow(index, "/jugadores");
      String[] names = new String[rsData.length / 2];
      int pIndex = 0;
      // Each /jugadores row stores players as consecutive field pairs, and the first field of each
      // pair is taken, so a six-field row yields the names in fields 0, 2 and 4.
      for (int i = 0; i < rsData.length; i += 2) {
         names[pIndex++] = rsData[i];
      }
      return names;
   }

   /**
    * Carga los dos campos de un jugador de un equipo
    */
   public static String[] getPlayerPair(short teamIdx, byte playerIdx) {
      String[] rsData = TextResource.getInstance().readRow(teamIdx, "/jugadores");
      String[] pair = new String[rsData.length / 2];
      int pos = 0;
      for (int i = 0; i < rsData.length; i += 2) {
         // pos counts pairs, so playerIdx 2 picks fields 4 and 5. Only slots 0 and 1 are ever
         // written; if playerIdx is past the row's last pair, both stay null.
         if (playerIdx == pos) {
            pair[0] = rsData[i];
            pair[1] = rsData[i + 1];
         }
         pos++;
      }
      return pair;
   }

   /**
    * Formatea los datos de un partido a partir de su jornada e índice
    */
   public static String[] formatMatch(int round, int match, boolean getFifa) {
      // Obtiene el calendario
      String[] calendar = loadCalendarRound((byte) round);
      // Result layout: 0 day, 1 local kickoff time, 2 and 3 team names, 4 and 5 the two-digit team
      // ID strings, 6 and 7 the stored goals.
      String[] matchData = new String[8];
      // Calendar entries are fixed-width: characters 0-4 are the day, 6-10 the time, 12-13 the
      // home ID and 15-16 the away ID. initFixtureStore parses the same positions.
      String day = calendar[match].substring(0, 5); // Día del partido
      String time = calendar[match].substring(6, 11); // Hora del partido
      String homeTeamId = calendar[match].substring(12, 14); // IDs equipo
      String awayTeamId = calendar[match].substring(15, 17);
      matchData[0] = day;
      matchData[1] = formatKickoffTime(time);
      // getFifa true takes column 0 of /equipos, false takes column 1.
      matchData[2] = getTeamName(Integer.parseInt(homeTeamId), getFifa);
      matchData[3] = getTeamName(Integer.parseInt(awayTeamId), getFifa);
      matchData[4] = homeTeamId;
      matchData[5] = awayTeamId;
      // Obtiene el ID del registro que tiene este partido. Indice
      // empezando en 0:
      int recordId = 0;
      // En el caso de jornada 1 los partidos están del 1 al 6. No se le suma
      // nada:
      int baseRecordId = 0;
      // Each round adds six records. For example, round 3, match 2 gives 2 + 1 + 12 = 15; the +1
      // is there because record IDs start at 1. Any round outside 1-4 keeps base 0.
      switch (round) {
         case 1:
            baseRecordId = 0; // 0 a 5
            break;
         // En el caso de jornada 2 están del 7 al 12. Se le suma 6:
         case 2:
            baseRecordId = 6; // 6 a 11
            break;
         // Jornada 3: 13 a 18. Sumar 12:
         case 3:
            baseRecordId = 12; // 12 a 17
            break;
         // 19 a 24. Sumar 18:
         case 4:
            baseRecordId = 18; // 18 a 23
            break;
      } // Jornada 1 está entre IDs 1 y 6. A estos valores hay que sumarles
      // la cantidad de partidos de las jornadas anteriores.
      recordId = match + 1 + baseRecordId;
      try {
         String[] rsData = readFixtureRecord(recordId);
         matchData[6] = rsData[0];
         matchData[7] = rsData[1];
      } catch (Exception e) {
         // Any record-store or I/O failure is printed, and slots 6 and 7 are left null.
         e.printStackTrace();
      }
      return matchData;
   }

   /**
    * Formatea una jornada para mostrar en el FixtureJuego
    * */
   public static String[] formatRound(int round) {
      // Assumes six matches per round, the same spacing formatMatch uses for record IDs.
      String[] fixture = new String[6];
      // Para todos los partidos de la jornada:
      for (int i = 0; i < 6; i++) {
         // Formatea el partido: Día Player1 - Player2
         String[] match = formatMatch(round, i, true);
         StringBuffer buff = new StringBuffer(match[0]).append(" ").append(
               match[2]).append(" - ").append(match[3]);
         fixture[i] = buff.toString();
      }
      return fixture;
   }

   /**
    * Formatea una jornada para mostrar en el FixtureJuego (Solo del día dado)
    * */
   private static String[] formatRoundForDate(int round, Date date) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Only the day-of-month number is compared, read from characters 3-4 of each match's day
      // field; the month is not checked.
      int dayOfMonth = calendar.get(Calendar.DATE);

      String[] fixture = new String[6];
      // Para todos los partidos de la jornada:
      for (int i = 0; i < 6; i++) {
         // Formatea el partido: Día Hora Player1 - Player2
         String[] match = formatMatch(round, i, true);
         int matchDay = Integer.parseInt(match[0].substring(3, 5));
         if (matchDay == dayOfMonth) {
            StringBuffer buff = new StringBuffer(match[0]).append(" ").append(
                  match[1]).append(" ").append(match[2]).append(" - ").append(
                  match[3]);
            fixture[i] = buff.toString();
         } else {
            // The slot is kept with a marker, so index i still corresponds to match i of the
            // round.
            fixture[i] = "-1"; // Item nulo
         }
      }
      return fixture;
   }

   public static String getTeamName(int teamIdx, boolean getFifa) {
      // teamIdx is the 1-based team ID from the calendar, hence the -1 to reach the 0-based row.
      String[] data = TextResource.getInstance().readRow(teamIdx - 1, "/equipos");

      if (getFifa) {
         return data[0];
      } else {
         return data[1];
      }
   }

   private static RecordStore openFixtureStore() throws RecordStoreException,
         IOException {

      // Opening creates the store if it is absent, but only initFixtureStore fills it; getRecord
      // on an empty store has no records to return.
      return RecordStore.openRecordStore("RSFase1", true);
   }

   private static RecordStore openStandingsStore() throws RecordStoreException,
         IOException {
      ByteArrayOutputStream baos = null;
      DataOutputStream dos = null;

      // On first creation the store gets 16 zero records, which take record IDs 1-16. Those IDs
      // double as team IDs in updateStandings and loadStandingRecord.
      if (!AppUtil.hasRecordStore("TablaPosicionesI")) {
          RecordStore rs = RecordStore.openRecordStore("TablaPosicionesI", true);
         for (int i = 0; i < 16; i++) {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeByte(0); // Equipo
            dos.writeByte(0); // PJ
            dos.writeByte(0); // PG
            dos.writeByte(0); // PE
            dos.writeByte(0); // PP
            dos.writeByte(0); // GF
            dos.writeByte(0); // GC
            dos.writeByte(0); // DIF
            dos.writeByte(0); // PT
            rs.addRecord(baos.toByteArray(), 0, (baos.toByteArray()).length);
         } return rs;
      } else {
         return RecordStore.openRecordStore("TablaPosicionesI", true);
      }
   }

   private static void updateStandings(int homeIdx, int awayIdx,
         byte homeGoals, byte awayGoals, boolean saved)
         throws RecordStoreException, IOException {
      RecordStore rs = openStandingsStore();
      // homeIdx and awayIdx are team IDs used directly as standings record IDs.
      byte[] record = rs.getRecord(homeIdx);
      byte[] standing = applyMatchResult(record, homeGoals, awayGoals, saved);
      rs.setRecord(homeIdx, standing, 0, standing.length);

      byte[] record2 = rs.getRecord(awayIdx);
      // The goals are passed swapped for the away side, so each team's row sees its own goals
      // first.
      byte[] standing2 = applyMatchResult(record2, awayGoals, homeGoals, saved);

      rs.setRecord(awayIdx, standing2, 0, standing2.length);
      rs.closeRecordStore();
   }

   private static void resetStandings() throws IOException,
         RecordStoreException {
      // The counter restarts here because recalculateStandings replays every match right after
      // this call.
      matchesProcessed = 0;
      ByteArrayOutputStream baos = null;
      DataOutputStream dos = null;
      RecordStore rs = openStandingsStore();

      // Overwrites records 1-16 in place; openStandingsStore has just ensured they exist.
      for (int i = 0; i < 16; i++) {
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         dos.writeByte(0); // Equipo
         dos.writeByte(0); // PJ
         dos.writeByte(0); // PG
         dos.writeByte(0); // PE
         dos.writeByte(0); // PP
         dos.writeByte(0); // GF
         dos.writeByte(0); // GC
         dos.writeByte(0); // DIF
         dos.writeByte(0); // PT
         rs.setRecord(i + 1, baos.toByteArray(), 0, (baos.toByteArray()).length);
      }
      rs.closeRecordStore();
   }

   /**
    * Valida el resultado de un partido sobre la tabla de posiciones . Retorna
    * la nueva tabla de posiciones.
    */
   private static byte[] applyMatchResult(byte[] standings, byte ownGoals,
         byte opponentGoals, boolean saved) throws IOException {
      // With saved true: played +1, 3 points for a win, 1 for a draw, 0 for a loss, and goals are
      // added.
      byte[] data = new byte[9];
      byte team;
      byte playd;
      byte won;
      byte drawn;
      byte lost;
      byte efor;
      byte agai;
      byte diff;
      byte poin;
      // Input and output share the nine-byte layout written by openStandingsStore: team, played,
      // won, drawn, lost, goals for, goals against, difference, points.
      ByteArrayInputStream bais = new ByteArrayInputStream(standings);
      DataInputStream dis = new DataInputStream(bais);
      team = dis.readByte();
      playd = dis.readByte();
      won = dis.readByte();
      drawn = dis.readByte();
      lost = dis.readByte();
      efor = dis.readByte();
      agai = dis.readByte();
      diff = dis.readByte();
      poin = dis.readByte();
      // Unplayed records from initFixtureStore or saveResult carry -1 for both goals, so neither
      // comparison fires and only the difference is recomputed.
      if (!saved) {
         if (ownGoals > opponentGoals) {
            won++;
            poin += 3;
         }
         if (ownGoals < opponentGoals) {
            lost++;
            poin += 0;
         }
         // The difference goes through a decimal string into a byte, so a value outside -128..127
         // throws NumberFormatException.
         diff = Byte.parseByte(Integer.toString(efor - agai));
      } else {
         playd++;
         if (ownGoals > opponentGoals) {
            won++;
            poin += 3;
         }
         if (ownGoals == opponentGoals) {
            drawn++;
            poin += 1;
         }
         if (ownGoals < opponentGoals) {
            lost++;
            poin += 0;
         }
         // Example: stored goals for 2 and against 1, plus a 3-1 win, give played +1, won +1,
         // points +3, goals for 5, goals against 2 and difference 3.
         efor += ownGoals;
         agai += opponentGoals;
         diff = Byte.parseByte(Integer.toString(efor - agai));
         matchesProcessed++;
      }
      data[0] = team;
      data[1] = playd;
      data[2] = won;
      data[3] = drawn;
      data[4] = lost;
      data[5] = efor;
      data[6] = agai;
      data[7] = diff;
      data[8] = poin;
      return data;
   }

   public static byte[][] loadGroupStandings(int groupNumber) {
      byte[][] groupStandings;
      byte[] standing;
      int[] ids;
      // Returns four rows in /equipos order for the group. Byte 0 of each row is the team ID set
      // by loadStandingRecord.
      groupStandings = new byte[4][9];

      ids = findGroupTeamIndices(groupNumber);

      for (int i = 0; i < ids.length; i++) {
         standing = loadStandingRecord(ids[i]);
         groupStandings[i] = standing;
      }

      return groupStandings;
   }

   private static byte[] loadStandingRecord(int recordID) {
      RecordStore rs = null;
      byte[] data = new byte[9];

      try {
         rs = openStandingsStore();
         byte[] record = rs.getRecord(recordID);
         ByteArrayInputStream bais = new ByteArrayInputStream(record);
         DataInputStream dis = new DataInputStream(bais);
         data[0] = dis.readByte();
         data[1] = dis.readByte();
         data[2] = dis.readByte();
         data[3] = dis.readByte();
         data[4] = dis.readByte();
         data[5] = dis.readByte();
         data[6] = dis.readByte();
         data[7] = dis.readByte();
         data[8] = dis.readByte();
         // Byte 0 is replaced by the record ID, which is the team ID, because the stored team byte
         // is only ever written as 0. findTopTwoTeams reports IDs from this byte.
         data[0] = (byte) recordID;
      } catch (Exception e) {
         // On failure the exception is printed and the array is returned as filled so far, with 0
         // in every unread byte.
         e.printStackTrace();
      } finally {
         try {
            rs.closeRecordStore();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return data;
   }

   // Encuentra los 4 equipos de cierto grupo y retorna un arreglo
   // con sus IDs
   private static int[] findGroupTeamIndices(int groupId) {
      int index = 0;
      int[] ids = new int[4];
      String[][] ch = TextResource.getInstance().readTable("/equipos", -1);

      for (int i = 0; i < ch.length; i++) {
         for (int j = 0; j < ch[i].length; j++) {
            if (j == 2) {
               // Column 2 of /equipos holds the group number, parsed as an int. Matches are stored
               // as 1-based team IDs; a group with fewer than four teams leaves trailing 0 IDs,
               // and one with more than four throws.
               if (Integer.parseInt(ch[i][j]) == groupId) {
                  ids[index++] = i + 1;
               }
            }
         }
      }
      return ids;
   }

   public static void saveResult(int matchId, int homeId, int awayId,
         byte homeGoals, byte awayGoals, int currentRound)
         throws RecordStoreException, IOException {
      RecordStore rs = null;
      ByteArrayOutputStream baos = null;
      DataOutputStream dos = null;
      rs = openFixtureStore();
      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      dos.writeByte(homeId);
      dos.writeByte(awayId);
      dos.writeByte(homeGoals);
      dos.writeByte(awayGoals);

      // Status byte: -1 when homeGoals is -1, otherwise 0. recalculateStandings counts only 0 as
      // played.
      if (homeGoals == -1) {
         dos.writeByte(-1);
      } else {
         dos.writeByte(0);
      }
      byte[] record = baos.toByteArray();
      rs.setRecord(matchId, record, 0, record.length);
      rs.closeRecordStore();
      // Runs after the record is written and the store closed, so the full replay includes this
      // result.
      recalculateStandings();

      // ACTUALIZA LA RED GANADORA DE FASE1
      byte[][] standings;
      // The group checked is currentRound - 1, so currentRound 1 checks group 0, labelled A by
      // getGroupLabels.
      int groupId = currentRound - 1;
      standings = loadGroupStandings(groupId);
      // Qualifiers are written only once every team in that group has three played matches; until
      // then ScheduleStore is left untouched.
      if (allTeamsHavePlayed(standings)) {
         String[] letters = getGroupLabels(groupId);
         int[] ids = findTopTwoTeams(standings);

         getTeamNames();
         // The leader goes under a key such as "1A" and the runner-up under "2A", each stored as
         // the team ID in decimal.
         ScheduleStore.updateRecord((byte) 1, letters[0],
               Integer.toString(ids[0]));
         ScheduleStore.updateRecord((byte) 1, letters[1],
               Integer.toString(ids[1]));
      }
   }

   /**
    * Writes the same five-byte record as saveResult. Standings and ScheduleStore are left as they
    * were until recalculateStandings and refreshStandings run.
    */
   public static void saveMatchRecord(int matchId, int homeId, int awayId,
         byte homeGoals, byte awayGoals, int currentRound)
         throws RecordStoreException, IOException {
      RecordStore rs = null;
      ByteArrayOutputStream baos = null;
      DataOutputStream dos = null;
      rs = openFixtureStore();
      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      dos.writeByte(homeId);
      dos.writeByte(awayId);
      dos.writeByte(homeGoals);
      dos.writeByte(awayGoals);

      if (homeGoals == -1) {
         dos.writeByte(-1);
      } else {
         dos.writeByte(0);
      }
      byte[] record = baos.toByteArray();
      rs.setRecord(matchId, record, 0, record.length);
      rs.closeRecordStore();
   }

   /**
    * Checks groups 0 to 3 and writes qualifiers for each complete one. It reads the current
    * standings and does not recalculate them.
    */
   public static void refreshStandings() {
      byte[][] standings;

      for (int g = 0; g < 4; g++) {
         standings = loadGroupStandings(g);
         if (allTeamsHavePlayed(standings)) {
            String[] letters = getGroupLabels(g);
            int[] ids = findTopTwoTeams(standings);
            ScheduleStore.updateRecord((byte) 1,
                  letters[0], Integer.toString(ids[0]));
            ScheduleStore.updateRecord((byte) 1,
                  letters[1], Integer.toString(ids[1]));
         }
      }
   }

   /**
    * Maps groups 0-3 to the ScheduleStore keys for first and second place; any other value returns
    * two nulls.
    */
   private static String[] getGroupLabels(int group) {
      String[] labels = new String[2];
      switch (group) {
         case 0:
            labels[0] = "1A";
            labels[1] = "2A";
            break;
         case 1:
            labels[0] = "1B";
            labels[1] = "2B";
            break;
         case 2:
            labels[0] = "1C";
            labels[1] = "2C";
            break;
         case 3:
            labels[0] = "1D";
            labels[1] = "2D";
            break;
      }
      return labels;
   }

   public static void recalculateStandings() throws RecordStoreException,
         IOException {
      // 24 is four rounds of six matches. The fixture store must hold records 1-24, as
      // initFixtureStore creates them from the calendar.
      int totalMatches = 24;
      RecordStore rs = openFixtureStore();
      // Standings are zeroed first, so replaying every match produces totals without double
      // counting.
      resetStandings();
      int index = 1;

      for (int i = 0; i < totalMatches; i++) {
         byte[] record = rs.getRecord(index + i);
         ByteArrayInputStream bais = new ByteArrayInputStream(record);
         DataInputStream dis = new DataInputStream(bais);
         byte homeId, awayId, homeGoals, awayGoals, saved;
         boolean isSaved = false;

         homeId = dis.readByte();
         awayId = dis.readByte();
         homeGoals = dis.readByte();
         awayGoals = dis.readByte();
         saved = dis.readByte();

         // Only status 0 counts as played; the seeded -1 keeps a match out of the played, won,
         // drawn, lost and goal totals.
         if (saved == 0) {
            isSaved = true;
         }

         updateStandings(homeId, awayId, homeGoals, awayGoals, isSaved);
      }
      rs.closeRecordStore();
   }

   /**
    * Retorna true si todos los equipos del grupo han jugado 3 partidos, sino
    * retorna false.
    */
   private static boolean allTeamsHavePlayed(byte[][] standings) {
      boolean complete = true;

      for (int i = 0; i < standings.length; i++) {
         // Byte 1 is matches played; a group is complete when every team has played 3, one game
         // against each of the other teams.
         if ((standings[i][1]) < 3) {
            complete = false;
            break;
         }
      }

      return complete;
   }

   /**
    * Encuentra los 2 mejores equipos y los retorna en IDs
    */
   private static int[] findTopTwoTeams(byte[][] standings) {
      // The first pass picks the leader by points (byte 8), then difference (byte 7), then byte 6.
      // A row equal on all three never displaces an earlier one.
      byte[] team1 = standings[0];
      int[] teams = new int[2];
      int teamIndex = 0;

      for (int i = 0; i < standings.length; i++) {
         if (standings[i][8] > team1[8]) {
            team1 = standings[i];
            teamIndex = i;
         }
         if (standings[i][8] == team1[8]) {
            if (standings[i][7] > team1[7]) {
               team1 = standings[i];
               teamIndex = i;
            }
            if (standings[i][7] == team1[7]) {
               if (standings[i][6] > team1[6]) {
                  team1 = standings[i];
                  teamIndex = i;
               }
            }
         }
      }

      byte[] team2;
      team2 = null;

      // The runner-up search starts from a row other than the leader's, and the loop skips
      // teamIndex, so the leader cannot be picked twice.
      if (teamIndex != 0) {
         team2 = standings[0];
      } else {
         team2 = standings[1];
      }

      for (int i = 0; i < standings.length; i++) {
         if (i != teamIndex) {
            if (standings[i][8] > team2[8]) {
               team2 = standings[i];
            }
            if (standings[i][8] == team2[8]) {
               if (standings[i][7] > team2[7]) {
                  team2 = standings[i];
               }
               if (standings[i][7] == team2[7]) {
                  if (standings[i][6] > team2[6]) {
                     team2 = standings[i];
                  }
               }
            }
         }
      }

      // The returned values are the team IDs held in byte 0 of each row, leader first.
      teams[0] = team1[0];
      teams[1] = team2[0];

      if (team1[8] == team2[8]) {
         if (team1[7] < team2[7]) {
            teams[0] = team2[0];
            teams[1] = team1[0];
            if (team1[7] == team2[7]) {
               if (team1[6] < team2[6]) {
                  teams[0] = team2[0];
                  teams[1] = team1[0];
               }
            }
         }
      }

      return teams;
   }



   /**
    * Convierte la hora de salida a hora local según la variable
    * TournamentConstants.timeOffsetHours
    */
   private static String formatKickoffTime(String time) {
      // Example: "18:30" with timeOffsetHours -2 gives "16:30". Hours are neither wrapped at 24 or
      // 0 nor zero-padded, so "09:00" with offset 0 gives "9:00".
      String hours = time.substring(0, 2);
      int hoursInt = (Integer.valueOf(hours)).intValue();
      hoursInt += TournamentConstants.timeOffsetHours;
      hours = Integer.toString(hoursInt);
      StringBuffer sb = new StringBuffer(hours).append(":").append(time.substring(3, 5));
      return sb.toString();
   }

   /**
    * Builds 31 slots: 24 group-stage lines, then ScheduleStore labels at 24-27, 28-29 and 30. The
    * three label arrays fill it exactly with 4, 2 and 1 entries.
    */
   public static String[] getAllFixtureLines() {
      // Declara el fixture con el número de registros definidos:
      String[] fixture = new String[6 * 4 + 7];

      int x = 0;
      // Round i is copied to offset (i - 1) * 6, keeping each round's six matches together.
      for (int i = 1; i <= 4; i++) {
         // Obtiene los datos de la jornada:
         String[] roundData = formatRound(i); // i = jornada
         // Añade a la lista general:
         System.arraycopy(roundData, 0, fixture, (x++) * 6, roundData.length);
      }
      int initialPosition = -1;
      for (int j = 0; j < 3; j++) {
         String[] roundData = ScheduleStore.buildLabels(j);
         if (j == 0)
            initialPosition = 24;
         if (j == 1)
            initialPosition = 28;
         if (j == 2)
            initialPosition = 30;
         ScheduleStore.buildLabels(j + 1);
         System.arraycopy(roundData, 0, fixture, initialPosition, roundData.length);
      }
      return fixture;
   }

   /**
    * Same 31-slot layout as getAllFixtureLines. Group matches not on date's day of month appear as
    * "-1", and the later labels come from buildDailyLabels.
    */
   public static String[] getAllFixtureLinesForDate(Date date) {
      // Declara el fixture con el número de registros definidos:
      String[] fixture = new String[6 * 4 + 7];
      int x = 0;
      for (int i = 1; i <= 4; i++) {
         // Obtiene los datos de la jornada:
         String[] roundData = formatRoundForDate(i, date); // i = jornada
         // Añade a la lista general:
         System.arraycopy(roundData, 0, fixture, (x++) * 6, roundData.length);
      }
      int initialPosition = -1;
      for (int j = 0; j < 3; j++) {
         String[] roundData = ScheduleStore.buildDailyLabels(j, date);
         if (j == 0)
            initialPosition = 24;
         if (j == 1)
            initialPosition = 28;
         if (j == 2)
            initialPosition = 30;
         ScheduleStore.buildLabels(j + 1);
         System.arraycopy(roundData, 0, fixture, initialPosition, roundData.length);
      }
      return fixture;
   }

   /**
    * Runs only when RSFase1 is absent, so an existing store keeps its results. Records are added
    * row by row, so with six matches per row, round r match m gets ID (r - 1) * 6 + m + 1, the
    * numbering formatMatch relies on.
    */
   public static void initFixtureStore() throws RecordStoreException, IOException {
      if (!AppUtil.hasRecordStore("RSFase1")) {
         // Obtiene los datos del calendario:
         String[][] calendar = TextResource.getInstance().readTable(
               "/calendarioFase1", -1);
         RecordStore rs = RecordStore.openRecordStore("RSFase1", true);
         for (int i = 0; i < calendar.length; i++) {
            String[] round = calendar[i];
            for (int j = 0; j < round.length; j++) {
               String match = round[j];
               // Información para el primer segmento de partidos almacenados
               // (IdEquipo1, IdEquipo2, GolesEquipo1,
               // GolesEquipo2, Finalizado)
               byte[] record = new byte[5];
               record[0] = Byte.parseByte(match.substring(12, 14)); // Equipo 1
               record[1] = Byte.parseByte(match.substring(15, 17)); // Equipo 2
               record[2] = -1; // Goles Equipo1
               record[3] = -1; // Goles Equipo2
               record[4] = -1; // Finalizado
               rs.addRecord(record, 0, record.length);
            }
         }
         rs.closeRecordStore();
      }
   }

}

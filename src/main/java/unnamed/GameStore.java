package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Match catalogue built from the two calendar resources. Group g's i-th entry of
 * "/calendarioFase1" is match TournamentConstants.teamOrderTable[g][i]; a knockout row of
 * "/calendarioFase2" names its match number in the last column. Each match is kept as number,
 * kickoff (MMDDHHmm with a 0-based month), first team, second team, group (1-4, or 0), round code
 * (1 for the groups) and day (MMDD).
 */
public final class GameStore {

    private static GameStore instance;
    private int[][] matches;

    private GameStore() {
        String[][] groups = TextResource.getInstance().readTable("/calendarioFase1", -1);
        String[][] knockout = TextResource.getInstance().readTable("/calendarioFase2", -1);
        matches = new int[groups.length * groups[0].length + knockout.length][];
        int m = 0;
        for (int g = 0; g < groups.length; g++) {
            for (int i = 0; i < groups[g].length; i++) {
                String entry = groups[g][i];
                matches[m++] = newMatch(TournamentConstants.teamOrderTable[g + 1][i], entry, entry.substring(6, 11),
                        Integer.parseInt(entry.substring(12, 14)), Integer.parseInt(entry.substring(15, 17)), g + 1, 1);
            }
        }
        for (int k = 0; k < knockout.length; k++) {
            String[] row = knockout[k];
            matches[m++] = newMatch(Integer.parseInt(row[row.length - 1]), row[0], row[1], 0, 0, 0,
                    Integer.parseInt(row[2]));
        }
    }

    public static GameStore getInstance() throws IOException {
        if (instance == null) {
            instance = new GameStore();
        }
        return instance;
    }

    /**
     * day starts with "MM/DD" and time is "hh:mm".
     */
    private static int[] newMatch(int number, String day, String time, int team1, int team2, int group, int round) {
        int date = (Integer.parseInt(day.substring(0, 2)) - 1) * 100 + Integer.parseInt(day.substring(3, 5));
        int kickoff = (date * 100 + Integer.parseInt(time.substring(0, 2))) * 100 + Integer.parseInt(time.substring(3, 5));
        return new int[] {number, kickoff, team1, team2, group, round, date};
    }

    /**
     * The number of teams in the first team's group of "/equipos".
     */
    public byte countTeamsPerGroup() {
        String[][] teams = TextResource.getInstance().readTable("/equipos", -1);
        byte count = 0;
        for (int i = 0; i < teams.length; i++) {
            if (teams[i][2].equals(teams[0][2])) {
                count++;
            }
        }
        return count;
    }

    /**
     * Row r is match r + 1: [0] its number, [2] and [4] its teams (0 while unknown), [5] and [6]
     * -1, no score yet.
     */
    public byte[][] getMatchRows() {
        byte[][] rows = new byte[TournamentConstants.matchSlots][7];
        for (int r = 0; r < rows.length; r++) {
            rows[r][0] = (byte) (r + 1);
            rows[r][5] = -1;
            rows[r][6] = -1;
        }
        for (int i = 0; i < matches.length; i++) {
            rows[matches[i][0] - 1][2] = (byte) matches[i][2];
            rows[matches[i][0] - 1][4] = (byte) matches[i][3];
        }
        return rows;
    }

    public String getGroupName(byte group) {
        return FixtureStore.getGroupNames()[group - 1];
    }

    public byte[][] getLinesByGroup(byte group) {
        return select(4, group);
    }

    /**
     * level 0 gives the quarter-finals, 1 the semi-finals and 2 the final.
     */
    public byte[][] getLinesByPhase(byte level) {
        return select(5, level + 2);
    }

    /**
     * day is an AppUtil.dateToInt value; its year digit is ignored. Gives null when no match is
     * played on that day.
     */
    public byte[][] getLinesByDate(int day) {
        byte[][] lines = select(6, day % 10000);
        return lines.length == 0 ? null : lines;
    }

    /**
     * Rows of the matches whose column holds value, in calendar order: [0] the match number,
     * [1..4] the kickoff as an int.
     */
    private byte[][] select(int column, int value) {
        Vector found = new Vector();
        for (int i = 0; i < matches.length; i++) {
            if (matches[i][column] == value) {
                found.addElement(matches[i]);
            }
        }
        byte[][] lines = new byte[found.size()][5];
        for (int i = 0; i < lines.length; i++) {
            int[] match = (int[]) found.elementAt(i);
            lines[i][0] = (byte) match[0];
            AppUtil.writeInt(lines[i], (short) 1, match[1]);
        }
        return lines;
    }
}

package unnamed;

/**
 * Ranks the teams of a group from its match rows: [0] match number, [1] and [2] the teams, [3] and
 * [4] their goals (-1 while not played).
 */
public final class Ranker {

    private static Ranker instance;

    private Ranker() {}

    public static Ranker getInstance() {
        if (instance == null) {
            instance = new Ranker();
        }
        return instance;
    }

    /**
     * TournamentConstants.teamsPerGroup rows, best first by points, goal difference and goals for:
     * [0] and [1] the team, [2] played, [3] won, [4] drawn, [5] lost, [6] goals for, [7] goals
     * against, [8] points. Team 0 is no team, and rows without a team stay zero.
     */
    public byte[][] rank(byte[][] matches) {
        byte[][] rows = new byte[TournamentConstants.teamsPerGroup][9];
        int count = 0;
        for (int i = 0; i < matches.length; i++) {
            for (int side = 0; side < 2; side++) {
                byte team = matches[i][1 + side];
                int r = 0;
                while (r < count && rows[r][1] != team) {
                    r++;
                }
                if (team == 0 || r == rows.length) {
                    continue;
                }
                if (r == count) {
                    rows[r][0] = team;
                    rows[r][1] = team;
                    count++;
                }
                byte own = matches[i][3 + side];
                byte other = matches[i][4 - side];
                if (own >= 0 && other >= 0) {
                    rows[r][2]++;
                    rows[r][own > other ? 3 : own == other ? 4 : 5]++;
                    rows[r][6] += own;
                    rows[r][7] += other;
                    rows[r][8] += own > other ? 3 : own == other ? 1 : 0;
                }
            }
        }
        for (int i = 1; i < count; i++) {
            for (int j = i; j > 0 && isBetter(rows[j], rows[j - 1]); j--) {
                byte[] swap = rows[j];
                rows[j] = rows[j - 1];
                rows[j - 1] = swap;
            }
        }
        return rows;
    }

    private static boolean isBetter(byte[] a, byte[] b) {
        if (a[8] != b[8]) {
            return a[8] > b[8];
        }
        if (a[6] - a[7] != b[6] - b[7]) {
            return a[6] - a[7] > b[6] - b[7];
        }
        return a[6] > b[6];
    }
}

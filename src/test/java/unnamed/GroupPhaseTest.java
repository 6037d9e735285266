/*
 * JUnit tests of the group stage. They cover scores entered through the match screens or saved
 * straight through FixtureStore, the resulting standings, the qualifiers ScheduleStore places in
 * the quarter-finals, and the refusal of invalid scores. The helpers score and playGroup write
 * results without the UI, while enter goes through the list and detail screens.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GroupPhaseTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    /** Saves a group match as MatchDetailScreen does; -1, -1 clears it. */
    static void score(int group, int match, int home, int away) throws Exception {
        // The team ids come from elements 4 and 5 of the formatted match. The match number is
        // (group - 1) * 6 + match + 1, so group 2's match 0 is match 7.
        String[] data = FixtureStore.formatMatch(group, match, true);
        FixtureStore.saveResult((group - 1) * 6 + match + 1, Integer.parseInt(data[4]),
                Integer.parseInt(data[5]), (byte) home, (byte) away, group);
    }

    /** Plays a whole group; scores[i] is the i-th match of its /calendarioFase1 row. */
    static void playGroup(int group, int[][] scores) throws Exception {
        for (int i = 0; i < scores.length; i++) {
            score(group, i, scores[i][0], scores[i][1]);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields declared by the object's own runtime class;
        // setAccessible lets the test read private ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void enter(int row, String home, String away) throws Exception {
        MidletRunner.select(row);
        MidletRunner.enterScore((Form) MidletRunner.waitFor(MatchDetailScreen.class), home, away);
        MidletRunner.command("aceptar");
        MidletRunner.waitFor(MatchListScreen.class);
    }

    @Test
    public void groupMatchesScoresTableAndQualifiers() throws Exception {
        MidletRunner.home();
        MidletRunner.select(1);
        MidletRunner.waitFor(GroupMenu.class);
        MidletRunner.select(0);
        List matches = (List) MidletRunner.waitFor(MatchListScreen.class);
        assertEquals(Messages.get("partidosGrupo") + " A", matches.getTitle());
        assertEquals(6, matches.size());
        assertEquals("06/07 SUI - CZE", matches.getString(0));

        MidletRunner.select(0);
        Form detail = (Form) MidletRunner.waitFor(MatchDetailScreen.class);
        assertEquals("Suiza", MidletRunner.scoreFields(detail)[0].getLabel());
        assertEquals("República Checa", MidletRunner.scoreFields(detail)[1].getLabel());
        MidletRunner.command("cancelar");
        MidletRunner.waitFor(MatchListScreen.class);

        // SUI-CZE, POR-TUR, CZE-POR, SUI-TUR, SUI-POR, TUR-CZE
        String[][] scores = {{"0", "1"}, {"2", "0"}, {"1", "3"}, {"1", "2"}, {"2", "0"}, {"3", "2"}};
        for (int i = 0; i < scores.length; i++) {
            // Worked totals: SUI goes 0-1, 1-2, 2-0 for 1 win, 2 losses, 3-3 goals and 3 points.
            // POR goes 2-0, 3-1, 0-2 for 5-3 and 6 points. TUR goes 0-2, 2-1, 3-2 for 5-5 and 6
            // points.
            enter(i, scores[i][0], scores[i][1]);
        }
        MidletRunner.select(2);
        detail = (Form) MidletRunner.waitFor(MatchDetailScreen.class);
        assertEquals("1", MidletRunner.scoreFields(detail)[0].getString());
        assertEquals("3", MidletRunner.scoreFields(detail)[1].getString());
        MidletRunner.command("cancelar");

        MidletRunner.command("atras");
        MidletRunner.waitFor(GroupMenu.class);
        MidletRunner.command("tablaPosiciones");
        GroupForm table = (GroupForm) MidletRunner.waitFor(GroupForm.class);
        // Table cells are read by reflection. Row 1 is SUI with 3 points, above POR and TUR with
        // 6, so these rows are not in points order.
        String[][] cells = (String[][]) field(field(table, "table"), "cells");
        assertArrayEquals(new String[] {"SUI", "3", "1", "0", "2", "3", "3", "0", "3"}, cells[1]);
        assertArrayEquals(new String[] {"POR", "3", "2", "0", "1", "5", "3", "2", "6"}, cells[3]);
        assertArrayEquals(new String[] {"TUR", "3", "2", "0", "1", "5", "5", "0", "6"}, cells[4]);
        MidletRunner.command("atras");
        MidletRunner.waitFor(GroupMenu.class);

        // Portugal and Turkey go through: 1A plays the first quarter-final, 2A the second.
        String[] quarterFinals = ScheduleStore.buildLabels(0);
        // POR and TUR tie on 6 points; POR's difference of +2 against TUR's 0 puts it first.
        assertTrue(quarterFinals[0], quarterFinals[0].indexOf("POR - ") > 0);
        assertTrue(quarterFinals[1], quarterFinals[1].endsWith(" - TUR"));
    }

    @Test
    public void winDrawLossGoalDifferenceAndClearedScore() throws Exception {
        // Clearing all six matches of group 2 first keeps earlier results out of the totals.
        playGroup(2, new int[][] {{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}});
        score(2, 0, 3, 1); // AUT-CRO
        score(2, 1, 2, 2); // GER-POL
        // Group 2 is read with index 1. Its rows follow team ids 5, 6, 7, so CRO with 0 points
        // sits above GER with 1. Element 7 is goals for minus against, 3 - 1 = 2 for AUT.
        byte[][] table = FixtureStore.loadGroupStandings(1);
        // id, played, won, drawn, lost, for, against, difference, points
        assertArrayEquals(new byte[] {5, 1, 1, 0, 0, 3, 1, 2, 3}, table[0]);
        assertArrayEquals(new byte[] {6, 1, 0, 0, 1, 1, 3, -2, 0}, table[1]);
        assertArrayEquals(new byte[] {7, 1, 0, 1, 0, 2, 2, 0, 1}, table[2]);

        // Clearing AUT-CRO zeroes AUT's row while GER keeps its drawn match.
        score(2, 0, -1, -1);
        table = FixtureStore.loadGroupStandings(1);
        assertArrayEquals(new byte[] {5, 0, 0, 0, 0, 0, 0, 0, 0}, table[0]);
        assertEquals(1, table[2][1]);
    }

    @Test
    public void topTwoByPointsThenGoalDifferenceThenGoals() throws Exception {
        // Group C: NED, ITA, ROU, FRA (ids 9-12); matches ROU-FRA, NED-ITA, ITA-ROU, NED-FRA,
        // NED-ROU, FRA-ITA. NED 9 points; ITA and FRA 4 each, difference +1, ITA more goals.
        playGroup(3, new int[][] {{0, 2}, {1, 0}, {3, 1}, {1, 0}, {1, 0}, {2, 2}});
        // Worked totals: ITA lost 0-1, won 3-1 and drew 2-2, for 5 goals scored and 4 conceded.
        // FRA won 2-0, lost 0-1 and drew 2-2, for 4 scored and 3 conceded.
        String[] quarterFinals = ScheduleStore.buildLabels(0);
        assertTrue(quarterFinals[2], quarterFinals[2].indexOf("NED - ") > 0);
        assertTrue(quarterFinals[3], quarterFinals[3].endsWith(" - ITA"));

        // Still 4 points each; FRA has the better difference, ITA more goals.
        playGroup(3, new int[][] {{0, 2}, {1, 0}, {4, 3}, {1, 0}, {1, 0}, {2, 2}});
        quarterFinals = ScheduleStore.buildLabels(0);
        assertTrue(quarterFinals[2], quarterFinals[2].indexOf("NED - ") > 0);
        assertTrue(quarterFinals[3], quarterFinals[3].endsWith(" - FRA"));
    }

    @Test
    public void emptyOrNegativeScoreIsRefused() throws Exception {
        // Clearing group D's first match lets the last check expect -1, showing that the refused
        // entries saved nothing.
        score(4, 0, -1, -1);
        MidletRunner.home();
        MidletRunner.select(1);
        MidletRunner.waitFor(GroupMenu.class);
        MidletRunner.select(3);
        MidletRunner.waitFor(MatchListScreen.class);
        MidletRunner.select(0);
        Form detail = (Form) MidletRunner.waitFor(MatchDetailScreen.class);
        // An empty home score and a negative one are each refused with the marcadorInvalido alert,
        // while the detail form stays on top.
        String[][] wrong = {{"", "1"}, {"-2", "1"}};
        for (int i = 0; i < wrong.length; i++) {
            MidletRunner.enterScore(detail, wrong[i][0], wrong[i][1]);
            MidletRunner.command("aceptar");
            assertTrue(MidletRunner.shown() instanceof Alert);
            assertEquals(Messages.get("marcadorInvalido"), ((Alert) MidletRunner.shown()).getString());
            assertSame(detail, MidletRunner.top());
        }
        assertEquals("-1", FixtureStore.formatMatch(4, 0, true)[6]);
        MidletRunner.home();
    }
}

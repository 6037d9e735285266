/*
 * JUnit tests of the knockout stage. Before each test, the knockout record store is deleted, the
 * eight group qualifiers are written into their slots and the phase menu is opened. One test plays
 * the quarter-finals through the final and reads the bracket. The other checks that unknown teams
 * keep a match closed and that a draw is refused.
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
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class KnockoutTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    /** A new knockout store, as on first use, with the eight qualifiers written as the groups do. */
    @Before
    public void qualifiers() throws Exception {
        // Creating the store before deleting it means the delete finds it even on a first run.
        RecordStore.openRecordStore("RSFase2", true).closeRecordStore();
        RecordStore.deleteRecordStore("RSFase2");
        // Pairs of slot code and team id; 1A with 3 and 2B with 7 make the first quarter-final POR
        // - GER.
        String[] slots = {"1A", "3", "2A", "4", "1B", "6", "2B", "7", "1C", "9", "2C", "10", "1D", "15", "2D", "16"};
        for (int i = 0; i < slots.length; i += 2) {
            ScheduleStore.updateRecord((byte) 1, slots[i], slots[i + 1]);
        }
        MidletRunner.home();
        MidletRunner.select(2);
        MidletRunner.waitFor(PhaseMenu.class);
    }

    private static Form open(int round, int row) throws Exception {
        // round is the phase menu row, and row is the match row in that round's list.
        MidletRunner.select(round);
        MidletRunner.waitFor(MatchListScreen.class);
        MidletRunner.select(row);
        return (Form) MidletRunner.waitFor(MatchDetailScreen.class);
    }

    @Test
    public void knockoutRoundsToTheChampionAndTheBracket() throws Exception {
        MidletRunner.select(0);
        List quarterFinals = (List) MidletRunner.waitFor(MatchListScreen.class);
        assertEquals(Messages.get("quartosFinal"), quarterFinals.getTitle());
        assertEquals(4, quarterFinals.size());
        assertTrue(quarterFinals.getString(0), quarterFinals.getString(0).endsWith("POR - GER"));
        MidletRunner.select(0);
        Form detail = (Form) MidletRunner.waitFor(MatchDetailScreen.class);
        assertEquals("Portugal", detail.get(2).getLabel());
        assertEquals("Alemania", detail.get(3).getLabel());
        // Stored in UTC at 18:45 and shown moved by the user's offset, however often it is saved.
        assertEquals((18 + TournamentConstants.timeOffsetHours) + ":45", ((StringItem) detail.get(1)).getText());
        // 2-3 sends GER, the second team, through, so the first semi-final reads GER against G50
        // while match 50 is unplayed.
        MidletRunner.enterScore(detail, "2", "3");
        MidletRunner.command("aceptar");
        MidletRunner.waitFor(MatchListScreen.class);
        MidletRunner.command("atras");
        MidletRunner.waitFor(PhaseMenu.class);

        MidletRunner.select(1);
        List semiFinals = (List) MidletRunner.waitFor(MatchListScreen.class);
        assertTrue(semiFinals.getString(0), semiFinals.getString(0).endsWith("GER - G50"));
        MidletRunner.command("atras");
        MidletRunner.waitFor(PhaseMenu.class);

        // Worked winners: match 50 goes to TUR (4) over CRO (6), 51 to RUS (16) and 52 to ESP
        // (15). In the semi-finals, 57 goes to GER (7) 3-2 over TUR and 58 to ESP 3-0 over RUS,
        // leaving GER against ESP in the final.
        ScheduleStore.saveResult(50, 6, 4, (byte) 1, (byte) 2, 2);
        ScheduleStore.saveResult(51, 9, 16, (byte) 1, (byte) 3, 3);
        ScheduleStore.saveResult(52, 15, 10, (byte) 1, (byte) 0, 4);
        ScheduleStore.saveResult(57, 7, 4, (byte) 3, (byte) 2, 1);
        ScheduleStore.saveResult(58, 16, 15, (byte) 0, (byte) 3, 2);
        detail = open(2, 0);
        // The final's record was rewritten once for each semi-final winner; its time has not moved.
        assertEquals((18 + TournamentConstants.timeOffsetHours) + ":45", ((StringItem) detail.get(1)).getText());
        assertEquals("Alemania", detail.get(2).getLabel());
        assertEquals("España", detail.get(3).getLabel());
        // 0-1 makes ESP champion, the single name in the bracket's last column.
        MidletRunner.enterScore(detail, "0", "1");
        MidletRunner.command("aceptar");
        MidletRunner.waitFor(MatchListScreen.class);
        MidletRunner.command("atras");
        MidletRunner.waitFor(PhaseMenu.class);

        MidletRunner.select(3);
        BracketScreen bracket = (BracketScreen) MidletRunner.waitFor(BracketScreen.class);
        // Private fields are read by reflection; rounds[r] is column r, halving from eight names
        // to one.
        Field view = BracketScreen.class.getDeclaredField("bracket");
        view.setAccessible(true);
        Field rounds = BracketView.class.getDeclaredField("rounds");
        rounds.setAccessible(true);
        String[][] shown = (String[][]) rounds.get(view.get(bracket));
        assertArrayEquals(new String[] {"POR", "GER", "CRO", "TUR", "NED", "RUS", "ESP", "ITA"}, shown[0]);
        assertArrayEquals(new String[] {"GER", "TUR", "RUS", "ESP"}, shown[1]);
        assertArrayEquals(new String[] {"GER", "ESP"}, shown[2]);
        assertArrayEquals(new String[] {"ESP"}, shown[3]);
        MidletRunner.command("atras");
        MidletRunner.waitFor(PhaseMenu.class);
    }

    @Test
    public void unknownTeamsDoNotOpenAndADrawIsRefused() throws Exception {
        // Semi-final row 0 still has the unresolved G50 side, so selecting it leaves the match
        // list on top.
        MidletRunner.select(1);
        MidletRunner.waitFor(MatchListScreen.class);
        MidletRunner.select(0);
        assertTrue(MidletRunner.top() instanceof MatchListScreen);
        MidletRunner.command("atras");
        MidletRunner.waitFor(PhaseMenu.class);

        Form detail = open(0, 1);
        // A 1-1 draw in a knockout match is refused with an alert, and the semi-final entry still
        // shows G50, so nothing was saved.
        MidletRunner.enterScore(detail, "1", "1");
        MidletRunner.command("aceptar");
        assertTrue(MidletRunner.shown() instanceof Alert);
        assertSame(detail, MidletRunner.top());
        assertEquals("G50", ScheduleStore.buildEntries(1)[1]);
        MidletRunner.home();
    }
}

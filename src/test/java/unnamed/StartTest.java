/*
 * Checks the state the shared MIDlet reaches after start and the group ranking. The first test
 * compares the five main menu entries with column 2 of /mensajes, checks that the record stores
 * exist and that nothing written to System.err during start names the store loader or constructor.
 * The second test feeds Ranker a fixed set of matches.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    @Test
    public void startShowsTheMainMenuAndCreatesTheStores() throws Exception {
        MidletRunner.home();
        List menu = (List) MidletRunner.waitFor(MainMenu.class);
        assertEquals(5, menu.size());
        // English is the default language: column 2 of /mensajes.
        String[][] texts = TextResource.getInstance().readTable("/mensajes", -1);
        String[] keys = {"calendario", "fase1", "fase2", "equipos", "actualizarResultados"};
        for (int i = 0; i < keys.length; i++) {
            for (int row = 0; row < texts.length; row++) {
                // Column 0 of each row is the key, so entry i must equal column 2 of the row whose
                // key is keys[i].
                if (texts[row][0].equals(keys[i])) {
                    assertEquals(texts[row][2], menu.getString(i));
                }
            }
        }
        String[] stores = {"configuracion", "RSFase1", "totales", "calendarios"};
        for (int i = 0; i < stores.length; i++) {
            assertTrue(stores[i], AppUtil.hasRecordStore(stores[i]));
        }
        // Anything the loader printed would carry its frame.
        assertFalse(MidletRunner.startErrors, MidletRunner.startErrors.contains("EuroCopaMovil.loadStores"));
        assertFalse(MidletRunner.startErrors, MidletRunner.startErrors.contains("EuroCopaMovil.<init>"));
    }

    @Test
    public void rankerOrdersByPointsThenDifferenceThenGoals() {
        // match, team, team, goals, goals (-1: not played); team 0 is no team.
        byte[][] matches = {{1, 1, 2, 1, 1}, {2, 3, 4, 2, 0}, {3, 2, 3, 3, 1}, {4, 1, 4, 4, 2},
                {5, 0, 0, -1, -1}, {6, 1, 3, -1, -1}};
        // Matches 5 and 6 add nothing, one having no teams and one being unplayed; each row ends
        // with played, won, drawn, lost, goals for, goals against and points, e.g. team 1: 2, 1,
        // 1, 0, 5, 3, 4.
        byte[][] rows = Ranker.getInstance().rank(matches);
        assertEquals(TournamentConstants.teamsPerGroup, rows.length);
        // team 2: W D, 4 goals; team 1: W D, 5 goals, same points and difference.
        assertArrayEquals(new byte[] {1, 1, 2, 1, 1, 0, 5, 3, 4}, rows[0]);
        assertArrayEquals(new byte[] {2, 2, 2, 1, 1, 0, 4, 2, 4}, rows[1]);
        assertArrayEquals(new byte[] {3, 3, 2, 1, 0, 1, 3, 3, 3}, rows[2]);
        assertArrayEquals(new byte[] {4, 4, 2, 0, 0, 2, 2, 6, 0}, rows[3]);
    }
}

/*
 * JUnit tests that drive the running application through MidletRunner. They open the calendar from
 * the main menu, jump to a day with the irA date form, switch to all matches and back to today,
 * and open a match to save a score. The application is started once for the class, so both tests
 * share its screens and stored data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    /**
     * goTo takes a 1-based month; Calendar months start at 0, so June becomes 5, and the year is
     * fixed at 2008.
     */
    private static List goTo(int month, int day) throws Exception {
        MidletRunner.command("irA");
        Form form = (Form) MidletRunner.waitFor(DateSelectForm.class);
        Calendar date = Calendar.getInstance();
        date.set(2008, month - 1, day);
        ((DateField) form.get(0)).setDate(date.getTime());
        MidletRunner.command("aceptar");
        return (List) MidletRunner.waitFor(MatchListScreen.class);
    }

    @Test
    public void calendarListsADayAllMatchesAndToday() throws Exception {
        MidletRunner.home();
        MidletRunner.select(0);
        List list = (List) MidletRunner.waitFor(MatchListScreen.class);
        // Rows are copied before any navigation so the irHoy result can be compared line by line.
        String[] today = new String[list.size()];
        for (int i = 0; i < today.length; i++) {
            today[i] = list.getString(i);
        }

        // The result of goTo is ignored and the assertions keep reading the first list, so they
        // expect that same List to be retitled and refilled.
        goTo(6, 7);
        assertEquals(Messages.get("partidos") + " 6/7", list.getTitle());
        assertEquals(2, list.size());
        assertTrue(list.getString(0), list.getString(0).endsWith(" SUI - CZE"));
        assertTrue(list.getString(1), list.getString(1).endsWith(" POR - TUR"));

        goTo(6, 22);
        assertEquals(1, list.size());
        assertTrue(list.getString(0), list.getString(0).indexOf(" - ") > 0);

        MidletRunner.command("todo");
        assertEquals(31, list.size());
        assertEquals(Messages.get("todo"), list.getTitle());

        MidletRunner.command("irHoy");
        assertEquals(today.length, list.size());
        for (int i = 0; i < today.length; i++) {
            assertEquals(today[i], list.getString(i));
        }

        MidletRunner.command("atras");
        MidletRunner.waitFor(MainMenu.class);
    }

    @Test
    public void calendarRowsOpenTheirMatch() throws Exception {
        // Creating the store before deleting it lets deleteRecordStore succeed whether or not
        // RSFase2 existed, so the knockout data starts empty.
        RecordStore.openRecordStore("RSFase2", true).closeRecordStore();
        RecordStore.deleteRecordStore("RSFase2");
        MidletRunner.home();
        MidletRunner.select(0);
        List list = (List) MidletRunner.waitFor(MatchListScreen.class);
        MidletRunner.command("todo");
        int row = 0;
        while (!list.getString(row).equals("06/13 NED - FRA")) {
            row++;
        }
        MidletRunner.select(row);
        Form detail = (Form) MidletRunner.waitFor(MatchDetailScreen.class);
        assertEquals("Holanda", MidletRunner.scoreFields(detail)[0].getLabel());
        assertEquals("Francia", MidletRunner.scoreFields(detail)[1].getLabel());
        MidletRunner.enterScore(detail, "2", "1");
        MidletRunner.command("aceptar");
        MidletRunner.waitFor(MatchListScreen.class);
        // Element 6 of group 3's match 3, NED-FRA, reads back the first score just saved.
        assertEquals("2", FixtureStore.formatMatch(3, 3, true)[6]);

        // The one match of 19 June is the first quarter-final; it opens once its teams are known.
        goTo(6, 19);
        assertEquals(1, list.size());
        MidletRunner.select(0);
        // With the quarter-final's teams unknown, selecting it leaves the same list on top;
        // writing slots 1A and 2B with ids 3 and 7 then lets it open.
        assertSame(list, MidletRunner.top());
        ScheduleStore.updateRecord((byte) 1, "1A", "3");
        ScheduleStore.updateRecord((byte) 1, "2B", "7");
        MidletRunner.select(0);
        detail = (Form) MidletRunner.waitFor(MatchDetailScreen.class);
        assertEquals("Portugal", detail.get(2).getLabel());
        assertEquals("Alemania", detail.get(3).getLabel());
        MidletRunner.home();
    }
}

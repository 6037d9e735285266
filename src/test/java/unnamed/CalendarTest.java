package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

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
        String[] today = new String[list.size()];
        for (int i = 0; i < today.length; i++) {
            today[i] = list.getString(i);
        }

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
}

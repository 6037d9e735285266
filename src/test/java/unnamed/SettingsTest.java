/*
 * Drives the one running MIDlet through its settings, help and about, registration, online update
 * and exit screens, as a user would. Each test returns to the root screen with home(), acts on the
 * top screen, waits with waitFor for the next screen and backs out to a known screen. All test
 * classes share the MIDlet and its in-memory record stores, so the settings test writes the old
 * values back in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings, help and about, registration, the online update and exit. */
public class SettingsTest {

    /**
     * Only the first start() in the JVM launches the MIDlet; later calls return at once.
     */
    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    /**
     * Waits for a MessageScreen to be on top and shown, then gives its title for comparison with a
     * Messages text.
     */
    private static String messageShown() throws Exception {
        return ((MessageScreen) MidletRunner.waitFor(MessageScreen.class)).title;
    }

    /** Forgets the texts read so far, as a new start of the MIDlet has none. */
    private static void newStartTexts() throws Exception {
        Field texts = Messages.class.getDeclaredField("texts");
        texts.setAccessible(true);
        texts.set(null, null);
    }

    @Test
    public void settingsAreSavedAndReadAtTheNextStart() throws Exception {
        // Kept so the finally block can write the settings back for the tests that follow.
        byte offset = TournamentConstants.timeOffsetHours;
        byte language = TournamentConstants.language;
        MidletRunner.home();
        MidletRunner.command("configuracion");
        Form form = (Form) MidletRunner.waitFor(SettingsForm.class);
        Gauge gauge = (Gauge) form.get(0);
        assertEquals(offset + 12, gauge.getValue());
        assertEquals(language, ((ChoiceGroup) form.get(4)).getSelectedIndex());
        // Under MIDP a value set from code fires no ItemStateListener, so the form is told by
        // hand; 7 - 12 gives the -5 shown at index 1.
        gauge.setValue(7);
        ((ItemStateListener) form).itemStateChanged(gauge);
        assertEquals("-5", ((StringItem) form.get(1)).getText());
        ((ChoiceGroup) form.get(3)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(4)).setSelectedIndex(2, true);
        MidletRunner.command("aceptar");
        assertEquals(Messages.get("cambiosProximoInicio"), messageShown());

        // What EuroCopaMovil's constructor reads at the next start.
        SettingsStore settings = SettingsStore.getInstance();
        // Copies the stored values into TournamentConstants the way a new start would.
        TournamentConstants.language = settings.getLanguage();
        TournamentConstants.timeOffsetHours = settings.getTimeOffset();
        try {
            assertEquals(-5, TournamentConstants.timeOffsetHours);
            assertEquals(0, TournamentConstants.daylightSaving);
            assertEquals("11:00", FixtureStore.formatMatch(1, 0, true)[1]);
            newStartTexts();
            // With language entry 2 chosen above and the texts read again, the exit text is
            // Beenden.
            assertEquals("Beenden", Messages.get("salir"));
        } finally {
            // Writes the saved language and offset back, with 0 as the middle flag, and reloads
            // them and the texts for later tests.
            settings.saveFlags(language, (byte) 0, offset);
            TournamentConstants.language = settings.getLanguage();
            TournamentConstants.timeOffsetHours = settings.getTimeOffset();
            newStartTexts();
        }
        // Closes the message, which returns to the settings form, then cancels to the main menu.
        MidletRunner.command("aceptar");
        MidletRunner.waitFor(SettingsForm.class);
        MidletRunner.command("cancelar");
        MidletRunner.waitFor(MainMenu.class);
    }

    @Test
    public void helpAndAbout() throws Exception {
        MidletRunner.home();
        MidletRunner.command("ayuda");
        Form help = (Form) MidletRunner.waitFor(HelpForm.class);
        // The help form has six items; the first is labelled with the calendario text and holds
        // its help text between newlines.
        assertEquals(6, help.size());
        assertEquals(Messages.get("calendario"), help.get(0).getLabel());
        assertEquals("\n" + Messages.get("ayudaCalendario") + "\n", ((StringItem) help.get(0)).getText());
        MidletRunner.command("atras");
        MidletRunner.waitFor(MainMenu.class);

        MidletRunner.command("acercaDe");
        Form about = (Form) MidletRunner.waitFor(AboutForm.class);
        String text = ((StringItem) about.get(0)).getText();
        assertTrue(text, text.indexOf("Ver1.0.0") > 0);
        assertTrue(text, text.indexOf(System.getProperty("microedition.platform")) > 0);
        MidletRunner.command("atras");
        MidletRunner.waitFor(MainMenu.class);
    }

    @Test
    public void wrongLicenceIsRefusedAndTheCopyStaysUnregistered() throws Exception {
        MidletRunner.home();
        MidletRunner.command("registrar");
        Form form = (Form) MidletRunner.waitFor(RegisterForm.class);
        assertEquals("\n" + TournamentConstants.counter, ((StringItem) form.get(1)).getText());
        ((TextField) form.get(2)).setString("someone@example.com");
        ((TextField) form.get(3)).setString("12345");
        MidletRunner.command("aceptar");
        // The licence 12345 is refused, and the status is still -1 both in the store and in
        // TournamentConstants.
        assertEquals(Messages.get("licenciaInvalida"), messageShown());
        assertEquals(-1, SettingsStore.getInstance().getStatus());
        assertEquals(-1, TournamentConstants.registrationState);
        MidletRunner.command("aceptar");
        assertSame(form, MidletRunner.waitFor(RegisterForm.class));
        MidletRunner.command("cancelar");
        MidletRunner.waitFor(MainMenu.class);
    }

    @Test
    public void updateIsRefusedWhileUnregistered() throws Exception {
        MidletRunner.home();
        MidletRunner.select(4);
        MidletRunner.waitFor(OnlineUpdateMenu.class);
        // Entry 0 of the update menu, chosen while unregistered, shows the noActualizacion message
        // and leaves the SyncThread not running.
        MidletRunner.select(0);
        assertEquals(Messages.get("noActualizacion"), messageShown());
        assertFalse(SyncThread.getInstance().running);
        MidletRunner.command("aceptar");
        MidletRunner.waitFor(OnlineUpdateMenu.class);
        MidletRunner.command("atras");
        MidletRunner.waitFor(MainMenu.class);
    }

    @Test
    public void exitAsksAndNoGoesBack() throws Exception {
        MidletRunner.home();
        MidletRunner.select(1);
        MidletRunner.waitFor(GroupMenu.class);
        // Exit first asks for confirmation; answering no returns to the group menu, and home()
        // leaves the root screen for the next test.
        MidletRunner.command("salir");
        assertEquals(Messages.get("salirAplicacion"), messageShown());
        MidletRunner.command("no");
        MidletRunner.waitFor(GroupMenu.class);
        MidletRunner.home();
    }
}

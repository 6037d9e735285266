package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

import co.com.peldato.eurocopa.EuroCopaMovil;

/**
 * Starts the real MIDlet once in this JVM, in MicroEmulator's Headless host with its record
 * stores in memory, and drives its screens as a user would, through ScreenNavigator.
 */
final class MidletRunner {

    /** What was printed to System.err while the MIDlet started. */
    static String startErrors;

    private MidletRunner() {}

    static synchronized void start() throws Exception {
        if (startErrors != null) {
            return;
        }
        PrintStream original = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    EuroCopaMovil.class.getName()});
            waitUntil(new Condition() {
                public boolean holds() {
                    ScreenNavigator navigator = ScreenNavigator.getInstance();
                    return navigator.display != null && navigator.display.getCurrent() instanceof MainMenu;
                }
            });
        } finally {
            System.setErr(original);
        }
        startErrors = err.toString();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top screen " + top());
            }
            Thread.sleep(50);
        }
    }

    static Displayable top() {
        return ScreenNavigator.getInstance().peekScreen();
    }

    static Displayable shown() {
        return ScreenNavigator.getInstance().display.getCurrent();
    }

    /** Waits until a screen of that class is on top of the stack and shown. */
    static Displayable waitFor(final Class type) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return type.isInstance(top()) && shown() == top();
            }
        });
        return top();
    }

    static void home() {
        ScreenNavigator.getInstance().resetToRoot();
    }

    /** Chooses an entry of the List on top, as the select key does. */
    static void select(int index) {
        List list = (List) top();
        list.setSelectedIndex(index, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
    }

    /** Runs the command of the top screen whose label is the text of that Messages key. */
    static void command(String key) throws Exception {
        Displayable screen = top();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(Messages.get(key))) {
                ((CommandListener) screen).commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + key + " on " + screen);
    }

    /** The two score fields of a MatchDetailScreen, its last two items. */
    static TextField[] scoreFields(Form detail) {
        return new TextField[] {(TextField) detail.get(detail.size() - 2), (TextField) detail.get(detail.size() - 1)};
    }

    static void enterScore(Form detail, String home, String away) {
        scoreFields(detail)[0].setString(home);
        scoreFields(detail)[1].setString(away);
    }
}

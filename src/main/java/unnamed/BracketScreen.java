/*
 * Draws the knockout bracket on a scrollable canvas. run, the Runnable entry point, builds the
 * bracket strings from the schedule data and wraps them in a BracketView whose width and height
 * set the scrollable area. It then removes the loading screen if it is still flagged and asks the
 * navigator to show this canvas. drawContent only delegates to that view, so it depends on run
 * having finished first.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

public final class BracketScreen extends ScrollableCanvas implements Runnable {

    private BracketView bracket;
    private ScreenNavigator controller;

    private void loadData() {
        controller = ScreenNavigator.getInstance();
        String[][] data = buildBracketData();

        bracket = new BracketView(data, Font.getDefaultFont(),
                (byte) 6, (byte) 2);
        setContentSize(bracket.width, bracket.height);

        // Clearing the shared flag also makes the loading form's timer task cancel itself on its
        // next tick, and the flag guards against popping a screen when no loading form is up.
        if (LoadingForm.isLoaded()) {
            LoadingForm.setDone(false);
            controller.popScreen();
        }

        controller.showBracket(this);
    }

    /**
     * The rounds hold 8, 4 and 2 entries, and the last round holds a single champion label.
     * ScheduleStore.buildEntries(i) fills round i, and each returned array must fit its slot or
     * the copy throws. If the store fails to open, the affected slots stay null and the array is
     * returned anyway.
     */
    private static String[][] buildBracketData() {
        String[][] data = new String[4][];
        data[0] = new String[8];
        data[1] = new String[4];
        data[2] = new String[2];
        data[3] = new String[]{Messages.get("campeon")};

        CalendarStore calendar = null;
        Ranker rank = null;
        GameStore game = null;

        try {
            game = GameStore.getInstance();
            rank = Ranker.getInstance();
            calendar = CalendarStore.getInstance();
            calendar.openStore();
            for (byte i = 0; i < 4; i++) {
                String[] rawData = ScheduleStore.buildEntries(i);
                for (int j = 0; j < rawData.length; j++) {
                    data[i][j] = rawData[j];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            // The close sits in finally so the calendar store is released even when building
            // entries throws.
            if (calendar != null) {
                calendar.closeStore();
            }
        }
        return data;
    }

    public final void drawContent(Graphics g, short width, short height) {
        bracket.drawContent(g, width, height);
    }

    public final void run() {
        loadData();
    }
}

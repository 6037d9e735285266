/*
 * Builds the team list screen. The constructor sets the title and the back and exit commands.
 * run() appends one row per FixtureStore label, each with a 14 by 14 flag frame, and then hands
 * the list to ScreenNavigator. Selecting a row opens that team's detail, passing the row index and
 * label.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * The team list. run() fills it off the UI thread while a LoadingForm shows, then replaces that
 * form. A team's 0-based index is its "/equipos" row and its "/2.png" flag frame.
 */
public final class AdScreen extends List implements CommandListener, Runnable {

    private ScreenNavigator controller;
    private Command backCommand;

    public AdScreen() {
        super(Messages.get("equipos"), List.IMPLICIT);
        controller = ScreenNavigator.getInstance();
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void run() {
        String[] teams = FixtureStore.getTeamLabels();
        Image flags = AppUtil.loadImage("/2.png");
        for (byte i = 0; i < teams.length; i++) {
            append(teams[i], AppUtil.getFrame(i, flags, (byte) 14, (byte) 14));
        }
        // The flag is cleared and the top screen popped only when LoadingForm is loaded, and
        // always before showTeamList, so the list is shown after that screen is removed.
        if (LoadingForm.isLoaded()) {
            LoadingForm.setDone(false);
            controller.popScreen();
        }
        controller.showTeamList(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            controller.popAndShow();
        } else if (c == EuroCopaMovil.salir) {
            controller.showTextScreen(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (c == SELECT_COMMAND) {
            // The row index serves as the team id, narrowed to short and passed with the row's
            // label.
            int index = getSelectedIndex();
            controller.showTeamDetail((short) index, getString(index));
        }
    }
}

/*
 * A titled form whose commands only navigate. Back pops one screen, inicio resets ScreenNavigator
 * to its root, and the shared exit command opens the exit confirmation.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class InfoScreen extends Form implements CommandListener {

    private ScreenNavigator controller;
    private Command backCommand;
    private Command homeCommand;

    public InfoScreen(byte view, String title) {
        super(title);
        controller = ScreenNavigator.getInstance();
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        addCommand(backCommand);
        addCommand(homeCommand);
        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    /**
     * Commands other than these three are ignored.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            controller.popAndShow();
        } else if (c == homeCommand) {
            controller.resetToRoot();
        } else if (c == EuroCopaMovil.salir) {
            // The salirAplicacion text goes through showTextScreen, where MessageScreen's si
            // command ends the application.
            controller.showTextScreen(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }
}

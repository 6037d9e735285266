/*
 * Shows a player's name and position, both taken from FixtureStore.getPlayerPair for the given
 * team id and player index. Back pops to the previous screen, home returns to the root screen, and
 * exit opens the quit-confirmation text screen.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class PlayerForm extends Form implements CommandListener {

    private ScreenNavigator controller;
    private Command backCommand, homeCommand;

    public PlayerForm(short teamId, byte playerIndex) {
        super(Messages.get("jugador"));

        controller = ScreenNavigator.getInstance();
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);

        addCommand(backCommand);
        addCommand(homeCommand);

        // Element 0 is shown as the name and element 1 as the position, so the pair must have at
        // least two entries.
        String[] playerPair = FixtureStore.getPlayerPair(teamId, playerIndex);

        StringItem nameItem = new StringItem(Messages.get("nombre"), "\n" + playerPair[0]);
        StringItem positionItem = new StringItem(Messages.get("posicion"), "\n" + playerPair[1]);

        append(nameItem);
        append(positionItem);

        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            controller.popAndShow();
        } else if (c == homeCommand) {
            controller.resetToRoot();
        } else if (c == EuroCopaMovil.salir) {
            controller.showTextScreen(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }
}

/*
 * Lists one team's player names as plain rows with no images and adds back, inicio and exit
 * commands. Selecting a row opens the chosen player's form for that team through ScreenNavigator.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The players of one team, by its 0-based "/jugadores" row.
 */
public final class RankingScreen extends List implements CommandListener {

    private ScreenNavigator controller;
    /**
     * Kept only to pass to showPlayerForm along with the selected row.
     */
    private short teamId;
    private Command backCommand;
    private Command homeCommand;

    public RankingScreen(short teamId) {
        super(Messages.get("jugadores"), List.IMPLICIT);
        this.teamId = teamId;
        controller = ScreenNavigator.getInstance();
        // The list is filled once here, so its names are fixed for the life of the screen.
        String[] players = FixtureStore.getPlayerNames(teamId);
        for (int i = 0; i < players.length; i++) {
            append(players[i], null);
        }
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        addCommand(backCommand);
        addCommand(homeCommand);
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
        } else if (c == SELECT_COMMAND) {
            // The row index is narrowed to byte and serves as the player's position in the team's
            // list.
            controller.showPlayerForm(teamId, (byte) getSelectedIndex());
        }
    }
}

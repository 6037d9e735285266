/*
 * Shows a team's flag, short name and country, and sends commands to the player list, the root
 * screen, the previous screen or the exit prompt. The constructor builds the whole form at once,
 * so the team's image and data are loaded when the screen is created, not when it is shown.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public final class TeamDetailScreen
extends Form
implements CommandListener {
    /**
     * Assigned when the field is initialised, which happens before the constructor body calls
     * buildForm.
     */
    private ScreenNavigator navigator = ScreenNavigator.getInstance();
    private short teamId;
    private Command playersCommand;
    private Command homeCommand;
    private Command backCommand;

    public TeamDetailScreen(short teamId, String teamName) {
        super(teamName + " " + Messages.get("equipo"));
        this.teamId = teamId;
        this.buildForm();
    }

    private void buildForm() {
        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        this.playersCommand = new Command(Messages.get("jugadores"), Command.ITEM, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        this.addCommand(this.playersCommand);
        this.addCommand(this.homeCommand);
        this.addCommand(this.backCommand);
        Image image = AppUtil.loadImage("/2.png");
        // The flag comes from "/2.png" through AppUtil.getFrame. The short team id is cast to a
        // byte, so it is narrowed to that range.
        Image flagImage = AppUtil.getFrame((byte)this.teamId, image, (byte)14, (byte)14);
        // Element 0 is the short name and element 1 is the country. Each is placed on a new line
        // under its label.
        String[] teamData = FixtureStore.loadTeamData(this.teamId);
        StringItem shortNameItem = new StringItem(Messages.get("nombreCorto"), "\n" + teamData[0]);
        StringItem countryItem = new StringItem(Messages.get("pais"), "\n" + teamData[1]);
        this.append(flagImage);
        this.append(shortNameItem);
        this.append(countryItem);
        this.addCommand(EuroCopaMovil.salir);
        this.setCommandListener(this);
    }

    /**
     * Commands are matched by identity. A command that matches none of these does nothing.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            this.navigator.popAndShow();
            return;
        }
        if (command == this.homeCommand) {
            this.navigator.resetToRoot();
            return;
        }
        if (command == this.playersCommand) {
            this.navigator.showPlayers(this.teamId);
            return;
        }
        if (command == EuroCopaMovil.salir) {
            this.navigator.showTextScreen(Messages.get("salirAplicacion"), (byte)1, false, true);
        }
    }
}

/*
 * Menu of tournament groups built from FixtureStore.getGroupNames. Each row is the localized group
 * word plus the name, with a 14x14 icon cut from the /1.png sprite sheet. Selecting a row opens
 * that group's match list through the navigator. The table command opens the standings table for
 * the highlighted row. Back resets to the root screen and exit asks for confirmation.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class GroupMenu extends List implements CommandListener {

    private ScreenNavigator manager;
    /**
     * Group names in row order; commandAction indexes this array with the selected row, so rows
     * and array must stay in the same order.
     */
    private String[] groups;
    private Command backCommand;
    private Command tableCommand;

    public GroupMenu() {
        super(Messages.get("grupos"), List.IMPLICIT);

        this.manager = ScreenNavigator.getInstance();
        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(this.backCommand);
        this.tableCommand = new Command(Messages.get("tablaPosiciones"), Command.ITEM, 1);
        addCommand(this.tableCommand);

        this.groups = FixtureStore.getGroupNames();
        // The sprite sheet is loaded once, and the g-th group's icon is frame g + 6 of it.
        Image sprite = AppUtil.loadImage("/1.png");
        for (byte g = 0; g < this.groups.length; ++g) {
            String token = Messages.get("grupo") + " " + this.groups[g];
            Image icon = AppUtil.getFrame((byte) (g + 6), sprite,
                    (byte) 14, (byte) 14);
            append(token, icon);
        }

        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            this.manager.resetToRoot();
        } else if (cmd == EuroCopaMovil.salir) {
            this.manager.showTextScreen(
                    Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (cmd == List.SELECT_COMMAND) {
            // Entries were appended in groups order, so the list index indexes groups directly and
            // the index + 1 is the group id 1-4 that the match list takes.
            int group = getSelectedIndex();
            this.manager.showGroupMatches((byte) (group + 1), this.groups[group]);
        } else if (cmd == this.tableCommand) {
            // The table takes the group as /equipos numbers it, 0-3.
            int group = getSelectedIndex();
            // The title passed is the full row label, including the localized group word, whereas
            // the match list gets the bare group name.
            this.manager.showLoadingAndGroupTable((byte) group, getString(group));
        }
    }
}

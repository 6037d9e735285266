/*
 * Menu with a single update entry that starts an online sync through the SyncThread singleton. If
 * TournamentConstants.registrationState is nonzero, selecting the entry only shows a text screen.
 * Otherwise it submits sync request 0, unless a sync is already running. Back resets to the root
 * screen and exit asks for confirmation.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class OnlineUpdateMenu extends List implements CommandListener {

    private Command backCommand;
    private ScreenNavigator manager;
    private SyncThread updater;

    public OnlineUpdateMenu() {
        super(Messages.get("mundialEnLinea"), List.IMPLICIT);

        this.updater = SyncThread.getInstance();
        this.manager = ScreenNavigator.getInstance();
        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);

        Image sprite = AppUtil.loadImage("/1.png");
        append(Messages.get("actualizar"),
                AppUtil.getFrame((byte) 5, sprite, (byte) 14, (byte) 14));

        addCommand(this.backCommand);
        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == List.SELECT_COMMAND) {
            // registrationState is the status that SettingsStore keeps in byte 3; reset sets it to
            // -1 and saveTimestamps to 0.
            if (TournamentConstants.registrationState != 0) {
                this.manager.showTextScreen(
                        Messages.get("noActualizacion"), (byte) 5, false, false);
            } else if (getSelectedIndex() == 0) {
                // Checking running first means a second selection during a sync submits nothing.
                if (!this.updater.running) {
                    this.updater.submitRequest((byte) 0);
                }
            }
        } else if (cmd == EuroCopaMovil.salir) {
            this.manager.showTextScreen(
                    Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (cmd == this.backCommand) {
            this.manager.resetToRoot();
        }
    }
}

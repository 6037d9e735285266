/*
 * Menu of the knockout stage: three rows open match lists for successive phases and a fourth opens
 * the bracket. The row index is passed as the phase byte, so rows 0, 1 and 2 become phases 0, 1
 * and 2 for MatchListScreen and GameStore.getLinesByPhase, with the row text as the list title.
 * Back resets to the root screen and exit asks for confirmation.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class PhaseMenu extends List implements CommandListener {

    private ScreenNavigator manager;
    private Command backCommand;

    public PhaseMenu() {
        super(Messages.get("fase2"), List.IMPLICIT);

        this.manager = ScreenNavigator.getInstance();
        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(this.backCommand);

        Image sprite = AppUtil.loadImage("/1.png");
        Image icon2 = AppUtil.getFrame((byte) 15, sprite, (byte) 14, (byte) 14);
        Image icon3 = AppUtil.getFrame((byte) 16, sprite, (byte) 14, (byte) 14);
        Image icon5 = AppUtil.getFrame((byte) 18, sprite, (byte) 14, (byte) 14);
        Image icon6 = AppUtil.getFrame((byte) 19, sprite, (byte) 14, (byte) 14);

        append(Messages.get("quartosFinal"), icon2);
        append(Messages.get("semiFinal"), icon3);
        append(Messages.get("final"), icon5);
        append(Messages.get("tablaPosiciones"), icon6);

        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            this.manager.resetToRoot();
        } else if (cmd == EuroCopaMovil.salir) {
            this.manager.showTextScreen(
                    Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else {
            int selected = getSelectedIndex();
            // Row 3 is the last entry and goes to showLoadingAndBracket instead of a match list.
            if (selected == 3) {
                this.manager.showLoadingAndBracket();
            } else {
                this.manager.showPhaseMatches(
                        getString(selected), (byte) selected);
            }
        }
    }
}

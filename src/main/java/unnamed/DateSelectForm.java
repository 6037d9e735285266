/*
 * Lets the user pick a day and moves a MatchListScreen to it. The form holds one date field preset
 * to the current date. Accept converts the chosen date with AppUtil.dateToInt, passes it to the
 * list's showDay and pops back. Cancel pops without changing the list, home resets to the root
 * screen, and the shared exit command opens the exit confirmation text screen.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DateSelectForm extends Form implements CommandListener {

    private ScreenNavigator manager;
    /**
     * The list that receives the chosen day; accept replaces its rows before this form is popped.
     */
    private MatchListScreen matchList;
    private DateField dateField;
    private Command acceptCommand;
    private Command backCommand;
    private Command homeCommand;

    public DateSelectForm(MatchListScreen list) {
        super(Messages.get("seleccionarFecha"));

        this.manager = ScreenNavigator.getInstance();
        this.matchList = list;
        this.backCommand = new Command(Messages.get("cancelar"), Command.BACK, 1);
        this.acceptCommand = new Command(Messages.get("aceptar"), Command.ITEM, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        this.dateField = new DateField(Messages.get("irEstaFecha"), DateField.DATE);

        addCommand(this.backCommand);
        addCommand(this.acceptCommand);
        addCommand(this.homeCommand);

        Date today = new Date();
        this.dateField.setDate(today);
        append(this.dateField);

        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.acceptCommand) {
            int day = AppUtil.dateToInt(this.dateField.getDate());
            // Rows are replaced before popping, so the list already shows the chosen day when it
            // becomes current again.
            this.matchList.showDay(day);
            this.manager.popAndShow();
        } else if (cmd == this.homeCommand) {
            this.manager.resetToRoot();
        } else if (cmd == EuroCopaMovil.salir) {
            this.manager.showTextScreen(
                    Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (cmd == this.backCommand) {
            this.manager.popAndShow();
        }
    }
}

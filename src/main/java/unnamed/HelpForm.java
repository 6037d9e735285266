/*
 * Builds the help screen from six localized heading and body pairs. The pairs cover the calendar,
 * the two tournament phases, teams, stadiums and online sync, and each body is framed by line
 * breaks. Back returns the navigator to its root screen rather than to the previous screen. Exit
 * opens the quit-confirmation text screen.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/*
 * Pantalla que muestra la ayuda.
 */
public final class HelpForm extends Form implements CommandListener {

    private ScreenNavigator controller;
    private Command backCommand;
 

    public HelpForm() {
        super(Messages.get("ayuda"));
        controller = ScreenNavigator.getInstance();

        StringItem itemInfo1 = new StringItem(Messages.get("calendario"), "\n" + Messages.get("ayudaCalendario") + "\n");
        StringItem itemInfo2 = new StringItem(Messages.get("fase1"), "\n" + Messages.get("ayudaFase1") + "\n");
        StringItem itemInfo3 = new StringItem(Messages.get("fase2"), "\n" + Messages.get("ayudaFase2") + "\n");
        StringItem itemInfo4 = new StringItem(Messages.get("equipos"), "\n" + Messages.get("ayudaEquipos") + "\n");
        StringItem itemInfo5 = new StringItem(Messages.get("estadios"), "\n" + Messages.get("ayudaEstadios") + "\n");
        // The sync item is the last one on the form, so its body has no trailing line break.
        StringItem itemInfo6 = new StringItem(Messages.get("mundialEnLinea"), "\n" + Messages.get("ayudaSincro"));
               
        append(itemInfo1);
        append(itemInfo2);
        append(itemInfo3);
        append(itemInfo4);
        append(itemInfo5);
        append(itemInfo6);
        
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            controller.resetToRoot();
        } else if (c == EuroCopaMovil.salir) {
            controller.showTextScreen(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }             
}

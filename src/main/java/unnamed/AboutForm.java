/*
 * Builds the about screen. It holds one text item made of fixed vendor and version text plus two
 * device system properties, and it adds a back command and the shared exit command. Back returns
 * the navigator to its root screen. Exit does not quit directly: it opens the quit-confirmation
 * text screen.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class AboutForm extends Form implements CommandListener {

    private ScreenNavigator controller;
    private Command backCommand;

    public AboutForm() {
        super(Messages.get("acercaDe"));
        controller = ScreenNavigator.getInstance();
        // microedition.profiles goes into devicePlataform and microedition.platform into
        // deviceFeatures, and the text then prints deviceFeatures before devicePlataform, so the
        // platform value appears first.
        String devicePlataform = System.getProperty("microedition.profiles");
        String deviceFeatures = System.getProperty("microedition.platform");

        append(new StringItem("EuroCopa Movil 2008",
                "\nDemo Corp S.A.\nwww.demo-corp.example\nwww.vendor.example\n" + "Ver1.0.0\n" + deviceFeatures + " - " + devicePlataform));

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

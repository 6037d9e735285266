/*
 * Builds the application's main implicit List, with icons cut from one image, and sends every
 * command to the ScreenNavigator singleton. The constructor appends the entries and registers the
 * commands. commandAction maps each menu command to a screen, and a list selection, by its index,
 * to one of five screens.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {

	private ScreenNavigator controller;
	private Command configCommand;
	private Command helpCommand;
	private Command aboutCommand;
	private Command registerCommand;
	private static final String[] menuLabels = {
			Messages.get("calendario"),
			Messages.get("fase1"),
			Messages.get("fase2"),
			Messages.get("equipos"),
			Messages.get("actualizarResultados"),
			Messages.get("mundialEnLinea")};

	public MainMenu() {
		super("EuroCopa", Choice.IMPLICIT);
		this.controller = ScreenNavigator.getInstance();
		
		Image source = AppUtil.loadImage("/1.png");
		Image[] frames = new Image[5];
		// Each icon is a 14x14 frame from /1.png; the fifth entry uses frame 5, not frame 4.
		frames[0] = AppUtil.getFrame((byte) 0, source, (byte) 14, (byte) 14);
		frames[1] = AppUtil.getFrame((byte) 1, source, (byte) 14, (byte) 14);
		frames[2] = AppUtil.getFrame((byte) 2, source, (byte) 14, (byte) 14);
		frames[3] = AppUtil.getFrame((byte) 3, source, (byte) 14, (byte) 14);
		frames[4] = AppUtil.getFrame((byte) 5, source, (byte) 14, (byte) 14);

		// Six labels exist, but the loop is bounded by the frame count, so only the first five are
		// appended.
		byte i = 0;
		for (; i < frames.length; i++) {
			append(menuLabels[i], frames[i]);
		}

		this.configCommand = new Command(Messages
				.get("configuracion"), Command.ITEM, 1);
		this.helpCommand = new Command(Messages.get("ayuda"),
				Command.ITEM, 1);
		this.aboutCommand = new Command(Messages.get("acercaDe"),
				Command.ITEM, 1);
		this.registerCommand = new Command(
				Messages.get("registrar"), Command.ITEM, 1);
		addCommand(EuroCopaMovil.salir);
		addCommand(this.helpCommand);
		addCommand(this.aboutCommand);
		addCommand(this.configCommand);
		addCommand(this.registerCommand);
		addCommand(EuroCopaMovil.salir);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// The index is read up front for SELECT_COMMAND, which an IMPLICIT List fires when an
		// entry is chosen.
		int index = getSelectedIndex();
		if (c == EuroCopaMovil.salir) {
			this.controller.showTextScreen(Messages
					.get("salirAplicacion"), (byte) 1, false,
					true);
		} else if (c == this.configCommand) {
			this.controller.showSettings();
		} else if (c == this.helpCommand) {
			this.controller.showHelp();
		} else if (c == this.aboutCommand) {
			this.controller.showAbout();
		} else if (c == this.registerCommand) {
			// registrationState 0 counts as already registered, so a message is shown instead of
			// the registration screen.
			if (TournamentConstants.registrationState == 0) {
				this.controller.showTextScreen(Messages
						.get("aplicacionRegistrada"), (byte) 5, false,
						false);
			} else {
				this.controller.showRegister(false);
			}
		} else if (c == SELECT_COMMAND) {
			switch (index) {
				case 0 :
				    this.controller.showTodayMatches();
					break;
				case 1 :
					this.controller.showGroupMenu();
					break;
				case 2 :
					this.controller.showPhaseMenu();
					break;
				case 3 :
					this.controller.showLoadingAndTeams();
					break;
				case 4 :
					this.controller.showResultsUpdate(null);
					break;
			}
		}
	}
}

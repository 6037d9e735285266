/*
 * Acts as the MIDlet entry point. The constructor copies saved settings from the "configuracion"
 * record store into the static fields of TournamentConstants, or writes defaults when that store
 * is absent, and then derives teamsPerGroup. startApp pushes the main menu and shows a splash
 * screen the first time only. run creates any missing record stores. salirMIDlet gives any class a
 * static way to end the application through the saved instancia.
 */
package co.com.peldato.eurocopa;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.AppUtil;
import unnamed.CalendarStore;
import unnamed.FixtureStore;
import unnamed.GameStore;
import unnamed.MainMenu;
import unnamed.Messages;
import unnamed.ScreenNavigator;
import unnamed.SettingsStore;
import unnamed.SplashCanvas;
import unnamed.TotalsStore;
import unnamed.TournamentConstants;

public class EuroCopaMovil  extends MIDlet implements Runnable {
	private ScreenNavigator controller;
	/**
	 * Assigned in the constructor; salirMIDlet needs it to be set before it is called.
	 */
	public static EuroCopaMovil instancia;
	/**
	 * The application manager may call startApp again after pauseApp, so this flag keeps the menu
	 * and splash from being built a second time.
	 */
	private boolean started;
	public static Command salir;

	public EuroCopaMovil() {
		instancia = this;
		controller = ScreenNavigator.getInstance();
		controller.display = Display.getDisplay(this);
		try {
			// Without a settings store the values are reset to defaults; otherwise each stored
			// setting is copied into a TournamentConstants static field that other classes read.
			if (!AppUtil.hasRecordStore("configuracion")) {
				SettingsStore.getInstance().reset();
			} else {
				SettingsStore settings = SettingsStore.getInstance();
				TournamentConstants.language = settings.getLanguage();
				TournamentConstants.selectionMode = settings.getPhase();
				TournamentConstants.timeOffsetHours = settings.getTimeOffset();
				TournamentConstants.registrationState = settings.getStatus();
				TournamentConstants.startTimestamp = settings.getStartTime();
				TournamentConstants.counter = settings.getRandomSeed();
				TournamentConstants.lastSyncMillis = settings.getLastSync();
				TournamentConstants.lastUpdateMillis = settings.getLastUpdate();

			}

			// Computed in both branches; TotalsStore.saveRows uses it as the number of rows it
			// writes.
			TournamentConstants.teamsPerGroup = GameStore.getInstance().countTeamsPerGroup();

		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		} catch (IOException ioe) { 
			ioe.printStackTrace();
		}
		salir = new Command(Messages.get("salir"), Command.EXIT, 1);
	}

	/**
	 * Each store is checked on its own, so only the missing ones are created; run calls this.
	 */
	private static void loadStores() {
		try {
			FixtureStore.initFixtureStore();
			// The constructor may already have created this store, in which case the check skips a
			// second reset.
			if (!AppUtil.hasRecordStore("configuracion")) {
				SettingsStore.getInstance().reset();
			}
			if (!AppUtil.hasRecordStore("totales")) {
				TotalsStore.getInstance().resetTotals();
			}
			if (!AppUtil.hasRecordStore("calendarios")) {
				CalendarStore.getInstance().loadCalendar();
			}
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		} catch (IOException ioe) { 
			ioe.printStackTrace();
		}
	}

	public void startApp() {
		if (!started) {
			started = true;
			Image intro = AppUtil.loadImage("/entrada.png");
			MainMenu menuPage = new MainMenu();
			// The menu is pushed first so that peekScreen returns it when it is handed to
			// SplashCanvas together with this MIDlet, the display and the intro image.
			controller.pushScreen(menuPage);
			SplashCanvas splash = new SplashCanvas(this, Display.getDisplay(this), controller.peekScreen(), intro);
			splash.show();

		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		// Only the navigator reference is released here.
		controller = null;
	}

	public static void salirMIDlet() {
		instancia.destroyApp(true);
		instancia.notifyDestroyed();
	}

	public void run() {
		loadStores();
	}
}

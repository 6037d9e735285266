/*
 * Builds a settings form from the stored language, time offset and daylight-saving values, and
 * keeps the offset label in step with a gauge as the user moves it. On accept, it packs the
 * choices into one byte and writes it through SettingsStore. Each of the accept, exit and cancel
 * commands hands control to ScreenNavigator: accept leads to a message screen after saving, exit
 * to an exit-confirmation message screen, and cancel to the root screen.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings form: language selection, time zone offset, daylight saving.
 */
public final class SettingsForm extends Form implements CommandListener, ItemStateListener {

    private ScreenNavigator navigator;
    private ChoiceGroup languageChoice;
    private Gauge offsetGauge;
    private ChoiceGroup dstChoice;
    private StringItem dstLabel;
    private StringItem timeZoneItem;
    private Command acceptCommand;
    private Command cancelCommand;

    public SettingsForm() {
        super(Messages.get("configuracion"));
        navigator = ScreenNavigator.getInstance();
        cancelCommand = new Command(Messages.get("cancelar"), Command.BACK, 1);
        acceptCommand = new Command(Messages.get("aceptar"), Command.ITEM, 1);
        addCommand(cancelCommand);
        addCommand(acceptCommand);
        languageChoice = new ChoiceGroup(Messages.get("idioma"), Choice.EXCLUSIVE);
        languageChoice.append(Messages.get("espanol"), null);
        languageChoice.append(Messages.get("ingles"), null);
        languageChoice.append(Messages.get("aleman"), null);
        dstLabel = new StringItem("\n", Messages.get("horarioVerano"));
        dstChoice = new ChoiceGroup(null, Choice.EXCLUSIVE);
        dstChoice.append(Messages.get("no"), null);
        dstChoice.append(Messages.get("si"), null);
        // "si" is preselected only when daylightSaving is 0; otherwise neither flag is set here.
        if (TournamentConstants.daylightSaving == 0) {
            dstChoice.setSelectedFlags(new boolean[] { false, true });
        }
        timeZoneItem = new StringItem(Messages.get("zonaHoraria"), "");
        // The gauge runs from 0 to 25 and stores the hour offset plus 12, so it covers -12 to +13.
        // A stored offset of -5 sits at 7, while +3 sits at 15.
        offsetGauge = new Gauge(null, true, 25, 7);
        languageChoice.setSelectedIndex(TournamentConstants.language, true);
        timeZoneItem.setText(formatOffset(TournamentConstants.timeOffsetHours));
        offsetGauge.setValue(TournamentConstants.timeOffsetHours + 12);
        append(offsetGauge);
        append(timeZoneItem);
        append(dstLabel);
        append(dstChoice);
        append(languageChoice);
        setItemStateListener(this);
        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    /**
     * Reads the offset back from the label text rather than from the gauge, stripping a leading
     * plus sign first. For example, -5 becomes 5|64 = 69, and with daylight saving chosen 69|128 =
     * 197, stored as the byte -59. Likewise +3 stays 3, or becomes 131 (byte -125) with daylight
     * saving.
     */
    private boolean saveSettings() {
        try {
            SettingsStore settings = SettingsStore.getInstance();
            byte offset;
            String text = timeZoneItem.getText().substring(0, 1).equals("+") ?
                    timeZoneItem.getText().substring(1) : timeZoneItem.getText();
            // negative offsets are stored as magnitude with bit 0x40 set; 0x80 marks daylight saving
            if ((offset = Byte.parseByte(text)) < 0) {
                offset = (byte) (Math.abs(offset) | 64);
            }
            if (dstChoice.getSelectedIndex() == 1) offset = (byte) (offset | 128);
            // The language index is the first argument and the middle argument is always 0. A
            // RecordStoreException from the store makes the method return false instead of
            // throwing.
            settings.saveFlags((byte) languageChoice.getSelectedIndex(), (byte) 0, offset);
            return true;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == acceptCommand) {
            // A failed save says so instead of promising the changes.
            navigator.showTextScreen(Messages.get(saveSettings() ? "cambiosProximoInicio" : "error"), (byte) 1, false, false);
        } else if (command == EuroCopaMovil.salir) {
            navigator.showTextScreen(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (command == cancelCommand) {
            navigator.resetToRoot();
        }
    }

    /**
     * Positive offsets get an explicit plus sign, so 3 prints as +3. Zero prints as 0, and
     * negatives keep their own minus sign, as in -5.
     */
    private static String formatOffset(int hours) {
        if (hours > 0) return new StringBuffer().append("+").append(String.valueOf(hours)).toString();
        return String.valueOf(hours);
    }

    /**
     * Only the gauge is handled. The label shows the gauge value minus 12, so 20 becomes +8, and
     * saveSettings later parses that label.
     */
    public final void itemStateChanged(Item item) {
        if (item == offsetGauge) {
            timeZoneItem.setText(formatOffset(offsetGauge.getValue() - 12));
        }
    }

}

/*
 * Shows one match's teams, group and score fields, and saves an edited or cleared result. The
 * constructor reads the pairing from CalendarStore, then loads the displayed fields from
 * FixtureStore for matches below 49 or from ScheduleStore otherwise, and it closes the calendar
 * store in every case. Accept validates the scores, and Delete writes "-1" into both fields.
 * Either way a loading screen is shown and a thread runs run(), which saves to the fixture or
 * schedule store, then to the calendar, then navigates back. The saving thread reads the score
 * fields' text, so that text is the state handed from the UI to the save.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public final class MatchDetailScreen
extends Form
implements CommandListener, Runnable {
    private ScreenNavigator navigator;
    private byte matchId;
    private byte groupId;
    /**
     * Pairing for this match as returned by getPair; pair[0] is the team used to work out the
     * group.
     */
    private short[] pair;
    private TextField homeScoreField;
    private TextField awayScoreField;
    private Command cancelCommand;
    private Command acceptCommand;
    private Command homeCommand;
    private Command deleteCommand;
    /**
     * Indices used here: 0 and 1 are shown as plain text, 2 and 3 label the score fields, 4 and 5
     * are parsed as ints for saving, and 6 and 7 are the stored scores, where a negative value
     * means no result.
     */
    private String[] matchData = null;
    /**
     * Holds one more than the constructor argument: the loaders receive the raw index, while
     * saveResult works with this incremented value.
     */
    private int matchIndex;

    public MatchDetailScreen(byte matchId, int matchIndex) {
        super(Messages.get("detallePartido"));
        this.matchIndex = matchIndex + 1;
        this.matchId = matchId;
        String groupName = null;
        CalendarStore calendarStore = null;
        this.navigator = ScreenNavigator.getInstance();
        this.cancelCommand = new Command(Messages.get("cancelar"), Command.CANCEL, 1);
        this.acceptCommand = new Command(Messages.get("aceptar"), Command.OK, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        this.deleteCommand = new Command(Messages.get("borrar"), Command.ITEM, 1);
        this.addCommand(this.deleteCommand);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.acceptCommand);
        this.addCommand(this.homeCommand);
        try {
            GameStore gameStore = GameStore.getInstance();
            calendarStore = CalendarStore.getInstance();
            calendarStore.openStore();
            this.pair = calendarStore.getPair(matchId);
            // Matches numbered below 49 belong to a group
            if (matchId < 49) {
                // Only group matches get a groupId. Knockout matches leave it at 0, which is the
                // value ScheduleStore.getRecordFields then receives.
                this.groupId = AppUtil.divideRoundUp(this.pair[0], TournamentConstants.teamsPerGroup);
                groupName = gameStore.getGroupName(this.groupId);
            }
            if (matchId < 49) {
                this.matchData = FixtureStore.formatMatch(this.groupId, matchIndex, false);
            } else {
                this.matchData = ScheduleStore.getRecordFields(this.groupId, matchIndex, matchId);
            }
            // A maximum size of 2 holds scores 0 to 99 and also the "-1" no-result marker.
            this.homeScoreField = new TextField(this.matchData[2], "", 2, TextField.NUMERIC);
            this.awayScoreField = new TextField(this.matchData[3], "", 2, TextField.NUMERIC);
            // A stored negative score means the match has no result yet, so the field starts empty
            // instead of showing the marker.
            if (Integer.valueOf(this.matchData[6]).intValue() < 0) {
                this.homeScoreField.setString("");
            } else {
                this.homeScoreField.setString(this.matchData[6]);
            }
            if (Integer.valueOf(this.matchData[7]).intValue() < 0) {
                this.awayScoreField.setString("");
            } else {
                this.awayScoreField.setString(this.matchData[7]);
            }
            this.append(this.matchData[0]);
            this.append(this.matchData[1]);
            if (matchId < 49) {
                this.append(new StringItem(Messages.get("grupo"), groupName));
            }
            this.append(this.homeScoreField);
            this.append(this.awayScoreField);
            short[][] knockout = calendarStore.getKnockout(matchId);
            if (knockout != null) {
                if (((byte[]) null)[0] > 0) {
                    this.append(new StringItem("\n" + Messages.get("goles") + " " + (String) ((Object[]) null)[0] + "\n", ""));
                }
                if (((byte[]) null)[1] > 0) {
                    this.append(new StringItem("\n" + Messages.get("goles") + " " + (String) ((Object[]) null)[1], "\n"));
                }
            }
            this.addCommand(EuroCopaMovil.salir);
            this.setCommandListener(this);
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        finally {
            if (calendarStore != null) {
                calendarStore.closeStore();
            }
        }
    }

    /**
     * If either field is empty, both are set to "-1", the no-result marker, and the score counts
     * as valid. Otherwise both values must parse as bytes and be non-negative. When requireWinner
     * is true they must also differ, so 2-2 is rejected for a knockout match but accepted in a
     * group. A typed "-1" parses but fails the non-negative check.
     */
    private boolean isValidScore(boolean requireWinner) {
        boolean valid = false;
        String homeText = this.homeScoreField.getString().trim();
        String awayText = this.awayScoreField.getString().trim();
        if (homeText.length() < 1 || awayText.length() < 1) {
            this.homeScoreField.setString("-1");
            this.awayScoreField.setString("-1");
            valid = true;
        } else {
            try {
                byte homeGoals = Byte.parseByte(homeText);
                byte awayGoals = Byte.parseByte(awayText);
                if (homeGoals >= 0 && awayGoals >= 0) {
                    valid = requireWinner ? homeGoals != awayGoals : true;
                    return valid;
                }
                return false;
            }
            catch (NumberFormatException numberFormatException) {
                return false;
            }
        }
        return valid;
    }

    /**
     * Parses whatever the fields hold at save time, so after Delete it stores -1 and -1. Text that
     * doesn't parse is caught and nothing is written. The store is closed in finally even when the
     * write fails.
     */
    private void saveToCalendar() {
        CalendarStore calendarStore = null;
        try {
            calendarStore = CalendarStore.getInstance();
            calendarStore.openStore();
            calendarStore.setResult(this.matchId, Byte.parseByte(this.homeScoreField.getString()), Byte.parseByte(this.awayScoreField.getString()));
        }
        catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        finally {
            if (calendarStore != null) {
                calendarStore.closeStore();
            }
        }
    }

    /**
     * Group matches are written to FixtureStore at group offset plus the stored matchIndex, with
     * offsets 0, 6, 12 and 18 for groups 1 to 4. For example, group 3 with a stored index of 2
     * gives position 14. Any other groupId adds no offset. Knockout matches go to ScheduleStore
     * keyed by matchId, with matchIndex passed last.
     */
    private void saveResult() {
        try {
            if (this.matchId < 49) {
                int offset = 0;
                switch (this.groupId) {
                    case 1: {
                        offset = 0;
                        break;
                    }
                    case 2: {
                        offset = 6;
                        break;
                    }
                    case 3: {
                        offset = 12;
                        break;
                    }
                    case 4: {
                        offset = 18;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                FixtureStore.saveResult(offset + this.matchIndex, Integer.parseInt(this.matchData[4]), Integer.parseInt(this.matchData[5]), Byte.parseByte(this.homeScoreField.getString()), Byte.parseByte(this.awayScoreField.getString()), this.groupId);
                return;
            }
            ScheduleStore.saveResult(this.matchId, Integer.parseInt(this.matchData[4]), Integer.parseInt(this.matchData[5]), Byte.parseByte(this.homeScoreField.getString()), Byte.parseByte(this.awayScoreField.getString()), this.matchIndex);
            return;
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }

    /**
     * Commands are matched by identity. Cancel, and any command not tested below, pops back to the
     * previous screen.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.homeCommand) {
            this.navigator.resetToRoot();
            return;
        }
        if (command == this.deleteCommand) {
            // Clearing uses the same "-1" marker as empty fields, so the saving thread stores the
            // result as absent.
            this.homeScoreField.setString("-1");
            this.awayScoreField.setString("-1");
            this.navigator.showLoading();
            // Saving runs on its own thread while the loading screen is shown, so the record-store
            // work does not run inside this callback.
            Thread thread = new Thread(this);
            thread.start();
            return;
        }
        if (command == EuroCopaMovil.salir) {
            this.navigator.showTextScreen(Messages.get("salirAplicacion"), (byte)1, false, true);
            return;
        }
        if (command == this.acceptCommand) {
            // Empty fields are rejected here before isValidScore sees them, so on Accept the
            // empty-field branch of isValidScore is never reached.
            if (this.homeScoreField.getString().length() <= 0 || this.awayScoreField.getString().length() <= 0) {
                this.navigator.showAlert(new Alert(Messages.get("error"), Messages.get("marcadorInvalido"), null, AlertType.ERROR));
                return;
            }
            // A winner is required only for knockout matches, those numbered 49 and above.
            if (this.isValidScore(this.matchId >= 49)) {
                this.navigator.showLoading();
                Thread thread = new Thread(this);
                thread.start();
            } else {
                this.navigator.showAlert(new Alert(Messages.get("error"), Messages.get("marcadorInvalido"), null, AlertType.ERROR));
            }
            return;
        }
        this.navigator.popAndShow();
    }

    /**
     * The fixture or schedule record is saved before the calendar entry. If the loading form is
     * up, its flag is reset and it is popped first, so the final popAndShow returns to the screen
     * beneath it.
     */
    public final void run() {
        this.saveResult();
        this.saveToCalendar();
        if (LoadingForm.isLoaded()) {
            LoadingForm.setDone(false);
            this.navigator.popScreen();
        }
        this.navigator.popAndShow();
    }
}

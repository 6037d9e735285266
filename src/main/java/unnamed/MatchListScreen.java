/*
 * Shows fixture rows in one of three modes, chosen by the constructor and kept in groupId: today's
 * matches with extra commands, the matches of one knockout phase, or those of one group. load
 * fetches raw match records from GameStore and display strings from FixtureStore or ScheduleStore.
 * On selection a row is mapped back to its match record, and the navigator is asked for the detail
 * screen. In today mode the rows can be replaced by all fixtures, by today again, or by another
 * day when DateSelectForm calls showDay.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;

public final class MatchListScreen extends List implements CommandListener {

    private ScreenNavigator manager;
    /**
     * Raw match records from GameStore. Byte 0 is read as a status and an int at offset 1 as the
     * match date. In group and phase modes, row i corresponds to matches[i].
     */
    private byte[][] matches;
    /**
     * Fixture strings behind today-mode rows, including the "-1" placeholders that are not shown;
     * today-mode selection counts through this array to map a row back to its slot.
     */
    private String[] lines;
    /**
     * -1 for the today list, -2 for a phase list, otherwise the group id given to the group
     * constructor; decides loading, back behaviour and selection.
     */
    private byte groupId;
    private Command goToCommand;
    private Command allCommand;
    private Command todayCommand;
    private Command backCommand;
    private Command homeCommand;
    /**
     * Phase given to load; -1 unless built with the phase constructor. Passed to
     * ScheduleStore.hasBothTeams for rows whose status is 49 or more.
     */
    private byte phase;

    public MatchListScreen() {
        super("", List.IMPLICIT);
        this.groupId = -1;
        // load runs before setupCommands, so manager is still null here; load does not use it.
        load((byte) -1);
        setupCommands(true);
    }

    public MatchListScreen(byte groupId, String groupName) {
        super(new StringBuffer()
                .append(Messages.get("partidosGrupo")).append(" ").append(groupName).toString(),
                List.IMPLICIT);
        this.groupId = groupId;
        load((byte) -1);
        setupCommands(false);
    }

    public MatchListScreen(String title, byte phase) {
        super(title, List.IMPLICIT);
        this.groupId = -2;
        load(phase);
        setupCommands(false);
    }

    private void load(byte phase) {
        this.phase = phase;

        try {
            GameStore store = GameStore.getInstance();

            // -1 lists today's matches, -2 a phase, otherwise a group
            if (this.groupId == -1) {
                this.matches = store.getLinesByDate(AppUtil.yesterdayDate());
                if (this.matches != null) {
                    int date = AppUtil.readInt(this.matches[0], (short) 1);
                    java.util.Calendar cal = AppUtil.toCalendar(date);
                    AppUtil.formatMonth(cal);
                    AppUtil.formatDay(cal);
                }
                // The visible rows come from loadToday for the current date, not from the records
                // fetched above.
                loadToday(new Date());
            } else if (this.groupId == -2) {
                this.matches = store.getLinesByPhase(phase);
                loadPhase();
            } else {
                this.matches = store.getLinesByGroup(this.groupId);
                loadGroup();
            }
        } catch (IOException ioe) {
            // The exception is swallowed, so the constructor still runs setupCommands; the list
            // may then be empty or partly filled.
            ioe.printStackTrace();
        }
    }

    private void loadGroup() throws IOException {
        String[] rounds = FixtureStore.formatRound(this.groupId);
        for (int i = 0; i < rounds.length; ++i) {
            append(rounds[i], null);
        }
    }

    private void loadAll() {
        String[] allLines = FixtureStore.getAllFixtureLines();
        this.lines = allLines;
        for (int i = 0; i < allLines.length; ++i) {
            // "-1" entries are not shown but stay in lines, because today-mode selection counts
            // past them to find a slot.
            if (!allLines[i].equals("-1")) {
                append(allLines[i], null);
            }
        }
        setTitle(Messages.get("todo"));
    }

    /**
     * Lists the matches of the given day; the list is expected to be empty.
     */
    private void loadToday(Date date) {
        String[] todayLines = FixtureStore.getAllFixtureLinesForDate(date);
        this.lines = todayLines;
        boolean hasMatches = false;
        for (int i = 0; i < todayLines.length; ++i) {
            if (!todayLines[i].equals("-1")) {
                // The first six characters of each line are dropped before display, whereas
                // loadAll shows lines whole.
                append(todayLines[i].substring(6, todayLines[i].length()), null);
                if (!hasMatches) {
                    hasMatches = true;
                }
            }
        }
        if (!hasMatches) {
            setTitle(Messages.get("noHayPartidos"));
        } else {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(java.util.Calendar.MONTH);
            // Calendar.MONTH counts from 0, so one is added for the title, e.g. MONTH 5 is shown
            // as 6.
            month += 1;
            int day = cal.get(java.util.Calendar.DATE);
            setTitle(Messages.get("partidos") + " " + month + "/" + day);
        }
    }

    private void loadPhase() throws IOException {
        String[] labels = ScheduleStore.buildLabels(this.phase);
        for (int i = 0; i < labels.length; ++i) {
            append(labels[i], null);
        }
    }

    /**
     * Only the today list gets the today, go-to and all commands; every list gets back, home and
     * exit.
     */
    private void setupCommands(boolean fullMenu) {
        this.manager = ScreenNavigator.getInstance();

        if (fullMenu) {
            this.todayCommand = new Command(Messages.get("irHoy"), Command.ITEM, 1);
            this.goToCommand = new Command(Messages.get("irA"), Command.ITEM, 1);
            this.allCommand = new Command(Messages.get("todo"), Command.ITEM, 1);
            addCommand(this.todayCommand);
            addCommand(this.goToCommand);
            addCommand(this.allCommand);
        }

        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        addCommand(this.backCommand);
        addCommand(this.homeCommand);
        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        try {
            if (cmd == this.backCommand) {
                // Back from the today list goes straight to the root screen; group and phase lists
                // pop one screen.
                if (this.groupId == -1) {
                    this.manager.resetToRoot();
                } else {
                    this.manager.popAndShow();
                }
            } else if (cmd == this.goToCommand) {
                this.manager.showDateSelect(this);
            } else if (cmd == this.allCommand) {
                // Showing all fixtures replaces lines, so later selections are mapped against the
                // full fixture array.
                deleteAll();
                loadAll();
            } else if (cmd == this.todayCommand) {
                deleteAll();
                loadToday(new Date());
            } else if (cmd == EuroCopaMovil.salir) {
                this.manager.showTextScreen(
                        Messages.get("salirAplicacion"), (byte) 1, false, true);
            } else if (cmd == this.homeCommand) {
                this.manager.resetToRoot();
            } else if (cmd == List.SELECT_COMMAND) {
                if (this.groupId == -1) {
                    int skip = getSelectedIndex();
                    boolean isGroup = false;
                    // Rows skip the "-1" slots of lines: slots 0-23 are the four groups, 24-27,
                    // 28-29 and 30 the knockout levels 0, 1 and 2.
                    int slot = -1;
                    // Example: if lines[0] is "-1" and lines[1] is not, row 0 ends at slot 1, a
                    // group slot with index 1 % 6 = 1 in group 1 / 6 + 1 = 1. A slot of 29 gives
                    // level 1 and index 29 - 28 = 1.
                    while (skip >= 0) {
                        if (!this.lines[++slot].equals("-1")) {
                            --skip;
                        }
                    }
                    isGroup = slot < 24;
                    byte level = (byte) (slot < 28 ? 0 : slot < 30 ? 1 : 2);
                    int index = isGroup ? slot % 6 : slot - (level == 0 ? 24 : level == 1 ? 28 : 30);
                    byte[] row = isGroup
                            ? GameStore.getInstance().getLinesByGroup((byte) (slot / 6 + 1))[index]
                            : GameStore.getInstance().getLinesByPhase(level)[index];
                    // Group matches always open; a knockout match opens only when ScheduleStore
                    // reports both of its teams.
                    if (isGroup || ScheduleStore.hasBothTeams(level, index)) {
                        this.manager.showMatchDetail(row[0], AppUtil.readInt(row, (short) 1), index);
                    }
                } else {
                    int selected = getSelectedIndex();
                    boolean navigate = false;
                    byte status = this.matches[selected][0];

                    // Rows with a status below 49 open at once. Other rows open only if
                    // hasBothTeams holds for this.phase and the row, and this.phase is -1 in group
                    // mode.
                    if (status < 49) {
                        navigate = true;
                    } else {
                        navigate = ScheduleStore.hasBothTeams(this.phase, selected);
                    }

                    if (navigate) {
                        int matchDate = AppUtil.readInt(this.matches[selected], (short) 1);
                        this.manager.showMatchDetail(status, matchDate, selected);
                    }
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    /**
     * Takes an int date from AppUtil.dateToInt and replaces the rows with that day's matches, as
     * loadToday compares them; if reading fails, matches and rows are left as they were.
     */
    public final void showDay(int date) {
        try {
            this.matches = GameStore.getInstance().getLinesByDate(date);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            // The day is taken from the last two decimal digits of date and the month from the two
            // before them, put into Calendar.MONTH unchanged; year and time of day keep the
            // current values.
            cal.set(java.util.Calendar.MONTH, date / 100 % 100);
            cal.set(java.util.Calendar.DATE, date % 100);
            deleteAll();
            // loadToday replaces lines and the title, so later selections are mapped against this
            // day's fixture strings.
            loadToday(cal.getTime());
        } catch (IOException ioe) {
        }
    }
}

/*
 * Keeps the app's screens on a stack and routes screen changes through it. The show methods build
 * or receive a screen, push it and make the top of the stack current on display, while the pop
 * methods step back. The bottom entry acts as the root that popToRoot and resetToRoot return to.
 * One shared instance comes from getInstance, and the public display field has to be assigned
 * before any method that calls setCurrent runs. The loading variants put a waiting form on top and
 * start the new screen object as a Runnable on its own thread, leaving that form on screen
 * meanwhile.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Screen navigation controller.
 * Keeps a stack of screens and shows the one on top.
 */
public final class ScreenNavigator {

    /**
     * Created lazily by getInstance, without locking.
     */
    private static ScreenNavigator instance;
    /**
     * Holds Displayable objects: the entry at the bottom is the root screen, and the top entry is
     * what showTopScreen displays.
     */
    private Stack screens = new Stack();

    public Display display;

    private ScreenNavigator() {}

    public static ScreenNavigator getInstance() {
        if (instance == null) instance = new ScreenNavigator();
        return instance;
    }

    public final void pushScreen(Displayable screen) { screens.push(screen); }

    /**
     * Pops until exactly one screen remains, so with three stacked screens it pops twice. It only
     * changes the stack, which is why resetToRoot follows it with showTopScreen.
     */
    public final void popToRoot() {
        while (screens.size() != 1) popScreen();
    }

    public final Displayable popScreen() { return (Displayable) screens.pop(); }

    public final Displayable peekScreen() { return (Displayable) screens.peek(); }

    public final void showTopScreen() { display.setCurrent((Displayable) screens.peek()); }

    /**
     * MIDP shows the alert first and switches to the current top screen once the alert is
     * dismissed; the stack itself is left unchanged.
     */
    public final void showAlert(Alert alert) {
        display.setCurrent(alert, (Displayable) screens.peek());
    }

    /**
     * Discards the top screen and displays the one now beneath it.
     */
    public final void popAndShow() { popScreen(); showTopScreen(); }

    public final void showPhaseMatches(String title, byte phase) {
        pushScreen(new MatchListScreen(title, phase));
        showTopScreen();
    }

    public final void showGroupMatches(byte groupId, String groupName) {
        pushScreen(new MatchListScreen(groupId, groupName));
        showTopScreen();
    }

    public final void showTodayMatches() {
        pushScreen(new MatchListScreen());
        showTopScreen();
    }

    public final void showGroupMenu() {
        pushScreen(new GroupMenu());
        showTopScreen();
    }

    public final void showPhaseMenu() {
        pushScreen(new PhaseMenu());
        showTopScreen();
    }

    public final void showTeamList(AdScreen teams) {
        pushScreen(teams);
        showTopScreen();
    }

    /**
     * The loading form stays on the stack and on screen while a new AdScreen runs on a separate
     * thread. showTeamList takes an already-built AdScreen, just as showBracket and showGroupForm
     * take built screens.
     */
    public final void showLoadingAndTeams() {
        pushScreen(new LoadingForm(Messages.get("espere")));
        showTopScreen();
        (new Thread(new AdScreen())).start();
    }

    public final void showSettings() {
        pushScreen(new SettingsForm());
        showTopScreen();
    }

    public final void showHelp() {
        pushScreen(new HelpForm());
        showTopScreen();
    }

    public final void showAbout() {
        pushScreen(new AboutForm());
        showTopScreen();
    }

    public final void showRegister(boolean first) {
        pushScreen(new RegisterForm(first));
        showTopScreen();
    }

    /**
     * When confirmExit is true, the one-argument MessageScreen constructor is used and register is
     * ignored. The title is assigned after the push by reading the screen back from the top of the
     * stack.
     */
    public final void showTextScreen(String title, byte style, boolean register, boolean confirmExit) {
        if (confirmExit) {
            pushScreen(new MessageScreen(style));
        } else {
            pushScreen(new MessageScreen(style, register));
        }
        ((MessageScreen) screens.peek()).title = title;
        showTopScreen();
    }

    public final void resetToRoot() { popToRoot(); showTopScreen(); }

    public final void showPlayerForm(short teamId, byte playerIndex) {
        pushScreen(new PlayerForm(teamId, playerIndex));
        showTopScreen();
    }

    public final void showPlayers(short teamId) {
        pushScreen(new RankingScreen(teamId));
        showTopScreen();
    }

    public final void showDateSelect(MatchListScreen list) {
        pushScreen(new DateSelectForm(list));
        showTopScreen();
    }

    public final void showMatchDetail(byte matchId, int matchDate, int matchIndex) {
        pushScreen(new MatchDetailScreen(matchId, matchIndex));
        showTopScreen();
    }

    public final void showLoadingAndBracket() {
        pushScreen(new LoadingForm(Messages.get("espere")));
        showTopScreen();
        (new Thread(new BracketScreen())).start();
    }

    public final void showBracket(BracketScreen cup) {
        pushScreen(cup);
        showTopScreen();
    }

    public final void showInfo(byte view, String title) {
        pushScreen(new InfoScreen(view, title));
        showTopScreen();
    }

    public final void showTeamDetail(short teamId, String title) {
        pushScreen(new TeamDetailScreen(teamId, title));
        showTopScreen();
    }

    public final void showGroupForm(GroupForm groups) {
        pushScreen(groups);
        showTopScreen();
    }

    public final void showLoadingAndGroupTable(byte group, String title) {
        pushScreen(new LoadingForm(Messages.get("espere")));
        showTopScreen();
        (new Thread(new GroupForm(group, title))).start();
    }

    /**
     * With an alert, the new menu becomes the screen shown after the alert is dismissed; without
     * one, the menu is shown at once.
     */
    public final void showResultsUpdate(Alert alert) {
        pushScreen(new OnlineUpdateMenu());
        if (alert != null) {
            showAlert(alert);
        } else {
            showTopScreen();
        }
    }

    public final void showUpdating() {
        pushScreen(new UpdatingCanvas());
        showTopScreen();
    }

    public final void showLoading() {
        pushScreen(new LoadingForm(Messages.get("espere")));
        showTopScreen();
    }

}

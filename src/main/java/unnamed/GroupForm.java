/*
 * Shows one group's standings as a scrollable table. run loads the group's numeric rows from
 * FixtureStore and converts them to strings below a header row, replacing the first column's team
 * ids with team names. It then sizes the canvas to the resulting TableView, drops the loading
 * screen if it is still flagged and has the navigator show this form.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GroupForm extends ScrollableCanvas implements Runnable {

    private TableView table;
    private byte teamGroup;
    private String title;
    private ScreenNavigator controller;

    public GroupForm(byte teamGroup, String title) {
        this.title = title;
        this.teamGroup = teamGroup;
        controller = ScreenNavigator.getInstance();
    }

    /**
     * Any failure while loading is printed and leaves conf null, and that null is still handed to
     * TableView.
     */
    private void loadTable() {
        String[][] conf = null;
        try {
            byte[][] matches = FixtureStore.loadGroupStandings(teamGroup);
            conf = buildTable(matches);
        } catch (Exception e) {
            e.printStackTrace();
        }
        table = new TableView(conf, (byte) 2, (byte) 4, Font.getDefaultFont(), Font.getDefaultFont(), title);
        setContentSize(table.totalWidth, table.totalHeight);
    }

    public final void drawContent(Graphics g, short width, short height) {
        table.paint(g, width, height);
    }

    /**
     * The table width follows matches[0].length, and the header writes nine labels, so rows need
     * at least nine columns. Row i+1 holds the numbers from matches[i]. Its column 0 starts as the
     * team id and is then overwritten with the name looked up from that id. An empty matches array
     * fails at matches[0].
     */
    private static String[][] buildTable(byte[][] matches) {
        String[][] table = new String[matches.length + 1][matches[0].length];

        try {
            table[0][0] = Messages.get("equipo");
            table[0][1] = Messages.get("pj");
            table[0][2] = Messages.get("pg");
            table[0][3] = Messages.get("pe");
            table[0][4] = Messages.get("pp");
            table[0][5] = Messages.get("gf");
            table[0][6] = Messages.get("gc");
            table[0][7] = Messages.get("dg");
            table[0][8] = Messages.get("p");

            int[] teamIds = new int[matches.length];

            for (byte row = 0; row < matches.length; row++) {
                for (byte col = 0; col < matches[row].length; col++) {
                    teamIds[row] = matches[row][0];
                    table[row + 1][col] = String.valueOf(matches[row][col]);
                }
            }

            GameStore in = GameStore.getInstance();
            String[] names = FixtureStore.getTeamNamesByIds(teamIds);

            for (byte i = 0; i < names.length; i++) {
                table[i + 1][0] = names[i];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return table;
    }

    public final void run() {
        loadTable();
        // Setting the flag to false also stops the loading form's gauge timer on its next tick.
        if (LoadingForm.isLoaded()) {
            LoadingForm.setDone(false);
            controller.popScreen();
        }
        controller.showGroupForm(this);
    }
}

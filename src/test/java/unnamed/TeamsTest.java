/*
 * Opens the team list from main menu entry 3 and, for teams 0, 8 and 15, checks the list text, the
 * team detail, the player list and one player against the rows of /equipos and /jugadores for that
 * team. Each pass backs out with three atras commands to the team list, so the next pick starts
 * there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class TeamsTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    @Test
    public void teamListDetailPlayersAndPlayer() throws Exception {
        MidletRunner.home();
        MidletRunner.select(3);
        // The team list is an AdScreen with one entry per team, 16 in all.
        List teams = (List) MidletRunner.waitFor(AdScreen.class);
        assertEquals(16, teams.size());
        int[] picks = {0, 8, 15};
        for (int p = 0; p < picks.length; p++) {
            String[] team = TextResource.getInstance().readRow(picks[p], "/equipos");
            String[] players = TextResource.getInstance().readRow(picks[p], "/jugadores");
            assertEquals(team[1], teams.getString(picks[p]));

            MidletRunner.select(picks[p]);
            Form detail = (Form) MidletRunner.waitFor(TeamDetailScreen.class);
            assertEquals(team[1] + " " + Messages.get("equipo"), detail.getTitle());
            // Item 0 is an image 14 pixels wide; items 1 and 2 show columns 0 and 1 of the team
            // row after a newline.
            assertEquals(14, ((ImageItem) detail.get(0)).getImage().getWidth());
            assertEquals("\n" + team[0], ((StringItem) detail.get(1)).getText());
            assertEquals("\n" + team[1], ((StringItem) detail.get(2)).getText());

            MidletRunner.command("jugadores");
            List names = (List) MidletRunner.waitFor(RankingScreen.class);
            // The players row holds two fields per player, so entry 1 is players[2] and its form
            // shows players[2] and players[3].
            assertEquals(players.length / 2, names.size());
            assertEquals(players[2], names.getString(1));
            MidletRunner.select(1);
            Form player = (Form) MidletRunner.waitFor(PlayerForm.class);
            assertEquals("\n" + players[2], ((StringItem) player.get(0)).getText());
            assertEquals("\n" + players[3], ((StringItem) player.get(1)).getText());

            MidletRunner.command("atras");
            MidletRunner.waitFor(RankingScreen.class);
            MidletRunner.command("atras");
            MidletRunner.waitFor(TeamDetailScreen.class);
            MidletRunner.command("atras");
            MidletRunner.waitFor(AdScreen.class);
        }
        MidletRunner.command("atras");
        MidletRunner.waitFor(MainMenu.class);
    }
}

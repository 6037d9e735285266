/*
 * Draws a text message on a white canvas and offers one of two command sets, chosen by the
 * constructor used. paint wraps the public title field with AppUtil.wrapText, so title must be set
 * before the screen is painted. commandAction ends the MIDlet only for the si command and
 * otherwise pops back through ScreenNavigator.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows title, set by ScreenNavigator.showTextScreen, word-wrapped to the screen width. As the
 * exit confirmation it asks si or no; otherwise aceptar returns to the screen below.
 */
public final class MessageScreen extends Canvas implements CommandListener {

    public String title;
    private ScreenNavigator navigator;
    private Command yesCommand;

    public MessageScreen(byte style) {
        this.navigator = ScreenNavigator.getInstance();
        this.yesCommand = new Command(Messages.get("si"), Command.OK, 1);
        addCommand(this.yesCommand);
        addCommand(new Command(Messages.get("no"), Command.BACK, 1));
        setCommandListener(this);
    }

    /**
     * This constructor leaves yesCommand null, so every command here, aceptar included, takes the
     * pop branch.
     */
    public MessageScreen(byte style, boolean register) {
        this.navigator = ScreenNavigator.getInstance();
        addCommand(new Command(Messages.get("aceptar"), Command.OK, 1));
        setCommandListener(this);
    }

    public final void paint(Graphics g) {
        Font font = Font.getDefaultFont();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 0);
        g.setFont(font);
        String[] lines = AppUtil.wrapText(font, this.title, (short) getWidth());
        for (int i = 0; i < lines.length; i++) {
            // Line i is centred with its top at i font heights; for example, the third line is
            // drawn at y = 2 * font.getHeight().
            g.drawString(lines[i], getWidth() / 2, i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == this.yesCommand) {
            EuroCopaMovil.salirMIDlet();
        } else {
            this.navigator.popAndShow();
        }
    }
}

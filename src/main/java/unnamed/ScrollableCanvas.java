/*
 * Base for canvases whose drawing may be larger than the screen. Subclasses set the size with
 * setContentSize and draw in drawContent at the offset this class keeps. Direction keys, pressed
 * or held, move the offset by 10 pixels on an axis only when the content does not fit on it, and
 * every key press repaints. Content smaller than the canvas is centred when its size is set. Back,
 * home and exit are handled in commandAction, which subclasses may override.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class ScrollableCanvas extends Canvas implements CommandListener {

    private static final short SCROLL_STEP = 10;

    private ScreenNavigator manager;
    /**
     * Content size in pixels as last given to setContentSize; the fit checks compare it with the
     * current getWidth and getHeight.
     */
    public short contentWidth;
    public short contentHeight;
    /**
     * Canvas size captured in the constructor; only centerContent uses it.
     */
    public short canvasWidth;
    public short canvasHeight;
    /**
     * Top-left position of the content: 0 at first, zero or negative while scrolling, positive
     * only after centring.
     */
    private short offsetX;
    private short offsetY;
    private Command backCommand;
    private Command homeCommand;

    public ScrollableCanvas() {
        this.manager = ScreenNavigator.getInstance();
        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        addCommand(this.backCommand);
        addCommand(this.homeCommand);

        addCommand(EuroCopaMovil.salir);
        setCommandListener(this);
        this.canvasHeight = (short) getHeight();
        this.canvasWidth = (short) getWidth();
    }

    public final void setContentSize(short w, short h) {
        this.contentWidth = w;
        this.contentHeight = h;
        centerContent();
    }

    private void clearBackground(Graphics g) {
        int savedColor = g.getColor();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The previous colour is restored, so drawContent starts with the colour the Graphics had
        // before clearing.
        g.setColor(savedColor);
    }

    public final boolean fitsHorizontally() {
        if (this.contentWidth > getWidth()) {
            return false;
        }
        return true;
    }

    public final boolean fitsVertically() {
        if (this.contentHeight > getHeight()) {
            return false;
        }
        return true;
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                if (!fitsHorizontally()) {
                    if (this.offsetX < 0) {
                        this.offsetX += ScrollableCanvas.SCROLL_STEP;
                    }
                }
                break;
            case Canvas.RIGHT:
                if (!fitsHorizontally()) {
                    // Scrolling right stops once the right edge is at or inside the canvas.
                    // Example: content 245 wide on a 240-wide canvas moves from 0 to -10 and then
                    // stops, since -10 + 245 = 235 is not above 240.
                    if (this.offsetX + this.contentWidth > getWidth()) {
                        this.offsetX -= ScrollableCanvas.SCROLL_STEP;
                    }
                }
                break;
            case Canvas.UP:
                if (!fitsVertically()) {
                    if (this.offsetY < 0) {
                        this.offsetY += ScrollableCanvas.SCROLL_STEP;
                    }
                }
                break;
            case Canvas.DOWN:
                if (!fitsVertically()) {
                    if (this.offsetY + this.contentHeight > getHeight()) {
                        this.offsetY -= ScrollableCanvas.SCROLL_STEP;
                    }
                }
                break;
            default:
                break;
        }
        repaint();
    }

    public final void centerContent() {
        if (this.contentWidth < this.canvasWidth) {
            // Example: canvas 240 and content 100 wide give offsetX 120 - 50 = 70. An axis where
            // the content is as large as the canvas or larger keeps its offset.
            this.offsetX = (short) (this.canvasWidth / 2 - this.contentWidth / 2);
        }
        if (this.contentHeight < this.canvasHeight) {
            this.offsetY = (short) (this.canvasHeight / 2 - this.contentHeight / 2);
        }
    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == this.backCommand) {
            this.manager.popAndShow();
        } else if (cmd == this.homeCommand) {
            this.manager.resetToRoot();
        } else if (cmd == EuroCopaMovil.salir) {
            this.manager.showTextScreen(
                    Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }

    public abstract void drawContent(Graphics g, short x, short y);

    public void paint(Graphics g) {
        clearBackground(g);
        drawContent(g, this.offsetX, this.offsetY);
    }
}

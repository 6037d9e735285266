/*
 * Progress screen for an online sync. A Timer fires every 100 ms; each tick advances a four-step
 * text spinner and repaints. Every full spinner cycle swaps the centred icon between the sending
 * and receiving images. Other code stops the animation by setting the static stopRequested flag,
 * which the next tick consumes. The cancel command closes a running SyncThread.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UpdatingCanvas extends Canvas implements CommandListener {

    private static final byte MAX_FRAMES = 4;

    private short frame;
    private short width;
    private short height;
    private String message;
    private Image icon;
    private char spinChar;
    private TimerTask ticker;
    private Timer timer;
    private Command cancelCommand;
    private Image sendImage = null;
    private Image receiveImage = null;

    /**
     * Read only in commandAction, where a value below 500 lets cancel stop the timer.
     */
    private short elapsed;

    /**
     * Shared by all instances; the constructor clears it so an old request does not stop a new
     * canvas, and advanceFrame clears it when it stops the timer.
     */
    public static boolean stopRequested = false;

    public UpdatingCanvas() {
        UpdatingCanvas.stopRequested = false;
        this.sendImage = AppUtil.loadImage("/enviando.png");
        this.receiveImage = AppUtil.loadImage("/recibiendo.png");
        this.message = Messages.get("actualizando");
        this.icon = this.receiveImage;

        this.cancelCommand = new Command(Messages.get("cancelar"), Command.BACK, 0);
        addCommand(this.cancelCommand);
        setCommandListener(this);

        this.width = (short) getWidth();
        this.height = (short) getHeight();

        // The task passes the canvas captured in its instance initializer to the static runTick,
        // then repaints it.
        this.ticker = new TimerTask() {
            private final UpdatingCanvas canvas;

            public final void run() {
                UpdatingCanvas.runTick(this.canvas);
                this.canvas.repaint();
            }

            {
                this.canvas = UpdatingCanvas.this;
            }
        };

        this.timer = new Timer();
        // Starts at once and repeats every 100 ms, so four ticks make one spinner cycle and the
        // icon changes every 400 ms.
        this.timer.schedule(this.ticker, 0L, 100L);
    }

    private void advanceFrame() {
        // After a full spinner cycle, swap between the sending and receiving icons
        if (this.frame == UpdatingCanvas.MAX_FRAMES) {
            this.frame = 0;
            if (this.icon.equals(this.sendImage)) {
                this.icon = this.receiveImage;
            } else if (this.icon.equals(this.receiveImage)) {
                this.icon = this.sendImage;
            }
        }
        // Example: ticks one to four show | / - \ and leave frame at 4; the fifth tick resets
        // frame to 0 and swaps the icon before showing | again.
        switch (this.frame) {
            case 0:
                this.spinChar = '|';
                break;
            case 1:
                this.spinChar = '/';
                break;
            case 2:
                this.spinChar = '-';
                break;
            case 3:
                this.spinChar = '\\';
                break;
            default:
                break;
        }
        this.frame++;

        // The flag is checked after the frame is set, and the task repaints after this returns, so
        // the last frame is still drawn.
        if (UpdatingCanvas.stopRequested) {
            UpdatingCanvas.stopRequested = false;
            stopTicker();
        }
    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0, 0, 0);

        if (this.message != null) {
            g.drawString(this.spinChar + " " + this.message + " " + this.spinChar,
                    this.width / 2, this.height, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (this.icon != null) {
            g.drawImage(this.icon, this.width / 2, this.height / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    private void stopTicker() {
        this.ticker.cancel();
        // Cancelling the Timer as well as the task ends the Timer's background thread.
        this.timer.cancel();
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == this.cancelCommand) {
            SyncThread sync = SyncThread.getInstance();
            if (sync.running) {
                // The timer is stopped only while elapsed is below 500, but sync.close runs
                // whenever a sync is running.
                if (this.elapsed < 500) {
                    stopTicker();
                }
                sync.close();
            }
        }
    }

    public static void runTick(UpdatingCanvas canvas) {
        canvas.advanceFrame();
    }
}

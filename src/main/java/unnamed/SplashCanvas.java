/*
 * Splash screen shown while a loading Runnable works in the background. show makes it current,
 * starts the loader on its own thread, then starts a second thread running run. run joins the
 * loader, waits until at least four seconds have passed since run began, and then shows the next
 * screen. When TournamentConstants.registrationState is nonzero, the screen also shows the day
 * count computed in the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    private Image image;
    private Runnable loader;
    private Thread loaderThread;
    private Display display;
    private Displayable nextScreen;
    private long daysLeft;

    public SplashCanvas(Runnable r, Display d, Displayable next, Image img) {
        this.loader = r;
        this.display = d;
        this.nextScreen = next;
        this.image = img;

        // Whole days between now and deadlineMillis, whichever lies first, since Math.abs drops
        // the sign.
        this.daysLeft = Math.abs(TournamentConstants.deadlineMillis - System.currentTimeMillis()) / 86400000L;

        // Remaining days of a six-day period counted from the first start
        long trialEnd = (518400000L -
                (System.currentTimeMillis() - TournamentConstants.startTimestamp)) / 86400000L;
        // The larger count is kept. Example: a start 2.5 days ago leaves 3.5 days, truncated to 3.
        this.daysLeft = Math.max(this.daysLeft, trialEnd);
    }

    public final void show() {
        this.display.setCurrent(this);
        this.loaderThread = new Thread(this.loader);
        this.loaderThread.start();

        // loaderThread is assigned before this thread starts, because run joins it.
        Thread self = new Thread(this);
        self.start();
    }

    public final void paint(Graphics g) {
        short midX = (short) (g.getClipWidth() / 2);
        short midY = (short) (g.getClipHeight() / 2);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (TournamentConstants.registrationState != 0) {
            g.drawImage(this.image, midX, midY, Graphics.VCENTER | Graphics.HCENTER);
            // The day count sits on the bottom edge, with the site text one font height above it.
            g.drawString(this.daysLeft + " " + Messages.get("diasRestantes"),
                    midX, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("www.appmaker.example",
                    midX, getHeight() - g.getFont().getHeight(), Graphics.BASELINE | Graphics.HCENTER);
        } else {
            g.drawImage(this.image, midX, midY, Graphics.VCENTER | Graphics.HCENTER);
            g.drawString("www.appmaker.example",
                    midX, getHeight(), Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    public final void run() {
        long start = System.currentTimeMillis();
        try {
            this.loaderThread.join();
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            // Keep the splash visible for at least four seconds
            if (elapsed < 4000L) {
                Thread.sleep(4000L - elapsed);
            }
            this.display.setCurrent(this.nextScreen);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }
}

/*
 * Shows a title and a non-interactive gauge that cycles from 0 to 10, one step every 100 ms, while
 * a static done flag stays true. Constructing the form sets the flag. Loading screens later call
 * setDone(false), which tells other screens that loading ended and also makes the timer task
 * cancel its own timer on its next tick.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class LoadingForm extends Form {

    private Gauge gauge;
    private StringItem label;
    private String title;
    private int tick = 0;
    private Timer timer;
    /**
     * The flag is static, so every instance shares it. isLoaded and isFinished both return it.
     */
    private static boolean done;

    public LoadingForm(String title) {
        super("Mobile WorldCup");
        this.title = title;
        init();
    }

    private void init() {
        done = true;
        label = new StringItem(title, null);
        gauge = new Gauge(null, false, 10, 0);
        append(label);
        append(gauge);
        TimerTask task = new TimerTask() {

            // The tick climbs to 11 and is then reset to 0 before it is shown, so the gauge only
            // sees values 0 to 10, within its maximum of 10. After setting the value, the task
            // cancels the timer once done is false.
            public final void run() {
                nextTick(LoadingForm.this);
                if (getTick(LoadingForm.this) == 11) {
                    setTick(LoadingForm.this, 0);
                }
                getGauge(LoadingForm.this).setValue(getTick(LoadingForm.this));
                if (!isFinished()) {
                    cancelTimer(LoadingForm.this);
                }
            }
        };
        timer = new Timer();
        // The task starts immediately and repeats every 100 ms on the Timer's own thread, not the
        // UI thread.
        timer.schedule(task, 0L, 100L);
    }

    private void stopTimer() {
        timer.cancel();
    }

    public static void setDone(boolean isDone) {
        done = isDone;
    }

    public static boolean isLoaded() {
        return done;
    }

    public static int nextTick(LoadingForm L) {
        return L.tick++;
    }

    public static int getTick(LoadingForm L) {
        return L.tick;
    }

    public static int setTick(LoadingForm L, int newTick) {
        return L.tick = newTick;
    }

    public static Gauge getGauge(LoadingForm L) {
        return L.gauge;
    }

    public static boolean isFinished() {
        return done;
    }

    public static void cancelTimer(LoadingForm L) {
        L.stopTimer();
    }
}

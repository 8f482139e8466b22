import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class ClickOVA extends MIDlet implements CommandListener
{
    public static String fileSeparator;

    public String deviceId;

    public SplashWaiter logoTh;

    public boolean isLogoDisplayed;

    // holds the TIME_ record (the next run, in milliseconds) and the OFFSET_ record (the interval, in minutes)
    private static final String scheduleStore = "Schedule";

    private RmsBean rmsBean = new RmsBean();

    private Display display;

    private List menuList;

    private Command exitCommand;

    private IntervalListScreen intervalScreen;

    private AboutCanvas aboutCanvas;

    private HelpCanvas helpCanvas;

    public ClickOVA()
    {
        AppController.clickHandler = this;
        fileSeparator = System.getProperty("file.separator");
        display = Display.getDisplay(this);
    }

    public final void startApp()
    {
        if (isLogoDisplayed)
        {
            String nextRun = rmsBean.getTime(scheduleStore);
            if (nextRun.length() > 0)
            {
                IntervalListScreen.delaySeconds = Long.parseLong(rmsBean.getOffset(scheduleStore));
                scheduleNextRun(IntervalListScreen.delaySeconds, true);
            }
            else
            {
                showMenuList();
            }
        }
        else if (logoTh == null)
        {
            deviceId = getAppProperty("Device-Id");
            display.setCurrent(new Form("ClickOVA"));
            logoTh = new SplashWaiter();
            new Thread(logoTh).start();
        }
    }

    public final void pauseApp()
    {
    }

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        if (AppGlobals.timer != null)
        {
            AppGlobals.timer.cancel();
        }
    }

    public final void showMenuList()
    {
        if (menuList == null)
        {
            menuList = new List("ClickOVA", List.IMPLICIT, new String[] { "Schedule", "About", "Help" }, null);
            exitCommand = new Command("Exit", Command.EXIT, 0);
            menuList.addCommand(exitCommand);
            menuList.setCommandListener(this);
            intervalScreen = new IntervalListScreen(this, "Schedule");
            aboutCanvas = new AboutCanvas();
            helpCanvas = new HelpCanvas();
        }
        display.setCurrent(menuList);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (c == exitCommand)
        {
            TextCanvas exitCanvas = new TextCanvas("Uploads stop while ClickOVA is closed.\nThe schedule resumes when ClickOVA starts again.", 0);
            exitCanvas.setTitle("Exit");
            display.setCurrent(exitCanvas);
        }
        else if (menuList.getSelectedIndex() == 0)
        {
            intervalScreen.selectCurrent();
            display.setCurrent(intervalScreen);
        }
        else if (menuList.getSelectedIndex() == 1)
        {
            display.setCurrent(aboutCanvas);
        }
        else
        {
            display.setCurrent(helpCanvas);
        }
    }

    /**
     * Runs the upload after the interval and then every interval, and stores both. With resume
     * set, the first run comes at the stored next time instead.
     */
    public final void scheduleNextRun(long minutes, boolean resume)
    {
        final long period = minutes * 60000;
        long nextRun = System.currentTimeMillis() + period;
        if (resume)
        {
            nextRun = Long.parseLong(rmsBean.getTime(scheduleStore));
        }
        if (AppGlobals.timer != null)
        {
            AppGlobals.timer.cancel();
        }
        AppGlobals.timer = new Timer();
        AppGlobals.timer.schedule(new TimerTask()
        {
            public final void run()
            {
                uploadContent();
            }
        }, new Date(nextRun), period);
        // persistTime stores its time argument in the OFFSET_ record and its offset in TIME_
        rmsBean.persistTime(minutes, String.valueOf(nextRun), scheduleStore);
        showMenuList();
    }

    public final void removeNextRun()
    {
        rmsBean.persistTime(-1, null, scheduleStore);
    }

    public final void uploadContent()
    {
    }
}

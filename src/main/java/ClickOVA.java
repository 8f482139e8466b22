import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;

public final class ClickOVA extends MIDlet implements CommandListener
{
    public static String fileSeparator;

    public String deviceId;

    public SplashWaiter logoTh;

    public boolean isLogoDisplayed;

    // holds the TIME_ record (the next run, in milliseconds) and the OFFSET_ record (the interval, in minutes)
    private static final String scheduleStore = "Schedule";

    // the paths of the pictures and videos sent, and the texts of the contacts sent
    private static final String fileStore = "SentFiles";

    private static final String contactStore = "SentContacts";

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
                IntervalListScreen.delayMinutes = Long.parseLong(rmsBean.getOffset(scheduleStore));
                scheduleNextRun(IntervalListScreen.delayMinutes, true);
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
    public final void scheduleNextRun(final long minutes, boolean resume)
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
                rmsBean.persistTime(scheduledExecutionTime() + period, String.valueOf(minutes), scheduleStore);
            }
        }, new Date(nextRun), period);
        rmsBean.persistTime(nextRun, String.valueOf(minutes), scheduleStore);
        showMenuList();
    }

    public final void removeNextRun()
    {
        rmsBean.persistTime(-1, null, scheduleStore);
    }

    /**
     * One run: sends each picture, video and contact of the phone that was not sent before.
     */
    public final void uploadContent()
    {
        Vector images = new Vector(1, 1);
        Vector videos = new Vector(1, 1);
        MediaFileScanner scanner = new MediaFileScanner();
        for (Enumeration roots = FileSystemRegistry.listRoots(); roots.hasMoreElements();)
        {
            String root = "file:///" + roots.nextElement();
            scanner.collectMediaFiles(root, images, " Image");
            scanner.collectMediaFiles(root, videos, " Video");
        }
        uploadFiles(images, "image");
        uploadFiles(videos, "video");
        uploadContacts();
    }

    private void uploadFiles(Vector files, String kind)
    {
        Vector sent = RmsBean.getAllRecords(fileStore);
        for (int i = 0; i < files.size(); i++)
        {
            String path = (String) files.elementAt(i);
            if (sent.contains(path))
            {
                continue;
            }
            try
            {
                FileConnection file = (FileConnection) Connector.open(path, Connector.READ);
                InputStream in = file.openInputStream();
                if (send(kind, file.getName(), in))
                {
                    rmsBean.addImage(path, fileStore);
                }
                in.close();
                file.close();
            }
            catch (Exception e)
            {
                System.out.println("Exception ClickOVA uploadFiles " + e.toString());
            }
        }
    }

    // one text a contact: its name, then each of its numbers on a line of its own
    private void uploadContacts()
    {
        try
        {
            Vector sent = RmsBean.getAllRecords(contactStore);
            PIMList contacts = PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            for (Enumeration items = contacts.items(); items.hasMoreElements();)
            {
                Contact contact = (Contact) items.nextElement();
                String name = contact.getString(Contact.FORMATTED_NAME, 0);
                String text = name;
                for (int i = 0; i < contact.countValues(Contact.TEL); i++)
                {
                    text = text + "\n" + contact.getString(Contact.TEL, i);
                }
                if (!sent.contains(text) && send("contact", name, new ByteArrayInputStream(text.getBytes())))
                {
                    rmsBean.addContact(contactStore, text);
                }
            }
            contacts.close();
        }
        catch (Exception e)
        {
            System.out.println("Exception ClickOVA uploadContacts " + e.toString());
        }
    }

    /**
     * POSTs the body to the JAD's Upload-URL, naming the device, the kind and the name in the
     * headers. True when the web site answers 200.
     */
    private boolean send(String kind, String name, InputStream body)
    {
        int status = 0;
        try
        {
            HttpConnection http = (HttpConnection) Connector.open(getAppProperty("Upload-URL"));
            http.setRequestMethod(HttpConnection.POST);
            http.setRequestProperty("Device-Id", deviceId);
            http.setRequestProperty("Kind", kind);
            http.setRequestProperty("Name", name);
            OutputStream out = http.openOutputStream();
            byte[] buffer = new byte[1024];
            int count = body.read(buffer);
            while (count > 0)
            {
                out.write(buffer, 0, count);
                count = body.read(buffer);
            }
            out.close();
            status = http.getResponseCode();
            http.close();
        }
        catch (Exception e)
        {
            System.out.println("Exception ClickOVA send " + name + " " + e.toString());
        }
        if (status != 0 && status != HttpConnection.HTTP_OK)
        {
            System.out.println("Upload of " + name + " failed with HTTP " + status);
        }
        return status == HttpConnection.HTTP_OK;
    }
}

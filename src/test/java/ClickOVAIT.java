import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ClickOVAIT
{
    @Before
    public void newPhone() throws Exception
    {
        Phone.forgetRecords();
        Phone.start();
    }

    @Test
    public void startShowsTheSplashThenTheMenu() throws Exception
    {
        long started = System.currentTimeMillis();
        Phone.await("the splash", d -> d instanceof Form);
        List menu = Phone.menu();
        assertTrue(System.currentTimeMillis() - started >= 2000);
        assertArrayEquals(new String[] { "Schedule", "About", "Help" },
            new String[] { menu.getString(0), menu.getString(1), menu.getString(2) });
        assertEquals(3, menu.size());
    }

    @Test
    public void aboutHoldsTheDeviceIdAndVersionAndScrolls() throws Exception
    {
        Canvas about = (Canvas) Phone.open("About");
        Vector items = (Vector) Phone.field(about, "vecAbtItems");
        Phone.until("About painted", () -> items.size() > 0);
        String text = String.join(" ", items);
        assertTrue(text, text.contains("1001"));
        assertTrue(text, text.contains("Version :1.0.0"));

        Phone.press(about, Canvas.DOWN);
        Phone.until("About scrolled", () -> (Integer) Phone.field(about, "startRecord") == 1);
        Phone.command("Menu");
        Phone.menu();
    }

    @Test
    public void aboutWrapsADeviceIdWiderThanTheScreen() throws Exception
    {
        String id = "3f2b8c1e-9d4a-4e6b-a1c2-7d8e9f0a1b2c";
        Path jad = Paths.get("target/long-id.jad");
        Files.writeString(jad, Files.readString(Paths.get("target/ClickOVA.jad")).replace("Device-Id: 1001", "Device-Id: " + id));
        Phone.start(jad.toString());
        Vector items = (Vector) Phone.field(Phone.open("About"), "vecAbtItems");
        Phone.until("About painted past the id", () -> items.contains("Version :1.0.0"));
        assertTrue(items.toString(), String.join("", items).contains(id));
    }

    @Test
    public void helpScrollsAndMenuReturns() throws Exception
    {
        Canvas help = (Canvas) Phone.open("Help");
        Phone.until("Help painted", () -> ((Vector) Phone.field(help, "lines")).size() > 0);
        Phone.press(help, Canvas.DOWN);
        Phone.until("Help scrolled", () -> (Integer) Phone.field(help, "scrollOffset") == 1);
        Phone.command("Menu");
        Phone.menu();
        assertEquals(0, Phone.field(help, "scrollOffset"));
    }

    @Test
    public void helpWrapsAWordWiderThanANarrowScreen() throws Exception
    {
        Phone.start("--device", "org/microemu/device/default/narrow.xml", "target/ClickOVA.jad");
        Vector lines = (Vector) Phone.field(Phone.open("Help"), "lines");
        Phone.until("Help painted to the end", () -> String.join(" ", lines).endsWith("\u201cAbout\u201d option. "));
        assertTrue(lines.toString(), String.join("", lines).contains("www.snapsync.example and click"));
    }

    @Test
    public void scheduleIsKeptAcrossStartsUntilNever() throws Exception
    {
        List schedule = (List) Phone.open("Schedule");
        assertEquals(0, schedule.getSelectedIndex());
        schedule = saveThenStartAgain(schedule, 1);
        assertEquals("1 minute", schedule.getString(schedule.getSelectedIndex()));
        schedule = saveThenStartAgain(schedule, 3);
        assertEquals("2 hours", schedule.getString(schedule.getSelectedIndex()));
        assertEquals(0, saveThenStartAgain(schedule, 0).getSelectedIndex());
    }

    /** Saves the entry at index, starts the MIDlet anew and opens Schedule again. */
    private static List saveThenStartAgain(List schedule, int index) throws Exception
    {
        schedule.setSelectedIndex(index, true);
        Phone.command("Save");
        Phone.menu();
        Phone.start();
        return (List) Phone.open("Schedule");
    }

    @Test
    public void scheduleRecordsKeepTheTimeAndTheIntervalGiven() throws Exception
    {
        RmsBean rms = new RmsBean();
        rms.persistTime(42, "5", "Times");
        assertEquals("42", rms.getTime("Times"));
        assertEquals("5", rms.getOffset("Times"));
    }

    @Test
    public void exitNoticeIsDrawnAgainOnARepaint() throws Exception
    {
        Vector<int[]> screens = Phone.screens("TextCanvas");
        Phone.menu();
        Phone.command("Exit");
        Canvas notice = (Canvas) Phone.await("the exit notice", d -> d.getClass().getName().equals("TextCanvas"));
        Phone.until("the notice painted", () -> screens.size() > 0);
        int painted = screens.size();
        notice.repaint();
        Phone.until("the notice painted again", () -> screens.size() > painted);
        assertArrayEquals(screens.firstElement(), screens.lastElement());
    }

    @Test
    public void exitOkEndsTheMidlet() throws Exception
    {
        Phone.menu();
        Phone.command("Exit");
        Phone.await("the exit notice", d -> d.getClass().getName().equals("TextCanvas"));
        Phone.command("Ok");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

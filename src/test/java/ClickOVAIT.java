import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void exitOkEndsTheMidlet() throws Exception
    {
        Phone.menu();
        Phone.command("Exit");
        Phone.await("the exit notice", d -> d.getClass().getName().equals("TextCanvas"));
        Phone.command("Ok");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

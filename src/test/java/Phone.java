import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the built JAD in MicroEmulator inside this JVM and drives it as the phone's keys do.
 * The phone's home, with its record stores and file roots, lies under target/phone.
 */
final class Phone
{
    static final File HOME = new File("target/phone").getAbsoluteFile();

    static
    {
        System.setProperty("user.home", HOME.getPath());
    }

    static void start()
    {
        start("target/ClickOVA.jad");
    }

    /** The emulator's own options may come before the JAD, as --device with a device descriptor. */
    static void start(String... optionsAndJad)
    {
        Headless.main(Stream.concat(Stream.of("--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem"),
            Stream.of(optionsAndJad)).toArray(String[]::new));
    }

    static void forgetRecords()
    {
        File[] stores = new File(HOME, ".microemulator/suite-ClickOVA").listFiles();
        for (int i = 0; stores != null && i < stores.length; i++)
        {
            stores[i].delete();
        }
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    interface Check
    {
        boolean holds() throws Exception;
    }

    /** Waits up to ten seconds for what the emulator does on its own threads. */
    static void until(String what, Check check) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            if (check.holds())
            {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not so: " + what);
    }

    static Displayable await(String what, Predicate<Displayable> shown) throws Exception
    {
        until(what, () -> display().getCurrent() != null && shown.test(display().getCurrent()));
        return display().getCurrent();
    }

    static List menu() throws Exception
    {
        return (List) await("the menu", d -> d instanceof List && "ClickOVA".equals(d.getTitle()));
    }

    /** Picks an entry of the main menu and waits for the screen it opens. */
    static Displayable open(String entry) throws Exception
    {
        List menu = menu();
        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getString(i).equals(entry))
            {
                menu.setSelectedIndex(i, true);
            }
        }
        display().commandAction(List.SELECT_COMMAND, menu);
        return await(entry, d -> d != menu);
    }

    /** Keeps the pixels of each screen that the phone paints while a displayable of the named class is shown. */
    static Vector<int[]> screens(String className) throws Exception
    {
        Vector<int[]> screens = new Vector<>();
        EmulatorContext context = (EmulatorContext) field(DeviceFactory.getDevice().getDeviceDisplay(), "context");
        context.getDisplayComponent().addDisplayRepaintListener(image -> {
            if (display().getCurrent().getClass().getName().equals(className))
            {
                BufferedImage screen = (BufferedImage) ((J2SEMutableImage) image).getImage();
                screens.add(screen.getRGB(0, 0, screen.getWidth(), screen.getHeight(), null, 0, screen.getWidth()));
            }
        });
        return screens;
    }

    static void command(String label)
    {
        for (Object ui : display().getCurrentUI().getCommandsUI())
        {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label))
            {
                display().commandAction(c, display().getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static void press(Canvas canvas, int gameAction)
    {
        display().keyPressed(canvas.getKeyCode(gameAction));
    }

    static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

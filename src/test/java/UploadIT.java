import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplFactory;

import com.sun.net.httpserver.HttpServer;

public class UploadIT
{
    private final Path received = Paths.get("target/received");

    @Test
    public void eachPictureVideoAndContactIsSentOnceAndFailedSendsAgain() throws Exception
    {
        Path root = new File(Phone.HOME, ".microemulator/filesystem/c").toPath();
        Files.createDirectories(root.resolve("trip"));
        Files.write(root.resolve("beach.jpg"), new byte[] { 1, 2, 3 });
        Files.write(root.resolve("trip/dog.PNG"), new byte[] { 4, 5 });
        Files.write(root.resolve("clip.3gp"), new byte[] { 6 });
        Files.write(root.resolve("notes.txt"), new byte[] { 7 });
        Path contacts = Files.write(Paths.get("target/contacts.txt"), "Ann Lee;555 0101\nBob Roe;555 0102;555 0103\n".getBytes());
        System.setProperty("pim.contacts", contacts.toString());
        Phone.forgetRecords();
        Phone.start();
        Phone.menu();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        clearReceived();

        run(midlet);
        assertEquals(List.of(), Phone.field(ImplFactory.getCGFImplementation("file:///"), "openConnection"));
        URL site = new URL(Files.readAllLines(Paths.get("target/ClickOVA.jad")).stream()
            .filter(l -> l.startsWith("Upload-URL: ")).findFirst().get().substring(12));
        HttpServer server = UploadServer.start(site.getPort(), received.toFile());
        try
        {
            run(midlet);
            assertEquals(List.of("1001/contact/Ann Lee", "1001/contact/Bob Roe", "1001/image/beach.jpg",
                "1001/image/dog.PNG", "1001/video/clip.3gp"), receivedFiles());
            assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(received.resolve("1001/image/dog.PNG")));
            assertEquals("Bob Roe\n555 0102\n555 0103", Files.readString(received.resolve("1001/contact/Bob Roe")));

            clearReceived();
            run(midlet);
            assertFalse(Files.exists(received));
        }
        finally
        {
            server.stop(0);
        }
    }

    private static void run(MIDlet midlet) throws Exception
    {
        midlet.getClass().getMethod("uploadContent").invoke(midlet);
    }

    private List<String> receivedFiles() throws Exception
    {
        try (Stream<Path> files = Files.walk(received))
        {
            return files.filter(Files::isRegularFile).map(f -> received.relativize(f).toString())
                .sorted().collect(Collectors.toList());
        }
    }

    private void clearReceived() throws Exception
    {
        if (Files.exists(received))
        {
            try (Stream<Path> files = Files.walk(received))
            {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}

/*
 * Stand-in for the web site that ClickOVA uploads to, which can't be had here: a small HTTP
 * server on this machine. Each POST names the device, the kind (image, video or contact) and
 * the name in its Device-Id, Kind and Name headers; its body is written to
 * <folder>/<device>/<kind>/<name>, and a line is printed for it.
 *
 *     java -cp target/ClickOVA-stubs.jar UploadServer <port> <folder>
 */
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class UploadServer implements HttpHandler
{
    private final File folder;

    private UploadServer(File folder)
    {
        this.folder = folder;
    }

    public static HttpServer start(int port, File folder) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new UploadServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("UploadServer: port " + args[0] + ", folder " + args[1]);
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        Headers headers = exchange.getRequestHeaders();
        String device = headers.getFirst("Device-Id");
        String kind = headers.getFirst("Kind");
        String name = headers.getFirst("Name");
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && device != null && kind != null && name != null)
        {
            // each part is reduced to its last path element, so nothing is written outside the folder
            File file = new File(new File(new File(folder, new File(device).getName()), new File(kind).getName()), new File(name).getName());
            file.getParentFile().mkdirs();
            Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("UploadServer: " + device + "/" + kind + "/" + name + ", " + file.length() + " bytes");
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}

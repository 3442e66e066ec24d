/*
 * Stand-in for the fuel-price data server, which can't be reached from here: a small file
 * server that serves the files of one folder (stubs/data holds a fuel list and a station file
 * per fuel) over HTTP on a loopback port. The app's SERVIDOR setting points it here.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ServidorDatos {
    private final HttpServer server;

    public ServidorDatos(final File carpeta) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File fichero = new File(carpeta, exchange.getRequestURI().getPath());
                if (fichero.isFile()) {
                    byte[] datos = Files.readAllBytes(fichero.toPath());
                    exchange.sendResponseHeaders(200, datos.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(datos);
                    os.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    /** The base address to give the app's SERVIDOR setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}

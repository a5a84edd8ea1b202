/*
 * Part of the backend's stand-in: the front that takes its port. The JDK's HttpServer refuses a
 * request whose target holds a character that a URI may not (the H5 module sends raw JSON in a
 * query), where the real servers take it; this front percent-encodes such characters in each
 * request line and hands the requests, as they are otherwise, to the HttpServer behind it.
 */
package backend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LenientFront {
    private static final String URI_CHARS = "-._~:/?#@!$&'()*+,;=%";

    private final ServerSocket socket;
    private final int target;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    LenientFront(int port, int target) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.target = target;
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> relay(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    /** Each request of the connection: its head (request line mended) and its body by length. */
    private void relay(Socket client) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target); Socket c = client) {
            pool.execute(() -> copy(server, c));
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(server.getOutputStream());
            String head;
            while ((head = readHead(in)) != null) {
                int from = head.indexOf(' ') + 1;
                int to = head.indexOf(' ', from);
                head = head.substring(0, from) + escape(head.substring(from, to)) + head.substring(to);
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                java.util.regex.Matcher length = java.util.regex.Pattern
                        .compile("(?im)^content-length:\\s*(\\d+)").matcher(head);
                byte[] buf = new byte[8192];
                for (long n = length.find() ? Long.parseLong(length.group(1)) : 0, got; n > 0; n -= got) {
                    got = in.read(buf, 0, (int) Math.min(buf.length, n));
                    if (got < 0) {
                        return;
                    }
                    out.write(buf, 0, (int) got);
                }
                out.flush();
            }
            server.shutdownOutput();
        } catch (IOException | RuntimeException ended) {
            // the client or the server closed the connection
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                to.getOutputStream().write(buf, 0, n);
            }
            to.close();
        } catch (IOException ended) {
            // either side closed
        }
    }

    /** The request line and headers up to the blank line, or null at the end of the connection. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int b; (b = in.read()) >= 0; ) {
            head.append((char) b);
            if (b == '\n' && head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                return head.toString();
            }
        }
        return null;
    }

    private static String escape(String target) {
        StringBuilder out = new StringBuilder();
        for (byte b : target.getBytes(StandardCharsets.ISO_8859_1)) {
            char ch = (char) (b & 0xff);
            if (ch < 128 && (Character.isLetterOrDigit(ch) || URI_CHARS.indexOf(ch) >= 0)) {
                out.append(ch);
            } else {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }
}

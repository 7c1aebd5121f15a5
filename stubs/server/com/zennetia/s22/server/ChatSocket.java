/*
 * Stands up a loopback chat host for tests: the constructor first starts the plain websocket hub
 * and waits up to ten seconds for it, then opens the TLS port and an accept thread. Each TLS
 * connection runs on its own daemon thread, which reads the request head up to the blank line. A
 * websocket upgrade is replayed to the hub and then piped both ways. Any other request gets a JSON
 * answer, from /auth or a 404. The keys map, written by /auth and checked when a socket opens,
 * ties the two sides together, so a socket opens only after /auth for its sid. A newer socket
 * replaces an older one in the open map. Tests drive the host through push, isOpen and received,
 * and reset clears keys, frames and sockets between them.
 */
package com.zennetia.s22.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The socket host of the chat push: what SocketHttp.doConfig names as DOMAIN_SOCKET. One TLS port on
 * loopback (the app speaks https:// and wss:// to it) with a self-signed certificate made at start,
 * which this JVM is then made to trust. On it: GET /auth (token → {code, message, data{key, sid}})
 * and the websocket /io?timestamp&sid&key, which is handed to Java-WebSocket's WebSocketServer on a
 * second, plain loopback port. Frames out are "4"+push JSON (new message) and "1"+JSON (the same
 * session came online elsewhere); frames in are the heartbeat "2"+{"data":""}.
 */
public class ChatSocket {

    /** The system property naming this JVM's server key store, once made. */
    private static final String KEY_FILE = "zennetia.chat.socket.keystore";

    private final AppServer server;
    /** host:port of the TLS port, as doConfig answers it. */
    public final String host;
    /** The key /auth gave each sid. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    /** The open socket of each sid. */
    private final Map<String, WebSocket> open = new ConcurrentHashMap<>();
    /** Frames each sid sent (heartbeats). */
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Hub hub;

    ChatSocket(AppServer server) {
        this.server = server;
        try {
            SSLContext tls = makeTls();
            hub = new Hub();
            hub.start();
            if (!hub.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
            SSLServerSocket front = (SSLServerSocket) tls.getServerSocketFactory()
                    .createServerSocket(0, 50, InetAddress.getLoopbackAddress());
            host = "127.0.0.1:" + front.getLocalPort();
            daemon(() -> accept(front), "chat-socket-accept");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void reset() {
        keys.clear();
        received.clear();
        for (WebSocket ws : open.values()) ws.close();
        open.clear();
    }

    /** Sends a frame to the socket of sid; false when that sid has none open. */
    public boolean push(String sid, String frame) {
        WebSocket ws = open.get(sid);
        if (ws == null || !ws.isOpen()) return false;
        ws.send(frame);
        return true;
    }

    public boolean isOpen(String sid) {
        WebSocket ws = open.get(sid);
        return ws != null && ws.isOpen();
    }

    /** The frames the socket of sid has sent so far. */
    public List<String> received(String sid) {
        List<String> list = received.get(sid);
        synchronized (this) {
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The websocket side: sockets are known by the sid and key that /auth gave. */
    private class Hub extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Hub() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setDaemon(true);
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> query = query(URI.create(handshake.getResourceDescriptor()).getRawQuery());
            String sid = query.get("sid");
            if (sid == null || !query.getOrDefault("key", "").equals(keys.get(sid))) {
                conn.close(4001, "bad key");
                return;
            }
            conn.setAttachment(sid);
            // The same session online on another device: the older socket is told and dropped.
            WebSocket before = open.put(sid, conn);
            if (before != null && before.isOpen()) {
                JSONObject out = new JSONObject(true);
                out.put("msg", "您的账号已在其他设备登录");
                before.send("1" + out.toJSONString());
                before.close();
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            String sid = conn.getAttachment();
            if (sid == null) return;
            synchronized (ChatSocket.this) {
                received.computeIfAbsent(sid, k -> new ArrayList<>()).add(message);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            String sid = conn.getAttachment();
            if (sid != null) open.remove(sid, conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }

    /** GET /auth?token&timestamp: a fresh key for the user's sid. */
    private JSONObject auth(Map<String, String> query) {
        JSONObject out = new JSONObject(true);
        Users.User user = server.users.byToken(query.get("token"));
        if (user == null) {
            out.put("code", 302);
            out.put("message", "请先登录");
            return out;
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(user.sid, key);
        JSONObject data = new JSONObject(true);
        data.put("key", key);
        data.put("sid", user.sid);
        out.put("code", 1);
        out.put("message", "ok");
        out.put("data", data);
        return out;
    }

    private void accept(SSLServerSocket front) {
        while (true) {
            try {
                Socket s = front.accept();
                daemon(() -> serve(s), "chat-socket-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One TLS connection: /auth is answered here, a websocket upgrade is piped to the hub. */
    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            byte[] head = readHead(in);
            String text = new String(head, StandardCharsets.ISO_8859_1);
            String target = text.substring(text.indexOf(' ') + 1, text.indexOf(' ', text.indexOf(' ') + 1));
            if (text.toLowerCase().contains("\r\nupgrade: websocket")) {
                Socket plain = new Socket(InetAddress.getLoopbackAddress(), hub.getPort());
                plain.getOutputStream().write(head);
                daemon(() -> pipe(plain, s), "chat-socket-out");
                pipe(s, plain);
                return;
            }
            URI uri = URI.create(target);
            JSONObject answer;
            int status = 200;
            if ("/auth".equals(uri.getPath())) {
                answer = auth(query(uri.getRawQuery()));
            } else {
                status = 404;
                answer = new JSONObject();
                answer.put("code", 404);
                answer.put("message", "no such path: " + uri.getPath());
            }
            byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + " OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
            s.close();
        } catch (Exception e) {
            closeQuietly(s);
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4) {
            int b = in.read();
            if (b < 0) throw new IOException("closed before the request head ended");
            bos.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return bos.toByteArray();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new ConcurrentHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * A self-signed certificate for 127.0.0.1 made with the JDK's keytool, the server's TLS with it,
     * and this JVM's trust: the trust store properties (read once, when the app's OkHttp client is
     * built: AppServer.get() comes before a test's first request) and the default SSLContext
     * (Java-WebSocket's wss client uses the default socket factory).
     */
    private static SSLContext makeTls() throws Exception {
        char[] pass = "changeit".toCharArray();
        File keyFile;
        File trustFile;
        // One certificate per JVM: a test class with its own Robolectric sandbox starts its own
        // server, and the JVM's trust must keep fitting the servers already running.
        synchronized (System.getProperties()) {
            String made = System.getProperty(KEY_FILE);
            if (made != null) {
                keyFile = new File(made);
                trustFile = new File(keyFile.getParentFile(), "trust.p12");
            } else {
                File dir = Files.createTempDirectory("chat-socket-tls").toFile();
                dir.deleteOnExit();
                keyFile = new File(dir, "server.p12");
                trustFile = new File(dir, "trust.p12");
                String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
                Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "chat", "-keyalg", "EC", "-groupname", "secp256r1",
                        "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                        "-storetype", "PKCS12", "-keystore", keyFile.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                        .redirectErrorStream(true).start();
                String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + log);
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(keyFile)) {
                    keys.load(in, pass);
                }
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("chat", keys.getCertificate("chat"));
                try (FileOutputStream out = new FileOutputStream(trustFile)) {
                    trust.store(out, pass);
                }
                keyFile.deleteOnExit();
                trustFile.deleteOnExit();
                System.setProperty(KEY_FILE, keyFile.getPath());
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyFile)) {
            keys.load(in, pass);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(trustFile)) {
            trust.load(in, pass);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        SSLContext serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);
        return serverTls;
    }
}

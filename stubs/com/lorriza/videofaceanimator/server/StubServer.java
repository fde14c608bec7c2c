// Stand-in for the app's two outside servers, config.example (the ad-id config <package>.txt) and
// videostatus.example (getvideostatusfortest.php, the theme list, and the theme files): one HTTPS server on
// 127.0.0.1:443 that answers from a folder given at its start. stubs/hosts maps both names to 127.0.0.1; start()
// makes this JVM trust the server's certificate, as a host trusting the real servers would.
package com.lorriza.videofaceanimator.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StubServer {

    private static HeldCertificate certificate;
    private final HttpsServer server;
    private final File folder;

    private StubServer(File folder) throws Exception {
        this.folder = folder.getCanonicalFile();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(trust()).build().sslContext()));
        server.createContext("/", this::answer);
        server.start();
    }

    public static StubServer start(File folder) throws Exception {
        return new StubServer(folder);
    }

    public void stop() {
        server.stop(0);
    }

    // One certificate for both names; the JVM's trust store (read by OkHttp) and HttpsURLConnection's
    // default factory (built once, so set here too) are pointed at it.
    private static synchronized HeldCertificate trust() throws Exception {
        if (certificate == null) {
            certificate = new HeldCertificate.Builder()
                    .addSubjectAlternativeName("config.example")
                    .addSubjectAlternativeName("videostatus.example")
                    .build();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("stubserver", certificate.certificate());
            File file = File.createTempFile("stubserver", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "stubserver".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        return certificate;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (exchange.getRequestMethod().equals("POST") && path.equals("/getvideostatusfortest.php")) {
            body = posts(exchange).getBytes(StandardCharsets.UTF_8);
        } else if (exchange.getRequestMethod().equals("GET")) {
            File file = new File(folder, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    // {"data":{"posts":[{"file_name":"https://videostatus.example/<package>/<name>.mp4","filesize":"<bytes>"}]}}
    // for the theme videos of the posted package (its .mp4 files but the *_song.mp4 ones); the posted
    // password is not checked.
    private String posts(HttpExchange exchange) throws IOException {
        String packageName = "";
        String form = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("package")) {
                packageName = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        File[] files = new File(folder, packageName).listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        try {
            JSONArray posts = new JSONArray();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".mp4") && !name.endsWith("_song.mp4")) {
                    posts.put(new JSONObject()
                            .put("file_name", "https://videostatus.example/" + packageName + "/" + name)
                            .put("filesize", String.valueOf(file.length())));
                }
            }
            return new JSONObject().put("data", new JSONObject().put("posts", posts)).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}

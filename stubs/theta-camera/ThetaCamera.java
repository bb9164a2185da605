/*
 * Stand-in for the RICOH THETA 360° camera that com.galvitro.sample.v2.network.HttpConnector
 * drives over Wi-Fi: an HTTP server on 127.0.0.1 answering the Open Spherical Camera API
 * (/osc/info, /osc/state, /osc/commands/execute, /osc/commands/status). Firmware below 1.20.0
 * speaks camera API v2 (sessions, "fileUri", camera.getImage); from 1.20.0 on v2.1 ("fileUrl",
 * the file and its thumbnail served by GET). camera.takePicture draws a new 2048x1024
 * equirectangular JPEG, 100RICOH/R0010001.JPG, R0010002.JPG, ..., in the storage directory.
 *
 *   java stubs/theta-camera/ThetaCamera.java <port, 0 = any free> [firmware, default 1.20.0] [storage dir]
 *
 * Prints http://127.0.0.1:<port> once it answers.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Imitates the camera's HTTP interface on loopback, keeping all state in static fields.
 * camera.takePicture queues a drawn image on a single-thread executor under a numeric id, and
 * /osc/commands/status reports that id until the file exists. The serial number and model strings
 * are fixed values, unlike a real camera, which reports its own.
 */
public class ThetaCamera {
    static final int WIDTH = 2048, HEIGHT = 1024, THUMB_WIDTH = 320;
    static String firmware;
    static boolean level2;
    static Path storage;
    static int pictures, sessions, commandIds;
    static String sessionId;
    static volatile String latestFile = "";
    static final Map<String, Future<String>> commands = new HashMap<>();
    static final ExecutorService shutter = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        firmware = args.length > 1 ? args[1] : "1.20.0";
        level2 = version(firmware) >= version("1.20.0");
        Path root = args.length > 2 ? Path.of(args[2]) : Files.createTempDirectory("theta-camera");
        storage = Files.createDirectories(root.resolve("100RICOH"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    static long version(String v) {
        String[] p = v.split("\\.");
        return Long.parseLong(p[0]) * 10000 + (p.length > 1 ? Long.parseLong(p[1]) * 100 : 0) + (p.length > 2 ? Long.parseLong(p[2]) : 0);
    }

    static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/osc/info")) {
            json(ex, 200, String.format("{\"manufacturer\":\"RICOH\",\"model\":\"RICOH THETA stand-in\",\"serialNumber\":\"00000001\","
                    + "\"firmwareVersion\":\"%s\",\"apiLevel\":[%s],\"api\":[\"/osc/info\",\"/osc/state\",\"/osc/commands/execute\",\"/osc/commands/status\"]}",
                    firmware, level2 ? "2" : "1"));
        } else if (path.equals("/osc/state")) {
            // batteryLevel is fixed at 1.0 and storageChanged at false, whereas a real camera
            // reports its actual charge and storage.
            json(ex, 200, String.format("{\"fingerprint\":\"FIG_%04d\",\"state\":{\"batteryLevel\":1.0,\"storageChanged\":false,"
                    + "\"_captureStatus\":\"idle\",\"_latestFileUri\":\"%s\"}}", pictures, latestFile));
        } else if (path.equals("/osc/commands/execute")) {
            execute(ex, String.valueOf(param(body, "name")), body);
        } else if (path.equals("/osc/commands/status")) {
            Future<String> command = commands.get(param(body, "id"));
            if (command == null) {
                error(ex, "camera.status", "invalidParameterValue");
            } else if (!command.isDone()) {
                // completion is always 0.5 while the capture runs, not measured progress.
                json(ex, 200, String.format("{\"name\":\"camera.takePicture\",\"state\":\"inProgress\",\"id\":\"%s\",\"progress\":{\"completion\":0.5}}", param(body, "id")));
            } else {
                json(ex, 200, level2
                        ? String.format("{\"name\":\"camera.takePicture\",\"state\":\"done\",\"results\":{\"fileUrl\":\"http://%s/files/%s\"}}", ex.getRequestHeaders().getFirst("Host"), command.get())
                        : String.format("{\"name\":\"camera.takePicture\",\"state\":\"done\",\"results\":{\"fileUri\":\"%s\"}}", command.get()));
            }
        } else if (level2 && path.startsWith("/files/100RICOH/")) {
            image(ex, path.substring("/files/".length()), "type=thumb".equals(ex.getRequestURI().getQuery()));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    static void execute(HttpExchange ex, String name, String body) throws Exception {
        boolean inSession = level2 || (sessionId != null && sessionId.equals(param(body, "sessionId")));
        if (name.equals("camera.startSession") && !level2) {
            sessionId = String.format("SID_%04d", ++sessions);
            json(ex, 200, "{\"name\":\"" + name + "\",\"state\":\"done\",\"results\":{\"sessionId\":\"" + sessionId + "\",\"timeout\":180}}");
        } else if (name.equals("camera.closeSession") && !level2 && inSession) {
            sessionId = null;
            json(ex, 200, "{\"name\":\"" + name + "\",\"state\":\"done\"}");
        } else if (name.equals("camera.getOptions") && inSession && body.contains("\"remainingPictures\"")) {
            // remainingPictures is free disk space divided by WIDTH*HEIGHT/2 = 1,048,576 bytes
            // rather than the camera's own count, and other requested options are not returned,
            // though a real camera returns each option asked for.
            long remaining = storage.toFile().getUsableSpace() / (WIDTH * HEIGHT / 2);
            json(ex, 200, "{\"name\":\"" + name + "\",\"state\":\"done\",\"results\":{\"options\":{\"remainingPictures\":" + remaining + "}}}");
        } else if (name.equals("camera.takePicture") && inSession) {
            int number = ++pictures;
            String id = String.valueOf(++commandIds);
            commands.put(id, shutter.submit(() -> capture(number)));
            json(ex, 200, "{\"name\":\"" + name + "\",\"state\":\"inProgress\",\"id\":\"" + id + "\",\"progress\":{\"completion\":0}}");
        } else if (name.equals("camera.getImage") && !level2 && param(body, "fileUri") != null) {
            image(ex, param(body, "fileUri"), "thumb".equals(param(body, "_type")));
        } else {
            // Commands not matched above, such as camera.setOptions, get an error here, while a
            // real THETA accepts camera.setOptions.
            error(ex, name, inSession ? "unknownCommand" : "invalidParameterValue");
        }
    }

    /**
     * Exposure and stitching: an equirectangular scene (sky, horizon, ground, a grid every 30°)
     * with the sun at a longitude that moves with each picture.
     */
    static String capture(int number) throws IOException, InterruptedException {
        String file = String.format("100RICOH/R001%04d.JPG", number);
        // The picture is ready after a fixed 300 ms and shows a drawn test scene, not a
        // photograph.
        Thread.sleep(300);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(40, 90, 200), 0, HEIGHT / 2, new Color(170, 210, 250)));
        g.fillRect(0, 0, WIDTH, HEIGHT / 2);
        g.setPaint(new GradientPaint(0, HEIGHT / 2, new Color(90, 140, 60), 0, HEIGHT, new Color(50, 70, 30)));
        g.fillRect(0, HEIGHT / 2, WIDTH, HEIGHT / 2);
        g.setColor(new Color(255, 255, 255, 90));
        for (int x = 0; x < WIDTH; x += WIDTH / 12) {
            g.drawLine(x, 0, x, HEIGHT);
        }
        for (int y = HEIGHT / 6; y < HEIGHT; y += HEIGHT / 6) {
            g.drawLine(0, y, WIDTH, y);
        }
        g.setColor(new Color(255, 220, 60));
        g.fillOval((number * WIDTH / 12) % WIDTH, HEIGHT / 6, 80, 80);
        g.dispose();
        ImageIO.write(image, "jpg", storage.resolveSibling(file).toFile());
        latestFile = file;
        return file;
    }

    static void image(HttpExchange ex, String file, boolean thumb) throws IOException {
        File source = storage.resolveSibling(file).normalize().toFile();
        if (!source.getParentFile().toPath().equals(storage) || !source.isFile()) {
            error(ex, "camera.getImage", "invalidParameterValue");
        } else if (!thumb) {
            send(ex, 200, "image/jpeg", Files.readAllBytes(source.toPath()));
        } else {
            BufferedImage small = new BufferedImage(THUMB_WIDTH, THUMB_WIDTH / 2, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(ImageIO.read(source), 0, 0, THUMB_WIDTH, THUMB_WIDTH / 2, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", bytes);
            send(ex, 200, "image/jpeg", bytes.toByteArray());
        }
    }

    /** A string member of the request body; org.json writes "/" as "\/". */
    static String param(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    static void error(HttpExchange ex, String name, String code) throws IOException {
        json(ex, 400, "{\"name\":\"" + name + "\",\"state\":\"error\",\"error\":{\"code\":\"" + code + "\",\"message\":\"" + code + "\"}}");
    }

    static void json(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}

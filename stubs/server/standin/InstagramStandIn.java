// Stand-in for Instagram's server, which cannot be reached here. It serves a folder of media files on a
// port of this machine: /p/<code>/ (or /reel/, /tv/) answers a post from <code>.mp4 (a video) or
// <code>.jpg (an image), /<name>/ a profile from <name>.jpg, /media/<file> the file's bytes; the JSON
// has the shape the app reads at <link>?__a=1, with URLs back at this server. What the folder lacks is 404.
// Run: java stubs/server/standin/InstagramStandIn.java <folder> <port>
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class InstagramStandIn {
    static final List<String> POST_KINDS = List.of("p", "reel", "tv");

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String name = parts[parts.length - 1];
            String media = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
            File video = new File(folder, name + ".mp4");
            File image = new File(folder, name + ".jpg");
            byte[] body = null;
            String type = "application/json";
            if (parts.length == 2 && parts[0].equals("media") && new File(folder, name).isFile()) {
                body = Files.readAllBytes(new File(folder, name).toPath());
                type = name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            } else if (parts.length == 2 && POST_KINDS.contains(parts[0]) && (video.isFile() || image.isFile())) {
                body = String.format("{\"graphql\":{\"shortcode_media\":{\"is_video\":%b,\"video_url\":%s,\"display_url\":\"%s\"}}}",
                        video.isFile(), video.isFile() ? "\"" + media + video.getName() + "\"" : "null",
                        media + (image.isFile() ? image.getName() : video.getName())).getBytes(StandardCharsets.UTF_8);
            } else if (parts.length == 1 && image.isFile()) {
                body = String.format("{\"graphql\":{\"user\":{\"username\":\"%s\",\"profile_pic_url_hd\":\"%s\"}}}",
                        name, media + image.getName()).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Instagram stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[0]);
    }
}

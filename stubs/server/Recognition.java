/*
 * Stand-in for the image-recognition API (part of the server stand-in, see StandInServer): an
 * access token, classification per type and text recognition (OCR). A classification is worked
 * out from the uploaded picture: its dominant colour picks the nearest labels of the type in
 * server-data.json ("recognition"), and a picture with hardly any colour gets the type's
 * "nothing found" answer. OCR answers one line per horizontal band of dark pixels.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers recognition calls with no model: handle checks the path, the token issued by token() and
 * the base64 image, in that order. classify then scores each configured label by the RGB distance
 * between its colour and the result of dominantColour. ocr counts the bands of dark rows and the
 * dark marks within each band.
 */
final class Recognition {
    private final StandInServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    Recognition(StandInServer server) {
        this.server = server;
    }

    Object handle(String path, StandInServer.Req req) {
        if (path.equals("oauth/2.0/token")) return token(req);
        if (!path.startsWith("rest/2.0/")) return null;
        String kind = path.substring(path.lastIndexOf('/') + 1);
        boolean ocr = path.startsWith("rest/2.0/ocr/");
        JsonObject labels = server.data.getAsJsonObject("recognition").getAsJsonObject(kind.equals("advanced_general") ? "general" : kind);
        if (!ocr && labels == null) return null;
        long logId = System.nanoTime();
        if (!tokens.contains(req.get("access_token"))) return error(logId, 110, "Access token invalid or no longer valid");
        if (req.get("image").isEmpty()) return error(logId, 216101, "param image not exist");
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(req.get("image"))));
        } catch (IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) return error(logId, 216201, "image format error");
        return ocr ? ocr(logId, image) : classify(logId, kind, labels, image);
    }

    private Object token(StandInServer.Req req) {
        if (!"client_credentials".equals(req.get("grant_type"))) {
            return StandInServer.map("error", "unsupported_grant_type", "error_description", "The authorization grant type is not supported");
        }
        // The real OAuth token endpoint checks the client id and secret against a registered
        // application. This stub accepts any pair that is not empty.
        if (req.get("client_id").isEmpty() || req.get("client_secret").isEmpty()) {
            return StandInServer.map("error", "invalid_client", "error_description", "unknown client id");
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        // Tokens stay valid until the server stops. The 30-day expires_in (2592000 seconds) is
        // only reported here, whereas real tokens lapse after it.
        tokens.add(token);
        return StandInServer.map("access_token", token, "expires_in", 2592000, "scope", "brain_all_scope", "session_key", "", "session_secret", "");
    }

    private static Map<String, Object> error(long logId, int code, String msg) {
        return StandInServer.map("log_id", logId, "error_code", code, "error_msg", msg);
    }

    private Object classify(long logId, String kind, JsonObject labels, BufferedImage image) {
        int[] rgb = dominantColour(image);
        List<Map<String, Object>> result = new ArrayList<>();
        String none = labels.get("none").getAsString();
        if (rgb != null) {
            for (JsonElement e : labels.getAsJsonArray("labels")) {
                JsonArray l = e.getAsJsonArray();
                int c = Integer.parseInt(l.get(1).getAsString(), 16);
                double d = Math.sqrt(sq(rgb[0] - (c >> 16 & 255)) + sq(rgb[1] - (c >> 8 & 255)) + sq(rgb[2] - (c & 255)));
                float score = Math.round((1 - d / 441.673) * 10000) / 10000f;
                result.add(item(kind, l.get(0).getAsString(), score, l.get(2).getAsString(), l.get(1).getAsString()));
            }
            result.sort((a, b) -> Float.compare((Float) b.get("score"), (Float) a.get("score")));
            result = new ArrayList<>(result.subList(0, Math.min(3, result.size())));
        } else if (!none.isEmpty()) {
            result.add(item(kind, none, 0.9f, "", null));
        }
        if (kind.equals("landmark")) {
            return StandInServer.map("log_id", logId, "result", StandInServer.map("landmark", result.isEmpty() ? "" : result.get(0).get("name")));
        }
        return StandInServer.map("log_id", logId, "result_num", result.size(), "result", result);
    }

    private static Map<String, Object> item(String kind, String label, float score, String description, String colour) {
        Map<String, Object> baike = StandInServer.map("baike_url", "", "image_url", colour == null ? "" : "{base}img/" + colour + ".png",
                "description", description);
        if (kind.equals("advanced_general")) {
            int dash = label.indexOf('-');
            return StandInServer.map("root", label.substring(0, dash), "keyword", label.substring(dash + 1), "score", score, "baike_info", baike);
        }
        Map<String, Object> m = StandInServer.map("name", label, "score", score);
        if (!kind.equals("ingredient") && !kind.equals("logo")) m.put("baike_info", baike);
        if (kind.equals("car")) m.put("year", "");
        return m;
    }

    private static double sq(double v) {
        return v * v;
    }

    /**
     * The mean colour of the most common hue among the coloured pixels (24 hue steps); null when
     * fewer than a tenth of the pixels have colour.
     */
    static int[] dominantColour(BufferedImage image) {
        int step = Math.max(1, (int) Math.sqrt((double) image.getWidth() * image.getHeight() / 40000));
        long[][] sums = new long[24][4];
        int total = 0, coloured = 0;
        float[] hsb = new float[3];
        for (int y = 0; y < image.getHeight(); y += step) {
            for (int x = 0; x < image.getWidth(); x += step) {
                int p = image.getRGB(x, y), r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                total++;
                Color.RGBtoHSB(r, g, b, hsb);
                if (hsb[1] < 0.25f || hsb[2] < 0.2f) continue;
                coloured++;
                long[] s = sums[Math.min(23, (int) (hsb[0] * 24))];
                s[0] += r;
                s[1] += g;
                s[2] += b;
                s[3]++;
            }
        }
        if (coloured * 10 < total) return null;
        long[] best = sums[0];
        for (long[] s : sums) if (s[3] > best[3]) best = s;
        return new int[]{(int) (best[0] / best[3]), (int) (best[1] / best[3]), (int) (best[2] / best[3])};
    }

    /** One line per band of rows holding dark pixels; a line names its place and its marks. */
    private static Object ocr(long logId, BufferedImage image) {
        List<Map<String, Object>> lines = new ArrayList<>();
        int y = 0, h = image.getHeight(), w = image.getWidth();
        while (y < h) {
            if (!darkRow(image, y)) {
                y++;
                continue;
            }
            int top = y;
            while (y < h && darkRow(image, y)) y++;
            int marks = 0;
            boolean inMark = false;
            for (int x = 0; x < w; x++) {
                boolean dark = false;
                for (int yy = top; yy < y && !dark; yy++) dark = isDark(image.getRGB(x, yy));
                if (dark && !inMark) marks++;
                inMark = dark;
            }
            // The real OCR answer carries the text it read. Here each line is a fixed Chinese
            // sentence that gives only the line's number and its count of marks.
            lines.add(StandInServer.map("words", "第" + (lines.size() + 1) + "行文字，共" + marks + "处笔画"));
        }
        return StandInServer.map("log_id", logId, "words_result_num", lines.size(), "words_result", lines);
    }

    private static boolean darkRow(BufferedImage image, int y) {
        for (int x = 0; x < image.getWidth(); x++) if (isDark(image.getRGB(x, y))) return true;
        return false;
    }

    private static boolean isDark(int p) {
        return ((p >> 16 & 255) * 299 + (p >> 8 & 255) * 587 + (p & 255) * 114) / 1000 < 96;
    }

    /** img/rrggbb.png: a 64x64 picture of that one colour; img/rrggbb-WORD.png carries the word in white. */
    static StandInServer.Raw solidPng(String path) {
        if (!path.matches("img/[0-9a-fA-F]{6}(-[A-Z]+)?\\.png")) return null;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int c = Integer.parseInt(path.substring(4, 10), 16);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, c);
        if (path.charAt(10) == '-') {
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 14));
            String word = path.substring(11, path.length() - 4);
            g.drawString(word, (64 - g.getFontMetrics().stringWidth(word)) / 2, 37);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StandInServer.Raw(200, "image/png", out.toByteArray());
    }
}

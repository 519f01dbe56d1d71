// Stand-in for the spreadsheet web app that GATE App reads its catalogue from (a remote server that can't be
// had here). It answers GET /exec?id=<spreadsheet>&sheet=<name> with {"<name>": [ {header: cell, ...}, ... ]},
// one object per row of <data>/<name>.csv (first line the headers), and serves <data>/files/* (the PDFs and
// images the rows point at). In a cell, http://SHEET_HOST/ stands for this server's own address.
// Settings: -Dsheets.data (default stubs/sheets) and -Dsheets.port (default 8089; 0 takes a free port).
package spreadsheet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor binds the server and registers both handlers, but no request is answered until
 * start() is called, and stop() ends it without delay. Each sheet request reads and parses the
 * named CSV again, so edits in the data folder show without a restart, and getUrl() gives the
 * address put in place of the host token in cells.
 */
public class SpreadsheetWebApp {
    private static final String HOST_TOKEN = "http://SHEET_HOST/";

    private final File dataFolder;
    private final HttpServer server;

    public SpreadsheetWebApp(File dataFolder, int port) throws IOException {
        this.dataFolder = dataFolder;
        // Bound to the loopback address only, so unlike the remote web app it can be reached just
        // from this machine; with port 0, getUrl() reports the port that was picked.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/exec", this::answerSheet);
        server.createContext("/files/", this::answerFile);
    }

    public static void main(String[] args) throws IOException {
        SpreadsheetWebApp webApp = new SpreadsheetWebApp(new File(System.getProperty("sheets.data", "stubs/sheets")),
                Integer.getInteger("sheets.port", 8089));
        webApp.start();
        System.out.println("Serving " + webApp.dataFolder + " at " + webApp.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // The base URL that the app's "gateapp.sheets.url" setting takes.
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    private void answerSheet(HttpExchange exchange) throws IOException {
        String sheet = query(exchange).get("sheet");
        File csv = new File(dataFolder, sheet + ".csv");
        if (sheet == null || sheet.contains("/") || !csv.isFile()) {
            send(exchange, 404, "application/json", ("{\"error\":\"No sheet named " + sheet + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<List<String>> rows = parseCsv(new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
        List<String> headers = rows.get(0);
        JsonArray objects = new JsonArray();
        for (List<String> row : rows.subList(1, rows.size())) {
            JsonObject object = new JsonObject();
            for (int i = 0; i < headers.size(); i++) {
                object.addProperty(headers.get(i), i < row.size() ? row.get(i).replace(HOST_TOKEN, getUrl()) : "");
            }
            objects.add(object);
        }
        JsonObject answer = new JsonObject();
        answer.add(sheet, objects);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answerFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(new File(dataFolder, "files"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("No file named " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Rows of cells; a quoted cell may hold commas, line breaks and doubled quotes.
    private static List<List<String>> parseCsv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cell.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                row.add(cell.toString());
                cell.setLength(0);
            } else if (c == '\n') {
                row.add(cell.toString());
                cell.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else if (c != '\r') {
                cell.append(c);
            }
        }
        if (cell.length() > 0 || !row.isEmpty()) {
            row.add(cell.toString());
            rows.add(row);
        }
        return rows;
    }
}

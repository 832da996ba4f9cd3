/*
 * Stand-in for the class's server, which can't be had here: its own code on the JDK's
 * com.sun.net.httpserver. It answers the endpoints that the app calls, computed from the data file
 * stubs/class-data.txt, and serves the photos in stubs/photos/. Every value it sends is a string,
 * as the app reads them.
 */
package classserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClassServer {

    record Student(String id, String mobile, String roll, String name, String batch, String photo) {}

    record Test(String id, String name, String topic, String date, int total, String answers, boolean theory) {}

    record Result(String studentId, String testId, boolean present, String answers, int marks) {}

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final Path dataDir;
    private final List<Student> students = new ArrayList<>();
    private final List<Test> tests = new ArrayList<>();
    private final List<Result> results = new ArrayList<>();
    private final List<String[]> schedule = new ArrayList<>();
    private final List<String[]> gallery = new ArrayList<>();
    private final HttpServer server;

    /** Starts serving on 127.0.0.1 at the port (0: any free one) from dataDir's class-data.txt. */
    public static ClassServer start(int port, Path dataDir) throws IOException {
        return new ClassServer(port, dataDir);
    }

    private ClassServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(dataDir.resolve("class-data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "student" -> students.add(new Student(f[1], f[2], f[3], f[4], f[5], f[6]));
                case "test" -> tests.add(new Test(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), f[6],
                        Boolean.parseBoolean(f[7])));
                case "result" -> results.add(f[3].equals("absent") ? new Result(f[1], f[2], false, "", 0)
                        : new Result(f[1], f[2], true, f[3], Integer.parseInt(f[4])));
                case "schedule" -> schedule.add(f);
                case "gallery" -> gallery.add(f);
                default -> throw new IOException("Unknown record: " + line);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A proxied request names a whole URL; only its path counts.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> request = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String photos = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Object reply;
        switch (path) {
            case "/authenticate_login" -> reply = login(request.get("user_name"), request.get("roll_number"), photos);
            case "/authenticate_login_with_id" -> reply = loginWithId(request.get("id"));
            case "/get_result_summary" -> reply = resultSummary(request.get("user_name"), request.get("roll_number"));
            case "/list_of_last_10_test" -> reply = lastTenTests(request.get("user_name"), request.get("roll_number"));
            case "/class_images" -> {
                List<Object> rows = new ArrayList<>();
                for (String[] g : gallery) {
                    rows.add(obj("image_url", photos + "/class_imgs/" + g[1], "image_name", g[2]));
                }
                reply = obj("success", "true", "data", rows);
            }
            case "/exam_schedule" -> {
                List<Object> rows = new ArrayList<>();
                for (String[] s : schedule) {
                    rows.add(obj("test_name", s[1], "description", s[2], "test_date", s[3], "total_marks", s[4]));
                }
                reply = obj("success", "true", "data", rows);
            }
            default -> {
                Path photo = dataDir.resolve("photos").resolve(Path.of(path).getFileName().toString());
                boolean isPhoto = path.startsWith("/user_imgs/") || path.startsWith("/class_imgs/");
                if (isPhoto && Files.isRegularFile(photo)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(photo));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** One student or several under the mobile; the roll number must be one of them. */
    private Object login(String mobile, String roll, String photos) {
        List<Student> family = new ArrayList<>();
        Student student = null;
        for (Student s : students) {
            if (s.mobile().equals(mobile)) {
                family.add(s);
                student = s.roll().equals(roll) ? s : student;
            }
        }
        if (student == null) {
            return obj("success", "true", "data", obj("login", "false", "name", "", "multiple_accounts", "false",
                    "multiple_data", List.of()));
        }
        List<Object> accounts = new ArrayList<>();
        for (Student s : family) {
            String url = s.photo().equals("null") ? "null" : photos + "/user_imgs/" + s.photo();
            accounts.add(obj("name", s.name(), "image_url", url, "student_id", s.id()));
        }
        return obj("success", "true", "data", obj("login", "true", "name", student.name(),
                "multiple_accounts", String.valueOf(family.size() > 1), "multiple_data", accounts));
    }

    private Object loginWithId(String id) {
        for (Student s : students) {
            if (s.id().equals(id)) {
                return obj("success", "true", "login_status", "true", "data", obj("name", s.name(), "login", "true"));
            }
        }
        return obj("success", "true", "login_status", "false", "data", obj("name", "", "login", "false"));
    }

    private Student student(String mobile, String roll) {
        for (Student s : students) {
            if (s.mobile().equals(mobile) && s.roll().equals(roll)) {
                return s;
            }
        }
        return null;
    }

    private Test test(String id) {
        return tests.stream().filter(t -> t.id().equals(id)).findFirst().orElseThrow();
    }

    /** Competition ranking among those present: one more than the number who scored higher. */
    private int rank(Result result) {
        int higher = 0;
        for (Result r : results) {
            if (r.present() && r.testId().equals(result.testId()) && r.marks() > result.marks()) {
                higher++;
            }
        }
        return higher + 1;
    }

    private Object resultSummary(String mobile, String roll) {
        Student student = student(mobile, roll);
        if (student == null) {
            return obj("success", "true", "login_status", "false", "errors", List.of(), "data", obj());
        }
        List<Result> own = new ArrayList<>();
        for (Result r : results) {
            if (r.studentId().equals(student.id())) {
                own.add(r);
            }
        }
        if (own.isEmpty()) {
            return obj("success", "true", "login_status", "true", "errors", List.of("No result found for this student"),
                    "data", obj());
        }
        own.sort(Comparator.comparing((Result r) -> test(r.testId()).date()).reversed());
        List<Object> details = new ArrayList<>();
        Result best = null;
        for (Result r : own) {
            Test t = test(r.testId());
            if (r.present() && (best == null || r.marks() * test(best.testId()).total() > best.marks() * t.total())) {
                best = r;
            }
            details.add(obj("present", String.valueOf(r.present()), "is_theory", String.valueOf(t.theory()),
                    "test_id", t.id(), "no_of_questions", String.valueOf(t.answers().length()),
                    "model_answers", t.answers(), "student_answers", r.answers(),
                    "rank", r.present() ? String.valueOf(rank(r)) : "-", "marks", r.present() ? String.valueOf(r.marks()) : "-",
                    "total_marks", String.valueOf(t.total()), "test_name", t.name(), "description", t.topic(),
                    "test_date", t.date()));
        }
        Test latest = test(own.get(0).testId());
        String bestScore = best == null ? "-" : best.marks() + "/" + test(best.testId()).total();
        return obj("success", "true", "login_status", "true", "errors", List.of(), "data", obj("result",
                obj("total_exams_conducted", String.valueOf(own.size()), "best_score", bestScore,
                        "exam", latest.name(), "test_date", latest.date(), "result_details", details)));
    }

    /** The ten newest tests, each with those present who ranked in the top ten. */
    private Object lastTenTests(String mobile, String roll) {
        if (student(mobile, roll) == null) {
            return obj("success", "true", "login_status", "false", "data", List.of());
        }
        List<Test> newest = new ArrayList<>(tests);
        newest.sort(Comparator.comparing(Test::date).reversed());
        List<Object> data = new ArrayList<>();
        for (Test t : newest.subList(0, Math.min(10, newest.size()))) {
            List<Result> present = new ArrayList<>();
            for (Result r : results) {
                if (r.present() && r.testId().equals(t.id()) && rank(r) <= 10) {
                    present.add(r);
                }
            }
            present.sort(Comparator.comparingInt(this::rank));
            List<Object> toppers = new ArrayList<>();
            for (Result r : present) {
                Student s = students.stream().filter(st -> st.id().equals(r.studentId())).findFirst().orElseThrow();
                toppers.add(obj("name", s.name(), "marks_obtained", String.valueOf(r.marks()),
                        "total_marks", String.valueOf(t.total()), "rank", String.valueOf(rank(r)),
                        "batch", s.batch(), "image_url", s.photo()));
            }
            data.add(obj("test_name", t.name(), "description", t.topic(), "test_date", t.date(), "test_id", t.id(),
                    "toppers", toppers));
        }
        return obj("success", "true", "login_status", "true", "data", data);
    }

    /** The string fields of a flat JSON object; a body that is no such object gives none. */
    private static Map<String, String> fields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(body);
        while (m.find()) {
            fields.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
        }
        return fields;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List<?> list) {
            for (Object item : list) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        out.append('"');
        for (char c : value.toString().toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the app's backend server (not available here): a small working replacement on
 * loopback, with in-memory state, of the endpoints the app calls: OTP sessions for operators and
 * pensioners, device registration, master data, life certificates and traces. OTPs are "sent" by
 * printing them and kept in lastOtp for a run or a test to read. Pensioners come from
 * pensioners.txt, master data from master.xml (both beside this class's resources).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BackendServer {

    /** One OTP session, from the OTP request to its use. */
    static class Session {
        String kind;
        String aadhaar;
        String mobile;
        String otp;
        String activeCode;
        String token;
        String deviceId;
        boolean verified;
    }

    /** A life certificate the server issued. */
    public static class Certificate {
        public String id;
        public String ppo;
        public String name;
        public String deviceId;
    }

    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, List<String[]>> pensioners = new LinkedHashMap<>();
    private final String masterData;
    private int sequence = 100;

    public volatile String lastOtp;
    /** The paths asked for, in order. */
    public final List<String> requests = new ArrayList<>();
    public final List<Certificate> certificates = new ArrayList<>();
    public final List<Map<String, String>> traces = new ArrayList<>();
    public volatile String scrollMessage = "g Life certificates can be submitted all year";
    public volatile boolean masterDataAvailable = true;
    /** Whether the captured biometrics match the Aadhaar holder's. */
    public volatile boolean biometricMatches = true;
    /** How register_date is written in a certificate reply. */
    public volatile String registerDateFormat = "yyyy-MM-dd HH:mm:ss";

    public BackendServer() throws IOException {
        masterData = resource("master.xml").trim();
        for (String line : resource("pensioners.txt").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            List<String[]> ppos = pensioners.computeIfAbsent(parts[0], k -> new ArrayList<>());
            if (parts.length > 1) {
                ppos.add(parts);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Ends every OTP session, as the server's session timeout does. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Registers a device as the registration endpoint would, for runs that start registered. */
    public synchronized String[] registerDevice() {
        String id = "D" + (1000 + random.nextInt(9000));
        String hash = UUID.randomUUID().toString().replace("-", "");
        devices.put(id, hash);
        return new String[] {id, hash};
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        requests.add(exchange.getRequestURI().getPath());
        try {
            reply = answer(exchange.getRequestURI().getPath(), fields(body));
        } catch (Exception e) {
            reply = null;
        }
        byte[] bytes = (reply == null ? "bad request" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> fields(String xml) throws Exception {
        Map<String, String> values = new HashMap<>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                values.put(node.getNodeName(), node.getTextContent().trim());
            }
        }
        return values;
    }

    private synchronized String answer(String path, Map<String, String> in) throws Exception {
        switch (path) {
            case "/Jp_activate/client":
                return newSession("O", in);
            case "/Jp_activate/user":
                if (!deviceKnown(in)) {
                    return unauthorized();
                }
                return newSession("R", in);
            case "/Jp_activate/verify":
            case "/Jp_activate/validate":
                return verify(path.endsWith("validate"), in);
            case "/Jp_activate/clientsend":
            case "/Jp_activate/usersend":
                return resend(in);
            case "/Jp_register/auth":
                return register(in);
            case "/Jp_fetch/categoryall":
                if (!deviceKnown(in)) {
                    return unauthorized();
                }
                return masterDataAvailable ? masterData : null;
            case "/Jp_kyc/auth":
                return lifeCertificate(in);
            case "/Jp_general/trace":
                if (!deviceKnown(in)) {
                    return unauthorized();
                }
                traces.add(in);
                return xml("trace_status", "Success");
            default:
                return null;
        }
    }

    private boolean deviceKnown(Map<String, String> in) {
        String hash = devices.get(in.getOrDefault("device_id", ""));
        return hash != null && hash.equals(in.get("hash_key"));
    }

    private static String xml(String... pairs) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml>");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append('<').append(pairs[i]).append('>').append(pairs[i + 1] == null ? "" : pairs[i + 1]
                    .replace("&", "&amp;").replace("<", "&lt;")).append("</").append(pairs[i]).append('>');
        }
        return sb.append("</xml>").toString();
    }

    private static String unauthorized() {
        return xml("authorization", "unauthorized", "err_code", "401", "message", "Device is not authorised");
    }

    private String newOtp() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private void send(Session session) {
        session.otp = newOtp();
        lastOtp = session.otp;
        System.out.println("[server] OTP for mobile " + session.mobile + ": " + session.otp);
    }

    private String newSession(String kind, Map<String, String> in) {
        String aadhaar = in.getOrDefault("aadhaar", "");
        String mobile = in.getOrDefault("mobile", "");
        if (!aadhaar.matches("[0-9]{12}|[0-9]{16}")) {
            return xml("err_code", "998", "message", "Invalid Aadhaar Number/Virtual ID");
        }
        if (!mobile.matches("[0-9]{10}")) {
            return xml("err_code", "M-01", "message", "Invalid mobile number");
        }
        Session session = new Session();
        session.kind = kind;
        session.aadhaar = aadhaar;
        session.mobile = mobile;
        session.token = UUID.randomUUID().toString();
        session.activeCode = UUID.randomUUID().toString().substring(0, 8);
        session.deviceId = in.get("device_id");
        send(session);
        sessions.put(session.token, session);
        StringBuilder reply = new StringBuilder(xml("session_token", session.token, "active_code", session.activeCode,
                "err_code", "", "message", "", "scroll_message", scrollMessage));
        if (kind.equals("R")) {
            StringBuilder items = new StringBuilder();
            for (String[] p : pensioners.getOrDefault(aadhaar, new ArrayList<>())) {
                items.append("<item><ppo_number>").append(p[1]).append("</ppo_number><bank_code>").append(p[2])
                        .append("</bank_code><pension_code>").append(p[3]).append("</pension_code><category_code>")
                        .append(p[4]).append("</category_code><disbursing_code>").append(p[5])
                        .append("</disbursing_code><bank_account>").append(p[6]).append("</bank_account><email>")
                        .append(p[7]).append("</email><resident_name>").append(p[8])
                        .append("</resident_name><re_marriage>").append(p[9]).append("</re_marriage><re_employed>")
                        .append(p[10]).append("</re_employed></item>");
            }
            reply.insert(reply.length() - "</xml>".length(), items);
        }
        return reply.toString();
    }

    private String verify(boolean pensioner, Map<String, String> in) {
        Session session = sessions.get(in.getOrDefault("session_token", ""));
        if (pensioner && !deviceKnown(in)) {
            return unauthorized();
        }
        if (session == null || session.otp == null || !session.otp.equals(in.get("active_code"))) {
            return xml("otp_status", "Fail", "message", "OTP does not match");
        }
        session.verified = true;
        session.otp = null;
        sessions.remove(session.token);
        session.token = UUID.randomUUID().toString();
        sessions.put(session.token, session);
        return xml("otp_status", "Success", "session_token", session.token, "seq_no", String.valueOf(++sequence));
    }

    private String resend(Map<String, String> in) {
        for (Session session : sessions.values()) {
            if (!session.verified && session.activeCode.equals(in.get("active_code"))
                    && session.aadhaar.equals(in.get("aadhaar")) && session.mobile.equals(in.get("mobile"))) {
                send(session);
                return xml("resend_status", "Success");
            }
        }
        return xml("resend_status", "Fail", "message", "No OTP session to resend");
    }

    private static boolean blank(Map<String, String> in, String... names) {
        for (String name : names) {
            if (in.getOrDefault(name, "").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** True when hmac is the SHA-256 hash of the PID that pid_data carries (both Base64). */
    private static boolean pidMatches(Map<String, String> in) {
        try {
            Base64.Decoder decoder = Base64.getMimeDecoder();
            byte[] pid = decoder.decode(in.get("pid_data"));
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pid);
            return MessageDigest.isEqual(hash, decoder.decode(in.get("hmac")));
        } catch (Exception e) {
            return false;
        }
    }

    private Session verifiedSession(Map<String, String> in) {
        Session session = sessions.get(in.getOrDefault("session_token", ""));
        return session != null && session.verified ? session : null;
    }

    private String register(Map<String, String> in) {
        Session session = verifiedSession(in);
        if (session == null || !session.kind.equals("O")) {
            return xml("auth_status", "fail", "err_code", "561", "message", "Session is not verified");
        }
        if (blank(in, "name", "skey", "pid_data", "hmac")) {
            return xml("auth_status", "fail", "err_code", "800", "message", "Biometric data missing");
        }
        if (!pidMatches(in)) {
            return xml("auth_status", "fail", "err_code", "800", "message", "Biometric data is damaged");
        }
        if (!biometricMatches) {
            return xml("auth_status", "fail", "err_code", "300", "message", "Operator authentication failed");
        }
        sessions.remove(session.token);
        String[] device = registerDevice();
        return xml("auth_status", "success", "device_id", device[0], "hash_key", device[1]);
    }

    private String lifeCertificate(Map<String, String> in) {
        if (!deviceKnown(in)) {
            return unauthorized();
        }
        Session session = verifiedSession(in);
        if (session == null || !session.kind.equals("R")) {
            return xml("auth_status", "fail", "err_code", "K-100", "message", "Session is not verified", "error_pic", "");
        }
        if (blank(in, "ppo_number", "resident_name")) {
            return xml("auth_status", "fail", "err_code", "K-540", "message", "PPO number or name missing", "error_pic", "");
        }
        if (blank(in, "skey", "pid_data", "hmac", "ci")) {
            return xml("auth_status", "fail", "err_code", "K-540", "message", "Biometric data missing", "error_pic", "");
        }
        if (!pidMatches(in)) {
            return xml("auth_status", "fail", "err_code", "K-540", "message", "Biometric data is damaged", "error_pic", "");
        }
        if (!biometricMatches) {
            String authRes = "<AuthRes ret=\"n\" err=\"300\" txn=\"" + UUID.randomUUID() + "\"/>";
            String kycRes = "<KycRes ret=\"n\" err=\"K-100\"><Rar>"
                    + Base64.getEncoder().encodeToString(authRes.getBytes(StandardCharsets.UTF_8)) + "</Rar></KycRes>";
            return xml("auth_status", "fail", "err_code", "K-100", "message", kycRes, "error_pic", "");
        }
        Certificate certificate = new Certificate();
        certificate.id = "LC" + System.currentTimeMillis() % 100000000 + random.nextInt(10);
        certificate.ppo = in.get("ppo_number");
        certificate.name = in.get("resident_name");
        certificate.deviceId = in.get("device_id");
        certificates.add(certificate);
        return xml("auth_status", "success", "resident_name", certificate.name, "photo", PHOTO,
                "register_date", new SimpleDateFormat(registerDateFormat).format(new Date()),
                "transaction_id", certificate.id);
    }
}

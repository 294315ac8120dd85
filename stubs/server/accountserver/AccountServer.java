/*
 * Stand-in for the SDK's account server, which cannot be had here: the nine endpoints of
 * ApiService on 127.0.0.1, keeping accounts, sessions, mailed codes, messages and submitted issues
 * in memory. Only the tests and the start run it; they set up its accounts and messages.
 */
package accountserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer {

    /**
     * The key that the SDK encrypts the issue form's fields with.
     */
    private static final byte[] PARAMS_KEY = "globalsdk-center".getBytes(StandardCharsets.UTF_8);
    private static final int PAGE_SIZE = 20;
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static class Account {
        public String uid;
        public String name;
        public String password;
        public String session;
        public String email;
        public String facebookId;
        public String facebookName;
        public final List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        public String id;
        public String title;
        public String summary;
        public String content;
        public int read;
        public long timestamp;
        transient int type;
    }

    public static class Issue {
        public String uid;
        public int type;
        public String text;
        /**
         * File name and bytes of each images[] part, in the order sent.
         */
        public final Map<String, byte[]> images = new LinkedHashMap<>();
    }

    public final List<Issue> issues = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each path asked, in order.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Account> accounts = new HashMap<>();
    /**
     * Address to the last code mailed there.
     */
    private final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private int nextMessageId = 1;

    private AccountServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static AccountServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AccountServer server = new AccountServer(http);
        http.createContext("/Index/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        accounts.clear();
        outbox.clear();
        issues.clear();
        requests.clear();
    }

    /**
     * Creates an account and logs it in.
     *
     * @return the session, which requests send as sessionid
     */
    public synchronized String addAccount(String uid, String name, String password) {
        Account account = new Account();
        account.uid = uid;
        account.name = name;
        account.password = password;
        accounts.put(uid, account);
        return login(uid);
    }

    /**
     * A new session for the account; the one before it is refused from then on.
     */
    public synchronized String login(String uid) {
        return accounts.get(uid).session = Long.toHexString(random.nextLong());
    }

    public synchronized Account account(String uid) {
        return accounts.get(uid);
    }

    public synchronized Message addMessage(String uid, int type, String title, String content, long timestamp) {
        Message message = new Message();
        message.id = String.valueOf(nextMessageId++);
        message.type = type;
        message.title = title;
        message.summary = content.length() > 20 ? content.substring(0, 20) : content;
        message.content = content;
        message.timestamp = timestamp;
        accounts.get(uid).messages.add(message);
        return message;
    }

    /**
     * The last code mailed to the address, as its owner reads it.
     */
    public synchronized String lastCodeMailedTo(String address) {
        return outbox.get(address);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> answer = new HashMap<>();
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Object data = path.equals("/Index/feedbackV2")
                    ? feedback(body, contentType)
                    : answer(path.substring("/Index/".length()), form(new String(body, StandardCharsets.UTF_8)));
            answer.put("code", 200);
            answer.put("data", data);
        } catch (Refusal refusal) {
            answer.put("code", 400);
            answer.put("msg", refusal.getMessage());
        }
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Object answer(String endpoint, Map<String, String> form) {
        Account account = session(form);
        switch (endpoint) {
            case "sendEmailCode":
                String type = form.get("type");
                String address = "1".equals(type) ? form.get("email") : "3".equals(type) ? account.email : null;
                if (address == null || !EMAIL.matcher(address).matches()) {
                    throw new Refusal("No address to send the code to");
                }
                outbox.put(address, String.format("%06d", random.nextInt(1000000)));
                return null;
            case "bindEmail":
                if (account.email != null) {
                    throw new Refusal("An email is bound already");
                }
                checkCode(form.get("email"), form.get("code"));
                account.email = form.get("email");
                return null;
            case "changeEmail":
                if (account.email == null) {
                    throw new Refusal("No email is bound");
                }
                if (!EMAIL.matcher(form.get("newEmail")).matches()) {
                    throw new Refusal("Invalid email address");
                }
                checkCode(account.email, form.get("code"));
                account.email = form.get("newEmail");
                return null;
            case "editPwdByOld":
                if (!account.password.equals(form.get("password"))) {
                    throw new Refusal("Wrong password");
                }
                account.password = form.get("newpwd");
                return null;
            case "message":
                List<Message> ofType = new ArrayList<>();
                for (Message message : account.messages) {
                    if (String.valueOf(message.type).equals(form.get("type"))) {
                        ofType.add(message);
                    }
                }
                ofType.sort(Comparator.comparingLong((Message m) -> m.timestamp).reversed());
                int from = (Integer.parseInt(form.get("page")) - 1) * PAGE_SIZE;
                return ofType.subList(Math.min(from, ofType.size()), Math.min(from + PAGE_SIZE, ofType.size()));
            case "messageDel":
                account.messages.remove(message(account, form.get("id")));
                return null;
            case "messageRead":
                message(account, form.get("id")).read = 1;
                return null;
            case "bindFacebook":
                for (Account other : accounts.values()) {
                    if (other != account && form.get("unionid").equals(other.facebookId)) {
                        throw new Refusal("This Facebook account is bound to another account");
                    }
                }
                account.facebookId = form.get("unionid");
                account.facebookName = form.get("nickname");
                return null;
            default:
                throw new Refusal("Unknown request");
        }
    }

    private Account session(Map<String, String> fields) {
        Account account = accounts.get(fields.get("userid"));
        if (account == null || !account.session.equals(fields.get("sessionid"))) {
            throw new Refusal("Please log in again");
        }
        return account;
    }

    /**
     * A code is good for the address it was mailed to, once.
     */
    private void checkCode(String address, String code) {
        if (code == null || !code.equals(outbox.get(address))) {
            throw new Refusal("Wrong verification code");
        }
        outbox.remove(address);
    }

    private static Message message(Account account, String id) {
        for (Message message : account.messages) {
            if (message.id.equals(id)) {
                return message;
            }
        }
        throw new Refusal("No such message");
    }

    private Object feedback(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(contentType);
        if (!boundary.find()) {
            throw new Refusal("Not a multipart form");
        }
        Issue issue = new Issue();
        Map<String, String> fields = null;
        // ISO-8859-1 keeps each byte as one char, so image parts come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (name.group(1).equals("data")) {
                fields = decrypt(value);
            } else if (name.group(1).equals("images[]")) {
                issue.images.put(name.group(3), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        if (fields == null) {
            throw new Refusal("No data");
        }
        issue.uid = session(fields).uid;
        issue.type = Integer.parseInt(fields.get("type"));
        // The app sends the text Base64-encoded, then URL-encoded.
        String content = URLDecoder.decode(fields.get("content"), StandardCharsets.UTF_8);
        issue.text = new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
        issues.add(issue);
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PARAMS_KEY, "AES"));
            byte[] json = cipher.doFinal(Base64.getDecoder().decode(data.trim()));
            return gson.fromJson(new String(json, StandardCharsets.UTF_8), Map.class);
        } catch (Exception e) {
            throw new Refusal("Cannot read the data");
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}

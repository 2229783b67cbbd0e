// A stand-in for the app's server, for tests and the start command: its websocket (path /websocket).
// A frame {"TYPE":66,"MESSAGE":{"USERID","TOKEN"}} binds the connection to that user when the token
// is right, TYPE 88 unbinds it, TYPE 10013 acknowledges a frame this server sent. A frame type with a
// handler (the chat's, see ChatArea) goes to it; any other frame from a bound user goes on to that
// user's partner. Each frame this server sends carries an ACK id. A user's partner hears TYPE 10
// {USERID, LOVER_USERID, LOVER_IS_ON_LINE "Y"/"N"} when the user's first connection binds and when its
// last one leaves.
package com.dorvevia.loversign.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class SocketServer extends WebSocketServer {
    static final int BIND = 66;
    static final int UNBIND = 88;
    static final int ACK = 10013;
    static final int LOVER_ON_LINE = 10;

    private static final Gson GSON = new Gson();

    /** Handles a frame type itself (the chat's, see ChatArea); true when the frame goes no further. */
    interface Handler {
        boolean handle(Store.User user, JsonObject frame);
    }

    /** Frame handlers by TYPE; BIND's runs after a bind. */
    Map<Integer, Handler> handlers = Map.of();

    private final Store store;
    private final Map<String, Set<WebSocket>> byUser = new HashMap<>();
    private final Set<String> acked = new LinkedHashSet<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startFailure;

    SocketServer(Store store, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound; IOException when it could not be. */
    void open() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (startFailure != null) throw new IOException("websocket port " + getPort() + ": " + startFailure, startFailure);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn == null) {
            startFailure = e;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        if (!path.equals("/websocket") && !path.startsWith("/websocket?")) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unknown path " + path);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (store) {
            unbind(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        int type;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
            type = frame.get("TYPE").getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (store) {
            if (type == ACK) {
                String id = string(frame, "ACK");
                if (id != null) acked.add(id);
            } else if (type == BIND || type == UNBIND) {
                unbind(conn);
                JsonObject message = frame.has("MESSAGE") && frame.get("MESSAGE").isJsonObject() ? frame.getAsJsonObject("MESSAGE") : new JsonObject();
                Store.User user = store.user(string(message, "USERID"));
                if (type == BIND && user != null && user.token != null && user.token.equals(string(message, "TOKEN"))) {
                    conn.setAttachment(user.id);
                    Set<WebSocket> set = byUser.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
                    set.add(conn);
                    if (set.size() == 1) notifyLover(user.id, "Y");
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("TYPE", type);
                answer.put("ACK", newId());
                send(conn, GSON.toJson(answer));
                if (conn.getAttachment() != null && handlers.containsKey(type)) handlers.get(type).handle(user, frame);
            } else {
                Store.User user = store.user(conn.getAttachment());
                Handler handler = handlers.get(type);
                if (user != null && handler != null && handler.handle(user, frame)) return;
                if (user == null || user.loverId == null) return;
                frame.addProperty("ACK", newId());
                for (WebSocket partner : connections(user.loverId)) send(partner, frame.toString());
            }
        }
    }

    /** Sends {"TYPE":type,"MESSAGE":message,"ACK":id} to the user's connections; the id, or null when none. */
    String sendTo(String userId, int type, Map<String, ?> message) {
        synchronized (store) {
            Set<WebSocket> targets = connections(userId);
            if (targets.isEmpty()) return null;
            String id = newId();
            Map<String, Object> frame = new LinkedHashMap<>();
            frame.put("TYPE", type);
            frame.put("MESSAGE", message);
            frame.put("ACK", id);
            String text = GSON.toJson(frame);
            for (WebSocket conn : targets) send(conn, text);
            return id;
        }
    }

    boolean online(String userId) {
        synchronized (store) {
            return !connections(userId).isEmpty();
        }
    }

    Set<String> acked() {
        synchronized (store) {
            return new LinkedHashSet<>(acked);
        }
    }

    private Set<WebSocket> connections(String userId) {
        Set<WebSocket> set = userId == null ? null : byUser.get(userId);
        return set == null ? Set.of() : new HashSet<>(set);
    }

    private void unbind(WebSocket conn) {
        String userId = conn.getAttachment();
        if (userId == null) return;
        conn.setAttachment(null);
        Set<WebSocket> set = byUser.get(userId);
        if (set != null) {
            set.remove(conn);
            if (set.isEmpty()) {
                byUser.remove(userId);
                notifyLover(userId, "N");
            }
        }
    }

    private void notifyLover(String userId, String onLine) {
        Store.User user = store.user(userId);
        if (user == null || user.loverId == null) return;
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("USERID", user.loverId);
        message.put("LOVER_USERID", userId);
        message.put("LOVER_IS_ON_LINE", onLine);
        sendTo(user.loverId, LOVER_ON_LINE, message);
    }

    private static void send(WebSocket conn, String text) {
        try {
            conn.send(text);
        } catch (RuntimeException e) {
            // the connection is closing; its onClose unbinds it
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }
}

// The server stand-in's relay for the lab's doodle board (ScrawlActivity): TCP on 127.0.0.1:PORT,
// one JSON frame a line. A board's first line names its user ({"USERID","TOKEN"}, checked like
// the HTTP headers); after it each line is handed on, as it is, to the boards of the user's partner.
package com.dorvevia.loversign.server;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class DrawRelay {
    private final Store store;
    private final Map<String, List<PrintWriter>> boards = new ConcurrentHashMap<>();
    private ServerSocket server;

    DrawRelay(Store store) {
        this.store = store;
    }

    void open(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket board = server.accept();
                    Thread t = new Thread(() -> serve(board));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    void stop() throws IOException {
        if (server != null) server.close();
    }

    @SuppressWarnings("unchecked")
    private void serve(Socket board) {
        PrintWriter out = null;
        String userId = null;
        try (board) {
            BufferedReader in = new BufferedReader(new InputStreamReader(board.getInputStream(), StandardCharsets.UTF_8));
            Map<String, String> hello = new Gson().fromJson(in.readLine(), Map.class);
            synchronized (store) {
                Store.User u = hello == null ? null : store.user(hello.get("USERID"));
                if (u == null || u.token == null || !u.token.equals(hello.get("TOKEN"))) return;
                userId = u.id;
            }
            out = new PrintWriter(new OutputStreamWriter(board.getOutputStream(), StandardCharsets.UTF_8), true);
            boards.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(out);
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String partner;
                synchronized (store) {
                    partner = store.user(userId).loverId;
                }
                if (partner == null) continue;
                for (PrintWriter to : boards.getOrDefault(partner, List.of())) to.println(line);
            }
        } catch (IOException | RuntimeException e) {
            // the board went away or sent what is not a frame: it is dropped
        } finally {
            if (out != null) boards.get(userId).remove(out);
        }
    }
}

/*
 * Every socket write runs on the single-thread mSender. connect is queued on it first, so frames
 * made before the connection is up wait behind it, and after that each send is a println on
 * mWriter. A separate thread reads incoming lines, parses each one into a MessageHolder and passes
 * it to onMessageReceiver on the UI thread. onDestroy shuts the sender down and closes the socket
 * under the same lock that connect takes, so a connection that completes after destroy is closed
 * instead of kept.
 */
package com.dorvevia.loversign.controller.scrawl;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.drawguess.MessageHolder;
import com.dorvevia.loversign.core.view.drawguess.constants.Command;
import com.dorvevia.loversign.core.view.drawguess.constants.Config;
import com.dorvevia.loversign.core.view.drawguess.interfaces.OnConnectListener;
import com.dorvevia.loversign.core.view.drawguess.interfaces.OnMessageReceiveListener;
import com.dorvevia.loversign.core.view.drawguess.view.DrawView;
import com.dorvevia.loversign.core.view.drawguess.view.Point;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The lab's doodle board, shared with the partner: each touch of a stroke (DOWN, MOVE, UP), a
 * clear and a text message go as one JSON line over the socket that Config names (its host is the
 * app server's), which hands them to the partner's board; the partner's come back the same way.
 * The first line names the user (USERID and TOKEN).
 */
@LayoutMapping(mapping = R.layout.activity_scrawl, statusBarColor = R.color.white)
public class ScrawlActivity extends BaseActivity implements OnConnectListener, OnMessageReceiveListener {
    private final Gson mGson = new Gson();
    /** Sends the frames one after another, in the order they were made. */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private DrawView drawView;
    /**
     * Both are set by onConnected on the sender thread; while mWriter is null, send drops frames.
     */
    private Socket mSocket;
    private PrintWriter mWriter;
    /**
     * The user's and the partner's previous points; each is joined to the next point of its own
     * stroke.
     */
    private Point mLast, mPartnersLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "涂鸦板");
        drawView = findViewById(R.id.drawView);
        drawView.setOnTouchListener((v, event) -> {
            Point point = new Point(event.getX(), event.getY());
            int command;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                command = Command.DOWN;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                command = Command.MOVE;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                command = Command.UP;
            } else {
                // Other actions, cancel for instance, are neither drawn nor sent, and the touch is
                // not consumed.
                return false;
            }
            // A DOWN only starts a stroke; MOVE and UP draw from the previous point, e.g. DOWN at
            // (10,10) then MOVE at (20,15) draws one segment between them.
            if (command != Command.DOWN && mLast != null) drawView.updateCanvas(point, mLast);
            mLast = point;
            // Each frame carries a single point, so the partner joins consecutive frames into
            // segments the same way.
            send(new MessageHolder(command, Collections.singletonList(point), null));
            return true;
        });
        findViewById(R.id.clearTextView).setOnClickListener(v -> {
            // The local board clears at once, and the CLEAR frame tells the partner's board to
            // clear too.
            drawView.setClearData();
            send(new MessageHolder(Command.CLEAR, null, null));
        });
        EditText messageEditText = findViewById(R.id.messageEditText);
        findViewById(R.id.sendTextView).setOnClickListener(v -> {
            String message = messageEditText.getText().toString().trim();
            if (message.isEmpty()) return;
            messageEditText.setText("");
            send(new MessageHolder(Command.MESSAGE, null, message));
        });
        // Only the host of the server URL is used; the port is whatever Config.PORT holds.
        Config.HOST = URI.create(ConfigConstant.getServerUrl()).getHost();
        // first on the sender, so that the frames made before the connection wait for it
        mSender.execute(this::connect);
    }

    private void connect() {
        try {
            Socket socket = new Socket(Config.HOST, Config.PORT);
            synchronized (this) {
                // If onDestroy has already shut the sender, the new socket is closed and dropped.
                // The lock keeps this check and onDestroy's close from overlapping, so the socket
                // is closed either there or here.
                if (mSender.isShutdown()) {
                    socket.close();
                    return;
                }
                onConnected(socket);
            }
            Map<String, String> hello = new HashMap<>();
            hello.put("USERID", UserManager.getManager().getUser().getUSERID());
            hello.put("TOKEN", UserManager.getManager().getUser().getTOKEN());
            // Written directly inside the connect task, so the greeting goes out before any frame
            // queued behind it.
            mWriter.println(mGson.toJson(hello));
            // Reading gets its own thread because readLine blocks, which keeps the sender thread
            // free for writes.
            new Thread(() -> receive(socket)).start();
        } catch (IOException e) {
            XLog.e(e);
        }
    }

    private void receive(Socket aSocket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(aSocket.getInputStream(), StandardCharsets.UTF_8));
            // The loop ends when the server closes the stream and readLine returns null; closing
            // the socket in onDestroy ends it with an IOException instead.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                MessageHolder message = mGson.fromJson(line, MessageHolder.class);
                runOnUiThread(() -> onMessageReceiver(message));
            }
        } catch (IOException e) {
            XLog.e(e);
        }
    }

    @Override
    public void onConnected(Socket socket) {
        mSocket = socket;
        try {
            // autoFlush is on, so each println is flushed at once and a frame never waits in the
            // buffer.
            mWriter = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        } catch (IOException e) {
            XLog.e(e);
        }
    }

    /**
     * Sends after the connection is made; without one the frame is dropped.
     */
    private void send(MessageHolder aMessage) {
        String line = mGson.toJson(aMessage);
        mSender.execute(() -> {
            // mWriter is checked when the task runs, not when it is queued, so frames queued
            // before connect finished still go out; if connecting failed, they are dropped.
            if (mWriter != null) mWriter.println(line);
        });
    }

    @Override
    public void onMessageReceiver(MessageHolder msg) {
        if (isFinishing()) return;
        if (msg.getCommand() == Command.DOWN) {
            // A partner's DOWN only records the point; nothing is drawn until the next MOVE or UP.
            mPartnersLast = msg.getPoints().get(0);
        } else if (msg.getCommand() == Command.MOVE || msg.getCommand() == Command.UP) {
            Point point = msg.getPoints().get(0);
            // Draws from the partner's last point to this one, e.g. DOWN (5,5) then MOVE (8,9)
            // draws the segment from (5,5) to (8,9).
            if (mPartnersLast != null) drawView.setDrawData(Arrays.asList(mPartnersLast, point));
            mPartnersLast = point;
        } else if (msg.getCommand() == Command.CLEAR) {
            drawView.setClearData();
        } else if (msg.getCommand() == Command.MESSAGE) {
            drawView.setMessageData(msg.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            // shutdown lets tasks already queued finish but accepts no new ones; doing it under
            // the lock means a connect still in progress sees it.
            mSender.shutdown();
            try {
                if (mSocket != null) mSocket.close();
            } catch (IOException e) {
                XLog.e(e);
            }
        }
    }
}

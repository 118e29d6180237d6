/*
 * Stand-in for the live-video room server the app's real-time video SDK talks to: JSON-RPC 2.0 over a
 * WebSocket on 127.0.0.1 (a free port), served by the Java-WebSocket library's WebSocketServer.
 *
 * Use: String url = new RoomServer().start(); apiServer.setStreamServer(url);
 * setJoinSilent(true) makes joinRoom go unanswered, so the client's join timeout and retry path runs;
 * setJoinError(code) makes it answer with that JSON-RPC error code (0: none).
 * setCameraPublished(room, false/true) takes the camera's stream away (also from later joins, as a camera
 * switched off) or brings it back, with the unpublishStream / publishStream events. notifyRoom(room, method, params) sends any event (e.g. mediaError,
 * evicted) to everyone in a room. calls() lists the requests received, as "method roomId userId".
 *
 * It plays the camera's side: a room is named for a camera (its serial number), and as soon as a viewer joins,
 * the room holds the camera as a participant (userId = the room name) that has published one stream
 * (ROOM_camera, H264 video and PCMU audio), so the joinRoom result lists it and the viewer subscribes.
 *
 * Requests (params as the client builds them; every result carries "sessionId"):
 *   joinRoom, syncRoom, shareRoom -> {sessionId, value:[{userId, roomId, streams:[{streamId, rtmpUrl, params}]}],
 *                       iceservers:[{url, username, credential}], report:false}; joinRoom tells the others joinUser.
 *   publishStream, resetStream {streamId, options{sdpOffer, audio, video, rtmpUrl}} -> {sessionId, sdpAnswer}
 *                       (an answer that only receives); publishStream tells the others publishStream.
 *   subscribeStream {streamId, options{sdpOffer}} -> {sessionId, sdpAnswer} (an answer that only sends), then an
 *                       onIceCandidate event {streamId, candidate{candidate, sdpMid, sdpMLineIndex}}; an unknown
 *                       stream is error 40404.
 *   unpublishStream -> tells the others unpublishStream {userId, streams:[id]}; leaveRoom -> tells the others
 *                       leaveUser {roomId, userId}; sendMessage {msg, to} -> sendMessage event {roomId, userId, msg}
 *                       to "to" (everyone else when empty); unsubscribeStream, addIceCandidate, reportStats, ping,
 *                       unshareRoom, stopBridge -> {sessionId}; startBridge -> "ok"; anything else error -32601.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class RoomServer {

    /** One client connection. */
    private class Conn {
        final WebSocket socket;
        final String sessionId = "session-" + (++sessions);
        String roomId, userId;

        Conn(WebSocket socket) {
            this.socket = socket;
        }

        void send(JSONObject message) {
            if (socket.isOpen()) {
                socket.send(message.toString());
            }
        }
    }

    private WebSocketServer server;
    private int sessions;
    private boolean joinSilent;
    private int joinError;
    /** Viewers by userId, per room. */
    private final Map<String, Map<String, Conn>> rooms = new HashMap<>();
    /** Published streams by streamId, per room; each entry is {userId, streamId, rtmpUrl, params}. */
    private final Map<String, Map<String, JSONObject>> streams = new HashMap<>();
    /** Rooms whose camera does not publish. */
    private final Set<String> camerasOff = new HashSet<>();
    private final List<String> calls = new ArrayList<>();

    /** Binds 127.0.0.1 on a free port and accepts clients; returns the ws:// URL to hand out. */
    public synchronized String start() throws IOException {
        final CountDownLatch started = new CountDownLatch(1);
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket socket, ClientHandshake handshake) {
                synchronized (RoomServer.this) {
                    socket.setAttachment(new Conn(socket));
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                handle(socket.<Conn>getAttachment(), text);
            }

            @Override
            public void onClose(WebSocket socket, int code, String reason, boolean remote) {
                if (socket.getAttachment() != null) {
                    gone(socket.<Conn>getAttachment());
                }
            }

            @Override
            public void onError(WebSocket socket, Exception e) {
                // the client went away; onClose follows
            }
        };
        server.setConnectionLostTimeout(0);
        server.setDaemon(true);
        server.start();
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return "ws://127.0.0.1:" + server.getPort() + "/room";
    }

    /** When set, joinRoom requests are never answered. */
    public synchronized void setJoinSilent(boolean silent) {
        joinSilent = silent;
    }

    /** When not 0, joinRoom is answered with this error code. */
    public synchronized void setJoinError(int code) {
        joinError = code;
    }

    /** Takes the camera's stream out of a room (unpublishStream event) or puts it back (publishStream event). */
    public synchronized void setCameraPublished(String roomId, boolean published) {
        String id = roomId + "_camera";
        if (published) {
            camerasOff.remove(roomId);
            JSONObject stream = cameraStream(roomId);
            streams(roomId).put(id, stream);
            broadcast(roomId, null, "publishStream", stream);
        } else if (camerasOff.add(roomId) && streams(roomId).remove(id) != null) {
            broadcast(roomId, null, "unpublishStream", o("userId", roomId, "streams", new JSONArray().put(id)));
        }
    }

    /** Sends an event to every client in the room. */
    public synchronized void notifyRoom(String roomId, String method, JSONObject params) {
        broadcast(roomId, null, method, params);
    }

    /** The requests received so far, as "method roomId userId". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private synchronized void handle(Conn c, String text) {
        JSONObject request, params;
        try {
            request = new JSONObject(text);
            params = request.optJSONObject("params");
        } catch (JSONException e) {
            return;
        }
        if (params == null) {
            params = new JSONObject();
        }
        String method = request.optString("method");
        String roomId = params.optString("roomId", c.roomId), userId = params.optString("userId", c.userId);
        calls.add(method + " " + roomId + " " + userId);
        Object result = o("sessionId", c.sessionId);
        JSONObject options = params.optJSONObject("options");
        String streamId = params.optString("streamId");
        JSONObject event = null;
        switch (method) {
            case "joinRoom":
                if (joinSilent) {
                    return;
                } else if (joinError != 0) {
                    error(c, request, joinError, "join refused");
                    return;
                }
                c.roomId = roomId;
                c.userId = userId;
                rooms(roomId).put(userId, c);
                if (!camerasOff.contains(roomId) && !streams(roomId).containsKey(roomId + "_camera")) {
                    streams(roomId).put(roomId + "_camera", cameraStream(roomId));
                }
                broadcast(roomId, c, "joinUser", o("userId", userId, "roomId", roomId, "streams", new JSONArray()));
                result = users(c, roomId);
                break;
            case "syncRoom":
            case "shareRoom":
                result = users(c, roomId);
                break;
            case "publishStream":
            case "resetStream": {
                String offer = options == null ? null : options.optString("sdpOffer", null);
                if (offer == null) {
                    error(c, request, 40001, "sdpOffer missing");
                    return;
                }
                JSONObject params2 = o("audio", options.optBoolean("audio", true), "video", options.optBoolean("video", true),
                        "doLoopback", options.optBoolean("doLoopback"), "bridge", options.optBoolean("bridge"));
                JSONObject stream = o("userId", userId, "streamId", streamId, "rtmpUrl", options.optString("rtmpUrl", ""), "params", params2);
                streams(roomId).put(streamId, stream);
                if (method.equals("publishStream")) {
                    broadcast(roomId, c, "publishStream", stream);
                }
                result = o("sessionId", c.sessionId, "sdpAnswer", answer(offer, false));
                break;
            }
            case "subscribeStream": {
                String offer = options == null ? null : options.optString("sdpOffer", null);
                if (offer == null || !streams(roomId).containsKey(streamId)) {
                    error(c, request, 40404, "stream " + streamId + " not found");
                    return;
                }
                result = o("sessionId", c.sessionId, "sdpAnswer", answer(offer, true));
                event = o("streamId", streamId, "candidate", o("candidate",
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + server.getPort() + " typ host generation 0",
                        "sdpMid", offer.contains("m=audio") ? "audio" : "video", "sdpMLineIndex", 0));
                break;
            }
            case "unpublishStream":
                if (streams(roomId).remove(streamId) != null) {
                    broadcast(roomId, c, "unpublishStream", o("userId", userId, "streams", new JSONArray().put(streamId)));
                }
                break;
            case "leaveRoom":
                leave(c);
                break;
            case "sendMessage": {
                JSONObject msg = o("roomId", roomId, "userId", userId, "msg", params.optString("msg"));
                Conn to = rooms(roomId).get(params.optString("to"));
                if (to != null) {
                    to.send(o("jsonrpc", "2.0", "method", "sendMessage", "params", msg));
                } else {
                    broadcast(roomId, c, "sendMessage", msg);
                }
                break;
            }
            case "startBridge":
                result = "ok";
                break;
            case "ping":
            case "unsubscribeStream":
            case "addIceCandidate":
            case "reportStats":
            case "unshareRoom":
            case "stopBridge":
                break;
            default:
                error(c, request, -32601, "Method not found");
                return;
        }
        c.send(o("jsonrpc", "2.0", "id", request.opt("id"), "result", result));
        if (event != null) {
            c.send(o("jsonrpc", "2.0", "method", "onIceCandidate", "params", event));
        }
    }

    private JSONObject users(Conn c, String roomId) {
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        byUser.put(roomId, o("userId", roomId, "roomId", roomId, "streams", new JSONArray()));
        for (String user : rooms(roomId).keySet()) {
            byUser.put(user, o("userId", user, "roomId", roomId, "streams", new JSONArray()));
        }
        for (JSONObject stream : streams(roomId).values()) {
            JSONObject user = byUser.get(stream.optString("userId"));
            if (user != null) {
                user.optJSONArray("streams").put(o("streamId", stream.opt("streamId"), "rtmpUrl", stream.opt("rtmpUrl"),
                        "params", stream.opt("params")));
            }
        }
        byUser.remove(c.userId);
        return o("sessionId", c.sessionId, "value", new JSONArray(byUser.values()), "report", false,
                "iceservers", new JSONArray().put(o("url", "stun:127.0.0.1:3478", "username", "", "credential", "")));
    }

    private static JSONObject cameraStream(String roomId) {
        return o("userId", roomId, "streamId", roomId + "_camera", "rtmpUrl", "", "params",
                o("audio", true, "video", true, "vcodec", "H264", "acodec", "PCMU", "width", 640, "height", 360));
    }

    /** An answer to an offer: sending what the offer receives (the camera's side) or receiving what it sends. */
    private static String answer(String offer, boolean send) {
        StringBuilder b = new StringBuilder();
        for (String line : offer.split("\r\n")) {
            if (line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                boolean offerSends = line.equals("a=sendrecv") || line.equals("a=sendonly");
                boolean offerReceives = line.equals("a=sendrecv") || line.equals("a=recvonly");
                line = send ? (offerReceives ? "a=sendonly" : "a=inactive") : (offerSends ? "a=recvonly" : "a=inactive");
            } else if (line.equals("a=setup:actpass")) {
                line = "a=setup:active";
            } else if (line.startsWith("o=")) {
                line = "o=- 1 1 IN IP4 127.0.0.1";
            }
            b.append(line).append("\r\n");
        }
        return b.toString();
    }

    private void error(Conn c, JSONObject request, int code, String message) {
        c.send(o("jsonrpc", "2.0", "id", request.opt("id"), "error", o("code", code, "message", message)));
    }

    private synchronized void gone(Conn c) {
        leave(c);
    }

    /** Takes a viewer out of its room with its streams, telling the others. */
    private void leave(Conn c) {
        if (c.roomId == null || rooms(c.roomId).get(c.userId) != c) {
            return;
        }
        rooms(c.roomId).remove(c.userId);
        streams(c.roomId).values().removeIf(s -> c.userId.equals(s.optString("userId")));
        broadcast(c.roomId, c, "leaveUser", o("roomId", c.roomId, "userId", c.userId));
        c.roomId = null;
    }

    private void broadcast(String roomId, Conn except, String method, JSONObject params) {
        for (Conn c : rooms(roomId).values()) {
            if (c != except) {
                c.send(o("jsonrpc", "2.0", "method", method, "params", params));
            }
        }
    }

    private Map<String, Conn> rooms(String roomId) {
        return rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
    }

    private Map<String, JSONObject> streams(String roomId) {
        return streams.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
    }

    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}

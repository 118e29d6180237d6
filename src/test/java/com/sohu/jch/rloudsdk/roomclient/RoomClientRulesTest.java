package com.sohu.jch.rloudsdk.roomclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcSocketClient;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcSocketClientEvents;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcWebsocketRequest;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStream;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStreamParams;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMBaseResult;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMOnRemoteIceParams;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMResultUser;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMUsersResult;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.SessionDescription;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The real-time video SDK's JSON-RPC client and room client against the room stand-in HostApplication starts:
 * request ids and params, answers matched to their requests, request timeouts, the room's events as the
 * client hands them to its listener, and the live connection RtpConnectionManager starts for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RoomClientRulesTest {

    private static final String ROOM = "rules-room";
    private static final String OFFER = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=recvonly\r\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Runnable> cleanups = new ArrayList<>();

    @After
    public void cleanUp() {
        HostApplication.room.setJoinSilent(false);
        // Last made, first ended: a client closes on its executor before that stops.
        for (int i = cleanups.size() - 1; i >= 0; i--) {
            cleanups.get(i).run();
        }
    }

    @Test
    public void requestsTakeTheirOwnIdsAndAnswersAndTimeoutsReachOnlyTheirRequest() throws Exception {
        LooperExecutor executor = new LooperExecutor("rules");
        executor.requestStart();
        cleanups.add(executor::requestStop);
        JsonRpcSocketClient client = new JsonRpcSocketClient(executor, 1, 2000);
        List<String> events = new CopyOnWriteArrayList<>();
        client.setEvents(listener(JsonRpcSocketClientEvents.class, events));
        List<String> answers = new CopyOnWriteArrayList<>();
        // Not connected: the request is answered at once as a closed socket, and takes no id.
        JsonRpcWebsocketRequest early = request(executor, "ping", null, NBMBaseResult.class, answers);
        client.sendRequest(early);
        assertEquals(Collections.singletonList("ping error 2229761/2229761 socket has closed"), answers);
        assertEquals(0L, early.getId());
        answers.clear();

        client.connect(2000, roomUrl());
        cleanups.add(() -> client.disConnect(false));
        assertTrue(Host.waitFor(() -> events.contains("onOpen 0")));
        HostApplication.room.setJoinSilent(true);
        JsonObject params = new JsonObject();
        params.addProperty("roomId", ROOM);
        params.addProperty("userId", "rpc-user");
        JsonRpcWebsocketRequest join = request(executor, "joinRoom", params, NBMUsersResult.class, answers);
        JsonRpcWebsocketRequest unknown = request(executor, "noSuchMethod", new JsonObject(), NBMBaseResult.class, answers);
        JsonRpcWebsocketRequest ping = request(executor, "ping", new JsonObject(), NBMBaseResult.class, answers);
        client.sendRequest(join);
        client.sendRequest(unknown);
        client.sendRequest(ping);
        // Each request goes out as JSON-RPC 2.0 with an id of its own and its named params.
        JSONObject sent = new JSONObject(join.toString());
        assertEquals("2.0", sent.getString("jsonrpc"));
        assertEquals("joinRoom", sent.getString("method"));
        assertEquals(join.getId(), sent.getLong("id"));
        assertEquals(ROOM, sent.getJSONObject("params").getString("roomId"));
        assertTrue((long) join.getId() < (long) unknown.getId() && (long) unknown.getId() < (long) ping.getId());
        // The answers find their requests by id though the first request is still unanswered: a result
        // is parsed into the request's type, an error keeps the server's code and message.
        assertTrue(Host.waitFor(() -> answers.size() == 2));
        assertTrue(answers.toString(), answers.contains("noSuchMethod error " + 0x220000 + "/-32601 Method not found"));
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("ping ok session-")));
        assertTrue(HostApplication.room.calls().contains("joinRoom " + ROOM + " rpc-user"));
        // The unanswered one times out through the client's timer, once.
        assertTrue(Host.waitFor(() -> answers.size() == 3));
        assertEquals("joinRoom error 2229762/-1 请求超时", answers.get(2));
        Host.waitFor(() -> answers.size() > 3);
        assertEquals(3, answers.size());
        // Another client's disconnect does not start this client's ids over.
        new JsonRpcSocketClient(executor, 1, 2000).disConnect(false);
        JsonRpcWebsocketRequest later = request(executor, "ping", new JsonObject(), NBMBaseResult.class, answers);
        client.sendRequest(later);
        assertTrue((long) later.getId() > (long) ping.getId());
    }

    @Test
    public void roomEventsReachTheListenerAsTheClientMapsThem() throws Exception {
        List<String> a = new CopyOnWriteArrayList<>();
        List<String> b = new CopyOnWriteArrayList<>();
        NBMRoomClient viewer = join("viewer-a", a), other = join("viewer-b", b);
        // The camera of the room is listed in the join answer with its stream, and the ICE servers.
        assertTrue(a.contains("joined [rules-room:rules-room_camera] ice stun:127.0.0.1:3478"));
        assertTrue(b.contains("joined [rules-room:rules-room_camera, viewer-a:] ice stun:127.0.0.1:3478"));
        assertTrue(Host.waitFor(() -> a.contains("participantJoined viewer-b@rules-room")));
        // A join of the client's own user or one of another room is not handed on.
        HostApplication.room.notifyRoom(ROOM, "joinUser", new JSONObject().put("userId", "viewer-a").put("roomId", ROOM));
        HostApplication.room.notifyRoom(ROOM, "joinUser", new JSONObject().put("userId", "viewer-c").put("roomId", "other-room"));
        // Publishing a local stream sends publishStream; the others hear of the publisher with its stream.
        NBMStream stream = new NBMStream();
        stream.setStreamId("viewer-b_mic");
        stream.setParams(new NBMStreamParams());
        other.addLocalStream(stream);
        List<String> sdp = new CopyOnWriteArrayList<>();
        other.sendPublishVideo(new SessionDescription(SessionDescription.Type.OFFER, OFFER), "viewer-b_mic", false,
                answer -> sdp.add("publish " + answer.optString("sdpAnswer").contains("m=video")));
        assertTrue(Host.waitFor(() -> a.contains("participantPublished viewer-b:viewer-b_mic") && sdp.size() == 1));
        // A stream of another peer is subscribed to; its answer and then the room's ICE candidate for it come back.
        viewer.sendPublishVideo(new SessionDescription(SessionDescription.Type.OFFER, OFFER), "rules-room_camera", false,
                answer -> sdp.add("subscribe " + answer.optString("sdpAnswer").contains("m=video")));
        assertTrue(Host.waitFor(() -> a.contains("iceCandidateReceived rules-room_camera video 0")));
        assertEquals(Arrays.asList("publish true", "subscribe true"), sdp);
        assertTrue(HostApplication.room.calls().containsAll(Arrays.asList("publishStream rules-room viewer-b",
                "subscribeStream rules-room viewer-a")));
        // Unpublished and gone: the others hear of it; a subscription to the gone stream answers an error
        // that reaches the listener under the subscription's own code.
        other.sendUnpublishVideo("viewer-b_mic");
        assertTrue(Host.waitFor(() -> a.contains("participantUnpublished viewer-b:viewer-b_mic viewer-b_mic")));
        List<String> left = new CopyOnWriteArrayList<>();
        other.leaveRoom(left::add);
        assertTrue(Host.waitFor(() -> a.contains("participantLeft viewer-b:viewer-b_mic") && left.size() == 1));
        assertEquals(other.getSessionId(), left.get(0));
        viewer.sendReceiveVideoFrom("viewer-b_mic", OFFER, result -> sdp.add("unexpected"), 0);
        assertTrue(Host.waitFor(() -> a.contains("connectionError 2229510/40404")));
        // Evicted from the room: the listener hears of its own peer.
        HostApplication.room.notifyRoom(ROOM, "evicted", new JSONObject().put("userId", "viewer-a").put("roomId", ROOM));
        assertTrue(Host.waitFor(() -> a.contains("onEvicted viewer-a: true")));
        assertEquals(2, sdp.size());
        assertFalse(a.toString(), a.stream().anyMatch(e -> e.contains("viewer-c") || e.startsWith("participantJoined viewer-a")));
    }

    @Test
    public void theConnectionStartedAfterALoginCarriesTheTokenThatResetDrops() {
        Host.login("13900007001");
        RtpConnectionManager manager = RtpConnectionManager.getInstance();
        NBMRoomAPI api = (NBMRoomAPI) NBMRoomAPI.getInstance();
        // The token and the room URL fetched for the user; the SDK's room client is given them (the start's own
        // fetch, refused before the login, may make the client first: the token then follows on its executor).
        assertTrue(Host.waitFor(() -> manager.hasStreamUrl() && api.roomClient != null
                && manager.getConnectionInfo() != null && manager.getConnectionInfo().equals(api.roomClient.token)));
        String token = manager.getConnectionInfo();
        assertEquals(roomUrl(), manager.getStreamUrl());
        assertEquals(roomUrl(), api.roomClient.url);
        assertTrue(manager.isTokenValid());
        // A valid token is kept.
        manager.refreshTokenIfNeeded();
        assertEquals(token, manager.getConnectionInfo());
        // Reset drops it, so the next refresh fetches a new one, which the SDK takes, closing its socket.
        manager.reset();
        assertNull(manager.getConnectionInfo());
        assertFalse(manager.isTokenValid());
        manager.refreshTokenIfNeeded();
        String fresh = manager.getConnectionInfo();
        assertNotNull(fresh);
        assertNotEquals(token, fresh);
        assertEquals(fresh, api.getToken());
        assertTrue(Host.waitFor(() -> fresh.equals(api.roomClient.token) && !api.roomClient.isSocketConnected()));
    }

    // ---- helpers ----

    /** The room stand-in's URL, as the HTTP stand-in hands it out. */
    private static String roomUrl() {
        return ReflectionHelpers.getField(HostApplication.api, "streamServer");
    }

    /** A room client of the user, connected and joined to ROOM; its listener writes to events. */
    private NBMRoomClient join(String user, List<String> events) {
        NBMRoom room = new NBMRoom(ROOM, roomUrl());
        room.setLocalPeer(new NBMPeer(user));
        NBMRoomClient client = new NBMRoomClient(app, roomUrl(), 1, 2000, 5000, 60000,
                listener(NBMRoomListener.NBMRoomClientListener.class, events));
        cleanups.add(client::disconnect);
        client.joinRoom(room, connected -> {
        });
        assertTrue(Host.waitFor(() -> events.contains("roomConnected")));
        client.sendJoinRoom(data -> {
            StringBuilder ice = new StringBuilder();
            data.getIceServers().forEach(s -> ice.append(s.getUrl()));
            events.add("joined " + describe(data.getPeers()) + " ice " + ice);
        });
        assertTrue(Host.waitFor(() -> events.stream().anyMatch(e -> e.startsWith("joined "))));
        return client;
    }

    private static JsonRpcWebsocketRequest request(LooperExecutor executor, String method, JsonObject params,
                                                   Class<?> type, List<String> answers) {
        JsonRpcWebsocketRequest request = new JsonRpcWebsocketRequest(true, executor);
        request.setMethod(method);
        request.setRequsetParams(params, new JsonRpcWebsocketRequest.CallBack<NBMBaseResult>(true, type) {
            @Override
            public void callBack(RLError error, NBMBaseResult result) {
                // The error's own text is what follows the codes in getMsg().
                String text = error == null ? null : error.getMsg().substring(error.getMsg().indexOf(", ") + 2);
                answers.add(method + (error != null ? " error " + describe(error) + " " + text : " ok " + result.getSessionId()));
            }
        });
        return request;
    }

    /** A listener of the type that writes each call, as "method args", to events. */
    private static <T> T listener(Class<T> type, List<String> events) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
            }
            StringBuilder line = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(describe(arg));
            }
            events.add(line.toString());
            return null;
        }));
    }

    private static String describe(Object o) {
        if (o instanceof NBMPeer) {
            StringBuilder s = new StringBuilder(((NBMPeer) o).getId()).append(':');
            ((NBMPeer) o).getStreams().forEach(st -> s.append(st.getStreamId()));
            return s.toString();
        } else if (o instanceof List) {
            List<String> all = new ArrayList<>();
            ((List<?>) o).forEach(e -> all.add(describe(e)));
            return all.toString();
        } else if (o instanceof NBMResultUser) {
            return ((NBMResultUser) o).getUserId() + "@" + ((NBMResultUser) o).getRoomId();
        } else if (o instanceof NBMOnRemoteIceParams) {
            NBMOnRemoteIceParams ice = (NBMOnRemoteIceParams) o;
            return ice.getStreamId() + " " + ice.getWebrtcCandidate().sdpMid + " " + ice.getWebrtcCandidate().sdpMLineIndex;
        } else if (o instanceof RLError) {
            return ((RLError) o).getCode() + "/" + ((RLError) o).getServerErrorCode();
        }
        return String.valueOf(o);
    }
}

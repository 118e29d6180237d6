/*
 * Part of the stand-in for the app maker's servers (see ApiServer): the camera API, i.e. the IPC
 * domain. It answers every path and requestType that ApiRequests posts there and keeps, in memory,
 * the cameras with their settings, who is bound to them, share codes, cloud/card/time-lapse
 * recordings, time-lapse jobs, firmware jobs, SD-card formats and the users' messages. Where the
 * real server would wait for a camera it acts for the camera the plainest way: a camera that has
 * heard the app's pairing payload (hear) is bound under its timestamp token, a firmware update and
 * an SD-card format finish after a few result polls, a restart is only counted (_restarts), a
 * time-lapse runs by the clock.
 *
 * Answered by requestType (the path only picks out /environment/h5 and /environment/pubmsg):
 * /home homeGet, streamServerGet, messageNewGet, screenshot, deviceTokenPut; /auth streamTokenGet;
 * /rtplay cameraRTPlayStart, cameraRTPlayStop; /camera cameraStatusCheck, cameraInfoGet,
 * cameraInfoPut, cameraCheckBind, cameraAboutGet, cameraReset, cameraUnbind, cameraDelete,
 * cameraVersionCheck, cameraVersionUpdate, UpdateResultCheck; /ipc cameraConfGet, cameraConfPut;
 * /push dynamicConfGet, dynamicConfPut; /tfcard cardInfoGet, cardFormat, formatResultCheck,
 * cardPlayPrepare, cardRecordGet, cardMotionsGet; /crecord crecordMotionsGet, crecordInfoGet,
 * crecordDateListGet, crecordGet, crecordDelete, crecordImageGet; /drecord drecordInfoGet,
 * drecordDateListGet, drecordGet; /trecord tlpConfGet, tlpConfPut, trecordGet, trecordInfoGet,
 * trecordStart, trecordStop, trecordCancel, trecordDelete; /package cloudPackageFlagGet,
 * cloudPackageInfoGet, freePackageAccept; /share cameraShareGet (the owner first, then the guests),
 * cameraSharePut, cameraShareDelete, cameraSharePost (a phone invitation binds the invitee at once),
 * cameraShareAccept; /message messageGet; /my updateScheduleGet, updateSchedulePut.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.ApiServer.copy;
import static standin.ApiServer.fail;
import static standin.ApiServer.o;
import static standin.ApiServer.ok;
import static standin.ApiServer.put;

class Cameras {

    /** Fields every IPC body carries; all other keys of a settings put are camera settings. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("appid", "ua", "poid", "plat", "sys",
            "partner", "sver", "sysver", "mfo", "mfov", "uid", "deviceName", "pn", "passportId", "token", "phone",
            "passport", "gid", "requestType", "sn", "need_clean"));

    private static final long DAY = 24 * 3600 * 1000L;

    private final ApiServer srv;
    private final Map<String, JSONObject> cams = new LinkedHashMap<>();
    /** One per user and camera: sn, _phone, permission (0 owner, 1..3 guest), camera_bind_id, create_time, guest remark. */
    private final List<JSONObject> binds = new ArrayList<>();
    private final Map<String, List<JSONObject>> crecords = new HashMap<>();
    private final Map<String, List<JSONObject>> trecords = new HashMap<>();
    private final Map<String, JSONObject> tlps = new HashMap<>();
    private final Map<String, JSONObject> shareCodes = new HashMap<>();
    private final Map<String, JSONObject> pairings = new HashMap<>();
    private final Map<String, Integer> polls = new HashMap<>();
    /** Messages in create_ts order, each with _to (the phone it is for). */
    private final List<JSONObject> msgs = new ArrayList<>();
    String latestFirmware = "1.0.1";
    private int seq = 1000;
    private long lastMsgTs;

    Cameras(ApiServer srv) {
        this.srv = srv;
    }

    /** The demo camera of the fixed test user: three days of cloud recordings, motion messages, one time-lapse. */
    void seedDemo(String phone, String sn) {
        newCamera(sn, "客厅", "1.0.0");
        JSONObject cam = cams.get(sn);
        put(cam, "package_status", 1);
        put(cam, "valid_time", day(now() + 30 * DAY));
        JSONObject bind = addBind(sn, phone, 0);
        long midnight = now() - (now() + Calendar.getInstance().getTimeZone().getOffset(now())) % DAY;
        for (int d = 2; d >= 0; d--) {
            for (int h = 8; h <= 20; h += 2) {
                long ts = midnight - d * DAY + h * 3600 * 1000L;
                if (ts + 60000 < now()) {
                    JSONObject r = record(sn, "crid", "c" + (++seq), ts, 60);
                    crecords.get(sn).add(r);
                    if (h % 4 == 0) {
                        put(r, "_motion", true);
                        message(phone, bind, 0, ts + 1000, "画面有变化", "crid", r.optString("crid"), "start_ts", ts,
                                "dynamic_num", 1, "idetect_list", new JSONArray().put(o("crid", r.optString("crid"),
                                        "date_cn", dateCn(ts), "desc", "画面有变化", "preview_image", r.optString("preview_image"),
                                        "ts", new SimpleDateFormat("HH:mm").format(ts))));
                    }
                }
            }
        }
        trecords.get(sn).add(put(record(sn, "trid", "t" + (++seq), midnight - DAY + 9 * 3600 * 1000L, 20), "trecord_status", 3));
    }

    void online(String sn) {
        for (JSONObject b : new ArrayList<>(binds)) {
            if (sn.equals(b.optString("sn"))) {
                message(b.optString("_phone"), b, 9, now(), "摄像机已上线");
            }
        }
    }

    Object handle(String path, JSONObject q) {
        if (path.equals("/environment/h5")) {
            return o("status", 0, "statusText", "", "data", o("h5_url_buy", srv.h5("buy"), "h5_url_device", srv.h5("device"),
                    "h5_url_order", srv.h5("order"), "h5_url_help", srv.h5("help"), "h5_url_xieyi", srv.h5("xieyi"),
                    "h5_url_law", srv.h5("law")));
        }
        if (path.equals("/environment/pubmsg")) {
            return o("status", 0, "statusText", "", "data", o("msg_list", new JSONArray().put(o("publish_id", 1,
                    "description", "公告：云存储服务升级，录像保存更稳定", "jump_url", "", "image_path", ""))));
        }
        if (q.optString("requestType").equals("deviceTokenPut")) {
            // Kept by the device's uid, logged in or not: the app sends its tokens only when they change.
            srv.devices.put(q.optString("uid"), q);
            return ok(null);
        }
        JSONObject user = srv.userByToken(q.optString("token"));
        if (user == null) {
            return fail(100006, ApiServer.EXPIRED);
        }
        String phone = user.optString("telephone");
        String type = q.optString("requestType");
        String sn = q.optString("sn");
        JSONObject bind = bind(sn, phone);
        if (!sn.isEmpty() && bind == null) {
            return fail(404, "设备不存在或已解绑");
        }
        JSONObject cam = cams.get(sn);
        switch (type) {
            case "homeGet": {
                JSONArray a = new JSONArray();
                for (JSONObject b : binds) {
                    if (phone.equals(b.optString("_phone"))) {
                        a.put(view(b));
                    }
                }
                return ok(a);
            }
            case "streamServerGet":
                return ok(o("url", srv.streamServer));
            case "streamTokenGet":
                return ok(o("token", srv.hex(16)));
            case "messageNewGet": {
                int n = 0;
                for (JSONObject m : msgs) {
                    if (phone.equals(m.optString("_to")) && m.optLong("create_ts") > user.optLong("_last_read")) {
                        n++;
                    }
                }
                return ok(o("message_new_status", n > 0 ? 1 : 0, "message_new_num", n, "message_last_read", user.optLong("_last_read")));
            }
            case "screenshot":
                return ok(o("preview_image", cam.optString("preview_image")));
            case "cameraRTPlayStart":
            case "cameraRTPlayStop":
                put(cam, "live_num", Math.max(0, cam.optInt("live_num") + (type.endsWith("Start") ? 1 : -1)));
                return ok(o("url", srv.streamServer));
            case "cameraStatusCheck": {
                // The live view reads custom_status as the camera's state: 0 offline, 1 online, 2 updating,
                // 4 online with newer firmware to offer, 6 switched off.
                JSONObject c = view(bind);
                int status = cam.optInt("camera_status");
                return ok(put(c, "custom_status", status == 0 ? 0 : status == 2 ? 2
                        : cam.optInt("camera_switch") == 0 ? 6 : c.optInt("upgrade") == 1 ? 4 : 1));
            }
            case "cameraInfoGet":
            case "cameraAboutGet":
            case "cameraConfGet":
            case "dynamicConfGet":
            case "cameraVersionCheck":
            case "cardInfoGet":
                return ok(view(bind));
            case "cameraInfoPut":
            case "cameraConfPut":
            case "dynamicConfPut":
                return ok(o("shutdown_minute", putSettings(cam, bind, q)));
            case "cameraCheckBind":
                return checkBind(phone, q.optString("tmp_token"));
            case "cameraReset":
                put(cam, "_restarts", cam.optInt("_restarts") + 1);
                return ok(null);
            case "cardPlayPrepare":
                return ok(null);
            case "cameraUnbind":
            case "cameraDelete":
                if (bind.optInt("permission") == 0) {
                    removeCamera(sn);
                } else {
                    binds.remove(bind);
                }
                return ok(null);
            case "cameraVersionUpdate":
                polls.put("fw" + sn, 0);
                put(cam, "camera_status", 2);
                put(cam, "job_status", 1);
                return ok(null);
            case "UpdateResultCheck":
                // Downloading, then upgrading, then done with the latest firmware.
                if (cam.optInt("camera_status") == 2) {
                    int n = bump("fw" + sn);
                    put(cam, "job_status", n >= 4 ? 3 : n >= 2 ? 2 : 1);
                    if (n >= 4) {
                        put(cam, "camera_status", 1);
                        put(cam, "firmware_version_id", latestFirmware);
                    }
                }
                return ok(view(bind));
            case "cardFormat":
                polls.put("fmt" + sn, 0);
                put(cam, "format_status", 1);
                return ok(view(bind));
            case "formatResultCheck":
                if (cam.optInt("format_status") == 1 && bump("fmt" + sn) >= 3) {
                    put(cam, "format_status", 2);
                    put(cam, "tf_card_record_time", "0");
                    put(cam, "_formatted_at", now());
                }
                return ok(view(bind));
            case "cardRecordGet": {
                JSONArray a = new JSONArray();
                for (JSONObject r : crecords.get(sn)) {
                    if (r.optLong("start_ts") > cam.optLong("_formatted_at")) {
                        a.put(o("start", r.optLong("start_ts"), "end", r.optLong("start_ts") + r.optLong("length") * 1000));
                    }
                }
                return ok(o("tf_card_status", cam.optInt("tf_card_status"), "tf_card_records", a));
            }
            case "cardMotionsGet":
                return ok(o("cardMotionList", motions(sn)));
            case "crecordMotionsGet":
                return ok(o("cloudMotionList", motions(sn)));
            case "crecordDateListGet":
            case "drecordDateListGet": {
                Map<String, String> days = new LinkedHashMap<>();
                for (JSONObject r : crecords.get(sn)) {
                    days.put(day(r.optLong("start_ts")), dateCn(r.optLong("start_ts")));
                }
                JSONArray a = new JSONArray();
                for (Map.Entry<String, String> e : days.entrySet()) {
                    a.put(o("day", e.getKey(), "date_cn", e.getValue()));
                }
                return ok(a);
            }
            case "crecordGet":
            case "drecordGet": {
                JSONArray a = new JSONArray();
                for (JSONObject r : crecords.get(sn)) {
                    if (day(r.optLong("start_ts")).equals(q.optString("date"))) {
                        a.put(r);
                    }
                }
                return ok(videoList(bind, type.startsWith("c") ? "crecord_list" : "drecord_list", a));
            }
            case "crecordInfoGet":
                return recordInfo(crecords.get(sn), "crid", q.optString("current_crid"), bind);
            case "drecordInfoGet":
                return recordInfo(crecords.get(sn), "drid", q.optString("drid"), bind);
            case "trecordInfoGet":
                return recordInfo(trecords.get(sn), "trid", q.optString("trid"), bind);
            case "crecordDelete":
                return ok(delete(crecords.get(sn), "crid", q.optJSONArray("crid")));
            case "trecordDelete":
                return ok(delete(trecords.get(sn), "trid", q.optJSONArray("trid")));
            case "crecordImageGet": {
                // Answered in VideoInfoResponse's shape: the info sits beside the status.
                String id = q.has("crid") ? q.optString("crid") : q.optString("trid");
                return o("status", 200, "statusText", "", "info", o("preview_image", srv.image(id)));
            }
            case "tlpConfGet":
                return ok(tlp(sn));
            case "tlpConfPut": {
                JSONObject t = tlp(sn);
                for (String k : new String[]{"start", "length", "span"}) {
                    if (q.has(k)) {
                        put(t, k, q.optLong(k));
                    }
                }
                return ok(t);
            }
            case "trecordStart": {
                JSONObject t = tlp(sn);
                put(t, "trid", "t" + (++seq));
                put(t, "_began", Math.max(now(), t.optLong("start") * 1000));
                put(t, "status", t.optLong("start") * 1000 > now() ? 1 : 2);
                return ok(tlp(sn));
            }
            case "trecordStop":
                if (tlp(sn).optInt("status") == 2) {
                    finishTlp(sn);
                }
                return ok(put(tlp(sn), "status", 0));
            case "trecordCancel":
                return ok(put(tlp(sn), "status", 0));
            case "trecordGet":
                tlp(sn);
                // "demo": the sample time-lapse the page shows beside the camera's own.
                return ok(put(videoList(bind, "trecord_list", new JSONArray(trecords.get(sn))), "demo",
                        put(record(sn, "trid", "demo", now() - DAY, 20), "trecord_status", 3)));
            case "cloudPackageFlagGet":
            case "cloudPackageInfoGet": {
                // CloudPackageInfo.status: 0 free package to claim, 1 package to buy, 4 package running.
                int ps = cam.optInt("package_status");
                return ok(o("status", ps == 0 ? 0 : ps == 2 ? 1 : 4, "package_status", ps, "detect_switch", cam.optInt("detect_switch"),
                        "free_small_image", srv.image("free_small"), "free_big_image", srv.image("free_big"),
                        "avail_time", ps == 1 ? 30 : 0, "end_time", cam.optString("valid_time"), "trecord_end_time", cam.optString("valid_time"),
                        "h5_url_buy", cam.optString("h5_url_buy"), "h5_url_order", cam.optString("h5_url_order")));
            }
            case "freePackageAccept":
                put(cam, "package_status", 1);
                put(cam, "valid_time", day(now() + 30 * DAY));
                return ok(o("save_day", cam.optString("save_day"), "service_day", cam.optString("service_day"),
                        "h5_url_buy", cam.optString("h5_url_buy"), "h5_url_order", cam.optString("h5_url_order")));
            case "cameraShareGet": {
                JSONArray a = new JSONArray();
                for (JSONObject b : binds) {
                    if (sn.equals(b.optString("sn"))) {
                        JSONObject u = srv.user(b.optString("_phone"));
                        a.put(o("username", b.optString("username", u.optString("nickname")), "camera_bind_id", b.optInt("camera_bind_id"),
                                "create_time", b.optString("create_time"), "sn", sn, "permission", b.optInt("permission"),
                                "head_pic", u.optString("headPic"), "phone", b.optString("_phone")));
                    }
                }
                return ok(a);
            }
            case "cameraSharePut":
            case "cameraShareDelete": {
                JSONObject b = null;
                for (JSONObject x : binds) {
                    if (sn.equals(x.optString("sn")) && x.optInt("camera_bind_id") == q.optInt("camera_bind_id") && x.optInt("permission") != 0) {
                        b = x;
                    }
                }
                if (b == null || bind.optInt("permission") != 0) {
                    return fail(404, "分享用户不存在");
                }
                if (type.equals("cameraShareDelete")) {
                    binds.remove(b);
                }
                if (q.has("permission")) {
                    put(b, "permission", q.optInt("permission"));
                }
                if (q.has("username")) {
                    put(b, "username", q.optString("username"));
                }
                return ok(null);
            }
            case "cameraSharePost": {
                String code = share(phone, sn, q.optInt("permission"));
                if (!q.optString("dst_phone").isEmpty()) {
                    // A phone invitation shares the camera at once; the invitee is told in a message.
                    if (bind(sn, q.optString("dst_phone")) == null) {
                        addBind(sn, q.optString("dst_phone"), q.optInt("permission"));
                    }
                    message(q.optString("dst_phone"), bind, 4, now(), user.optString("nickname") + " 邀请你查看摄像机",
                            "share_code", code, "share_status", 1);
                }
                return ok(o("share_code", code, "h5_url_share", srv.h5("share_" + code)));
            }
            case "cameraShareAccept": {
                JSONObject s = shareCodes.get(q.optString("share_code"));
                if (s == null || !cams.containsKey(s.optString("sn"))) {
                    return fail(404, "分享码无效");
                }
                JSONObject b = bind(s.optString("sn"), phone);
                if (b == null) {
                    addBind(s.optString("sn"), phone, s.optInt("permission"));
                    message(s.optString("_from"), bind(s.optString("sn"), s.optString("_from")), 3, now(),
                            user.optString("nickname") + " 已接受分享");
                } else if (b.optInt("permission") != 0) {
                    put(b, "permission", s.optInt("permission"));
                }
                return ok(null);
            }
            case "messageGet":
                return messages(user, sn, bind, q.optString("end"));
            case "updateScheduleGet":
                return ok(o("auto_update_switch", user.optInt("_auto_update_switch", 1)));
            case "updateSchedulePut":
                put(user, "_auto_update_switch", q.optInt("auto_update_switch"));
                return ok(null);
            default:
                return fail(400, "未知请求 " + path + " " + type);
        }
    }

    /** The bind of the phone's user to the camera (permission, username a remark), null if none. */
    JSONObject bindOf(String sn, String phone) {
        JSONObject b = bind(sn, phone);
        return b == null ? null : copy(b);
    }

    /** The camera's cloud (idKey crid) or time-lapse (trid) recordings, oldest first. */
    JSONArray records(String sn, String idKey) {
        return copy(o("r", new JSONArray(idKey.equals("crid") ? crecords.get(sn) : trecords.get(sn)))).optJSONArray("r");
    }

    void setModel(String sn, String model) {
        put(cams.get(sn), "model", model);
        put(cams.get(sn), "camera_model", model);
    }

    JSONObject camera(String sn) {
        return cams.containsKey(sn) ? put(copy(cams.get(sn)), "_tlp", tlps.containsKey(sn) ? copy(tlps.get(sn)) : null) : null;
    }

    /** Pairing: status 0 until a camera has heard the payload of this token, then what it reported. */
    private JSONObject checkBind(String phone, String tmpToken) {
        JSONObject r = pairings.get(tmpToken);
        return ok(r == null ? o("status", 0) : r);
    }

    /**
     * A camera (sn, or a new one when null) hears the pairing payload: version, CRC, phone and time
     * zone (StringCodec-shuffled), timestamp, SSID and the password if any, one per line. With a
     * matching CRC it joins the SSID and reports to the server, which binds a new camera to the
     * payload's user, marks a Wi-Fi change for that user's own camera, or refuses another's camera.
     * Returns the camera's sn, null when the CRC does not match.
     */
    String hear(String sn, String payload) {
        String[] f = payload.split("\n", -1);
        String phone = unshuffle(f[2]);
        String signed = "\n" + phone + "\n" + unshuffle(f[3]) + "\n" + String.join("\n", Arrays.asList(f).subList(4, f.length));
        if (!unshuffle(f[1]).equals(crc16(signed))) {
            return null;
        }
        boolean isNew = sn == null;
        if (isNew) {
            sn = bound(phone, null);
        }
        JSONObject cam = cams.get(sn);
        String owner = null;
        for (JSONObject b : binds) {
            owner = sn.equals(b.optString("sn")) && b.optInt("permission") == 0 ? b.optString("_phone") : owner;
        }
        if (phone.equals(owner)) {
            put(cam, "wifi_name", f[5]);
            put(cam, "ssid", f[5]);
        }
        pairings.put(f[4], o("status", phone.equals(owner) ? 1 : -1, "wifi_changed", isNew ? 0 : 1, "sn", sn,
                "camera_name", cam.optString("camera_name"), "phone", owner,
                "law_lat_status", cam.optInt("law_lat_status"), "package_status", cam.optInt("package_status")));
        return sn;
    }

    JSONObject camera(String phone, String sn) {
        JSONObject b = bind(sn, phone);
        return b == null ? null : view(b);
    }

    /** A new camera (named, or by its sn), bound to the phone's user as a pairing leaves it; its sn. */
    String bound(String phone, String name) {
        String sn = "SN" + (10000000 + srv.rnd.nextInt(90000000));
        newCamera(sn, name == null ? "摄像机" + sn.substring(sn.length() - 4) : name, latestFirmware);
        put(cams.get(sn), "law_lat_status", 1);
        put(cams.get(sn), "law_lat_valid_time", day(now() + 365 * DAY));
        message(phone, addBind(sn, phone, 0), 9, now(), "摄像机已上线");
        return sn;
    }

    /** A share code for the camera, as cameraSharePost hands out. */
    String share(String phone, String sn, int permission) {
        String code;
        do {
            code = String.valueOf(100000 + srv.rnd.nextInt(900000));
        } while (shareCodes.containsKey(code));
        shareCodes.put(code, o("sn", sn, "permission", permission, "_from", phone));
        return code;
    }

    /** Owners set the camera's settings; a guest's camera_name is the guest's own remark. */
    private int putSettings(JSONObject cam, JSONObject bind, JSONObject q) {
        for (Iterator<String> it = q.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("camera_name") && bind.optInt("permission") != 0) {
                put(bind, "camera_name", q.optString(k));
            } else if (!COMMON.contains(k) && !k.startsWith("_")) {
                put(cam, k, q.opt(k));
            }
        }
        // shutdown_minute: 0 when the camera is inside its auto-shutdown window now, else minutes until it starts.
        Calendar c = Calendar.getInstance();
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int start = cam.optInt("auto_shutdown_start");
        int end = cam.optInt("auto_shutdown_end");
        // auto_shutdown_week and current_week count from Monday (bit 0, 0), as the app's WeekView does.
        boolean today = (cam.optInt("auto_shutdown_week") & (1 << (c.get(Calendar.DAY_OF_WEEK) + 5) % 7)) != 0;
        boolean in = today && (start <= end ? m >= start && m < end : m >= start || m < end);
        return cam.optInt("auto_shutdown_switch") != 1 ? -1 : in ? 0 : (start - m + 1440) % 1440;
    }

    private JSONObject messages(JSONObject user, String sn, JSONObject bind, String end) {
        String phone = user.optString("telephone");
        long before = end.isEmpty() ? Long.MAX_VALUE : Long.parseLong(end);
        if (end.isEmpty()) {
            put(user, "_last_read", now());
        }
        JSONArray groups = new JSONArray();
        JSONObject group = null;
        int n = 0;
        for (int i = msgs.size() - 1; i >= 0 && n < 20; i--) {
            JSONObject m = msgs.get(i);
            if (phone.equals(m.optString("_to")) && (sn.isEmpty() || sn.equals(m.optString("sn"))) && m.optLong("create_ts") < before) {
                String date = dateCn(m.optLong("create_ts"));
                if (group == null || !date.equals(group.optString("date"))) {
                    group = o("date", date, "msg_list", new JSONArray());
                    groups.put(group);
                }
                JSONObject out = copy(m);
                out.remove("_to");
                group.optJSONArray("msg_list").put(out);
                n++;
            }
        }
        boolean hasCamera = false;
        for (JSONObject b : binds) {
            hasCamera |= phone.equals(b.optString("_phone"));
        }
        // DynModel.status: 0 no camera, 1 no messages yet, 3 messages (a later page may be empty).
        int status = n > 0 || !end.isEmpty() ? 3 : hasCamera ? 1 : 0;
        return ok(o("status", status, "permission", bind == null ? 0 : bind.optInt("permission"), "messages", groups));
    }

    /** A camera as one user sees it: its settings plus the user's permission and name, shares, clock and firmware state. */
    private JSONObject view(JSONObject bind) {
        String sn = bind.optString("sn");
        JSONObject c = copy(cams.get(sn));
        put(c, "permission", bind.optInt("permission"));
        if (bind.has("camera_name")) {
            put(c, "camera_name", bind.optString("camera_name"));
        }
        int guests = 0;
        for (JSONObject b : binds) {
            if (sn.equals(b.optString("sn")) && b.optInt("permission") != 0) {
                guests++;
            } else if (sn.equals(b.optString("sn")) && bind.optInt("permission") != 0) {
                put(c, "share_from", srv.user(b.optString("_phone")).optString("nickname"));
            }
        }
        put(c, "share_num", guests);
        Calendar now = Calendar.getInstance();
        put(c, "current_week", (now.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        put(c, "current_minute", now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        boolean latest = latestFirmware.equals(c.optString("firmware_version_id"));
        put(c, "new_version", latestFirmware);
        put(c, "custom_status", latest ? 0 : 2);
        put(c, "upgrade", latest ? 0 : 1);
        return c;
    }

    private void newCamera(String sn, String name, String firmware) {
        cams.put(sn, o("sn", sn, "camera_name", name, "camera_status", 1, "camera_switch", 1, "update_status", 0,
                "model", "H101", "camera_model", "H101", "device_type", "H101", "hardcv", "1.0", "firmware_version_id", firmware,
                "job_status", 10, "memo", "", "upTips", "修复已知问题，提升稳定性", "live_num", 0, "crecord_new_status", 0,
                "preview_image", srv.image(sn), "wifi_name", "home-wifi", "ssid", "home-wifi", "rssi", "-52",
                "ip", "192.168.1." + (20 + cams.size()), "mac", "02:00:00:00:" + String.format("%02x:%02x", cams.size(), seq % 256),
                "light_switch", 1, "sound_switch", 1, "microphone_switch", 1, "detect_switch", 1, "auto_night_led_off", 0,
                "video_invert", 0, "ir_mode", 0, "resolution", 1, "cloud_service_switch", 1,
                "tf_card_status", 1, "tfcard_status", 1, "format_status", 0, "tf_card_size", "32GB",
                "tf_card_record_time_total", "72", "tf_card_record_time", "12",
                "package_status", 0, "valid_time", "", "save_day", "7", "service_day", "30",
                "law_lat_status", 0, "law_lat_valid_time", "", "h5_url_buy", srv.h5("buy"), "h5_url_order", srv.h5("order"),
                "auto_shutdown_switch", 0, "auto_shutdown_start", 1320, "auto_shutdown_end", 420, "auto_shutdown_week", 0,
                "dynamic_push_switch", 1, "dynamic_push_LAN_switch", 0, "dynamic_push_frequency", 5,
                "dynamic_detect_sensibility", 3, "dynamic_detect_start", 0, "dynamic_detect_end", 1440, "dynamic_conf_id", 1,
                "list_all_crecord_switch", 0, "stream_size", "1280x720", "intelligent_switch", 0, "intelligent_type", "0",
                "intel_scene", 0, "detect_window_switch", 0, "detect_x", 0, "detect_y", 0, "detect_w", 1, "detect_h", 1));
        crecords.put(sn, new ArrayList<JSONObject>());
        trecords.put(sn, new ArrayList<JSONObject>());
    }

    private JSONObject addBind(String sn, String phone, int permission) {
        JSONObject b = o("sn", sn, "_phone", phone, "permission", permission, "camera_bind_id", ++seq,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now()));
        binds.add(b);
        return b;
    }

    private JSONObject bind(String sn, String phone) {
        for (JSONObject b : binds) {
            if (sn.equals(b.optString("sn")) && phone.equals(b.optString("_phone"))) {
                return b;
            }
        }
        return null;
    }

    private void removeCamera(String sn) {
        cams.remove(sn);
        crecords.remove(sn);
        trecords.remove(sn);
        tlps.remove(sn);
        for (Collection<JSONObject> list : Arrays.<Collection<JSONObject>>asList(binds, msgs, shareCodes.values())) {
            for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                if (sn.equals(it.next().optString("sn"))) {
                    it.remove();
                }
            }
        }
    }

    /**
     * A recording (cloud, card and device share one list; time-lapses have their own) whose url serves an mp4 blob;
     * its preview, like a signed storage link, carries a query.
     */
    private JSONObject record(String sn, String idKey, String id, long ts, long seconds) {
        JSONObject r = o("sn", sn, idKey, id, "start_ts", ts, "length", seconds, "preview_image", srv.image(id) + "?t=" + ts / 1000,
                "url", srv.base + "/files/video/" + id + ".mp4", "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ts),
                "size", ApiServer.mp4(id).length, "drm_encrypted", false, "package_args", "");
        return idKey.equals("crid") ? put(r, "drid", id) : r;
    }

    /** The recording with the id; with no id the newest one (status 5 when there is none). */
    private JSONObject recordInfo(List<JSONObject> list, String key, String id, JSONObject bind) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (id.isEmpty() || id.equals(list.get(i).optString(key))) {
                return ok(put(copy(list.get(i)), "permission", bind.optInt("permission")));
            }
        }
        return id.isEmpty() ? fail(5, "暂无录像") : fail(404, "录像不存在");
    }

    private JSONArray delete(List<JSONObject> list, String key, JSONArray ids) {
        JSONArray done = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                if (ids.optString(i).equals(it.next().optString(key))) {
                    it.remove();
                    done.put(ids.optString(i));
                }
            }
        }
        return done;
    }

    private JSONObject videoList(JSONObject bind, String key, JSONArray list) {
        JSONObject c = view(bind);
        return o("sn", c.optString("sn"), "camera_name", c.optString("camera_name"), "permission", c.optInt("permission"),
                "firmware_version_id", c.optString("firmware_version_id"), "camera_model", c.optString("camera_model"), key, list);
    }

    private JSONArray motions(String sn) {
        JSONArray a = new JSONArray();
        for (JSONObject r : crecords.get(sn)) {
            if (r.optBoolean("_motion")) {
                a.put(o("start", r.optLong("start_ts"), "length", 10));
            }
        }
        return a;
    }

    /**
     * The camera's time-lapse job (start in epoch seconds, length in minutes, span 0 automatic or 1..4 for 5..20
     * seconds), moved on to where the clock says it is; record_length is the seconds until a booked start, then
     * the seconds recorded.
     */
    private JSONObject tlp(String sn) {
        JSONObject t = tlps.get(sn);
        if (t == null) {
            t = o("start", now() / 1000, "length", 60, "span", 0, "trid", "", "status", 0, "fail_reason", "", "record_length", 0);
            tlps.put(sn, t);
        }
        if (t.optInt("status") == 1 && now() >= t.optLong("_began")) {
            put(t, "status", 2);
        }
        if (t.optInt("status") == 1) {
            put(t, "record_length", (t.optLong("_began") - now()) / 1000);
        } else if (t.optInt("status") == 2) {
            put(t, "record_length", (now() - t.optLong("_began")) / 1000);
            if (t.optLong("record_length") >= t.optLong("length") * 60) {
                finishTlp(sn);
                put(t, "status", 0);
            }
        }
        return t;
    }

    private void finishTlp(String sn) {
        JSONObject t = tlps.get(sn);
        JSONObject r = record(sn, "trid", t.optString("trid"), t.optLong("_began"),
                Math.max(1, t.optLong("record_length") / (5 * Math.max(1, t.optLong("span")))));
        trecords.get(sn).add(put(r, "trecord_status", 3));
        for (JSONObject b : binds) {
            if (sn.equals(b.optString("sn")) && b.optInt("permission") == 0) {
                message(b.optString("_phone"), b, 10, now(), "延时摄影已完成", "trid", t.optString("trid"));
            }
        }
    }

    private void message(String to, JSONObject bind, int type, long ts, String description, Object... more) {
        lastMsgTs = Math.max(ts, lastMsgTs + 1);
        String sn = bind == null ? "" : bind.optString("sn");
        JSONObject m = o("_to", to, "message_id", "m" + (++seq), "user_id", srv.user(to).optString("passportId"),
                "message_type", type, "create_ts", lastMsgTs, "description", description, "sn", sn,
                "camera_name", cams.containsKey(sn) ? cams.get(sn).optString("camera_name") : "",
                "preview_image", srv.image(sn), "share_status", 0);
        for (int i = 0; i < more.length; i += 2) {
            put(m, (String) more[i], more[i + 1]);
        }
        msgs.add(m);
    }

    private int bump(String key) {
        Integer n = polls.get(key);
        polls.put(key, n == null ? 1 : n + 1);
        return polls.get(key);
    }

    /** The demo card (type 0) and a function card (type 1) of the home page's operations content. */
    JSONArray extras() {
        return new JSONArray().put(o("type", 0, "column_name", "演示视频", "url", srv.image("demo"), "preview_image", srv.image("demo"),
                "click_event_url", srv.base + "/files/video/demo.mp4"))
                .put(o("type", 1, "column_name", "使用帮助", "url", srv.image("help"), "click_event_url", srv.h5("help")));
    }

    /** The inverse of the app's StringCodec.shuffleChars: each row of five printable characters moves back by its column's seed. */
    private static String unshuffle(String s) {
        int[] seed = {3, 1, 17, 8, 15};
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            int col = (c - 32) % 5;
            b.append((char) (((c - 32) / 5 - seed[col] + 19) % 19 * 5 + col + 32));
        }
        return b.toString();
    }

    /** CRC-16/MODBUS of the UTF-8 bytes, in unpadded hex, as the pairing payload carries it. */
    private static String crc16(String s) {
        int crc = 0xFFFF;
        for (byte x : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            crc ^= x & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return Integer.toHexString(crc);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static String day(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd").format(ts);
    }

    private static String dateCn(long ts) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(ts);
    }
}

/*
 * Wraps a JSON-RPC notification by copying its method name and named parameters, and exposes the
 * parameters as a Gson JsonObject with a readable toString.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcNotification;

import java.util.Map;

public class RoomNotification {

  private String method = null;
  private JsonObject params = null;

  public RoomNotification(JsonRpcNotification req) {
    method = req.getMethod();
    params = req.getNamedParams();
  }

  public JsonObject getParams() {
    return params;
  }

  public Object getParam(String name) {
    // Returns the JsonElement for name, or null when the key is absent; throws
    // NullPointerException if the notification had no named params.
    return params.get(name);
  }

  public String getMethod() {
    return this.method;
  }

  public String toString() {
    return "RoomNotification: " + this.method + " - " + paramsToString();
  }

  /**
   * Returns null when params is null, so toString shows "null". Every entry, the last included, is
   * followed by ", ", as in a=1, b="x", .
   */
  private String paramsToString() {
    String result = null;
    StringBuffer sbString = new StringBuffer();
    if (params != null) {
      for (Map.Entry<String, JsonElement> en : this.params.entrySet()) {
        sbString.append(en.getKey() + "=" + en.getValue().toString() + ", ");
      }
      result = sbString.toString();
    }

    return result;
  }

  public enum NotifcationMethod {
    joinUser, streamError, leaveUser, evicted, publishStream,unpublishStream,
    sendMessage, roomClosed, mediaError, onIceCandidate, streamDisconnected
  }

}

/*
 * Callback contract for a room client, covering connection state, errors, responses and raw
 * notifications. It also carries typed events for joining a room, participants joining or
 * publishing, own publishing results and remote ICE candidates. The string constants hold JSON-RPC
 * notification method names.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMOnRemoteIceParams;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMParticipantEvent;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMPublishStreamResponseResult;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMResultUser;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMUsersResult;

public interface RoomListener {

  void onRoomConnected();
  void onRoomDisconnected();
  void onRoomError(RoomError error);
  void onRoomResponse(RoomResponse response);
  void onRoomNotification(RoomNotification notification);

  // events
  void onRoomJoined(NBMUsersResult util);
  void onParticipantJoined(NBMResultUser partUtil);

  void onParticipantPublished(NBMParticipantEvent partEvent);

  void onRoomPublished(NBMPublishStreamResponseResult nbmPublishStreamResponseResult);
  void onRoomIceCandidate(NBMOnRemoteIceParams result);

  // notificaation methods
  static final String METHOD_PARTICIPANT_LEFT = "participantLeft";
  /**
   * Interface fields are implicitly public static final, so these are compile-time constants every
   * implementation shares.
   */
  static final String METHOD_PARTICIPANT_JOINED = "participantJoined";
  static final String METHOD_PARTICIPANT_PUBLISHED = "participantPublished";
  static final String METHOD_PARTICIPANT_UNPUBLISHED = "participantUnpublished";
  static final String METHOD_SEND_MESSAGE = "sendMessage";
  static final String METHOD_MEDIA_ERROR = "mediaError";
  static final String METHOD_ICE_CANDIDATE = "iceCandidate";

}

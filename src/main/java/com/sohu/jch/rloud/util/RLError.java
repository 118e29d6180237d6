/*
 * Checked exception carrying an integer error code, a server error code, a message and a severity.
 * The constants group codes by area under the 0x22 prefix, e.g. 0x2201xx for network and 0x2205xx
 * for JSON-RPC errors. Setters return this so calls can be chained, and getMsg formats codes and
 * message into one text.
 */
package com.sohu.jch.rloud.util;

public class RLError extends Exception {

public static final  int RLERROR_CODE_URISyntaxException=0x220301;
public static final  int RLERROR_CODE_DISPATCHER_UNKNOW=0x220000;

public static final  int RLERROR_CODE_DISPATCHER_TIMEOUT=0x220001;
public static final  int RLERROR_CODE_DISPATCHER_MALFORMED_URL=0x220003;
public static final  int RLERROR_CODE_DISPATCHER_Proxies_ERROR=0x220005;
public static final  int RLERROR_CODE_DISPATCHER_NO_Address=0x220002;
public static final  int RLERROR_CODE_DISPATCHER_NETPING=0x220004;


/**
 * NET Excpetion
 */
public final static int RLERROR_CODE_NET_NOT_ACCESS=0x220101;
public final static int RLERROR_CODE_NET_NoResponse=0x220102;
public final static int RLERROR_CODE_NETWORK_NoSuchAlgorithm=0x220103;
public final static int RLERROR_CODE_NOTbeNull=0x220104;
public final static int RLERROR_CODE_STATUS=0x220105;
public final static int RLERROR_CODE_SSLKEY=0x220105;


/**
 * WebRTCClient Exception
 */
public final static int RLERROR_CODE_WEBRTC_CONNECT_TIMEOUT=0x220201;
public final static int RLERROR_CODE_WEBRTC_GetPeerStreamId_ERROR=0x220202;
public final static int RLERROR_CODE_WEBRTC_PeerConnectionError =0x220203;
public final static int RLERROR_CODE_WEBRTC_StartBeat_ERROR =0x220204;

public final static int RLERROR_CODE_RENDER_REPEAT =0x220205;


/**
 * JsonRPCClient Exception
 */
  public final static int  RLERROR_CODE_JsonRPC_UNKNOW=0x220500;
  public final static int  RLERROR_CODE_JsonRPC_ParseException =0x220501;
  public final static int  RLERROR_CODE_JsonRPC_JoinRoom_ERROR=0x220502;
  public final static int  RLERROR_CODE_JsonRPC_StartBridge_ERROR=0x220503;
  public final static int  RLERROR_CODE_JsonRPC_StopBridge_ERROR=0x220504;
  public final static int  RLERROR_CODE_JsonRPC_AddIceCandidate_ERROR =0x220505;

  public final static int  RLERROR_CODE_JsonRPC_SubscribeStream_ERROR =0x220506;

  public final static int  RLERROR_CODE_JsonRPC_UnpublishStream_ERROR =0x220507;
  public final static int  RLERROR_CODE_JsonRPC_LeaveRoom_ERROR=0x220508; 

  public final static int  RLERROR_CODE_JsonRPC_UnsubscribeStream_ERROR=0x220509; 
  public final static int  RLERROR_CODE_JsonRPC_Ping_ERROR=0x22050a; 
  public final static int  RLERROR_CODE_JsonRPC_StreamInternal_ERROR=0x22050b; 

  public final static int  RLERROR_CODE_JsonRPC_Media_ERROR=0x22050c; 
  public final static int  RLERROR_CODE_JsonRPC_Method_ERROR=0x22050d; 
  public final static int  RLERROR_CODE_JsonRPC_ShareRoom_ERROR=0x22050e; 
  public final static int  RLERROR_CODE_JsonRPC_UnshareRoom_ERROR=0x22050f; 
  public final static int  RLERROR_CODE_JsonRPC_SyncRoom_ERROR=0x220510; 

   /**
    * MediaReceivedError
    */
   public final static int RLERROR_CODE_MediaReceivedError=0x220801;


   /**
   *ManagementException
   */
   public final static int RLERROR_CODE_ManagementException=0x220701; 


   public final static int RLERROR_CODE_RequestRemoved=0x220401; 
   public final static int RLERROR_CODE_NULLPOINR_EXCEPTION=0x220402; 
   public final static int RLERROR_CODE_SHARE_USER_Contained=0x220403;

   /**
    * SocketConnectError
    */
   public final static int RLERROR_CODE_SocketConnectError=0x220601; 
   public final static int RLERROR_CODE_SocketConnectTimeOut=0x220602; 


	/**
	 * Kept apart from Throwable's message: setErrorMsg changes what getMsg prints, but getMessage
	 * keeps the text passed to the constructor.
	 */
	private int errorCode;
	/**
	 * This is -1 after either constructor until setServerErrorCode is called.
	 */
	private int serverErrorCode;
	private String msg;
	private RLErrorLevel level;


	public enum RLErrorLevel {
		ERROR,WARN
	}


	public   RLError(int errorCode,String msg,RLErrorLevel level) {
			super(msg);
			this.errorCode=errorCode;
			this.msg=msg;
			this.level=level;
			this.serverErrorCode=-1;
	 }

	/**
	 * Chainable, e.g. new RLError().setErrorCode(RLERROR_CODE_NET_NoResponse).setErrorMsg("no
	 * reply").
	 */
	public RLError setErrorCode(int errorCode){
		this.errorCode=errorCode;
		return this;
	}
	/**
	 * Starts with code 0x220000, the same as RLERROR_CODE_DISPATCHER_UNKNOW, an empty message and
	 * level ERROR. getMessage stays null because no text reaches Throwable.
	 */
	public RLError() {
		this.errorCode=0x220000;
		this.msg="";
		this.level=RLErrorLevel.ERROR;
		this.serverErrorCode=-1;
	}


	public RLError setErrorMsg(String msg) {
		this.msg=msg;
		return this;
	}
	
	public RLError setLevel(RLErrorLevel level){
		this.level=level;
		return this;
	}

	public int getServerErrorCode() {
		return serverErrorCode;
	}

	public RLError setServerErrorCode(int serverErrorCode) {
		this.serverErrorCode = serverErrorCode;
		return this;
	}

	public int getCode() {
		return errorCode;
	}

	public String getMsg() {
		// The code is printed as lower-case hex without 0x: code 0x22050a, server code -1 and
		// message "bad" give " error code:22050a\nserver error code:-1, bad".
		String resultMsg= " error code:"+Integer.toHexString(errorCode)+
				  "\nserver error code:"+ serverErrorCode +", "+ this.msg;
		return resultMsg;
	}
	public RLErrorLevel getLevel() {
		return level;
	}


	public String getErrorToString(){
		String s="";

		return s;
	}
	




}

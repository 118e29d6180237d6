/*
 * A JSON-RPC request that carries a typed callback and acts as an observer of a timer. A reply
 * becomes either an RLError built from the server error or a result parsed by CallBack.parse into
 * the callback's class. A send failure and a timeout each deliver their own RLError. backCalled
 * and the clearing of callBack after a timeout make sure a reply and a timeout do not both reach
 * the callback. Timeouts run only through the executor, so a request built with an outTime
 * constructor needs setExecutor, or its timeouts are never delivered.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes.JchTimerObserver;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Map;

public class JsonRpcWebsocketRequest extends JsonRpcRequest implements JchTimerObserver{

    private  int outTime;
    private  static Gson gson=new Gson();
    private CallBack callBack;
    private boolean backCalled=false;
    private boolean logAble=true;
    private LooperExecutor executor;

    /**
     * When callBackAble is false, nothing ever reaches callBack. clazz is the type the result is
     * read into.
     */
    public abstract static class CallBack<T> implements Serializable{
        private boolean callBackAble=true;
        private Class clazz;
        public CallBack(boolean back,Class clazz){
            this.callBackAble=back;
            this.clazz=clazz;
        }

        public boolean isCallBackAble(){
            return callBackAble;
        }


        public abstract void callBack(RLError error,T result);

        /**
         * JSON objects are read into clazz by Gson. A non-object passes the first check only when
         * clazz is String, and must then still be a clazz. Gson failures and results of another
         * type become ParseException at offset 0.
         */
        T parse(JsonElement resultStr) throws Exception{
            T t;
            if (!resultStr.isJsonObject()&&!clazz.getName().equals(String.class.getName())){
                throw new Exception("the result is norther jsonObjet to parse "+clazz.getName());
            }else {
                try {
                    Object object=resultStr;
                    if (resultStr.isJsonObject()){
                        object=gson.fromJson(resultStr,clazz);
                    }
                    t= (T) clazz.cast(object);
                    return t;
                } catch (Exception e) {
                    NBMLogCat.error("json parse error: "+e.getMessage());
                    throw new ParseException("json parse resultStr error for : "+resultStr,0);
                }
            }

        }
    }

    public void setExecutor(LooperExecutor executor){
        this.executor=executor;
    }

    public JsonRpcWebsocketRequest(int outTime){
        super();
        this.outTime=outTime;
    }

    public JsonRpcWebsocketRequest(int outTime,boolean logAble){
        super();
        this.outTime=outTime;
        this.logAble=logAble;
    }


    public JsonRpcWebsocketRequest(boolean logAble,LooperExecutor executor){
        super();
        this.logAble=logAble;
        this.executor=executor;
    }


    /**
     * Stores the callback, replacing any earlier one.
     */
    public void setNamedParams(Map<String, Object> params, CallBack backCall) {
        setRequestParams(params);
        this.callBack=backCall;
    }

    public void setRequsetParams(JsonObject params, CallBack backCall) {
        setNamedParams(params);
        this.callBack=backCall;
    }

    public boolean isBackCallable(){
        if (callBack!=null) {
            return callBack.isCallBackAble();
        }
        return false;
    }

    public boolean isCallBackAble(){
        if (callBack!=null) {
            return callBack.isCallBackAble();
        }
        return false;
    }

    /**
     * A null response, as sent when the connect request is cancelled, only sets backCalled. An
     * error response yields an RLError with the server code and message and a null result. A
     * failed parse yields a 2229505 error and returns before any result is delivered.
     */
    public void callBack(JsonRpcResponse response){
        if (logAble)
            NBMLogCat.debug("cancel 请求 for request id: "+getId());
        if (this.callBack != null&&callBack.isCallBackAble()) {
            backCalled=true;
            if (response!=null){
                if(response.getError() != null ){
                    RLError error=new RLError();
                    error.setServerErrorCode(response.getJSONRPC2Error().getCode())
                            .setErrorMsg(response.getJSONRPC2Error().getMessage())
                            .setLevel(RLError.RLErrorLevel.ERROR);
                    callBack.callBack(error,null);
                }else {
                    Object result;
                    try {
                        result=callBack.parse(response.getResult());
                    } catch (Exception e) {
                        callBack.callBack(new RLError(2229505,e.getMessage(), RLError.RLErrorLevel.ERROR),null);
                        e.printStackTrace();
                        return;
                    }
                    callBack.callBack(null,result);
                }
            }
        }

    }

    /**
     * Used when the request could not be sent. It does not set backCalled, and the request was
     * never timed.
     */
    public void requsetCallBack(JSONRPC2Error error){
        if (this.callBack != null&&callBack.isCallBackAble()) {
            callBack.callBack(new RLError(2229761,error.getMessage(), RLError.RLErrorLevel.ERROR)
                    .setServerErrorCode(error.getCode()),null);
        }
    }

    public boolean isLogAble() {
        return logAble;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    @Override
    public void timeOut() {
        if (executor!=null){
            executor.execute(()->{
                 if (!backCalled&&isCallBackAble()){
                    NBMLogCat.debug("超时请求 for method: "+getMethod()+" for id :"+getId());
                    callBack.callBack(new RLError(2229762,"请求超时", RLError.RLErrorLevel.ERROR),null);
                    callBack=null;
                }
            });
        }
    }
}

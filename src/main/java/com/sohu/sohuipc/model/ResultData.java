package com.sohu.sohuipc.model;

/**
 * Outcome of loading a model: success and the model loaded (null when it failed).
 */
public class ResultData<T> {

    private boolean success;
    private T data;

    public ResultData(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}

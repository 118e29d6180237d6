/*
 * Maps the uid upload reply onto a status code and a nested UidModel holding the uid string; the
 * setters store and the getters return each value as given.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the uid upload: {"status":200,"data":{"uid":"..."}}.
 */
public class UidData extends AbstractModel {

    private int status;
    private UidModel data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UidModel getData() {
        return data;
    }

    public void setData(UidModel data) {
        this.data = data;
    }

    /**
     * Shape of the reply's data object, whose only field is uid.
     */
    public static class UidModel {

        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

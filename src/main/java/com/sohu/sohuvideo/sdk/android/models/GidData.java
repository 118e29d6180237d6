/*
 * Wraps the gid reply in two levels: a status and a data object whose only field is the gid
 * string. getData() returns null until set, so reading the gid goes through that null.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the gid request: {"status":200,"data":{"gid":"..."}}.
 */
public class GidData extends AbstractModel {

    private int status;
    private GidModel data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GidModel getData() {
        return data;
    }

    public void setData(GidModel data) {
        this.data = data;
    }

    /**
     * Static, so it is made without an enclosing GidData.
     */
    public static class GidModel {

        private String gid;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}

/*
 * Wraps a server response whose payload is a DataEntity of message counters; the nested entity
 * turns its integer status into the red-dot decision.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class RedDotDataModel extends AbstractBaseModel {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Filled by field name from the response; all three fields default to zero when absent, so
     * showRedDot is false when no status arrives.
     */
    public static class DataEntity {
        private int message_new_status;
        private int message_new_num;
        private long message_last_read;

        /**
         * True only for a status of exactly 1; 0, 2 or any other value hides the dot.
         */
        public boolean showRedDot() {
            return this.message_new_status == 1;
        }

        public int getMessage_new_status() {
            return message_new_status;
        }

        public void setMessage_new_status(int message_new_status) {
            this.message_new_status = message_new_status;
        }

        public int getMessage_new_num() {
            return message_new_num;
        }

        public void setMessage_new_num(int message_new_num) {
            this.message_new_num = message_new_num;
        }

        public long getMessage_last_read() {
            return message_last_read;
        }

        public void setMessage_last_read(long message_last_read) {
            this.message_last_read = message_last_read;
        }
    }
}

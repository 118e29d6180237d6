/*
 * Holds one privilege entry: an int id for which the PRIVILEGE_* constants name values, an expiry
 * time, a name, a count, and expire_in, the time left as measured at construction. It is
 * Serializable, and clone copies every field. equals and hashCode compare id, time, expire_in and
 * count and ignore name.
 */
package com.sohu.sohuvideo.models;

import java.io.Serializable;

public class Privilege implements Serializable, Cloneable {

    private static final long serialVersionUID = 7854499012283764623L;

    public static final int PRIVILEGE_NO_AD = 1;       // 去广告特权
    @Deprecated
    public static final int PRIVILEGE_SUPER_VIP = 2;   // 超级会员特权
    public static final int PRIVILEGE_SOHUCINEMA = 3;
    public static final int PRIVILEGE_SOHUMOVIE_CURRENCY = 4;

    private int id;// 特权ID
    /**
     * Uses the same unit as System.currentTimeMillis, milliseconds since the epoch, since the
     * constructor subtracts that value from it.
     */
    private long time;// 特权到期时间
    private long expire_in;// 剩余有效时长，创建时为 time - 当前时间
    private String name;// 特权名称
    private int count;

    public Privilege(int id, long time, String name) {
        super();
        this.id = id;
        this.time = time;
        this.name = name;
        // Measured once and never refreshed except through the setter: a time of now + 60000 gives
        // 60000, and a time already past gives a negative value.
        this.expire_in = this.time - System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each 64-bit long into an int by XORing its high and low halves, over the same
        // fields equals compares.
        result = prime * result + (int) (expire_in ^ (expire_in >>> 32));
        result = prime * result + id;
        result = prime * result + (int) (time ^ (time >>> 32));
        result = prime * result + count;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Privilege other = (Privilege) obj;
        if (expire_in != other.expire_in)
            return false;
        if (id != other.id)
            return false;
        if (time != other.time)
            return false;
        if (count != other.count)
            return false;
        return true;
    }

    @Override
    public Privilege clone() throws CloneNotSupportedException {
        // The constructor recomputes expire_in from the current clock, so the next line restores
        // the source's value, and without it the copy would not equal the original.
        Privilege copy = new Privilege(id, time, name);
        copy.expire_in = expire_in;
        copy.count = count;
        return copy;
    }
}

/*
 * A tip entry with an id, description, jump link and image path, made Parcelable so it can travel
 * through Android parcels.
 */
package com.sohu.sohuipc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TipModel implements Parcelable {
    private int publish_id;
    private String description;
    private String jump_url;
    private String image_path;

    public TipModel() {
    }

    /**
     * Reads in a fixed order, the int id first and then description, jump_url and image_path as
     * strings; a parcel written in another order would land values in the wrong fields.
     */
    public TipModel(Parcel in) {
        publish_id = in.readInt();
        description = in.readString();
        jump_url = in.readString();
        image_path = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild instances and to allocate typed arrays; createFromParcel
     * hands the parcel to the Parcel constructor.
     */
    public static final Creator<TipModel> CREATOR = new Creator<TipModel>() {
        @Override
        public TipModel createFromParcel(Parcel in) {
            return new TipModel(in);
        }

        @Override
        public TipModel[] newArray(int size) {
            return new TipModel[size];
        }
    };

    public int getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(int publish_id) {
        this.publish_id = publish_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

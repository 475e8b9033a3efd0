package com.neusoft.snap.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Base of the people beans that member selectors hand over and that travel in Intents as
 * Parcelables. The whole object is written as one Serializable, so a subclass needs no Parcel code
 * of its own.
 */
public class SelectBaseVO implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<SelectBaseVO> CREATOR = new Parcelable.Creator<SelectBaseVO>() {
        @Override
        public SelectBaseVO createFromParcel(Parcel in) {
            return (SelectBaseVO) in.readSerializable();
        }

        @Override
        public SelectBaseVO[] newArray(int size) {
            return new SelectBaseVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}

/*
 * A tree node of maintenance types (id, name, children) that can cross Android Parcel boundaries.
 * writeToParcel writes id, then name, then the child list, and the Parcel constructor reads them
 * back in that same order, so the two methods must change together.
 */
package com.eltetor.maintenance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MaintainType implements Parcelable {

    private int id;
    private String name;
    private List<MaintainType> childs;

    protected MaintainType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // createTypedArrayList rebuilds each child through CREATOR, which recurses into that
        // child's own childs, so the whole subtree is restored.
        childs = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<MaintainType> CREATOR = new Creator<MaintainType>() {
        @Override
        public MaintainType createFromParcel(Parcel in) {
            return new MaintainType(in);
        }

        @Override
        public MaintainType[] newArray(int size) {
            return new MaintainType[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MaintainType> getChilds() {
        return childs;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(childs);
    }
}

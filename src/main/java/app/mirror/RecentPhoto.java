/*
 * Parcelable record of a photo's slot number, name and timestamp, plus a public selected flag, so
 * it can be passed between Android components inside an Intent or Bundle.
 */
package app.mirror;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentPhoto implements Parcelable {
    private int slot;
    public boolean selected;
    private String name;
    private long timestamp;

    /**
     * selected starts false. The arguments come in the order slot, timestamp, name, which differs
     * from the order used in the parcel.
     */
    public RecentPhoto(int slot, long timestamp, String name) {
        this.slot = slot;
        this.name = name;
        this.timestamp = timestamp;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, String, long, then byte.
     * Changing one order without the other shifts every later field.
     */
    protected RecentPhoto(Parcel in) {
        slot = in.readInt();
        name = in.readString();
        timestamp = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        selected = in.readByte() != 0;
    }

    public static final Creator<RecentPhoto> CREATOR = new Creator<RecentPhoto>() {
        @Override
        public RecentPhoto createFromParcel(Parcel in) {
            return new RecentPhoto(in);
        }

        @Override
        public RecentPhoto[] newArray(int size) {
            return new RecentPhoto[size];
        }
    };

    public String getName() {
        return name;
    }

    public long getTimestamp() {

        return timestamp;
    }
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(slot);
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}

/*
 * Parcelable holder of a name and a count.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCount implements Parcelable {
    public static final Parcelable.Creator<NamedCount> CREATOR = new ParcelCreator(6);
    public final String name;
    public final int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: the string first, then the
     * int.
     */
    public NamedCount(Parcel in) {
        this.name = in.readString();
        this.count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.count);
    }
}

/*
 * What the video player screen saves in its instance state to rebuild the play queue if the
 * process was killed: the query the queue came from, its size, the current index, whether it
 * played and the position in ms.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedVideoState implements Parcelable {
    public String query;
    public int queueSize;
    public int index;
    public boolean playing;
    public int position;

    public SavedVideoState() {
    }

    private SavedVideoState(Parcel in) {
        query = in.readString();
        queueSize = in.readInt();
        index = in.readInt();
        playing = in.readByte() != 0;
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeInt(queueSize);
        dest.writeInt(index);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeInt(position);
    }

    public static final Creator<SavedVideoState> CREATOR = new Creator<SavedVideoState>() {
        @Override
        public SavedVideoState createFromParcel(Parcel source) {
            return new SavedVideoState(source);
        }

        @Override
        public SavedVideoState[] newArray(int size) {
            return new SavedVideoState[size];
        }
    };
}

/*
 * Maps one labeled point of a line or bar graph, keyed by graphId and by graphPointId, its
 * zero-based position. The point's GraphItems live in an unstored list. writeToParcel writes the
 * two ids and the label, then a flag byte. The byte is 1 followed by the item list, or 0 when the
 * list is null, and the Parcel constructor reads the same sequence back.
 */
package me.renvotra.graphmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "graphPoint")
public class GraphPoint extends Model implements Parcelable{
    @Column(name = "graphId")
    public int graphId;
    @Column(name = "graphPointId")
    public int graphPointId;
    @Column(name = "labelName")
    public String labelName;
    /**
     * Not a column; GraphDao fills it by querying items with this point's graphId and
     * graphPointId.
     */
    public List<GraphItem> graphItems;

    public GraphPoint() {
    }

    protected GraphPoint(Parcel in) {
        graphId = in.readInt();
        graphPointId = in.readInt();
        labelName = in.readString();
        // The flag keeps null apart from an empty list: an empty list is written as 1 followed by
        // a list of length zero.
        if (in.readByte() == 0x01) {
            graphItems = new ArrayList<>();
            // Passing GraphItem's class loader lets readList find GraphItem.CREATOR and rebuild
            // each item.
            in.readList(graphItems, GraphItem.class.getClassLoader());
        } else {
            graphItems = null;
        }
    }

    public static final Creator<GraphPoint> CREATOR = new Creator<GraphPoint>() {
        @Override
        public GraphPoint createFromParcel(Parcel in) {
            return new GraphPoint(in);
        }

        @Override
        public GraphPoint[] newArray(int size) {
            return new GraphPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(graphId);
        dest.writeInt(graphPointId);
        dest.writeString(labelName);
        if (graphItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(graphItems);
        }
    }
}

/*
 * Maps one GraphItem row: a named, colored integer value. graphId ties it to a graph, and for line
 * and bar graphs graphPointId ties it to a point. It is also Parcelable. Only the six column
 * fields are written; the Model's own row id is not.
 */
package me.renvotra.graphmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "GraphItem")
public class GraphItem extends Model implements Parcelable {
    @Column(name = "graphId")
    public int graphId;
    @Column(name = "graphPointId")
    public int graphPointId;
    @Column(name = "graphItemId")
    public String graphItemId;
    @Column(name = "name")
    public String name;
    @Column(name = "colorHex")
    public String colorHex;
    @Column(name = "value")
    public int value;

    public GraphItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected GraphItem(Parcel in) {
        graphId = in.readInt();
        graphPointId = in.readInt();
        graphItemId = in.readString();
        name = in.readString();
        colorHex = in.readString();
        value = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild items and arrays from a Parcel.
     */
    public static final Creator<GraphItem> CREATOR = new Creator<GraphItem>() {
        @Override
        public GraphItem createFromParcel(Parcel in) {
            return new GraphItem(in);
        }

        @Override
        public GraphItem[] newArray(int size) {
            return new GraphItem[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(graphId);
        dest.writeInt(graphPointId);
        dest.writeString(graphItemId);
        dest.writeString(name);
        dest.writeString(colorHex);
        dest.writeInt(value);
    }
}

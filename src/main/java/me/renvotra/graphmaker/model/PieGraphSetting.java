/*
 * Stores the six display flags for one pie graph, one row per graphId. GraphDao.savePieGraph fills
 * them from a six-element boolean array. There are Name, Num and Ration flags for both the graph
 * and the list. Parcelable support packs each flag into one byte, 1 for true and 0 for false, in a
 * fixed order that the Parcel constructor reads back. graphId is not written to the parcel, so a
 * rebuilt object holds the default 0.
 */
package me.renvotra.graphmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PieGraphSetting")
public class PieGraphSetting extends Model implements Parcelable {
    @Column(name = "graphId")
    public int graphId;
    @Column(name = "checkGraphName")
    public boolean checkGraphName;
    @Column(name = "checkGraphNum")
    public boolean checkGraphNum;
    @Column(name = "checkGraphRation")
    public boolean checkGraphRation;
    @Column(name = "checkListName")
    public boolean checkListName;
    @Column(name = "checkListNum")
    public boolean checkListNum;
    @Column(name = "checkListRation")
    public boolean checkListRation;

    public PieGraphSetting() {
    }

    protected PieGraphSetting(Parcel in) {
        // Any nonzero byte reads as true. The six reads must follow the same order as the writes
        // in writeToParcel.
        checkGraphName = in.readByte() != 0;
        checkGraphNum = in.readByte() != 0;
        checkGraphRation = in.readByte() != 0;
        checkListName = in.readByte() != 0;
        checkListNum = in.readByte() != 0;
        checkListRation = in.readByte() != 0;
    }

    public static final Creator<PieGraphSetting> CREATOR = new Creator<PieGraphSetting>() {
        @Override
        public PieGraphSetting createFromParcel(Parcel in) {
            return new PieGraphSetting(in);
        }

        @Override
        public PieGraphSetting[] newArray(int size) {
            return new PieGraphSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte per flag, in the same order the Parcel constructor reads them.
        dest.writeByte((byte) (checkGraphName ? 1 : 0));
        dest.writeByte((byte) (checkGraphNum ? 1 : 0));
        dest.writeByte((byte) (checkGraphRation ? 1 : 0));
        dest.writeByte((byte) (checkListName ? 1 : 0));
        dest.writeByte((byte) (checkListNum ? 1 : 0));
        dest.writeByte((byte) (checkListRation ? 1 : 0));
    }
}

/*
 * Pairs a color from the colors resource array with the name at the same index in color_names. One
 * constructor picks a color by index. The other scans the first COLORS_LENGTH entries for a color
 * whose hex matches.
 */
package me.renvotra.graphmaker.model;

import android.content.res.Resources;
import android.content.res.TypedArray;

import me.renvotra.graphmaker.R;

public class GraphColor {
    private int colorInteger;
    private String name;
    public static final int COLORS_LENGTH = 7;

    public GraphColor(Resources resources, int colorId) {
        TypedArray colors = resources.obtainTypedArray(R.array.colors);
        // A missing entry yields the default 0.
        colorInteger = colors.getColor(colorId, 0);
        colors.recycle();
        String[] colorNames = resources.getStringArray(R.array.color_names);
        name = colorNames[colorId];
    }

    /**
     * If no entry matches, colorInteger keeps the last color scanned and name stays null.
     */
    public GraphColor(Resources resources, String colorHex) {
        TypedArray colors = resources.obtainTypedArray(R.array.colors);

        for (int i = 0; i < COLORS_LENGTH; i++) {
            colorInteger = colors.getColor(i, 0);
            if (getColorHex().equals(colorHex)) {
                String[] colorNames = resources.getStringArray(R.array.color_names);
                name = colorNames[i];
                colors.recycle();
                return;
            }
        }
        colors.recycle();
    }

    public int getColorInteger() {
        return colorInteger;
    }

    public String getColorHex() {
        // For opaque colors, toHexString gives eight lowercase digits, and substring(2) drops the
        // alpha: 0xFFFF0000 becomes "ffff0000", which becomes "#ff0000". Callers must therefore
        // match lowercase hex.
        return "#" + Integer.toHexString(colorInteger).substring(2);
    }

    public String getColorName() {
        return name;
    }
}

/*
 * An immutable pair of integer x and y positions, set once in the constructor and read through the
 * two getters.
 */
package com.velmeren.carphotoframesmaker.Class;

public class Daynamic_Image_view {

    private int x_position_1, y_position_1;

    public Daynamic_Image_view(int x_position_1, int y_position_1) {
        this.x_position_1 = x_position_1;
        this.y_position_1 = y_position_1;
    }

    public int getX_position_1() {
        return x_position_1;
    }

    public int getY_position_1() {
        return y_position_1;
    }
}

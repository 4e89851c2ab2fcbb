/*
 * Records a view's screen position and size and carries them between screens as a Parcelable; the
 * Parcel constructor and writeToParcel must handle the four ints in the same order.
 */
package com.cysavan.kanshijie.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名称：ViewAttr
 * 作用：被点击视图在屏幕上的位置和大小，用于打开详情页时的过渡动画
 */

public class ViewAttr implements Parcelable {

    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * For filling with setters; every value starts at 0.
     */
    public ViewAttr() {
    }

    /**
     * Reads in the order writeToParcel wrote: 10, 20, 300, 400 come back as x=10, y=20, width=300,
     * height=400. Reordering only one side swaps values without any error.
     */
    protected ViewAttr(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Android finds this public static field by name to rebuild instances; renaming it or making
     * it non-public breaks unparcelling.
     */
    public static final Creator<ViewAttr> CREATOR = new Creator<ViewAttr>() {
        @Override
        public ViewAttr createFromParcel(Parcel in) {
            return new ViewAttr(in);
        }

        @Override
        public ViewAttr[] newArray(int size) {
            return new ViewAttr[size];
        }
    };
}

/*
 * Lists purchasable items; each item is Parcelable so the list can be put in an Intent or Bundle,
 * and its Parcel constructor reads sid, type, price and original_price in exactly the order
 * writeToParcel writes them.
 */
package com.cysavan.kanshijie.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 名称：GoodsListBean
 * 作用：商品（会员）列表
 */

public class GoodsListBean {

    /**
     * An ArrayList rather than a List, which matches what Bundle.putParcelableArrayList takes.
     */
    private ArrayList<ItemsBean> items;

    public ArrayList<ItemsBean> getItems() {
        return items;
    }

    /**
     * Parcelable, so the goods list can be passed to the pay page in a Bundle.
     */
    public static class ItemsBean implements Parcelable {

        private String sid;
        // vip type, sent as metadata.vip_type of an order
        private String type;
        // prices are in fen
        private int price;
        /**
         * Same unit as price, e.g. price 1800 and original_price 3000 show as 18.00 and 30.00
         * yuan.
         */
        private int original_price;

        /**
         * Leaves every field null or 0.
         */
        public ItemsBean() {
        }

        /**
         * readString returns null where null was written, so a null sid or type survives the trip.
         */
        protected ItemsBean(Parcel in) {
            sid = in.readString();
            type = in.readString();
            price = in.readInt();
            original_price = in.readInt();
        }

        public String getSid() {
            return sid;
        }

        public String getType() {
            return type;
        }

        public int getPrice() {
            return price;
        }

        public int getOriginal_price() {
            return original_price;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sid);
            dest.writeString(type);
            dest.writeInt(price);
            dest.writeInt(original_price);
        }

        /**
         * Android finds this field by name when rebuilding items, so it must stay public, static
         * and named CREATOR.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}

/*
 * Keeps an ordered list of MyVideosItem entries tagged with a type value, and supports Parcel
 * round-trips and list parsing from JSON. The add, update, remove and lookup methods and clear all
 * work on the separate items field, not on the list this class extends. getItems creates that
 * field lazily, so none of them see null. Items are matched by id with equals, addItem refuses an
 * id already present and puts new entries at the front, and position lookups scan from the start.
 */
package com.veltavo.discoverygo.models.myvideos;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltavo.a.d.s;
import com.veltavo.discoverygo.f.LogTags;
import com.veltavo.discoverygo.models.api.EmbedPagination;
import com.veltavo.discoverygo.models.api.interfaces.ICollection;
import com.veltavo.discoverygo.models.myvideos.enums.MyVideosTypeEnum;
import com.veltavo.models.interfaces.ICollectionSerializable;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MyVideos extends ArrayList<MyVideosItem> implements Parcelable, ICollection, ICollectionSerializable<MyVideosItem> {
    private transient String TAG = LogTags.forClass(getClass());
    private List<MyVideosItem> items;

    private String type;
    /**
     * Transient and not written by writeToParcel, so the pagination is lost in both serialization
     * and Parcel round-trips and must be set again with setEmbedPagination.
     */
    private transient EmbedPagination embedPagination;

    public MyVideos(MyVideosTypeEnum type) {
        this.type = type.getValue();
    }

    /**
     * Reads in the same order writeToParcel writes, type string first and then the item list;
     * changing either side alone would misread the Parcel.
     */
    protected MyVideos(Parcel in) {
        this.type = in.readString();
        this.items = new ArrayList();
        in.readList(this.items, MyVideosItem.class.getClassLoader());
    }

    public static final Creator<MyVideos> CREATOR = new Creator<MyVideos>() {
        @Override
        public MyVideos createFromParcel(Parcel in) {
            return new MyVideos(in);
        }

        @Override
        public MyVideos[] newArray(int size) {
            return new MyVideos[size];
        }
    };

    /**
     * The type is kept as its string value so that it can go into a Parcel as a plain string; it
     * is mapped back to the enum on each call.
     */
    public MyVideosTypeEnum getType() {
        return MyVideosTypeEnum.fromValue(type);
    }

    /**
     * Only ever shrinks the list: with 10 items and maxItems 3 the first three remain, while 0, a
     * negative value or a value of 10 or more leaves the list as it is.
     */
    public void setMaxItems(int maxItems) {
        if (maxItems > 0 && maxItems < getItems().size()) {
            items = getItems().subList(0, maxItems);
        }
    }

    @Override
    public List<MyVideosItem> getItems() {
        // Lazy creation means a new instance, or one whose items were never set, reports an empty
        // list rather than null.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public EmbedPagination getEmbedPagination() {
        return embedPagination;
    }

    @Override
    public void setEmbedPagination(EmbedPagination embedPagination) {
        this.embedPagination = embedPagination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeList(items);
    }

    /**
     * Returns true only when the item was inserted. Because insertion is at index 0, the newest
     * item comes first and removeLastItem drops the oldest. A null or empty id never matches in
     * getItemPosition, so such an item is always added.
     */
    public boolean addItem(MyVideosItem item) {
        boolean ret = false;
        if (getItem(item.getId()) == null) {
            String.format("addItem( %s - %s ) >>>>>", item.getId(), item.getItem().getName());
            getItems().add(0, item);
            ret = true;
        }
        return ret;
    }

    /**
     * Keeps the existing position by replacing in place; returns false and changes nothing when
     * the id is not found.
     */
    public boolean updateItem(MyVideosItem item) {
        boolean ret = true;
        int position = getItemPosition(item.getId());
        if (position != -1) {
            String.format("updateItem( %s - %s ) >>>>>", item.getId(), item.getItem().getName());
            getItems().set(position, item);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Removes only the first entry with a matching id and stops; a null or empty id returns false
     * at once.
     */
    public boolean removeItem(final String id) {
        if (id != null && !id.isEmpty()) {
            Iterator<MyVideosItem> iter = getItems().iterator();
            while (iter.hasNext()) {
                MyVideosItem next = iter.next();
                if (id.equals(next.getId())) {
                    String.format("removeItem( %s - %s ) >>>>>", next.getId(), next.getItem().getName());
                    iter.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops the tail entry, which is the oldest one when entries came through addItem; returns
     * false on an empty list.
     */
    public boolean removeLastItem() {
        boolean ret = false;
        if (getItems().size() > 0) {
            getItems().remove(getItems().size() - 1);
            ret = true;
        }
        return ret;
    }

    public MyVideosItem getItem(final String id) {
        MyVideosItem ret = null;
        int pos = getItemPosition(id);
        if (pos != -1) {
            ret = getItems().get(pos);
        }
        return ret;
    }

    /**
     * Gives the index of the first matching id, or -1 for a null id, an empty id or no match. For
     * ids [a, b, c], "c" gives 2.
     */
    public int getItemPosition(final String id) {
        int ret = -1;
        if (id != null && !id.isEmpty()) {
            int numMyVideosItem = 0;
            for (MyVideosItem v : getItems()) {
                if (id.equals(v.getId())) {
                    ret = numMyVideosItem;
                    break;
                }
                numMyVideosItem++;
            }
        }
        return ret;
    }

    public void clear() {
        getItems().clear();
    }

    /**
     * With ids [a, b, c], id "b" and offset 1 gives c, and offset -1 gives a. Id "c" with offset 1
     * reaches index 3, which is out of range, so the result is null. When the neighbour is out of
     * range the loop keeps scanning, so a later entry with the same id can still supply the
     * result.
     */
    private MyVideosItem getNextPrevItem(final String id, int offset) {
        MyVideosItem ret = null;
        if (id != null && !id.isEmpty()) {
            for (int numMyVideosItem = 0; numMyVideosItem < getItems().size(); numMyVideosItem++) {
                if (id.equals(getItems().get(numMyVideosItem).getId())) {
                    if ((numMyVideosItem + offset >= 0)
                            && (numMyVideosItem + offset < getItems().size())) {
                        ret = getItems().get(numMyVideosItem + offset);
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public MyVideosItem getNextItem(String id) {
        return getNextPrevItem(id, 1);
    }

    public MyVideosItem getPrevItem(String id) {
        return getNextPrevItem(id, -1);
    }

    /**
     * The TypeToken carries the generic element type that a plain class literal cannot. The result
     * is a new collection and leaves this object's items unchanged.
     */
    @Override
    public Collection<MyVideosItem> fromJsonAsList(String json) {
        Type type = new TypeToken<ArrayList<MyVideosItem>>() {
        }.getType();
        return s.a().fromJson(json, type);
    }

    @Override
    public Collection<MyVideosItem> fromJsonAsList(Reader json) {
        Type type = new TypeToken<ArrayList<MyVideosItem>>() {
        }.getType();
        return s.a().fromJson(json, type);
    }
}

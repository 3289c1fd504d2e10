/*
 * Holds one saved draft: its text, optional image file path and optional location, stamped with
 * its creation time when constructed. Equality and hashing cover those four persisted fields, and
 * ordering puts newer drafts first. The transient loaded flag is screen state: DraftBoxPopup sets
 * it before listing drafts, and the row view reads it to mark the draft currently open in the
 * editor.
 */
package com.sina.weibotab.component;

import java.io.Serializable;
import java.util.Date;

/** 
 * 草稿箱草稿 
 */
public class Draft implements Serializable, Cloneable, Comparable {
    private static final long serialVersionUID = -2456262169879201710L;

    private String content;
    private String imagePath;
    private GeoPoint location;
    private Date createdAt;

    /**
     * Transient, so it is not written out with the draft and reads false after deserialization;
     * show recomputes it whenever it lists drafts.
     */
    private transient boolean loaded = false;

    @Override 
    public int compareTo(Object another) {
        // The cast means a non-Draft argument throws ClassCastException.
        return compareByDate((Draft) another);
    }

    public Draft(String content, String imagePath, GeoPoint location) {
        this.content = content;
        this.imagePath = imagePath;
        this.location = location;
        // The timestamp is the one field that tells apart drafts with identical text, image and
        // location.
        this.createdAt = new Date();
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Draft other = (Draft) obj;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        if (imagePath == null) {
            if (other.imagePath != null)
                return false;
        } else if (!imagePath.equals(other.imagePath))
            return false;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (createdAt == null) {
            if (other.createdAt != null)
                return false;
        } else if (!createdAt.equals(other.createdAt))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Sums the field hashes, using 0, 1, 2 and 4 for null fields; equals compares the same
        // four fields, so equal drafts hash alike.
        int result = 0;
        result += (content == null ? 0 : content.hashCode());
        result += (imagePath == null ? 1 : imagePath.hashCode());
        result += (location == null ? 2 : location.hashCode());
        result += (createdAt == null ? 4 : createdAt.hashCode());
        return result;
    }

    /** 按创建时间倒序比较 */
    public int compareByDate(Draft another) {
        if (!this.equals(another)) {
            return another.createdAt.compareTo(this.createdAt);
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Draft[")
            .append("content = ").append(content).append("]")
            .append(" image = ").append(imagePath)
            .append(" location = ").append(location);
        return builder.toString();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}

/*
 * Pairs a value with a parent id, with equals and hashCode over both fields so instances work as
 * hash keys.
 */
package com.view;

public class ViewInjectInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewInjectInfo)) return false;

        ViewInjectInfo that = (ViewInjectInfo) o;

        if (parentId != that.parentId) return false;
        if (value == null) {
            return that.value == null;
        } else return value.equals(that.value);

    }

    @Override
    public int hashCode() {
        int result = value == null ? 0 : value.hashCode();
        // Example: value "a" (hash 97) and parentId 2 give 31*97+2 = 3009.
        result = 31 * result + parentId;
        return result;
    }
}

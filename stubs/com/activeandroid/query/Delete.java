/*
 * Replaces ActiveAndroid's Delete: new Delete().from(Type.class) starts a delete of rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}

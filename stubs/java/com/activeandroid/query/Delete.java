/*
 * Stand-in for ActiveAndroid's Delete (com.activeandroid.query.Delete), which no registry serves here.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, null);
    }
}

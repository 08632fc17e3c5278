/*
 * Stand-in for ActiveAndroid's @Column (com.activeandroid.annotation.Column), which no registry serves here:
 * marks a model field stored as a column; a unique column says what an insert of a value already stored does.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    enum ConflictAction {
        FAIL, IGNORE, REPLACE
    }

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;
}

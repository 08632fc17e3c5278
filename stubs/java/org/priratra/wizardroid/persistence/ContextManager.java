/*
 * Stand-in for the wizard library's context manager (org.priratra.wizardroid.persistence), which no
 * registry serves here: the wizard's context is one Bundle, keyed by field name, that the @ContextVariable
 * fields of the wizard and of its steps are copied into (persistStepContext) and out of (loadStepContext).
 */
package org.priratra.wizardroid.persistence;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ContextManager {

    private Bundle context;

    public void setContext(Bundle context) {
        this.context = context;
    }

    public Bundle getContext() {
        return context;
    }

    /**
     * Copies every @ContextVariable field of the object into the context, under the field's name.
     */
    public void persistStepContext(Object step) {
        if (context == null) {
            context = new Bundle();
        }
        for (Class<?> c = step.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ContextVariable.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(step);
                    if (value == null || value instanceof Serializable) {
                        context.putSerializable(field.getName(), (Serializable) value);
                    } else if (value instanceof Parcelable) {
                        context.putParcelable(field.getName(), (Parcelable) value);
                    } else {
                        Log.e("tag", "context variable " + field.getName() + " can't be kept in a Bundle");
                    }
                } catch (IllegalAccessException e) {
                    Log.e("tag", "context variable " + field.getName(), e);
                }
            }
        }
    }

    /**
     * Sets every @ContextVariable field of the object that the context holds a value for; the others
     * keep their own values.
     */
    public void loadStepContext(Object step) {
        if (context == null) {
            return;
        }
        for (Class<?> c = step.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ContextVariable.class) || !context.containsKey(field.getName())) {
                    continue;
                }
                Object value = context.get(field.getName());
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(step, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e("tag", "context variable " + field.getName(), e);
                }
            }
        }
    }
}

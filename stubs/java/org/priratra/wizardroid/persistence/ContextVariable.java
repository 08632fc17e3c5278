/*
 * Stand-in for the wizard library's context annotation (org.priratra.wizardroid.persistence.ContextVariable),
 * which no registry serves here: a field marked with it is carried from step to step by the ContextManager.
 */
package org.priratra.wizardroid.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContextVariable {
}

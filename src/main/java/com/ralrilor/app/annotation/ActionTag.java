/*
 * ManifestParser.register reads this annotation by reflection, so RUNTIME retention is needed; a
 * registered class without it is rejected.
 */
package com.ralrilor.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an implementation that EasyShare's ManifestParser registers: serviceClass is the service
 * type it is looked up under (IPlatform, ActionLogin, ActionShare).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionTag {
    Class<?> serviceClass();
}

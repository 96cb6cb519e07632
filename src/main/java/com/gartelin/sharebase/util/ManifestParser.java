/*
 * Builds a registry of services from the manifest: parse scans every meta-data entry, register
 * instantiates each marked class, and services(clazz) reads the result. parse clears the registry
 * first, so calling it again replaces what was found before.
 */
package com.gartelin.sharebase.util;

import android.content.Context;
import android.os.Bundle;

import com.gartelin.sharebase.PlatformConfigM;
import com.gartelin.sharebase.api.ITypeName;
import com.ralrilor.app.annotation.ActionTag;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the platform and action implementations that the app's manifest lists: each is a
 * meta-data entry whose name is the class and whose value is the string service_impl_key. The
 * class carries @ActionTag naming the service type; one instance of it is made and kept under
 * that type by its getName().
 */
public class ManifestParser {

    public static final Map<Class<?>, Map<String, ITypeName>> services = new HashMap<>();

    public static synchronized void parse(Context context) {
        services.clear();
        // The marker value is a string resource looked up by name; a missing resource makes
        // getString throw.
        String implKey = context.getString(context.getResources()
                .getIdentifier("service_impl_key", "string", context.getPackageName()));
        Bundle metaData = PlatformConfigM.metaData(context);
        for (String key : metaData.keySet()) {
            if (implKey.equals(metaData.get(key))) {
                register(key);
            }
        }
    }

    public static void register(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            ActionTag tag = clazz.getAnnotation(ActionTag.class);
            if (tag == null) {
                throw new IllegalArgumentException(className + " has no @ActionTag");
            }
            // Needs an accessible no-argument constructor; a class that is not an ITypeName fails
            // this cast with a ClassCastException, which is not wrapped.
            ITypeName impl = (ITypeName) clazz.getDeclaredConstructor().newInstance();
            Map<String, ITypeName> named = services.get(tag.serviceClass());
            if (named == null) {
                named = new LinkedHashMap<>();
                services.put(tag.serviceClass(), named);
            }
            // Example: a class tagged serviceClass = ActionLogin.class whose getName is google
            // lands at services[ActionLogin.class][google]. A second class with the same name
            // replaces the first, and LinkedHashMap keeps registration order.
            named.put(impl.getName(), impl);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to register " + className, e);
        }
    }

    /**
     * The implementations registered under clazz, by name; null when there are none.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends ITypeName> Map<String, T> services(Class<T> clazz) {
        return (Map<String, T>) services.get(clazz);
    }
}

// Stand-in for com.google.firebase.FirebaseApp: the app the Firebase stand-ins serve. Real Firebase
// gets its Context from an init ContentProvider; here it is the current Application, and each
// service lives as long as that Application (a new process, or a new Robolectric test, starts anew).
package com.google.firebase;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public interface Service<T> {
        T create(Context app);
    }

    private static Application app;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T service(Class<T> type, Service<T> factory) {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (current != app) {
            app = current;
            services.clear();
        }
        Object service = services.get(type);
        if (service == null) {
            service = factory.create(app);
            services.put(type, service);
        }
        return type.cast(service);
    }
}

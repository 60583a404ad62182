package dratavel.com.wordcandy;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Android strips the leading '@' of "@drawable/name" in getIdentifier; Robolectric's binary
 * resources keep it and answer 0. This shadow strips it, as a device does.
 */
@Implements(Resources.class)
public class IdentifierShadow extends ShadowResources {

    @RealObject
    private Resources realResources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        String stripped = name.startsWith("@") ? name.substring(1) : name;
        return reflector(ResourcesReflector.class, realResources).getIdentifier(stripped, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}

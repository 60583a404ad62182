// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink: the link to share and its preview.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}

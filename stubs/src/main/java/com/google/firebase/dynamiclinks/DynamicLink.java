// Stand-in for com.google.firebase.dynamiclinks.DynamicLink: a long dynamic link,
// https://<domain>/?link=<deep link>&apn=<package>&ibi=...&st=...&sd=...&si=...&utm_source=...
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private String domain;
        private Uri link;
        private Uri longLink;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        Builder() {
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            this.parameters.putAll(parameters.parameters);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/")
                    .appendQueryParameter("link", link.toString());
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                uri.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            return new DynamicLink(uri.build());
        }

        // Made from the long link, as no shortening server is reachable: the short link is the long
        // link, and the preview is the long link with "d=1", as Firebase's debug preview.
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            // Reads only longLink, ignoring the domain, link and parameters set on this builder,
            // and returns an already completed task. Firebase can shorten a link built from those
            // parts and completes the task only when its server answers.
            final Uri shortLink = longLink;
            final Uri previewLink = Uri.parse(longLink + "&d=1");
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }
            });
        }
    }

    public static class AndroidParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final AndroidParameters built = new AndroidParameters();

            // For this app's own package, as Firebase's no-argument builder.
            public Builder() {
                built.parameters.put("apn", FirebaseDynamicLinks.getInstance().packageName);
            }

            public AndroidParameters build() {
                return built;
            }
        }
    }

    public static class IosParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final IosParameters built = new IosParameters();

            public Builder(String bundleId) {
                built.parameters.put("ibi", bundleId);
            }

            public IosParameters build() {
                return built;
            }
        }
    }

    public static class SocialMetaTagParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final SocialMetaTagParameters built = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                built.parameters.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                built.parameters.put("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                built.parameters.put("si", imageUrl.toString());
                return this;
            }

            public SocialMetaTagParameters build() {
                return built;
            }
        }
    }

    public static class GoogleAnalyticsParameters {
        final Map<String, String> parameters = new LinkedHashMap<>();

        public static class Builder {
            private final GoogleAnalyticsParameters built = new GoogleAnalyticsParameters();

            public Builder setSource(String source) {
                built.parameters.put("utm_source", source);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return built;
            }
        }
    }
}

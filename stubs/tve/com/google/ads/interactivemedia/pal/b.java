// Stand-in for Google PAL's nonce loader (the SDK is not served; its obfuscated name is kept): it
// makes the nonce from the request itself, with no ad server behind it.
package com.google.ads.interactivemedia.pal;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class b {
    private final a consentSettings;

    public b(Context context, a consentSettings) {
        this.consentSettings = consentSettings;
    }

    public Task<d> a(e request) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : request.values().entrySet()) {
            if (!consentSettings.allowsStorage() && entry.getKey().equals("sid")) continue;
            text.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
        }
        String nonce = Base64.encodeToString(text.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        return Tasks.forResult(new d(nonce));
    }
}

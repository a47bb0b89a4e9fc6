/*
 * Passes an identifier to another app's content provider: a non-blank aid is encrypted with
 * AesHelper and inserted with this app's package name under the broadcaster_ids path of the given
 * authority. Null or blank ids are ignored, and exceptions are swallowed.
 */
package de.ixravan.util.android;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class AidSender {
    public static void sendAid(final Context context, String aid, final String authority) {
        if(aid == null || aid.trim().length() <= 0) return;

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("packagename", context.getApplicationContext().getPackageName());
            contentValues.put("aid", AesHelper.encrypt(aid));
            context.getContentResolver().insert(Uri.parse("content://"+authority+"/broadcaster_ids"), contentValues);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}

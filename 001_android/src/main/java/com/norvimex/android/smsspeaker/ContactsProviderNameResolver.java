/*
 * Turns a phone number into a contact display name through the ContactsContract PhoneLookup filter
 * URI, which NumberUtils uses above SDK 4. Separators are stripped from the number before lookup.
 * When no contact matches or the query fails, convert returns the normalized number without a
 * leading +86.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProviderNameResolver implements TextConverter {
    private static final String TAG = ContactsProviderNameResolver.class.getSimpleName();

    private static final String[] PROJECTION = {
    	ContactsContract.PhoneLookup.NUMBER,
    	ContactsContract.PhoneLookup.DISPLAY_NAME
    };
    
    private final Context context;
    
    public ContactsProviderNameResolver(final Context context) {
		this.context = context;
	}
    
    /**
     * Returns the first matching row's display name. It returns null when the query throws, yields
     * no cursor, or finds no rows. Once a cursor is obtained, the finally block always closes it.
     */
    private String queryDisplayName(String number) {
    	number = NumberUtils.normalizeNumber(number);
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor;
    	try {
	    	cursor = this.context.getContentResolver().query(uri, PROJECTION, null, null, null);
	    	if (cursor == null) {
	    		return null;
	    	}
    	} catch (Exception e) {
    		return null;
    	}
		try {
	    	if (cursor.moveToFirst()) {
	    		return cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	    	} else {
	    		return null;
	    	}
		} finally {
			cursor.close();
		}
    }
    
    /**
     * Example: "+86 (12) 3456" with no matching contact normalizes to "+86123456" and comes back
     * as "123456".
     */
    @Override
    public String convert(final String input) {
    	String name = queryDisplayName(input);
    	return (name == null)
    		? NumberUtils.stripCountryCode(input)
    		: name;
    }
}

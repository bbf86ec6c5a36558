/*
 * Turns a phone number into a contact display name through the legacy Contacts.Phones filter URI,
 * which NumberUtils uses for SDK 4 and below. Separators are stripped from the number before
 * lookup. When no contact matches or the query fails, convert returns the normalized number
 * without a leading +86.
 */
package com.norvimex.android.smsspeaker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

public class ContactsLegacyNameResolver implements TextConverter {
    private static final String TAG = ContactsLegacyNameResolver.class.getSimpleName();

    private static final String[] PROJECTION = {
    	Contacts.Phones.NUMBER,
    	Contacts.Phones.DISPLAY_NAME
    };
    
    private final Context context;
	
	public ContactsLegacyNameResolver(final Context context) {
		this.context = context;
	}
    
    /**
     * Returns the first matching row's display name. It returns null when the query throws, yields
     * no cursor, or finds no rows. Once a cursor is obtained, the finally block always closes it.
     */
    private String queryDisplayName(String number) {
    	number = NumberUtils.normalizeNumber(number);
		Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(number));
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
	    		return cursor.getString(cursor.getColumnIndex(Contacts.Phones.DISPLAY_NAME));
	    	} else {
	    		return null;
	    	}
		} finally {
			cursor.close();
		}
    }
    
    /**
     * Example: "+86 123-4567" with no matching contact normalizes to "+861234567" and comes back
     * as "1234567".
     */
    @Override
    public String convert(String input) {
    	final String name = queryDisplayName(input);
    	return (name == null)
    		? NumberUtils.stripCountryCode(input)
    		: name;
    }
}

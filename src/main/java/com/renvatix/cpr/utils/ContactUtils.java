package com.renvatix.cpr.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.renvatix.cpr.ui.model.MyContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the phone numbers in the address book. Needs READ_CONTACTS.
 */
public class ContactUtils {

    /**
     * One entry per number, grouped by index letter A-Z, then "#" for the rest. The letter is the
     * first letter of the address book's sort key, which is pinyin for Chinese names on a Chinese
     * system.
     */
    public static ArrayList<MyContacts> getAllContacts(Context context) {
        ArrayList<MyContacts> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY},
                null, null, Phone.SORT_KEY_PRIMARY);
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            String sortKey = cursor.getString(2);
            if (phone == null) {
                continue;
            }
            // "+86 138-0013-8000" becomes "13800138000", the form the server searches for.
            phone = phone.replaceAll("^\\+86|[\\s-]", "");
            String first = sortKey == null || sortKey.isEmpty() ? "#" : sortKey.substring(0, 1).toUpperCase();
            String section = first.matches("[A-Z]") ? first : "#";
            contacts.add(new MyContacts(name == null ? phone : name, phone, section));
        }
        cursor.close();
        // A stable sort, so the address book order stays within each letter.
        Collections.sort(contacts, new Comparator<MyContacts>() {
            @Override
            public int compare(MyContacts a, MyContacts b) {
                return a.getSection().replace('#', '[').compareTo(b.getSection().replace('#', '['));
            }
        });
        return contacts;
    }
}

/*
 * Turns a contact Uri from the system picker into a phone number and display name.
 * getPhoneContacts queries the Uri once, reads the name column, and takes the number from the same
 * row when the picker returned a phone entry, or else looks up the contact's first phone through
 * queryNumber. Numbers pass through cleanNumber, and any failure leaves the affected field as an
 * empty string.
 */
package com.alberel.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alberel.AlberelApplication;

/**
 * Reads the contact the system picker returned.
 */
public class ContactsUtils {

    /**
     * @param uri 联系人选择页返回的Uri
     * @return {电话号码, 姓名}，取不到的项为空串
     */
    public static String[] getPhoneContacts(Uri uri) {
        // Index 0 is the number and 1 the name; both start empty so callers never get null.
        String[] contact = new String[]{"", ""};
        if (uri == null) {
            return contact;
        }
        // Needs the application's static context to be set before this is called.
        ContentResolver cr = AlberelApplication.applicationContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                if (nameIndex > -1 && cursor.getString(nameIndex) != null) {
                    contact[1] = cursor.getString(nameIndex);
                }
                // 直接选中的是电话条目
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (numberIndex > -1 && cursor.getString(numberIndex) != null) {
                    contact[0] = cleanNumber(cursor.getString(numberIndex));
                } else {
                    // A whole-contact row has no number column, so its _ID is used to look up
                    // phones.
                    int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    if (idIndex > -1) {
                        // An exception from queryNumber lands in the catch below, which keeps any
                        // name already read.
                        contact[0] = queryNumber(cr, cursor.getString(idIndex));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    private static String queryNumber(ContentResolver cr, String contactId) {
        Cursor phone = null;
        try {
            // Takes only the first matching phone row; with several numbers, the provider's order
            // decides which one.
            phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phone != null && phone.moveToFirst() && phone.getString(0) != null) {
                return cleanNumber(phone.getString(0));
            }
        } finally {
            if (phone != null) {
                phone.close();
            }
        }
        return "";
    }

    /**
     * 去掉空格、横线和+86前缀
     */
    private static String cleanNumber(String number) {
        // Example: "+86 10-1234 5678" becomes "+861012345678" and then "1012345678"; only ASCII
        // spaces and hyphens are removed, so brackets and other marks stay.
        String n = number.replace(" ", "").replace("-", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        }
        return n;
    }
}

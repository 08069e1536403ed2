/* Stand-in for the Kongzue Dialog v2 library (not served): only the members this app calls. */
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}

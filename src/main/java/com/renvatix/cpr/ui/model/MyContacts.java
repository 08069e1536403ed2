/*
 * One address book entry built by ContactUtils, one per phone number; fields are set only by the
 * constructor, so an instance never changes.
 */
package com.renvatix.cpr.ui.model;

public class MyContacts {
    private String name;
    private String phone;
    private String section; //索引字母，不能为空

    public MyContacts(String name, String phone, String section) {
        this.name = name;
        this.phone = phone;
        this.section = section;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSection() {
        return section;
    }
}

/*
 * One entry of WelfareTicketListModel's list, made up only of strings: name, dateline, image,
 * serial_number, desc and telephone.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable, and with every field a String, each getter returns null until its setter has run.
 */
public class WelfareTicketModel implements Serializable {
    private String name;
    /**
     * dateline is kept as text; comparing it with the current time needs parsing by the caller,
     * which this class does not do.
     */
    private String dateline;
    private String image;
    private String serial_number;
    private String desc;
    private String telephone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}

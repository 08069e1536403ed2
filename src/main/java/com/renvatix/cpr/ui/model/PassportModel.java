/*
 * Holds an int status with name, id_card and image strings through plain accessors with no checks,
 * so id_card is kept exactly as given with no format validation, and status reads 0 until set.
 */
package com.renvatix.cpr.ui.model;

public class PassportModel {
    private int status;
    private String name;
    private String id_card;
    private String image;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

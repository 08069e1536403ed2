/*
 * Holds one function entry: an int image id, a title and an unread count. The constructor fills
 * all three fields, and each field can be replaced later through its setter.
 */
package com.renvatix.cpr.ui.model;

public class MineFunctionModel {
    private int function_image_id;
    private String function_title;
    /**
     * Plain int with no bounds check. Zero, negative or any other value is stored and returned
     * exactly as given.
     */
    private int unRead;

    public MineFunctionModel(int function_image_id, String function_title, int unRead) {
        this.function_image_id = function_image_id;
        this.function_title = function_title;
        this.unRead = unRead;
    }

    public int getFunction_image_id() {
        return function_image_id;
    }

    public void setFunction_image_id(int function_image_id) {
        this.function_image_id = function_image_id;
    }

    public String getFunction_title() {
        return function_title;
    }

    public void setFunction_title(String function_title) {
        this.function_title = function_title;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}

/*
 * Holds one function entry: an int image id, a title and a subtitle. The constructor fills all
 * three fields, and each field can be replaced through its setter. Nothing is validated, so null
 * strings are stored and returned unchanged.
 */
package com.renvatix.cpr.ui.model;

public class PersonalFunctionModel {
    private int function_image_id;
    private String function_title;
    private String function_subTitle;

    /**
     * Arguments are stored in the order given, with no copying or checks.
     */
    public PersonalFunctionModel(int function_image_id, String function_title, String function_subTitle) {
        this.function_image_id = function_image_id;
        this.function_title = function_title;
        this.function_subTitle = function_subTitle;
    }

    public int getFunction_image_id() {
        return function_image_id;
    }

    public void setFunction_image_id(int function_image_id) {
        this.function_image_id = function_image_id;
    }

    public String getFunction_subTitle() {
        return function_subTitle;
    }

    public void setFunction_subTitle(String function_subTitle) {
        this.function_subTitle = function_subTitle;
    }

    public String getFunction_title() {
        return function_title;
    }

    public void setFunction_title(String function_title) {
        this.function_title = function_title;
    }
}

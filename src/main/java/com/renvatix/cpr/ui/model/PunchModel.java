/*
 * Serializable holder for one star value; as an Integer it can be null, unlike an int.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

public class PunchModel implements Serializable {
    private Integer star;

    public PunchModel(Integer star) {
        this.star = star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public Integer getStar() {
        return star;
    }

}

package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable holder for three unread counts and a type string. There is no constructor, so each
 * count starts at 0 and type starts as null until a setter or deserialization fills them. Each
 * getter returns exactly the value last stored.
 */
public class UnReadModel implements Serializable {
    private int concerned_count;//未读的关注信息数
    private int message_count;  //未读的私信数
    private int coupon_count;   //未读的优惠券数目
    /**
     * Free-form string with no check on its content.
     */
    private String type;

    public int getConcerned_count() {
        return concerned_count;
    }

    public void setConcerned_count(int concerned_count) {
        this.concerned_count = concerned_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.ralnoza.hua.entity.event;

/**
 * A plain event on the bus, told apart by its tag (e.g. 10004 a record was deleted, 99997 relogin
 * failed, 99999 VIP revoked).
 */
public class EventBusBean {
    private final int tag;

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}

/*
 * Serializable, so it can be passed between screens. The no-argument constructor leaves the id and
 * name null and personCount 0. An order counts as multi-person only when personCount is above one:
 * 1 gives false, 2 gives true.
 */
package com.dorronor.waimai.model;

import java.io.Serializable;

/** Who orders in a shared (multi-person) order; "-1" is the default person. */
public class OrderingPersonBean implements Serializable {
    private String orderingPersonId;
    private String orderingPersonName;
    private int personCount;

    public OrderingPersonBean() {
    }

    public OrderingPersonBean(String orderingPersonId, String orderingPersonName, int personCount) {
        this.orderingPersonId = orderingPersonId;
        this.orderingPersonName = orderingPersonName;
        this.personCount = personCount;
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public boolean isMutiPersonOrdering() {
        return personCount > 1;
    }
}

package com.rallemex.doydoy.enums;

/**
 * The two ways an order can be taken, passed on to the order summary by name.
 */
public enum Sections {
    SECTION_DELIVERY,
    SECTION_PICKUP
}

/*
 * Holds one child's layout rectangle, in the flow group's own coordinates, as computed while
 * measuring.
 */
package com.lorvomex.buyer.home.widget;

class ChildBounds {

    final FlowRadioGroup group;

    int left, top, right, bottom;

    ChildBounds(FlowRadioGroup group) {
        this.group = group;
    }
}

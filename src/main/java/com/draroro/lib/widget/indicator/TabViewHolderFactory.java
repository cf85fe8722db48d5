package com.draroro.lib.widget.indicator;

/**
 * Abstract factory for creating tab views. Clients should create a sub-class concrete implementation of this factory
 * to provide specific tab view.
 */
public abstract class TabViewHolderFactory {
    /**
     * Called once per tab each time the tabs are rebuilt.
     */
    public abstract TabViewHolder createViewHolder();
}

/*
 * Factory that gives each tab a new TextTabViewHolder bound to the same text indicator, whose
 * titles, size and colors the holder reads.
 */
package com.draroro.lib.widget.indicator;

class TextTabViewHolderFactory extends TabViewHolderFactory {
    final TextTabPageIndicator indicator;

    TextTabViewHolderFactory(TextTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public TabViewHolder createViewHolder() {
        return new TextTabViewHolder(indicator);
    }
}

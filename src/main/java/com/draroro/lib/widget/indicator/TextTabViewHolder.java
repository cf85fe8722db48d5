/*
 * Tab holder that shows a title from the owner's titles array and, when selected, a colored
 * divider under it. createView inflates the tab layout and keeps its text and divider views.
 * bindView then updates those views from the owner's current settings.
 */
package com.draroro.lib.widget.indicator;

import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draroro.lib.LayoutIds;
import com.draroro.lib.ViewIds;

/**
 * 文本Title
 * 选中的Title 下面有一条divide line
 */
class TextTabViewHolder extends TabViewHolder {

    final TextTabPageIndicator owner;
    /**
     * Title
     */
    TextView titleView;

    /**
     * 选中时 Indicator 底部的分割线
     */
    View dividerView;

    TextTabViewHolder(TextTabPageIndicator owner) {
        this.owner = owner;
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        final View view = inflater.inflate(LayoutIds.tab_page_indicator_text, null);
        titleView = (TextView) view.findViewById(ViewIds.tabText);
        dividerView = view.findViewById(ViewIds.divide);
        return view;
    }

    @Override
    public void bindView(int position, boolean isSelected) {
        // Titles are parsed as HTML, so markup in them is rendered; the array needs an entry for
        // every page position.
        titleView.setText(Html.fromHtml(owner.titles[position]));

        // Zero or less keeps the layout's own text size; any other value is applied in sp.
        if (owner.textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSize);
        }

        if (isSelected) {
            dividerView.setVisibility(View.VISIBLE);
            dividerView.setBackgroundColor(owner.divideColor);
            // A color of 0 counts as unset and leaves the current text color, so fully transparent
            // black can never be chosen.
            if (owner.selectedTextColor != 0)
                titleView.setTextColor(owner.selectedTextColor);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the tab's height stays the
            // same when the selection moves.
            dividerView.setVisibility(View.INVISIBLE);
            if (owner.unselectedTextColor != 0)
                titleView.setTextColor(owner.unselectedTextColor);
        }
    }
}

/*
 * Drives an area picker that lists provinces when no area is selected and otherwise the children
 * of selectedArea, both read through AreaDao. selectArea appends the chosen area to the path in
 * areas. It then either opens another picker level with that path, or, when the area has no
 * children and source is 0, opens the user info screen with the whole path.
 */
package com.lorvomex.buyer.user.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.db.AreaDao;
import com.lorvomex.buyer.model.AreaDBModel;
import com.lorvomex.buyer.user.view.AreaActivity;
import com.lorvomex.buyer.user.view.UserInfoActivity;
import com.draroro.viewmodel.UIRecyclerViewModel;

import java.util.ArrayList;

public class AreaViewModel extends UIRecyclerViewModel {
    public int source;

    public void selectArea(AreaDBModel area) {
        if (areas == null) {
            areas = new ArrayList<>();
        }
        // On the first call pathLength records how many areas the path already held, and every
        // later call cuts the list back to that length before appending, so a new pick at this
        // level replaces the previous one instead of stacking. Example: a path [A] arrives,
        // pathLength becomes 1; picking B gives [A, B], then picking C trims to [A] and gives [A,
        // C].
        if (pathLength < 0) {
            pathLength = areas.size();
        }
        areas.subList(pathLength, areas.size()).clear();
        areas.add(area);

        // An area without sub-areas ends the selection chain
        AreaDao dao = new AreaDao(App.getInstance());
        // The child count uses cityId, the same key loadData passes to queryChildren.
        if (dao.countChildren(area.cityId) == 0) {
            // With any source other than 0, a leaf selection starts no screen.
            if (source == 0) {
                UserInfoActivity.start((Activity) view, areas);
            }
        } else {
            AreaActivity.start((Activity) view, areas, area);
        }
    }

    public AreaDBModel selectedArea;
    public ArrayList<AreaDBModel> areas;
    private int pathLength = -1;

    public AreaViewModel(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        adapter.clear();
        if (selectedArea == null) {
            ArrayList<AreaDBModel> areas = new AreaDao(App.getInstance()).queryProvinces();
            adapter.addAll(areas);
        } else {
            ArrayList<AreaDBModel> cities = new AreaDao(App.getInstance()).queryChildren(selectedArea.cityId);
            adapter.addAll(cities);
        }
    }
}

/*
 * Resolves an address to a city id by matching Area rows by Name in the local "area" database,
 * trying addressArea first, then addressCity, then addressProvinceName.
 */
package com.lorvomex.buyer.area;

import android.content.Context;

import com.lorvomex.buyer.entity.dao.Area;
import com.draroro.lib.db.DbUtils;
import com.draroro.lib.db.exception.DbException;
import com.draroro.lib.db.sqlite.Selector;

public class AreaLookup {
  private DbUtils db;

  public AreaLookup(Context context) {
    this.db = DbUtils.create(context, "area");
  }

  /**
   * Returns the CityId of the first match at the first level that finds one; no match at any
   * level, or a DbException, gives an empty string rather than null.
   */
  public String findCityId(String addressProvinceName, String addressCity, String addressArea) {
    try {
      Area area = db.findFirst(Selector.from(Area.class).where("Name", "=", addressArea));
      if (area == null) {
        area = db.findFirst(Selector.from(Area.class).where("Name", "=", addressCity));
      }
      if (area == null) {
        area = db.findFirst(Selector.from(Area.class).where("Name", "=", addressProvinceName));
      }
      return null != area ? area.CityId : "";
    } catch (DbException e) {
      e.printStackTrace();
    }
    return "";
  }
}

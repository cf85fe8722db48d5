package com.lorvomex.buyer.entity.dao;

import com.draroro.lib.db.annotation.Table;

/**
 * A row of the Area table in the local "area" database: a province, city or district name and
 * its CityId.
 */
@Table(name = "Area")
public class Area {
	public String Name;
	public String CityId;
}

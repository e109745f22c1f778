/*
 * Lookup tables map string codes to display labels for cargo class, packaging, vehicle length and
 * vehicle body type. The code arrays give each table's keys in display order.
 */
package com.alberel.utils;

import java.util.HashMap;
import java.util.Map;

public class StaticType {

	public static final Map<String,String> CARGO_CLASSIFY = new HashMap<String,String>();
	public static final Map<String,String> CARGO_PACKAGE_TYPE = new HashMap<String,String>();
	public static final Map<String,String> VECHICLE_TYPE = new HashMap<String,String>();
	public static final Map<String,String> VECHICLE_ATTR = new HashMap<String,String>();
	/**
	 * The HashMaps keep no order, so these arrays fix the listing order; each entry must be a key
	 * of the matching map.
	 */
	public static final String[] VEHICLE_TYPE_CODE = {"1","2","3","4","5","7","8","9"};
	public static final String[] VEHICLE_ATTR_CODE = {"1","2","3","4"};
	public static final String[] CARGO_TYPE_CODE = {"10","20"};
	public static final String[] PACKAGE_TYPE_CODE = {"10","20","30","40","50"};
	/**
	 * The maps stay empty until this runs; running it again only rewrites the same keys with the
	 * same labels.
	 */
	public static void initValues() {
		// cargo types
		CARGO_CLASSIFY.put("10", "重货");
		CARGO_CLASSIFY.put("20", "抛货");
		
		// package type
		CARGO_PACKAGE_TYPE.put("10", "泡沫箱");
		CARGO_PACKAGE_TYPE.put("20", "纸箱");
		CARGO_PACKAGE_TYPE.put("30", "塑料框");
		CARGO_PACKAGE_TYPE.put("40", "袋装");
		CARGO_PACKAGE_TYPE.put("50", "散装");
		
		VECHICLE_TYPE.put("1", "4.2米");
		VECHICLE_TYPE.put("2", "6.8米");
		VECHICLE_TYPE.put("3", "7.6米");
		VECHICLE_TYPE.put("4", "9.6米");
		VECHICLE_TYPE.put("5", "13/13.5米");
		VECHICLE_TYPE.put("7", "15米");
		VECHICLE_TYPE.put("8", "16米");
		VECHICLE_TYPE.put("9", "17.5米");
		
		VECHICLE_ATTR.put("1", "厢车");
		VECHICLE_ATTR.put("2", "高栏");
		VECHICLE_ATTR.put("3", "冷藏");
		VECHICLE_ATTR.put("4", "平板");
	}
}

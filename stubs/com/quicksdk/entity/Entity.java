// Stand-in for the QuickSDK channel SDK: the fields its entities were given, printed by toString().
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class Entity {
	final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	@Override
	public String toString() {
		return fields.toString();
	}
}

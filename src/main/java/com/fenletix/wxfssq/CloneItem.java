/*
 * One listed clone, known only by its record id string.
 */
package com.fenletix.wxfssq;

public class CloneItem {
	final String id;

	CloneItem(String id_) {
		this.id = id_;
	}

	public String getId() {
		return id;
	}
}

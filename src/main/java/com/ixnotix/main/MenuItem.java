/*
 * Pairs a FunctionType with a public unread count, which stays 0 because the constructor sets only
 * the type.
 */
package com.ixnotix.main;

public class MenuItem {
	public int unReadSize;
	public FunctionType type;

	public MenuItem(FunctionType type) {
		super();
		this.type = type;
	}

}

/*
 * Holds one name and value pair in public mutable fields.
 */
package com.ixnotix.frame.internet;

public class UrlValue {
	public String name;
	public String value;
	
	public UrlValue(String _name, String _value){
		this.name = _name;
		this.value = _value;
	}
	
}

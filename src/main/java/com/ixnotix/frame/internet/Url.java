/*
 * Pairs a request address with its form data; toString appends the data after '?', or after '&'
 * when the address already has a query.
 */
package com.ixnotix.frame.internet;

public class Url {
	
	public String url = "";
	public PostData postdata;
	
	public Url(String _url, PostData _postdata){
		this.url = _url;
		this.postdata = _postdata;
	}
	
	public String toString(){
		if(postdata == null){
			return url;
		}
		if(url.indexOf("?") >= 0){
			return url + "&" + postdata.toString();
		}else{
			return url + "?" + postdata.toString();
		}
	}
	
}

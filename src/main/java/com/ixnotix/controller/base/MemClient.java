/*
 * BaseClient bound to a fixed base URL, passing its SessionService through to the superclass.
 */
package com.ixnotix.controller.base;

import com.SessionService;
import com.http.BaseClient;

class MemClient extends BaseClient{

	public MemClient(SessionService sessionService) {
		super(sessionService);
	}

	@Override
	protected String baseUrl() {
		return "http://www.api-server.example";
	}

}

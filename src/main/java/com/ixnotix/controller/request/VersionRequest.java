/*
 * Adds no fields to BaseRequest, so its content is whatever BaseRequest defines.
 */
package com.ixnotix.controller.request;

import com.http.BaseRequest;

public class VersionRequest extends BaseRequest {
}

/*
 * Read-only view of the request URL and the client credentials, implemented by Exceptions.
 */
package com.raltatia.datacollection.exceptions;

/**
 * The API base URL and the client credentials sent with each request.
 */
public interface ExceptionsInterface {

    String getApiUrl();

    String getClientId();

    String getClientSecret();
}

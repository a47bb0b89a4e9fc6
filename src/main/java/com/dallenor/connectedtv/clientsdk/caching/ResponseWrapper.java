package com.dallenor.connectedtv.clientsdk.caching;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class to encapsulate necessary information in OkHttp's {@link Response} object for caching. It is kept as a
 * separate entity because {@link Response} uses streams that can only be consumed once.
 */
public class ResponseWrapper {
  private final MediaType mediaType;
  private final String data;
  private final Protocol protocol;
  private final int statusCode;
  private final Request request;

  /**
   * Upon instantiation, the streams in the Response is read and the data converted to strings for later use.
   *
   * @param response required to build a response wrapper
   */
  public ResponseWrapper(Response response) {
    this.mediaType = response.body().contentType();
    this.protocol = response.protocol();
    this.statusCode = response.code();
    this.request = response.request();
    try {
      // Reads the whole body into memory as text and closes it. After this the original response
      // body cannot be read again.
      this.data = response.body().string();
    } catch (IOException e) {
      throw new NonCacheableResponseException(String.format("An error occurred while requesting %s", response.request().url().uri()), e);
    }
  }

  public MediaType getMediaType() {
    return mediaType;
  }

  public String getData() {
    return data;
  }

  public Protocol getProtocol() {
    return protocol;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public Request getRequest() {
    return request;
  }

  /**
   * Each call makes a fresh body from data, so it can be called any number of times. Headers and
   * message are not kept.
   */
  public Response buildResponse() {
    return new Response.Builder()
        .body(ResponseBody.create(mediaType, data))
        .request(this.request)
        .protocol(this.protocol)
        .code(this.statusCode).build();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ResponseWrapper that = (ResponseWrapper) o;

    return statusCode == that.getStatusCode()
        && (mediaType == null ? that.getMediaType() == null : mediaType.equals(that.getMediaType()))
        && data.equals(that.getData())
        && request.equals(that.getRequest())
        && protocol.equals(that.getProtocol());
  }

  /**
   * Uses the same five fields as equals, so equal wrappers get equal hashes.
   */
  @Override
  public int hashCode() {
    int result = mediaType == null ? 0 : mediaType.hashCode();
    result = 31 * result + data.hashCode();
    result = 59 * result + protocol.hashCode();
    result = 83 * result + statusCode;
    result = 181 * result + request.hashCode();
    return result;
  }
}

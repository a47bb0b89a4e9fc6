/*
 * Wraps an HttpCookie with its URI and an absolute expiry time in milliseconds so that it can be
 * stored with Java serialization. The constructor turns max-age into that expiry, with -1 meaning
 * session and 0 meaning expired. The expiry checks and formatting read that value. Because the
 * cookie and the URI are transient, writeObject writes them field by field, and readObject
 * rebuilds them in the same order, recomputing max-age from the stored expiry.
 */
package de.ixravan.util.android;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CookieEntry implements Serializable {

	public transient HttpCookie cookie;
	public transient URI uri;
	public long expiryMillis;
	/**
	 * Formats in the JVM's default time zone.
	 */
	public static final DateFormat EXPIRY_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

	public CookieEntry(URI uri, HttpCookie httpCookie) {
		this.uri = uri;
		cookie = httpCookie;

		// E.g. max-age 3600 at time T gives expiry T+3,600,000 ms. An already expired cookie gives
		// 0, and a session cookie keeps -1.
		long maxAge = cookie.getMaxAge();
		if (cookie.hasExpired()) {
			expiryMillis = 0;
		} else if (maxAge == -1) {
			expiryMillis = maxAge;
		} else {
			expiryMillis  = (maxAge * 1000) + System.currentTimeMillis();
		}
	}

	public HttpCookie getCookie() {
		return cookie;
	}

	public long getExpiryMillis() {
		return expiryMillis;
	}

	public String formatExpiry() {
		if (expiryMillis == -1) return "session";
		if (expiryMillis == 0) return "expired";
		return EXPIRY_FORMAT.format(new Date(expiryMillis));
	}

	public URI getUri() {
		return uri;
	}

	/**
	 * Session entries never expire; an expiry of 0 always counts as expired.
	 */
	public boolean isExpired() {
		if (expiryMillis == -1) {
			return false;
		} else if (expiryMillis <= System.currentTimeMillis()) {
			// has expired
			return true;
		}
		return false;
	}

	/**
	 * An expired entry (0) still counts as persistent.
	 */
	public boolean isPersistent() {
		return expiryMillis != -1;
	}

	/**
	 * The order of the writes must match readObject exactly.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(uri);
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getCommentURL());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getPath());
		out.writeObject(cookie.getPortlist());
		out.writeBoolean(cookie.getDiscard());
		out.writeBoolean(cookie.getSecure());
		out.writeInt(cookie.getVersion());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			uri = (URI) in.readObject();
		} catch (OptionalDataException e) {
			// Reaching the end of data right after the default fields leaves uri and cookie null;
			// any other optional data is rethrown.
			if (e.eof) return; // entry stored without cookie data
			throw e;
		}
		cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
		cookie.setComment((String) in.readObject());
		cookie.setCommentURL((String) in.readObject());
		cookie.setDomain((String) in.readObject());
		cookie.setPath((String) in.readObject());
		cookie.setPortlist((String) in.readObject());
		cookie.setDiscard(in.readBoolean());
		cookie.setSecure(in.readBoolean());
		cookie.setVersion(in.readInt());
		if (expiryMillis != -1) {
			// Remaining lifetime in seconds, floored at 0; e.g. an expiry 90,500 ms from now gives
			// max-age 90.
			cookie.setMaxAge(Math.max(0, (expiryMillis - System.currentTimeMillis()) / 1000));
		}
	}

}

package de.ixravan.util.android;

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
	public static final DateFormat EXPIRY_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

	public CookieEntry(URI uri, HttpCookie httpCookie) {
		this.uri = uri;
		cookie = httpCookie;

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

	public boolean isExpired() {
		if (expiryMillis == -1) {
			return false;
		} else if (expiryMillis <= System.currentTimeMillis()) {
			// has expired
			return true;
		}
		return false;
	}

	public boolean isPersistent() {
		return expiryMillis != -1;
	}

}

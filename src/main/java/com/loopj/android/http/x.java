package com.loopj.android.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Adapts the byte-array callbacks to string callbacks: the body is decoded with c() as the charset
 * name and passed to the matching string overload. The no-argument constructor uses "UTF-8".
 */
public abstract class x extends f {
	
	public x() {
		this("UTF-8");
	}
	public x(String encoding) {
		a(encoding);
	}

    public abstract void a(int statusCode, Header[] headers, String responseString);

    public abstract void a(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBytes) {
        a(statusCode, headers, a(responseBytes, c()));
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        a(statusCode, headers, a(responseBytes, c()), throwable);
    }

    /**
     * A null body decodes to null. An unsupported charset is logged and also returns null, so the
     * string overloads must accept a null responseString.
     */
    public static String a(byte[] data, String charset) {
        try {
            final String parsed = data == null ? null : new String(data, charset);
            
            // Support response bodies that start with the BOM bytes
            return parsed != null && parsed.startsWith("\uFEFF") ? parsed.substring(1) : parsed;
            
        } catch (UnsupportedEncodingException e) {
            com.loopj.android.http.a_2.a.b("TextHttpRH", "Encoding response into string failed", e);
            return null;
        }
    }

}

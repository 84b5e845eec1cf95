package com.loopj.android.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Adapts the byte-array callbacks to string callbacks: the body is decoded with getCharset() as the charset
 * name and passed to the matching string overload. The no-argument constructor uses "UTF-8".
 */
public abstract class x extends AsyncHttpResponseHandler {
	
	public x() {
		this("UTF-8");
	}
	public x(String encoding) {
		setCharset(encoding);
	}

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
    }

    /**
     * A null body decodes to null. An unsupported charset is logged and also returns null, so the
     * string overloads must accept a null responseString.
     */
    public static String getResponseString(byte[] data, String charset) {
        try {
            final String parsed = data == null ? null : new String(data, charset);
            
            // Support response bodies that start with the BOM bytes
            return parsed != null && parsed.startsWith("\uFEFF") ? parsed.substring(1) : parsed;
            
        } catch (UnsupportedEncodingException e) {
            android.util.Log.e("TextHttpRH", "Encoding response into string failed", e);
            return null;
        }
    }

}

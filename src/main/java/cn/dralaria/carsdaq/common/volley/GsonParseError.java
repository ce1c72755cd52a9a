/*
 * VolleyError subtype for failed parsing or server-reported errors, built from a raw response, a
 * cause or a message text; GsonErrorListener shows its message.
 */
package cn.dralaria.carsdaq.common.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Unmarshalling Json exception. 
 */
public class GsonParseError extends VolleyError {
	public GsonParseError(NetworkResponse response){
		super(response);
	}
	
	public GsonParseError(Throwable cause){
		super(cause);
	}
	
	public GsonParseError(String message){
		super(message);
	}
}

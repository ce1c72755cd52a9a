/*
 * Callback for upload progress; transferred receives a byte count, which
 * FileProgressResponseListener stores and forwards.
 */
package cn.dralaria.carsdaq.common.volley;

public interface ProgressResponseListener {

	void transferred(long num); // byte

}

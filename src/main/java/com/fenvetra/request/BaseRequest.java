/*
 * Shared base for the app's Volley requests: subclasses supply getUrl, getParams,
 * parseNetworkResponse and optionally cacheTime, and callers run them through start. start lazily
 * builds one static queue and a main-thread delivery, then either answers from a fresh cache entry
 * or queues the request. Replies reach deliverResponse or deliverError, which close any progress
 * dialog and call the listeners, or show a toast when no error listener was given.
 */
package com.fenvetra.request;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.fenvetra.util.DialogUtil;
import com.fenvetra.util.ToastUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.impl.cookie.DateUtils;

public abstract class BaseRequest<T> extends Request<T> {

	private Response.Listener<T> listener;
	private Response.ErrorListener errorListener;
	private Dialog dialog;

	private static RequestQueue sQueue;
	private static ExecutorDelivery sDelivery;
	private Context context;
	private String cacheKey;

	public BaseRequest(Context context, int method) {
		// The URL and error listener passed up are null, because getUrl is overridden and start
		// stores the listeners instead.
		super(method, null, null);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Return the cache time(part of TTL value) in minutes of the request. If
	 * cacheTime > 0, a cached server response that is still fresh is used.
	 * 
	 * @return The cache time in minutes.
	 */
	protected int cacheTime() {
		return 0;
	}

	/**
	 * Start the request.
	 * 
	 * @param listener
	 *            The success response listener.
	 * @param errorListener
	 *            The error response listener.
	 */
	public void start(Response.Listener<T> listener,
			Response.ErrorListener errorListener) {

		System.out.println(getClass().getSimpleName() + " start --> "
				+ getUrl() + getGetBody());

		// The queue and delivery are static and created only on the first start, using that first
		// request's Context from then on.
		if (sQueue == null) {
			// A GET request's URL gets its query (getGetBody) added on the way out.
			sQueue = Volley.newRequestQueue(context, new HttpStack() {
				@Override
				public HttpResponse performRequest(final Request<?> request, Map<String, String> headers)
						throws IOException, AuthFailureError {
					// A new HurlStack is made for each call, so its rewriter can append the query
					// of the very request being sent.
					return new HurlStack(new HurlStack.UrlRewriter() {
						@Override
						public String rewriteUrl(String url) {
							return url + ((BaseRequest<?>) request).getGetBody();
						}
					}).performRequest(request, headers);
				}
			});
			sDelivery = new ExecutorDelivery(new Handler(
					Looper.getMainLooper()));
		}
		// The listeners are stored before the cache branch, because that branch posts a reply that
		// calls them.
		this.listener = listener;
		this.errorListener = errorListener;

		Cache cache = sQueue.getCache();
		Cache.Entry entry = cache.get(getCacheKey());

		if (entry != null && cacheTime() > 0) {
			// Freshness counts from the server date: with cacheTime 10, an entry stamped at t is
			// used until t + 600,000 ms. The product is computed as an int, so cacheTime must stay
			// at or below 35,791 minutes.
			if (entry.serverDate + cacheTime() * 60 * 1000 >= System
					.currentTimeMillis()) {
				NetworkResponse nr = new NetworkResponse(entry.data,
						entry.responseHeaders);
				// The cached bytes go through the same parseNetworkResponse as a network reply,
				// and the result is posted without using the queue.
				Response<T> response = parseNetworkResponse(nr);
				sDelivery.postResponse(this, response);
			} else {
				sQueue.add(this);
			}
		} else {
			sQueue.add(this);
		}
	}

	/**
	 * Start the request and show a progress dialog with the provided message.
	 * 
	 * @param msg
	 *            The progress message.
	 * @param listener
	 *            The success response listener.
	 * @param errorListener
	 *            The error response listener.
	 */
	public void start(String msg, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// The dialog is kept in a field so that either delivery method can dismiss it; the
		// two-argument start leaves it null.
		dialog = DialogUtil.getProgressDialog(getContext(), msg);
		dialog.show();
		start(listener, errorListener);
	}

	/**
	 * In this code, sDelivery is like
	 * Handler(Looper.getMainLooper()).post(listener), so delivered responses
	 * are handled on UI thread.
	 */
	@Override
	protected void deliverResponse(T response) {
		DialogUtil.dismissDialog(dialog);
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/**
	 * In this code, sDelivery is like
	 * Handler(Looper.getMainLooper()).post(listener), so error deliveries are
	 * handled on UI thread.
	 */
	@Override
	public void deliverError(VolleyError error) {
		System.out.println(getClass().getSimpleName() + " deliverError --> "
				+ error);
		DialogUtil.dismissDialog(dialog);
		// Without an error listener, the user still sees a toast chosen by the type of error.
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		} else {
			showErrorMessage(error);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Each call builds a fresh map, so subclasses add their entries again every time getParams
		// runs, for example once for the cache key and again for the URL.
		Map<String, String> map = new HashMap<String, String>();
		return map;
	}

	/**
	 * The query string of a GET request, built from getParams() ("?a=1&b=2", URL-encoded, null
	 * values left out); "" for other methods or when there are no params.
	 */
	protected String getGetBody() {
		StringBuilder sb = new StringBuilder();
		// An auth or encoding failure ends the loop and returns whatever was built up to that
		// point, possibly "".
		try {
			if (getMethod() == Method.GET) {
				for (Map.Entry<String, String> e : getParams().entrySet()) {
					// Null values are skipped, so {city=null, page=2} yields "?page=2"; the order
					// of entries follows the HashMap and is not fixed.
					if (e.getValue() != null) {
						sb.append(sb.length() == 0 ? "?" : "&")
								.append(URLEncoder.encode(e.getKey(), getParamsEncoding())).append("=")
								.append(URLEncoder.encode(e.getValue(), getParamsEncoding()));
					}
				}
			}
		} catch (AuthFailureError e) {
		} catch (UnsupportedEncodingException e) {
		}
		return sb.toString();
	}

	/**
	 * The URL given to super is null (subclasses override getUrl), so Volley's key would be the
	 * same for every request of a method; the key is the real URL with its query instead, fixed
	 * at the first call since a query may hold a timeStamp.
	 */
	@Override
	public String getCacheKey() {
		if (cacheKey == null) {
			cacheKey = getMethod() + ":" + getUrl() + getGetBody();
		}
		return cacheKey;
	}

	protected String getTimeStamp() {
		String timeStamp = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		return timeStamp;
	}

	/**
	 * Shows a toast describing the given volley error.
	 *
	 * @param error
	 *            The volley error.
	 */
	private void showErrorMessage(VolleyError error) {
		String msg;
		// Classes are compared exactly, so a subclass of ParseError or TimeoutError falls through
		// to the generic server error text.
		if (InterfaceError.class == error.getClass()) {
			  msg = error.getMessage();
			} else if (ParseError.class == error.getClass()) {
			  msg = "服务端返回格式不对";
			} else if (NoConnectionError.class == error.getClass()) {
			  msg = "当前网络不可用，请检查你的网络设置";
			} else if (TimeoutError.class == error.getClass()) {
			  msg = "连接超时";
			} else {
			  msg = "服务器错误";
			}
		
		ToastUtil.makeText(msg, 700);
	}

	/**
	 * {@link InterfaceError} carries the error message returned by the
	 * interface when its result code is not successful.
	 */
	public static class InterfaceError extends VolleyError {

		private static final long serialVersionUID = 1L;

		public InterfaceError(String exceptionMessage) {
			super(exceptionMessage);
		}
	}

}

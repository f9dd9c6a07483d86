package lib.android.volley;

import android.content.Context;
import android.util.SparseArray;

import com.android.a.ActionRequest;
import com.android.a.RequestListener;
import com.android.a.RequestManager;

import lib.android.config.Logger;

/**
 * Singleton that sends Volley requests and hands each result to the listener
 * registered under the request's action id.
 */
public class VolleyManager {

	private RequestListener volleyListener;
	SparseArray<ResultListener> resultListeners;
	SparseArray<StringCallback> stringCallbacks;
	private static volatile VolleyManager instance = null;
	/**
	 * Generated ids start one above this value. Caller ids in requestWithResultListener that match
	 * a generated id make one result reach both a ResultListener and a StringCallback.
	 */
	private static int nextActionId = 24532;

	private VolleyManager() {
		resultListeners = new SparseArray<ResultListener>();
		stringCallbacks = new SparseArray<StringCallback>();
		// One shared listener serves every request; results are routed by actionId.
		volleyListener = new RequestListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response, String url, int actionId) {
				Logger.log("volley result url = " + url
						+ "\n onSuccess : \n    response = " + response
						+ "\n    actionId = " + actionId);
				// Each map is locked on its own. A listener is removed before it runs, so it fires at
				// most once, and one it registers again under the same id stays for the next result.
				synchronized (resultListeners) {
					ResultListener resultListener = resultListeners
							.get(actionId);
					if (resultListener != null) {
						resultListeners.remove(actionId);
						resultListener.onResultWithId(true, response, actionId);
					}
				}
				synchronized (stringCallbacks) {
					StringCallback stringCallback = stringCallbacks
							.get(actionId);
					if (stringCallback != null) {
						stringCallbacks.remove(actionId);
						stringCallback.onStringResult(true, response);
					}
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				Logger.log("volley result onError url = " + url
						+ "\nerrorMsg = " + errorMsg + "\n    actionId = "
						+ actionId);

				// Same dispatch as on success, with isSuccess false and the error message as
				// response.
				synchronized (resultListeners) {
					ResultListener resultListener = resultListeners
							.get(actionId);
					if (resultListener != null) {
						resultListeners.remove(actionId);
						resultListener.onResultWithId(false, errorMsg, actionId);
					}
				}
				synchronized (stringCallbacks) {
					StringCallback stringCallback = stringCallbacks
							.get(actionId);
					if (stringCallback != null) {
						stringCallbacks.remove(actionId);
						stringCallback.onStringResult(false, errorMsg);
					}
				}
			}

		};
	}

	public static VolleyManager getInstance() {
		if (instance == null) {
			synchronized (VolleyManager.class) {
				if (instance == null) {
					instance = new VolleyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Application initialization
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Does not create the VolleyManager instance; getInstance does that separately.
		RequestManager.getInstance().init(context);
	}

	/**
	 * Volley request with an identity to identify each request by that id.
	 */
	public ActionRequest requestWithResultListener(String url, Object json,
			ResultListener resultListener, int actionId) {
		synchronized (resultListeners) {
			// Reusing an id still pending replaces its listener, which is then never called.
			resultListeners.put(actionId, resultListener);
		}
		// Registration comes before sending, so even a fast result finds its listener.
		return RequestManager.getInstance().post(url, json, volleyListener, actionId);
	}

	/**
	 * request and get the result in a StringCallback instance
	 */
	public ActionRequest requestWithCallback(String url, Object json,
			StringCallback stringCallback) {
		int actionId;
		synchronized (stringCallbacks) {
			// Incremented before use, so the first generated id is 24533.
			actionId = ++nextActionId;
			stringCallbacks.put(actionId, stringCallback);
		}
		return RequestManager.getInstance().post(url, json, volleyListener,
				actionId);
	}

	/**
	 * request to url without json
	 */
	public ActionRequest requestSimple(String url,
                                  StringCallback stringCallback) {
		int actionId;
		synchronized (stringCallbacks) {
			actionId = ++nextActionId;
			stringCallbacks.put(actionId, stringCallback);
		}
		// Same as requestWithCallback but without a json body.
		return RequestManager.getInstance().get(url, volleyListener,
                actionId);
	}


}

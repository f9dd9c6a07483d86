package lib.android.volley;

/**
 * actionId is handed back as registered, so one listener can serve several requests.
 */
public interface ResultListener {

	/**
	 * Indicates of job completion, success or failed
	 * 
	 * @param isSuccess
	 *            indicates the job is successfully complete or failed
	 * @param response
	 *            result string
	 * @param actionId
	 *            an identify of your request, remember for every different
	 *            response you have pass a unique identity
	 */
	public void onResultWithId(boolean isSuccess, String response, int actionId);

}

package lib.android.volley;

/**
 * Called at most once per request; on failure response holds the error message.
 */
public interface StringCallback {

    /**
     * Indicates of job completion, success or failed
     * 
     * @param isSuccess
     *            indicates the job is successfully complete or failed
     * @param response
     *            result string
     */
    public void onStringResult(boolean isSuccess, String response);

}

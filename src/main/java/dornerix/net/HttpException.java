/*
 * Checked exception for HTTP failures that can carry a status code, with a helper that turns a
 * code into readable text. HttpClientImpl builds its status-error message from describeStatus plus
 * the response body, and wraps IOExceptions without a code.
 */
package dornerix.net;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1720252751234195605L;

	/**
	 * The result always starts with the code and a colon, then fixed text for known codes: 404
	 * gives "404:The URI requested is invalid...", 304 gives just "304:", and an unlisted code
	 * such as 418 gives "418:Other problems.".
	 */
	public static String describeStatus(int status_code) {

		StringBuilder sb = new StringBuilder();
		sb.append(status_code).append(":");

		switch (status_code) {
		case HttpClient.SC_BAD_REQUEST:
			sb.append(
					"The request was invalid.  An accompanying error message "
							+ "will explain why. This is the status code will be returned during rate limiting.")
					.toString();
			break;
		case HttpClient.SC_UNAUTHORIZED:
			sb.append("Authentication credentials were missing or incorrect.")
					.toString();
			break;
		case HttpClient.SC_FORBIDDEN:
			sb.append(
					"The request is understood, but it has been refused.  An "
							+ "accompanying error message will explain why.").toString();
			break;
		case HttpClient.SC_NOT_FOUND:
			sb.append(
					"The URI requested is invalid or the resource requested, "
							+ "such as a user, does not exists.").toString();
			break;
		case HttpClient.SC_NOT_ACCEPTABLE:
			sb.append(
					"Returned by the Search API when an invalid format is "
							+ "specified in the request.").toString();
			break;
		case HttpClient.SC_INTERNAL_ERROR:
			sb.append(
					"Something is broken.  Please post to the group so the sina "
							+ "news team can investigate.").toString();
			break;
		case HttpClient.SC_BAD_GATEWAY:
			sb.append("Server is down or being upgraded.").toString();
			break;
		case HttpClient.SC_NOT_MODIFIED:
			sb.append("").toString();
			break;
		case HttpClient.SC_SERVICE_UNAVAILABLE:
			sb.append(
					"Service Unavailable: The servers are up, but overloaded with "
							+ "requests. Try again later. The search and trend methods use this to indicate "
							+ "when you are being rate limited.").toString();
			break;
		default:
			sb.append("Other problems.").toString();
			break;
		}

		return sb.toString();
	}

	/**
	 * Constructors without a statusCode leave getStatusCode at -1, which sets wrapped connection
	 * failures apart from status errors.
	 */
	public HttpException(Exception cause) {super(cause);}
	public HttpException(String message) {super(message);}
	public HttpException(String message, int statusCode) {
		super(message); this.statusCode = statusCode;
	}
	public HttpException(String message, Exception cause) {super(message, cause);}
	public HttpException(String message, Exception cause, int statusCode) {
		super(message, cause);this.statusCode = statusCode;
	}
	public int getStatusCode() {return statusCode;}
	/**
	 * True for wrapped exceptions such as the IOExceptions from execute; false for status errors
	 * built from a message alone.
	 */
	public boolean hasCause() {return getCause() != null;}
	private int statusCode = -1;

}

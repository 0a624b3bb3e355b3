package com.solnofen.fxtrade.sdk;

/**
 * Represents an error.
 */
public final class Error extends Exception
{
	/**
	 * The no-argument Exception constructor runs implicitly, so getMessage() returns null. Use
	 * message() for the stored text.
	 */
	private final int mCode;
	private final String mMessage;
	private final String mMoreInfo;

	
	/**
	 * Initializes the Error object.
	 * @param code The code for the error.
	 * @param message The message describes the error.
	 */
	public Error(final int code, final String message) {
		// With this overload toString omits the "more info" part.
		this(code, message, null);
	}
	

	/**
	 * Initializes the Error object.
	 * @param code The code for the error.
	 * @param message The message describes the error.
	 * @param moreInfo The additional information for the error.
	 */	
	public Error(final int code, final String message, final String moreInfo) {
		this.mCode = code;
		this.mMessage = message;
		this.mMoreInfo = moreInfo;
	}


	/**
	 * Gets the code for the error.
	 * @return The code for the error.
	 */
	public int code() {
		return mCode;
	}
	

	/**
	 * Gets the message describing the error.
	 * @return The message describing the error.
	 */
	public String message() {
		return mMessage;
	}


	/**
	 * Gets the additional information for the error.
	 * @return The additional information for the error.
	 */
	public String moreInfo() {
		return mMoreInfo;
	}


	/**
	 * Creates a human readable version of this Error object.
	 * @return The object as string.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(128);

		sb.append("code: ").append(mCode).append(", ").
				append("message: ").append(mMessage);

		// The extra part appears only when moreInfo is non-null. Example: "code: 404, message: Not
		// found".
		if (mMoreInfo != null)
			sb.append(", ").append("more info: ").append(mMoreInfo);

		return sb.toString();
	}
}

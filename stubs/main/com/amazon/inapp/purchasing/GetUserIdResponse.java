/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls.
 */
package com.amazon.inapp.purchasing;

public class GetUserIdResponse
{
	public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

	private final GetUserIdRequestStatus mStatus;
	private final String mUserId;

	public GetUserIdResponse(GetUserIdRequestStatus status, String userId)
	{
		mStatus = status;
		mUserId = userId;
	}

	public GetUserIdRequestStatus getUserIdRequestStatus() { return mStatus; }
	public String getUserId() { return mUserId; }
}

/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse
{
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

	private final String mRequestId;
	private final String mUserId;
	private final PurchaseRequestStatus mStatus;
	private final Receipt mReceipt;

	public PurchaseResponse(String requestId, String userId, PurchaseRequestStatus status, Receipt receipt)
	{
		mRequestId = requestId;
		mUserId = userId;
		mStatus = status;
		mReceipt = receipt;
	}

	public String getRequestId() { return mRequestId; }
	public String getUserId() { return mUserId; }
	public PurchaseRequestStatus getPurchaseRequestStatus() { return mStatus; }
	public Receipt getReceipt() { return mReceipt; }
}

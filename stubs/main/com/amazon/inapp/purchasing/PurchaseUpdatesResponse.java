/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

/**
 * Holds one purchase-updates reply in final fields set by the constructor; the getters return them
 * unchanged, and both sets are kept as passed, not copied.
 */
public class PurchaseUpdatesResponse
{
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	private final String mRequestId;
	private final String mUserId;
	private final PurchaseUpdatesRequestStatus mStatus;
	private final Set<Receipt> mReceipts;
	private final Set<String> mRevokedSkus;
	private final Offset mOffset;
	private final boolean mIsMore;

	public PurchaseUpdatesResponse(String requestId, String userId, PurchaseUpdatesRequestStatus status, Set<Receipt> receipts, Set<String> revokedSkus, Offset offset, boolean isMore)
	{
		mRequestId = requestId;
		mUserId = userId;
		mStatus = status;
		mReceipts = receipts;
		mRevokedSkus = revokedSkus;
		mOffset = offset;
		mIsMore = isMore;
	}

	public String getRequestId() { return mRequestId; }
	public String getUserId() { return mUserId; }
	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return mStatus; }
	public Set<Receipt> getReceipts() { return mReceipts; }
	public Set<String> getRevokedSkus() { return mRevokedSkus; }
	public Offset getOffset() { return mOffset; }
	public boolean isMore() { return mIsMore; }
}

/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

public class ItemDataResponse
{
	public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

	private final String mRequestId;
	private final ItemDataRequestStatus mStatus;
	private final Set<String> mUnavailableSkus;

	public ItemDataResponse(String requestId, ItemDataRequestStatus status, Set<String> unavailableSkus)
	{
		mRequestId = requestId;
		mStatus = status;
		mUnavailableSkus = unavailableSkus;
	}

	public String getRequestId() { return mRequestId; }
	public ItemDataRequestStatus getItemDataRequestStatus() { return mStatus; }
	public Set<String> getUnavailableSkus() { return mUnavailableSkus; }
}

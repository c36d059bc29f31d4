/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver
{
	public BasePurchasingObserver(Context context)
	{
	}

	public void onSdkAvailable(boolean isSandboxMode)
	{
	}

	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse)
	{
	}

	public void onItemDataResponse(ItemDataResponse itemDataResponse)
	{
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse)
	{
	}
}

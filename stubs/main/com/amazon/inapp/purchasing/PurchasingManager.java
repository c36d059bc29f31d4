/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls. It answers on the main looper as the store would, for
 * its one user, and always unpaid: nothing is owned and every purchase request fails.
 */
package com.amazon.inapp.purchasing;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

public class PurchasingManager
{
	public static final String USER_ID = "standin-user";
	/** The offset of the last purchase updates request. */
	public static Offset mLastOffset;

	private static BasePurchasingObserver mObserver;
	private static int mRequestCount = 0;

	private static String nextRequestId()
	{
		return String.valueOf(++mRequestCount);
	}

	private static void answer(Runnable response)
	{
		new Handler(Looper.getMainLooper()).post(response);
	}

	public static void registerObserver(final BasePurchasingObserver observer)
	{
		mObserver = observer;
		answer(new Runnable()
		{
			public void run() { observer.onSdkAvailable(true); }
		});
	}

	public static void initiateGetUserIdRequest()
	{
		answer(new Runnable()
		{
			public void run() { mObserver.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID)); }
		});
	}

	public static void initiatePurchaseUpdatesRequest(final Offset offset)
	{
		mLastOffset = offset;
		final String requestId = nextRequestId();
		answer(new Runnable()
		{
			public void run() { mObserver.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, USER_ID, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.<Receipt>emptySet(), Collections.<String>emptySet(), offset, false)); }
		});
	}

	/**
	 * Unlike Amazon's PurchasingManager, whose request methods return the request id, this stub
	 * returns nothing; the id appears only in the posted response.
	 */
	public static void initiatePurchaseRequest(String sku)
	{
		final String requestId = nextRequestId();
		answer(new Runnable()
		{
			public void run() { mObserver.onPurchaseResponse(new PurchaseResponse(requestId, USER_ID, PurchaseResponse.PurchaseRequestStatus.FAILED, null)); }
		});
	}
}

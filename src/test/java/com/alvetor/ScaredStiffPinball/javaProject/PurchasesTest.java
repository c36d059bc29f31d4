/*
 * Drives the store observer through the stub store and checks what reaches the purchase table and
 * the engine. Answers arrive through the main looper and tasks, so each test calls settle before
 * looking. Successful, already entitled and restored purchases are stored as PURCHASED, and failed
 * ones and revoked SKUs as CANCELED. Invalid SKUs are not stored at all. Each purchase answer
 * reaches the engine as one SetPurchaseState call.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.alvetor.ScaredStiffPinball.javaProject.AmazonInAppPurchase.MyAmazonPurchasingObserver;
import com.alvetor.ScaredStiffPinball.javaProject.inAppPurchase.Consts.PurchaseState;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.Receipt.ItemType;

import standins.ShadowScaredStiffPinballLib;

public class PurchasesTest extends RunningGame
{
	private static final String USER = PurchasingManager.USER_ID;

	/** Lets the store's answers, the observer's AsyncTasks and what they post run to their end. */
	private static void settle() throws Exception
	{
		// Three rounds let answers that lead to further requests and tasks run as well.
		for (int round=0;round<3;round++)
		{
			ShadowLooper.idleMainLooper();
			// An empty task queued behind all the others on the serial executor finishes only
			// after they have, so waiting on it drains the AsyncTask queue.
			FutureTask<Void> queued = new FutureTask<Void>(new Runnable()
			{
				public void run() { }
			}, null);
			AsyncTask.SERIAL_EXECUTOR.execute(queued);
			queued.get();
		}
		ShadowLooper.idleMainLooper();
	}

	private Integer stateOf(String sku)
	{
		// Rows are found by an _id equal to the SKU; when there is no row the result is null.
		Cursor cursor = activity.mPurchaseDatabase.getReadableDatabase().rawQuery("SELECT state FROM history WHERE _id = ?", new String[] { sku });
		Integer state = cursor.moveToFirst() ? cursor.getInt(0) : null;
		cursor.close();
		return state;
	}

	private static List<String> purchaseStatesTold()
	{
		List<String> states = new ArrayList<String>();
		// Iterates a copy, because the game thread keeps recording StepSync calls into the same
		// list.
		for (String call : new ArrayList<String>(ShadowScaredStiffPinballLib.told))
		{
			if (call.startsWith("SetPurchaseState")) states.add(call);
		}
		return states;
	}

	@Test
	public void purchaseUpdatesStartFromTheUsersStoredOffset() throws Exception
	{
		// The stored offset lives in preferences named after the user ID, under the key offset.
		RuntimeEnvironment.getApplication().getSharedPreferences(USER, Context.MODE_PRIVATE).edit().putString("offset", "page-7").commit();
		startGame();
		settle();
		assertEquals("page-7", PurchasingManager.mLastOffset.toString());
	}

	@Test
	public void theStoresUnpaidAnswerTellsTheEngineThePurchaseFailed() throws Exception
	{
		startGame();
		settle();
		ScaredStiffPinballActivity.InitiatePurchaseRequestStatic("pack1");
		settle();
		// The stub's failed answer carries no receipt: the engine is told 2 and nothing is stored.
		assertEquals(Arrays.asList("SetPurchaseState[2, -1, false]"), purchaseStatesTold());
		assertNull(stateOf("pack1"));
	}

	@Test
	public void purchaseResponsesAreRecordedAndToldToTheEngine() throws Exception
	{
		startGame();
		settle();
		MyAmazonPurchasingObserver observer = new MyAmazonPurchasingObserver();
		observer.onPurchaseResponse(new PurchaseResponse("1", USER, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt("entitled", ItemType.ENTITLED)));
		observer.onPurchaseResponse(new PurchaseResponse("2", USER, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt("consumable", ItemType.CONSUMABLE)));
		observer.onPurchaseResponse(new PurchaseResponse("3", USER, PurchaseResponse.PurchaseRequestStatus.FAILED, new Receipt("failed", ItemType.ENTITLED)));
		observer.onPurchaseResponse(new PurchaseResponse("4", USER, PurchaseResponse.PurchaseRequestStatus.INVALID_SKU, new Receipt("invalid", ItemType.ENTITLED)));
		observer.onPurchaseResponse(new PurchaseResponse("5", USER, PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED, new Receipt("owned", ItemType.ENTITLED)));
		settle();
		assertEquals(PurchaseState.PURCHASED.ordinal(), (int) stateOf("entitled"));
		assertEquals(PurchaseState.PURCHASED.ordinal(), (int) stateOf("consumable"));
		assertEquals(PurchaseState.CANCELED.ordinal(), (int) stateOf("failed"));
		// An invalid SKU is told to the engine as a failure but is never stored.
		assertNull(stateOf("invalid"));
		assertEquals(PurchaseState.PURCHASED.ordinal(), (int) stateOf("owned"));
		assertEquals(Arrays.asList("SetPurchaseState[0, -1, true]", "SetPurchaseState[0, -1, true]", "SetPurchaseState[0, -1, false]", "SetPurchaseState[0, -1, false]", "SetPurchaseState[0, -1, true]"), purchaseStatesTold());
	}

	@Test
	public void purchaseUpdatesOfTheCurrentUserAreRecordedAndPaged() throws Exception
	{
		startGame();
		MyAmazonPurchasingObserver observer = new MyAmazonPurchasingObserver();
		// The user ID answer comes first, so the observer knows whose updates to accept.
		observer.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER));
		settle();
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse("6", USER, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.singleton(new Receipt("restored", ItemType.ENTITLED)), Collections.singleton("revoked"), Offset.fromString("page-2"), true));
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse("7", "someone-else", PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.singleton(new Receipt("other", ItemType.ENTITLED)), Collections.singleton("other-revoked"), Offset.fromString("page-9"), true));
		settle();
		assertEquals(PurchaseState.CANCELED.ordinal(), (int) stateOf("revoked"));
		assertEquals(PurchaseState.PURCHASED.ordinal(), (int) stateOf("restored"));
		// Only the restored receipt is told to the engine, with 1 for restored; revoked SKUs are
		// stored but not told.
		assertEquals(Arrays.asList("SetPurchaseState[1, -1, true]"), purchaseStatesTold());
		// More pages remain, so the next updates request starts at the response's offset.
		assertEquals("page-2", PurchasingManager.mLastOffset.toString());
		assertNull(stateOf("other"));
		assertNull(stateOf("other-revoked"));
	}

	@Test
	public void unavailableItemsAreLogged() throws Exception
	{
		startGame();
		new MyAmazonPurchasingObserver().onItemDataResponse(new ItemDataResponse("8", ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, Collections.singleton("gone")));
		settle();
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ScaredStiffPinballActivity.TAG))
		{
			// Each unavailable SKU is logged under the activity's tag with this prefix.
			logged |= item.msg.equals("Unavailable SKU:gone");
		}
		assertTrue(logged);
	}
}

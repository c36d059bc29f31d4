/*
 * Opens purchase.db, creating the history table at version 1, and writes purchases into it.
 * updatePurchase is synchronized on the instance, so writes from several threads do not
 * interleave.
 */
package com.alvetor.ScaredStiffPinball.javaProject.inAppPurchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps one row per order: its product, purchase state, time and developer payload.
 */
public class PurchaseDatabase extends SQLiteOpenHelper
{
	public static final String PURCHASE_TABLE_NAME = "history";

	public PurchaseDatabase(Context context)
	{
		super(context, "purchase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + PURCHASE_TABLE_NAME + " (_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, purchaseTime INTEGER, developerPayload TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public synchronized void updatePurchase(String orderId, String productId, Consts.PurchaseState state, long purchaseTime, String developerPayload)
	{
		ContentValues values = new ContentValues();
		values.put("_id", orderId);
		values.put("productId", productId);
		// The state is stored as the enum's ordinal, so reordering PurchaseState would change the
		// meaning of rows already saved.
		values.put("state", state.ordinal());
		values.put("purchaseTime", purchaseTime);
		values.put("developerPayload", developerPayload);
		// replace keys on _id: a second write for the same order overwrites its row rather than
		// adding one.
		getWritableDatabase().replace(PURCHASE_TABLE_NAME, null, values);
	}
}

/*
 * Stand-in for Amazon's in-app purchasing library (no registry serves it; it is a billing service):
 * only the members that the project calls.
 */
package com.amazon.inapp.purchasing;

public class Receipt
{
	public enum ItemType { CONSUMABLE, ENTITLED }

	private final String mSku;
	private final ItemType mItemType;

	public Receipt(String sku, ItemType itemType)
	{
		mSku = sku;
		mItemType = itemType;
	}

	public String getSku() { return mSku; }
	public ItemType getItemType() { return mItemType; }
	/** Neither item type is a subscription, so there is no period. */
	public String getSubscriptionPeriod() { return null; }
}

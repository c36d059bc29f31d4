/*
 * Purchase states stored by ordinal in the purchase table: PURCHASED 0, CANCELED 1.
 */
package com.alvetor.ScaredStiffPinball.javaProject.inAppPurchase;

public class Consts
{
	public enum PurchaseState { PURCHASED, CANCELED }
}

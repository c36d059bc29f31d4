/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvetor.ScaredStiffPinball.javaProject.AmazonInAppPurchase;

public class a {}

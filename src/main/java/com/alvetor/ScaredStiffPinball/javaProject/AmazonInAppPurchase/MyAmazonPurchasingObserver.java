/*
 * Receives the Amazon in-app purchasing callbacks and hands each response to an AsyncTask, so its
 * processing runs off the callback thread. The chain starts when the SDK becomes available: a user
 * ID is requested, and on success it is stored as the current user. A purchase-updates request
 * then follows, starting from the offset saved in that user's preferences. Purchase and
 * purchase-update responses write PURCHASED or CANCELED states into the activity's purchase
 * database and notify the activity through ProcessNewPurchase. The current-user field is shared by
 * the tasks and decides which purchase updates are applied.
 */
package com.alvetor.ScaredStiffPinball.javaProject.AmazonInAppPurchase;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.alvetor.ScaredStiffPinball.javaProject.ScaredStiffPinballActivity;
import com.alvetor.ScaredStiffPinball.javaProject.ScaredStiffPinballLib;
import com.alvetor.ScaredStiffPinball.javaProject.inAppPurchase.Consts;

public class MyAmazonPurchasingObserver extends BasePurchasingObserver {
	
	private static final String TAG = "Amazon-IAP";
	
	/**
	 * Null until a successful user-ID response or a purchase response sets it; while it is null,
	 * every purchase-updates response is skipped, because its user ID never equals null.
	 */
	private String currentUser;
	
	/**
	 * Taken from the static ScaredStiffPinballActivity.mThis when this observer is built, so the
	 * activity must exist before that.
	 */
	private ScaredStiffPinballActivity baseActivity = null;
	
	 /**
     * Preferences key of the stored purchase updates offset.
     */
    private static final String OFFSET = "offset";
    
    private static final String START_DATE = "startDate";
    
	 /**
	  * Both the SDK base class and this observer are bound to the same activity instance.
	  */
	 public MyAmazonPurchasingObserver() {
	        super(ScaredStiffPinballActivity.mThis);
	        baseActivity = ScaredStiffPinballActivity.mThis;
	 }
	
	 String getCurrentUser() {
	        return currentUser;
	 }
	
	 void setCurrentUser(String currentUser) {
	        this.currentUser = currentUser;
	 }
	 
	 @Override
	 public void onSdkAvailable(final boolean isSandboxMode){
		// The sandbox flag is ignored; asking for the user ID is what leads on to
		// onGetUserIdResponse and then to the purchase-updates request.
		PurchasingManager.initiateGetUserIdRequest();	
	 }
	 
	 
	 @Override
     public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse){
     	// A fresh task is created for every response, because an AsyncTask instance can be
     	// executed only once.
     	new GetUserIdAsyncTask().execute(getUserIdResponse);
	}
	 
	 @Override
     public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
    	 Log.v(ScaredStiffPinballActivity.TAG, "onItemDataResponse recieved" );
    	 Log.v(ScaredStiffPinballActivity.TAG, "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
    	 Log.v(ScaredStiffPinballActivity.TAG, "ItemDataRequestId" + itemDataResponse.getRequestId());
    	 // Item data is only logged here and in the task; no prices or titles are stored.
    	 new ItemDataAsyncTask().execute(itemDataResponse);
	 }
	
	 @Override
     public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
        Log.i("jordan", "onPurchaseResponse recieved");
        Log.i("jordan", "PurchaseRequestStatus:" +purchaseResponse.getPurchaseRequestStatus());
        Log.i("jordan", "HIT");
        // The purchase result is applied in the background task, not in this callback.
        new PurchaseAsyncTask().execute(purchaseResponse);
	 }
	
	 @Override
     public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse  purchaseUpdatesResponse){
		 Log.v(ScaredStiffPinballActivity.TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse );
		 Log.v(ScaredStiffPinballActivity.TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
		 Log.v(ScaredStiffPinballActivity.TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
		 new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
	 }
	
	 
	 /**
	  * Stores the user ID in the background, then starts the purchase-updates request on the main
	  * thread once that has succeeded.
	  */
	 private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean> {

	        @Override
	        protected Boolean doInBackground(GetUserIdResponse... params) {
	            final GetUserIdResponse getUserIdResponse = params[0];
	            boolean result = false;
	            if(getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL){
	                final String userId = getUserIdResponse.getUserId();
	                setCurrentUser(userId);
	                result = true;
	            } else {
	                Log.v( ScaredStiffPinballActivity.TAG, "onGetUserIdResponse: Unable to get user ID." );
	            }

	            return result;
	        }

	        @Override
	        protected void onPostExecute(Boolean result) {
	            super.onPostExecute(result);

	            if(result) {
	                // The preferences file is named by the user ID, so each user keeps a separate
	                // offset; with no stored value the updates start at Offset.BEGINNING.
	                PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(baseActivity.getApplicationContext().getSharedPreferences(getCurrentUser(), Activity.MODE_PRIVATE).getString(OFFSET, Offset.BEGINNING.toString())));
	            }

	        }
	    }
	 
	 private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Void> {

         @Override
         protected Void doInBackground(ItemDataResponse... params) {
             final ItemDataResponse itemDataResponse = params[0];
             final ItemDataResponse.ItemDataRequestStatus status = itemDataResponse.getItemDataRequestStatus();
             switch(status){
                 // The loop has no break after it, so execution falls through into SUCCESSFUL,
                 // which does nothing; every status, FAILED included, ends up only logging.
                 case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                     for (String sku : itemDataResponse.getUnavailableSkus()) {
                         Log.v(ScaredStiffPinballActivity.TAG, "Unavailable SKU:" + sku);
                     }
                 case SUCCESSFUL:
                     break;
                 case FAILED:
                     break;
             }

             return null;
         }
     }
	 
	 /**
	  * Logs the item type, SKU and subscription period of one receipt.
	  */
	 private void printReceipt(final Receipt receipt) {
        Log.v(ScaredStiffPinballActivity.TAG, String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",receipt.getItemType(),receipt.getSku(), receipt.getSubscriptionPeriod()));
     }
	 
	 private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {

	        @Override
	        protected Boolean doInBackground(final PurchaseResponse... params) {
	            final PurchaseResponse purchaseResponse = params[0];
	            final String currentUserId = getCurrentUser();
	            final Receipt receipt = purchaseResponse.getReceipt();
	            
	            // No receipt came with the response.
	            if ( receipt == null ) {
	         	   // Without a receipt, the purchase state is reported to the native library and
	         	   // the task returns before any SKU is read, so nothing is written to the
	         	   // database.
	         	   ScaredStiffPinballLib.SetPurchaseState(2, -1, false);
	            	return false;	
	            }
	            	
	            final String sku = receipt.getSku();
	            boolean result = false;

	            // Follow the user the response belongs to.
	            if(!purchaseResponse.getUserId().equals(currentUserId)){
	                setCurrentUser( purchaseResponse.getUserId());
	            }
	            
	            // SUCCESSFUL and ALREADY_ENTITLED record PURCHASED and call
	            // ProcessNewPurchase(true, false); FAILED records CANCELED; INVALID_SKU only
	            // reports failure and leaves the database unchanged.
	            switch (purchaseResponse.getPurchaseRequestStatus()) {
	                case SUCCESSFUL:
	                    // CONSUMABLE and ENTITLED take identical steps; any other item type writes
	                    // nothing, yet the receipt is still logged and the result is still true.
	                    switch ( receipt.getItemType() ) { 

	           			case CONSUMABLE:
                  	      	 baseActivity.mPurchaseDatabase.updatePurchase( sku, sku,
                				 	Consts.PurchaseState.PURCHASED, 0, null);
                      	      baseActivity.ProcessNewPurchase(true, false);
                              break;
	                        case ENTITLED:
		                          	   baseActivity.mPurchaseDatabase.updatePurchase( sku, sku,
		                        		 	Consts.PurchaseState.PURCHASED, 0, null);		                        	   
		                   			   baseActivity.ProcessNewPurchase(true, false);
	                            
	                            break;
	                    }
	                    printReceipt(purchaseResponse.getReceipt());
	                    // Only SUCCESSFUL and ALREADY_ENTITLED return true; onPostExecute just
	                    // forwards the value to super.
	                    result = true;
	                    break;
	                case FAILED:
	               	 	baseActivity.mPurchaseDatabase.updatePurchase( sku, sku,
			        		 	Consts.PurchaseState.CANCELED, 0, null);
	               	 	baseActivity.ProcessNewPurchase(false, false);
	               	 	Log.v(ScaredStiffPinballActivity.TAG, "Failed purchase for request" + purchaseResponse.getRequestId() );
	                    break;            
	                case INVALID_SKU:
	                	baseActivity.ProcessNewPurchase(false, false);
	                	Log.v(ScaredStiffPinballActivity.TAG, "Invalid Sku for request " + purchaseResponse.getRequestId() );
	                	break;
	                case ALREADY_ENTITLED:
		          	   baseActivity.mPurchaseDatabase.updatePurchase( sku, sku,
		        		 	Consts.PurchaseState.PURCHASED, 0, null);		                        	   
	                   baseActivity.ProcessNewPurchase( true, false);
	                   result = true;
                	break;
	            }

	            return result;
	        }

	        @Override
	        protected void onPostExecute(Boolean success) {
	            super.onPostExecute(success);
	        }
	    }
	 
	 /**
	  * Replays the purchase history for the current user, one page per response, and requests the
	  * next page while more remain.
	  */
	 private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {

	        @Override
	        protected Boolean doInBackground(final PurchaseUpdatesResponse... params) {
	            final PurchaseUpdatesResponse purchaseUpdatesResponse = params[0];
	            final String currentUserId = getCurrentUser();
	            boolean success = false;
	            // A response for any other user is ignored entirely, its revoked SKUs included,
	            // and the task returns false.
	            if(purchaseUpdatesResponse.getUserId().equals(currentUserId)) {
	            	                
	            	 // Revoked SKUs are marked CANCELED before the status is checked, so they are
	            	 // applied even when the status is FAILED.
	            	 for (String sku : purchaseUpdatesResponse.getRevokedSkus()) {
	                     Log.v(ScaredStiffPinballActivity.TAG, "Revoked Sku:" + sku);
	             		 baseActivity.mPurchaseDatabase.updatePurchase( sku, sku,
			        		 	Consts.PurchaseState.CANCELED, 0, null);
	                 }
	            	
	                switch (  purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()  ) {
	                    case SUCCESSFUL:
	                        for (Receipt r : purchaseUpdatesResponse.getReceipts()) {
	                            final String sku = r.getSku();

	                            switch ( r.getItemType() ) {                                   
	                            
	                            	// Consumable receipts only notify the activity and write
	                            	// nothing to the database, unlike entitlements. Here the
	                            	// second ProcessNewPurchase argument is true, whereas direct
	                            	// purchase responses pass false.
	                            	case CONSUMABLE:
	            					 	Log.i("jordan", "Consumable start");
	                             
	                             	   baseActivity.ProcessNewPurchase(true, true);
	                                     break;
	                                                          
	                                 case ENTITLED:
		          	            	   Log.i("jordan", "Entitled start"); 
		          	                   		baseActivity.mPurchaseDatabase.updatePurchase( sku, sku,
				        		                        			Consts.PurchaseState.PURCHASED, 0, null);
	              							baseActivity.ProcessNewPurchase(true, true);	       	                           	
	                                    break;
	                            }

	                            printReceipt(r);
	                        }

	                        // The returned offset is used only to ask for the next page; that page
	                        // arrives through onPurchaseUpdatesResponse and runs in a new task.
	                        final Offset newOffset = purchaseUpdatesResponse.getOffset();

	                        // Pagination:
	                        if(purchaseUpdatesResponse.isMore()){
	                            // More updates remain: request the next page.
	                            Log.v( ScaredStiffPinballActivity.TAG, "Initiating Another Purchase Updates with offset: " + newOffset.toString() );
	                            PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);
	                        }

	                        success = true;
	                        break;
	                    case FAILED:
	                        success = false;
	                        break;
	                }
	            }

	            return success;
	        }

	        /**
	         * Nothing beyond this super call reads the success flag.
	         */
	        @Override
	        protected void onPostExecute(Boolean success) {
	            super.onPostExecute(success);
	        }
	    }

}

/*
 * Robolectric tests of the diamond shop dialog shared by home, fruit, dance and dress-up. They
 * cover payment through Purchase with its paid flag, through the eStore screen started for a
 * result when a SIM operator is set, and through AliPay, whose answer arrives in an alert dialog
 * and is signed. They also cover exchanging a diamond for coins. Each button's number times ten
 * gives the diamonds credited, so iap_6 gives 60 and iap_25 gives 250, and balances are checked
 * both in memory and after CoinStore.load.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.estore.ui.CTEStoreSDKActivity;
import com.solmelia.mm.lolita.pay.PaySignVerifier;
import com.solmelia.mm.lolita.util.CoinStore;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTestBase {
	private static void simOperator(String operator) {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator(operator);
	}

	private static String shown(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Runs the eStore screen that `activity` started and hands its result back, as Android does. */
	private static void runEStore(Activity activity) {
		// Takes the intent the activity started for a result, runs the eStore screen with it until
		// it finishes itself, then hands its result code and intent back to the activity.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		CTEStoreSDKActivity estore = Robolectric.buildActivity(CTEStoreSDKActivity.class, request).setup().get();
		assertTrue(estore.isFinishing());
		shadowOf(activity).receiveResult(request, shadowOf(estore).getResultCode(), shadowOf(estore).getResultIntent());
	}

	@Test
	public void paidMmOrderCreditsDiamondsAndReopensTheShop() throws Exception {
		MainActivity main = startHome().get();
		main.showShoppingCart();
		Purchase.paid = true;
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_12Button).performClick();
		// The shop closes as soon as the order is placed; after idle(0) the 120 diamonds are
		// credited, a shop dialog shows again and they survive CoinStore.load.
		assertFalse(main.shoppingCartDialog != null && main.shoppingCartDialog.isShowing());
		idle(0);
		assertEquals(120, CoinStore.balance.getDiamonds());
		assertTrue(main.shoppingCartDialog.isShowing());
		assertEquals("120", shown(R.id.remaining_diamondTextView));
		CoinStore.load(main);
		assertEquals(120, CoinStore.balance.getDiamonds());
	}

	@Test
	public void unpaidMmOrderChangesNothing() throws Exception {
		MainActivity main = startHome().get();
		main.showShoppingCart();
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_30Button).performClick();
		idle(0);
		assertEquals(0, CoinStore.balance.getDiamonds());
		// An unpaid order leaves the dialog field null, so the shop is not shown again.
		assertEquals(null, main.shoppingCartDialog);
	}

	@Test
	public void everyShopCreditsAPaidMmOrder() throws Exception {
		ActivityController<MainActivity> home = startHome();
		Purchase.paid = true;
		int[] buttons = { R.id.sendFruitButton, R.id.danceButton, R.id.clothingButton };
		int diamonds = 0;
		for (int button : buttons) {
			home.get().findViewById(button).performClick();
			Activity screen = follow(home).get();
			// Each screen opens the shop through its own method, and each iap_6 purchase adds 60,
			// for running totals of 60, 120 and 180.
			if (screen instanceof FruitActivity) {
				((FruitActivity) screen).showShoppingCart();
			} else if (screen instanceof DanceActivity) {
				((DanceActivity) screen).updateBalance();
			} else {
				((DressUpActivity) screen).refreshBalance();
			}
			ShadowDialog.getLatestDialog().findViewById(R.id.iap_6Button).performClick();
			idle(0);
			diamonds += 60;
			assertEquals(screen.getClass().getSimpleName(), diamonds, CoinStore.balance.getDiamonds());
			assertEquals(String.valueOf(diamonds), shown(R.id.remaining_diamondTextView));
			// Finishing the screen and resuming home lets the next button be clicked on the home
			// screen.
			screen.finish();
			home.resume();
			idle(0);
		}
	}

	@Test
	public void telecomSimPaysThroughEStore() throws Exception {
		simOperator("46003");
		MainActivity main = startHome().get();
		main.showShoppingCart();
		// Result code 0 from the eStore credits 180 diamonds for iap_18; result code 3 credits
		// nothing but still replaces the shop with a new dialog.
		CTEStoreSDKActivity.resultCode = 0;
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_18Button).performClick();
		runEStore(main);
		assertEquals(180, CoinStore.balance.getDiamonds());
		assertTrue(main.shoppingCartDialog.isShowing());

		CTEStoreSDKActivity.resultCode = 3;
		Dialog before = main.shoppingCartDialog;
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_6Button).performClick();
		runEStore(main);
		assertEquals(180, CoinStore.balance.getDiamonds());
		assertNotSame(before, main.shoppingCartDialog);
		assertTrue(main.shoppingCartDialog.isShowing());
	}

	@Test
	public void telecomSimCannotPayTwentyFiveYuan() throws Exception {
		// With this operator the 25 button is refused: a toast naming 25 appears, the shop stays
		// open and no screen is started.
		simOperator("46005");
		MainActivity main = startHome().get();
		main.showShoppingCart();
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_25Button).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("25"));
		assertTrue(main.shoppingCartDialog.isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void exchangeTurnsADiamondIntoCoins() throws Exception {
		MainActivity main = startHome().get();
		main.showShoppingCart();
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_1Button).performClick();
		// With no diamonds the exchange shows the exchange_none toast and leaves the coins at 500.
		assertEquals(main.getString(R.string.exchange_none), ShadowToast.getTextOfLatestToast());
		assertEquals(500, CoinStore.balance.getCoins());

		CoinStore.balance.setDiamonds(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_1Button).performClick();
		// One diamond buys 100 coins: 2 diamonds and 500 coins become 1 and 600, in the labels and
		// after CoinStore.load.
		assertEquals(600, CoinStore.balance.getCoins());
		assertEquals("600", shown(R.id.remaining_coinsTextView));
		assertEquals("1", shown(R.id.remaining_diamondTextView));
		CoinStore.load(main);
		assertEquals(600, CoinStore.balance.getCoins());
	}

	/**
	 * Polls up to about 5 s for the result alert; it returns null if none appeared.
	 */
	private static AlertDialog waitForAlipay() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			idle(0);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void paidAlipayResultCreditsDiamondsAndSyncsThem() throws Exception {
		MainActivity main = startHome().get();
		main.showShoppingCart();
		AliPay.paid = true;
		// onClick is called directly with the dialog's button view.
		main.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.iap_25Button));
		AlertDialog result = waitForAlipay();
		assertTrue(shadowOf(result).getMessage().toString().startsWith(main.getString(R.string.trading_success)));
		assertEquals(250, CoinStore.balance.getDiamonds());
		assertEquals("250", main.diamondTextView.getText().toString());
		// The sync request is sent from another thread, so this polls without idling until the
		// server records it; its body carries both balances.
		for (int i = 0; i < 100 && !server.posted.containsKey("/gamedata/sync"); i++) {
			Thread.sleep(50);
		}
		assertEquals("key=lolita&coins=500&diamonds=250", new String(server.posted.get("/gamedata/sync"), "UTF-8"));
	}

	@Test
	public void cancelledAlipayResultCreditsNothing() throws Exception {
		ActivityController<MainActivity> home = startHome();
		home.get().findViewById(R.id.sendFruitButton).performClick();
		FruitActivity fruit = (FruitActivity) follow(home).get();
		fruit.showShoppingCart();
		fruit.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.iap_6Button));
		AlertDialog result = waitForAlipay();
		// The cancelled answer's status 6001 is appended to the transaction_fails message, and no
		// diamonds are credited.
		assertEquals(fruit.getString(R.string.transaction_fails) + "6001", shadowOf(result).getMessage().toString());
		assertEquals(0, CoinStore.balance.getDiamonds());
	}

	@Test
	public void tamperedAlipayResultFailsTheSignatureCheck() {
		AliPay.paid = true;
		// AliPay signs the order text with its key, which the verifier accepts; changing total_fee
		// from 6.0 to 0.1 afterwards makes the signature fail.
		String paid = new AliPay(null, null).pay("subject=\"60钻石(6元)\"&total_fee=\"6.0\"");
		assertEquals(PaySignVerifier.RESULT_CHECK_SIGN_SUCCEED, new PaySignVerifier(paid).checkSign());
		String tampered = paid.replace("6.0", "0.1");
		assertEquals(PaySignVerifier.RESULT_CHECK_SIGN_FAILED, new PaySignVerifier(tampered).checkSign());
	}
}

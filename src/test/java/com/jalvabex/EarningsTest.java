/*
 * Tests the earnings flow against the test server. A helper makes a signed-in user with a known
 * balance by recording downloads at 0.05 each, so four downloads give 0.2 and two give 0.1. A
 * second helper walks the payment-methods list into the withdraw screen, and each test fills that
 * screen and checks both the toast and what the server stored. Withdrawal requests from all tests
 * share one server list, so every lookup filters by the caller's user id.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalvabex.models.response.PaymentMethods;
import com.jalvabex.view.activities.PaymentMethodsActivity;
import com.jalvabex.view.activities.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Payment methods, then a withdrawal checked against the balance. */
public class EarningsTest extends AppTest {

    /** A signed-in user whose posts were downloaded the given number of times (0.05 each). */
    private static String earner(int downloads) throws Exception {
        String s = suffix(), uid = signIn("Earner " + s);
        int post = server.addPost(uid, "Earning clip " + s, "", "", 1);
        // Each download must be acknowledged as a success, because the balances asserted later
        // (for example 4 × 0.05 = 0.2) count every one.
        for (int i = 0; i < downloads; i++) assertTrue(api().recordDownload(uid, post).execute().body().isSuccess());
        return uid;
    }

    /** The payment-methods screen; picks the method in the given row and opens the withdraw screen. */
    private static WithdrawActivity pick(int row, String name) {
        PaymentMethodsActivity methods = Robolectric.buildActivity(PaymentMethodsActivity.class).setup().get();
        RecyclerView list = methods.findViewById(R.id.rvPaymentMethods);
        // The list must hold exactly three methods once loaded; rows 0 and 1 are the two that
        // these tests use.
        waitFor(() -> list.getChildCount() == 3);
        assertFalse(methods.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        assertEquals(name, ((TextView) list.getChildAt(row).findViewById(R.id.txtMethodName)).getText().toString());
        // Tapping a row both finishes the list screen and starts the withdraw screen for that
        // method.
        list.getChildAt(row).performClick();
        assertTrue(methods.isFinishing());
        WithdrawActivity w = next(WithdrawActivity.class);
        // The balance label fills asynchronously, so the later asserts wait for its Available
        // prefix before reading it.
        waitFor(() -> text(w, R.id.txtAvailableBalance).startsWith("Available"));
        return w;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String submit(Activity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        // Reads the toast straight after the click, so it only catches messages shown without a
        // server round trip, such as the validation errors.
        return ShadowToast.getTextOfLatestToast();
    }

    // PayPal asks name, email and amount; Max fills the balance; the request lowers the balance.
    @Test
    public void withdrawTheWholeBalanceByPayPal() throws Exception {
        String me = earner(4);
        WithdrawActivity w = pick(0, "PayPal");
        // The chosen method reaches the withdraw screen as a serializable extra, and the stored
        // request later carries the same id 1.
        PaymentMethods method = (PaymentMethods) w.getIntent().getSerializableExtra("payment_method");
        assertEquals(1, method.getId());
        assertEquals("PayPal", text(w, R.id.txtTitle));
        assertEquals("Available: $0.2 USDT", text(w, R.id.txtAvailableBalance));
        assertTrue(shown(w, R.id.layoutName) && shown(w, R.id.layoutEmail) && shown(w, R.id.layoutAmount));
        assertFalse(shown(w, R.id.layoutLink) || shown(w, R.id.layoutWalletId) || shown(w, R.id.walletActionRow));

        type(w, R.id.etName, "Earner");
        type(w, R.id.etEmail, "pay@t.example");
        // Max copies the whole balance (0.2) into the amount, so the request empties the balance.
        w.findViewById(R.id.btnMax).performClick();
        assertEquals("0.2", text(w, R.id.etAmount));
        w.findViewById(R.id.btnSubmit).performClick();
        // The success toast follows the server's answer, so the test waits for the screen to
        // finish before reading it.
        waitFor(w::isFinishing);
        assertEquals("Withdrawal request submitted", ShadowToast.getTextOfLatestToast());

        JsonObject request = server.withdrawals().stream()
                .filter(o -> o.get("user_id").getAsString().equals(me)).findFirst().get();
        assertEquals(1, request.get("payment_method_id").getAsInt());
        assertEquals("pay@t.example", request.get("email").getAsString());
        assertEquals(0.2, request.get("amount").getAsDouble(), 1e-9);
        // Withdrawing 0.2 of 0.2 leaves zero available, which shows that the request itself lowers
        // the balance.
        assertEquals(0.0, api().getUserStats(me, "7").execute().body().getStats().getAvailableBalance(), 1e-9);
    }

    // Required fields, a valid positive amount, at most the balance; USDT asks a wallet id and offers its link.
    @Test
    public void withdrawChecksFieldsAndBalance() throws Exception {
        String me = earner(2);
        WithdrawActivity w = pick(1, "USDT (TRC20)");
        assertEquals("Available: $0.1 USDT", text(w, R.id.txtAvailableBalance));
        assertTrue(shown(w, R.id.layoutWalletId) && shown(w, R.id.layoutAmount));
        assertFalse(shown(w, R.id.layoutName) || shown(w, R.id.layoutEmail) || shown(w, R.id.layoutLink));
        // The wallet link is served by the test server, and both the copy and the open action must
        // use exactly this string.
        String link = server.url() + "pages/article.html";
        assertEquals(link, text(w, R.id.txtWalletLink));
        w.findViewById(R.id.btnWalletActionCopy).performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(link, app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        w.findViewById(R.id.btnWalletActionOpen).performClick();
        // The open action is seen as the next activity started through the application.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());

        // The wallet id is still blank here, so the required-field check fires. The cases then go
        // on to a non-numeric amount, zero, and 0.11, which exceeds the 0.1 balance.
        type(w, R.id.etAmount, "0.05");
        assertEquals("Please fill all required fields", submit(w));
        type(w, R.id.etWalletId, "TWallet123");
        type(w, R.id.etAmount, "abc");
        assertEquals("Please enter a valid amount", submit(w));
        type(w, R.id.etAmount, "0");
        assertEquals("Amount must be greater than 0", submit(w));
        type(w, R.id.etAmount, "0.11");
        assertEquals("Amount exceeds available balance", submit(w));
        // Settling lets any stray request run, so the next two asserts prove that no rejected
        // amount closed the screen or reached the server.
        settle();
        assertFalse(w.isFinishing());
        assertTrue(server.withdrawals().stream().noneMatch(o -> o.get("user_id").getAsString().equals(me)));

        type(w, R.id.etAmount, "0.05");
        w.findViewById(R.id.btnSubmit).performClick();
        waitFor(w::isFinishing);
        // Exactly one request exists after five submits, and 0.1 − 0.05 leaves 0.05 available.
        List<JsonObject> mine = server.withdrawals().stream().filter(o -> o.get("user_id").getAsString().equals(me)).toList();
        assertEquals(1, mine.size());
        assertEquals("TWallet123", mine.get(0).get("wallet_id").getAsString());
        assertEquals(0.05, api().getUserStats(me, "7").execute().body().getStats().getAvailableBalance(), 1e-9);
    }
}

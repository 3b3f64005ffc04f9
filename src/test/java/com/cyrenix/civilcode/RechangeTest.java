/*
 * Exercises RechangeActivity's product and payment screen. setUp resets state, calls
 * App.initConfig and waits for two products to load. The first product must be preselected with
 * its price, and picking the second shows the dy_txt line while hiding the WeChat button. With the
 * WeChat flags off, a product pays by Alipay after sign-in. Confirm first needs the agreement box,
 * then sign-in through LoginActivity, then shows a failed payment. The text, shown and click
 * helpers read a view's text or visibility, or click a view and return the next started intent.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.latestToast;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.activity.WebViewActivity;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RechangeTest {
    private RechangeActivity vip;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Called before building the activity, so the pay configuration it sets is in place when
        // the screen is created.
        App.initConfig();
        vip = Robolectric.buildActivity(RechangeActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.rechage_rec_view);
        // The product list loads asynchronously, and both rows must be present before prices are
        // read or a row is selected.
        waitFor("the products", () -> list.getAdapter().getItemCount() == 2);
    }

    private String text(int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return vip.findViewById(id).getVisibility();
    }

    private Intent click(int id) {
        vip.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest unconsumed started intent, or null when none is
        // queued; the agreement test relies on that null.
        return shadowOf(vip).getNextStartedActivity();
    }

    @Test
    public void listsProductsSelectsFirstAndRenewalHidesWechat() {
        assertTrue(texts(vip.findViewById(R.id.rechage_rec_view)).contains("年度会员"));
        assertEquals("¥68.0", text(R.id.pay_price));
        assertEquals("年度会员", text(R.id.pay_discount));
        assertEquals(View.VISIBLE, shown(R.id.rechage_wxpay_btn));
        assertEquals(View.GONE, shown(R.id.dy_txt));
        // The preference is written before the click so that the url extra can be compared with
        // it.
        SPUtils.getInstance().put("app.vip.service.protocol", "http://localhost/vip");
        assertEquals("http://localhost/vip", click(R.id.vip_privacy).getStringExtra("url"));
        Intent privacy = click(R.id.privacy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy and agreement links carry a configKey extra instead of a url.
        assertEquals("app.privacy.url", privacy.getStringExtra("configKey"));
        assertEquals("app.protocol.url", click(R.id.agreement).getStringExtra("configKey"));

        // Selecting row 1 must switch the price to ¥15.0, show the dy_txt line, and hide both the
        // WeChat button and the vip_privacy link.
        row(vip.findViewById(R.id.rechage_rec_view), 1).performClick();
        assertEquals("¥15.0", text(R.id.pay_price));
        assertEquals(View.VISIBLE, shown(R.id.dy_txt));
        assertTrue(text(R.id.dy_txt), text(R.id.dy_txt).startsWith("体验结束后15.0元/月"));
        assertEquals(View.GONE, shown(R.id.rechage_wxpay_btn));
        assertEquals(View.GONE, shown(R.id.vip_privacy));
        Intent renewal = click(R.id.btn_dy);
        assertEquals(WebViewActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals("https://docs.qq.com/doc/DRkRMTm9wQU9nZVJw", renewal.getStringExtra("url"));
    }

    @Test
    public void withOnlyAlipayConfiguredAPlainProductPaysByAlipay() {
        // Turning off both WeChat flags leaves Alipay as the only way to pay. The finally block
        // calls App.initConfig again, so later tests get the same configuration that setUp gives
        // them.
        InitPayConfig.WX_INIT_FLAG = false;
        InitPayConfig.WX_H5_INIT_FLAG = false;
        try {
            // Rebuilt because the activity from setUp was created while the WeChat flags were
            // still on.
            vip = Robolectric.buildActivity(RechangeActivity.class).setup().get();
            RecyclerView list = vip.findViewById(R.id.rechage_rec_view);
            waitFor("the products", () -> list.getAdapter().getItemCount() == 2);
            assertEquals(View.GONE, shown(R.id.rechage_wxpay_btn));
            // With the agreement ticked and no pay button chosen, confirm must still send a
            // signed-out user to LoginActivity for a result.
            vip.findViewById(R.id.ys_check).performClick();
            vip.findViewById(R.id.pay_confirm_btn).performClick();
            Intent signIn = shadowOf(vip).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        } finally {
            App.initConfig();
        }
    }

    @Test
    public void confirmNeedsAgreementThenSignInThenAlipayAnswersUnpaid() {
        // Without the agreement box ticked, confirm starts nothing, neither a plain activity nor
        // one for a result, and shows the agreement toast.
        assertNull(click(R.id.pay_confirm_btn));
        waitFor("the agreement toast", () -> latestToast().equals("请阅读并同意协议后操作！"));
        assertNull(shadowOf(vip).getNextStartedActivityForResult());

        vip.findViewById(R.id.ys_check).performClick();
        vip.findViewById(R.id.rechage_alipay_btn).performClick();
        vip.findViewById(R.id.pay_confirm_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The sign-in result comes back under this request code, so the code is checked exactly.
        assertEquals(2457, signIn.requestCode);

        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        // The form is the first child of the content root, with the phone field at index 0 and the
        // submit control at index 1. These indexes break if the login layout changes.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("13800138000");
        form.getChildAt(1).performClick();
        waitFor("sign-in", login::isFinishing);
        // Results are not passed between separately built activities here, so the login's result
        // code and intent are handed to the purchase screen by hand.
        shadowOf(vip).receiveResult(signIn.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The signed-in name is masked to its first three and last four digits: 13800138000
        // becomes 138****8000.
        waitFor("the user name", () -> text(R.id.rechage_user_name).equals("138****8000"));

        vip.findViewById(R.id.pay_confirm_btn).performClick();
        // Once signed in and agreed, confirm reaches Alipay, whose unpaid answer shows up as a
        // dialog containing 支付失败.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("支付失败"));
    }
}

/*
 * Runs the membership purchase screen: it shows the user's profile, loads the products on sale,
 * lets the user pick a product and a payment method, and places an order paid through WeChat Pay
 * or Alipay. Products arrive from RequestGetProductInfo into rechageList and the adapter. Each
 * product selection sets currentPosition and calls show(), which picks the visible payment buttons
 * and preselects one through updatePayBtnCss. The confirm button passes payType to toPay, which
 * orders the product at currentPosition and hands the response to the H5 pay page, the native
 * WeChat SDK or AlipayUtils. After a payment page returns, or on resume when ResponseUtils flags
 * changed user data, getUserInfo refreshes the profile views and stored user fields.
 */
package com.cyrenix.civilcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.adapter.RechageProductDataAdapter;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.util.EmptyUtils;
import com.cyrenix.civilcode.util.LoginUtil;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

//充值界面
public class RechangeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "RechangeActivity";
    private Context context;
    private TextView phone;
    private ImageView my_user_head, vip_icon;
    private PromptDialog promptDialog;
    private RecyclerView rechageRecView;
    private RechageProductDataAdapter rechageAdapter;
    private TextView rechage_user_name, rechage_vip_desc, pay_confirm_btn, pay_price, pay_discount;
    /**
     * Starts empty, so the adapter has nothing to show until getProductDataList replaces this
     * field with the response list. Item clicks and toPay both index into this field, not into the
     * adapter.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private FrameLayout rechage_wxpay_btn, rechage_alipay_btn;
    private ImageView rechage_wxpay_img, rechage_alipay_img, ivBack;
    /**
     * Index into rechageList of the selected product. Only item clicks change it, so after the
     * first load it stays 0, which matches the first product that show(0) preselects.
     */
    private int currentPosition = 0;
    /**
     * Text put in the name view before any login data is applied.
     */
    private String userNameString = "开通会员服务";
    private ViewFlipper flipper;
    private String vipDescString = "专享服务 会员特权";
    /**
     * Filled with the remaining-days string from ResponseUtils; for example, days "30" gives
     * "30天后到期".
     */
    private String vipDaysString = "%s天后到期";
    /**
     * 1 means WeChat and 2 means Alipay, as onClick and toPay read it. updatePayBtnCss also writes
     * it, so a preselection made in show() changes the method that confirm will charge.
     */
    private int payType = 1;//支付类型
    TextView dyTxt;
    /**
     * Filled with the product's singleAmount in show(), and shown only for products whose signType
     * is 1.
     */
    private String renewal = "体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);
        // Used by the network callbacks below to show error prompts over this screen.
        promptDialog = new PromptDialog(this);
        //设置展示中的动画时间
    promptDialog.setViewAnimDuration(1000);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        // Must be set before initView, because initView passes it to SuccOrderUtils and the order
        // callbacks build their dialogs with it.
        context = this;
        initView();
        // WeChat registration happens at creation, before the user can reach the confirm button
        // and WXPayUtil.startPay.
        WXPayUtil.registerApp(this);
    }

    private void initView() {
        dyTxt = findViewById(R.id.dy_txt);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Sizes the custom top bar through StatusBarUtil so it lines up with the status bar
        // colored just above.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        vip_icon = findViewById(R.id.vip_icon);
        phone = findViewById(R.id.phone);
        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        rechage_user_name.setText(userNameString);
        my_user_head = findViewById(R.id.my_user_head);
        flipper = findViewById(R.id.flipper);
        // The flipper starts hidden and is then handed, still hidden, to SuccOrderUtils along with
        // a request for page 1 of 20 orders for this app id.
        flipper.setVisibility(View.GONE);
        ReqOrderBean reqOrder = new ReqOrderBean();
        reqOrder.setAppId("civilcode");
        reqOrder.setPageIndex("1");
        reqOrder.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(reqOrder, context, flipper);
        //根据登录状态初始化用户信息
        if (ResponseUtils.isLogin()) {
            // Both views get the stored user name here. The phone view gets the real phone number
            // only when getUserInfo later succeeds.
            rechage_user_name.setText(ResponseUtils.getUserName());
            phone.setText(ResponseUtils.getUserName());
            // An empty avatar falls back to the launcher icon, and so does the logged-out branch
            // below.
            if (StringUtils.isEmpty(ResponseUtils.getUserAvatar())) {
                Glide.with(this).load(R.mipmap.ic_launcher).fitCenter().into(my_user_head);
            } else {
                Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(my_user_head);
            }
            // Only VIP users get the expiry line and the VIP icon here. Other users keep whatever
            // the layout gives the description view.
            if (ResponseUtils.isVipUser()) {
                String days = ResponseUtils.getExpiresDateDays();
                rechage_vip_desc.setText(String.format(vipDaysString, days));
                rechage_vip_desc.setVisibility(View.VISIBLE);
                vip_icon.setImageResource(R.mipmap.vip_s);
            }
        } else {
            Glide.with(this).load(R.mipmap.ic_launcher).fitCenter().into(my_user_head);
        }
        rechageRecView = findViewById(R.id.rechage_rec_view);
        // One span with horizontal orientation lays the products out in a single row that scrolls
        // sideways.
        StaggeredGridLayoutManager rechageLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rechageAdapter = new RechageProductDataAdapter(this, rechageList);
        rechageRecView.setLayoutManager(rechageLayoutManager);
        rechageRecView.setAdapter(rechageAdapter);
        getProductDataList();
        rechageAdapter.setOnItemClickListener(pos -> {
            try {
                // A position outside rechageList is ignored, leaving the selection, price and
                // payment choices as they were.
                if (pos >= 0 && pos < rechageList.size()) {
                    currentPosition = pos;
                    RechageBean bean = rechageList.get(pos);
                    updatePriceDesc(bean);
                    show(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);
        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);
        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);
        pay_discount = findViewById(R.id.pay_discount);
        //默认判断是否配置了微信支付或支付宝支付
        if (!InitPayConfig.WX_INIT_FLAG && !InitPayConfig.WX_H5_INIT_FLAG) {
            rechage_wxpay_btn.setVisibility(View.GONE);
        }
        if (!InitPayConfig.ALI_INIT_FLAG) {
            rechage_alipay_btn.setVisibility(View.GONE);
        }
        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);
        initDy();
    }

    private void initDy() {
        findViewById(R.id.btn_dy).setOnClickListener(v -> {
            // The agreement address comes from the SPUtils config key. When that key is empty it
            // falls back to a fixed document address, and the page opens in WebViewActivity with a
            // url extra.
            String url = SPUtils.getInstance().getString("app.renewal.agreement");
            if (StringUtils.isEmpty(url)) {
                url = "https://docs.qq.com/doc/DRkRMTm9wQU9nZVJw";
            }
            Intent intent = new Intent(RechangeActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "自动续费协议");
            startActivity(intent);
        });
        findViewById(R.id.vip_privacy).setOnClickListener(v -> {
            // Same lookup-with-fallback pattern as the renewal agreement, using the
            // service-protocol config key.
            String url = SPUtils.getInstance().getString("app.vip.service.protocol");
            if (StringUtils.isEmpty(url)) {
                url = "https://docs.qq.com/doc/DRmFkSFRWc1h3R2Vs";
            }
            Intent intent = new Intent(RechangeActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
        findViewById(R.id.privacy).setOnClickListener(v -> {
            // Privacy policy and user agreement pass a config key instead of an address, so
            // WebViewActivity resolves the address itself.
            toIntent("隐私政策","app.privacy.url");
        });
        findViewById(R.id.agreement).setOnClickListener(v -> {
            toIntent("用户协议","app.protocol.url");
        });
    }

    /**
     * Opens WebViewActivity with a title and a configKey extra, and no url extra.
     */
    private void toIntent(String title,String configKey){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("configKey", configKey);
        intent.putExtra("title", title);
        startActivity(intent);
    }
    /**
     * Runs on every product selection, including the automatic show(0) after loading. It first
     * clears the agreement checkbox, so consent must be given again for each product, and then
     * lays out the payment choices for that product's signType.
     */
    private void show(int pos) {
        ((CheckBox) findViewById(R.id.ys_check)).setChecked(false);
        RechageBean bean = rechageList.get(pos);
        // signType 1 hides WeChat and the service-protocol link, shows the renewal-agreement link
        // and renewal text, and forces Alipay through updatePayBtnCss(2). Because singleAmount
        // goes through Double.valueOf before %s, a value of "15" prints as "15.0".
        if (bean.getSignType().intValue() == 1) {
            findViewById(R.id.rechage_wxpay_btn).setVisibility(View.GONE);
            findViewById(R.id.btn_dy).setVisibility(View.VISIBLE);
            findViewById(R.id.vip_privacy).setVisibility(View.GONE);
            updatePayBtnCss(2);
            dyTxt.setVisibility(View.VISIBLE);
            dyTxt.setText(String.format(renewal, Double.valueOf(bean.getSingleAmount())));
        } else {
            // WeChat comes back, and is preselected, only where it is configured; else Alipay.
            boolean wxPay = InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG;
            findViewById(R.id.rechage_wxpay_btn).setVisibility(wxPay ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_dy).setVisibility(View.GONE);
            findViewById(R.id.vip_privacy).setVisibility(View.VISIBLE);
            // Besides drawing the icons, this resets payType, so a method the user picked for a
            // previous product does not carry over.
            updatePayBtnCss(wxPay ? 1 : 2);
            dyTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Back, the two payment buttons and confirm are
        // the only ids handled; anything else does nothing.
        switch (view.getId()) {
            case R.id.iv_back://返回
                // The back icon returns RESULT_OK with an empty intent. onBackPressed finishes
                // without setting a result, so on that path the caller gets the default
                // RESULT_CANCELED.
                setResult(RESULT_OK, new Intent());
                supportFinishAfterTransition();
                break;
            case R.id.rechage_wxpay_btn:
                // updatePayBtnCss already writes payType, so the assignment after it repeats the
                // same value.
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.rechage_alipay_btn:
                updatePayBtnCss(2);
                payType = 2;
                break;
            case R.id.pay_confirm_btn:
                // The agreement box must be ticked. show() clears it on every product change, so
                // switching products requires ticking it again.
                if (!((CheckBox) findViewById(R.id.ys_check)).isChecked()) {
                    ToastUtils.showShort("请阅读并同意协议后操作！");
                    return;
                }
                // The chosen type must match a configured provider. For example, payType 2 while
                // ALI_INIT_FLAG is false shows the not-configured error even when WeChat is
                // configured.
                if ((InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG)
                        && payType == 1) {
                    toPay(payType);
                } else if (InitPayConfig.ALI_INIT_FLAG && payType == 2) {
                    toPay(payType);
                } else {
                    promptDialog.showError("未配置支付信息");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * 修改支付类型
     */
    private void updatePayBtnCss(int type) {
        // Writes payType for every caller, including show(). Any type other than 1 or 2 draws the
        // same icons as 1, but payType keeps the value passed in.
        payType = type;
        if (type == 1) {
            Glide.with(this).load(R.mipmap.select).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.unchecked).into(rechage_alipay_img);
        } else if (type == 2) {
            Glide.with(this).load(R.mipmap.select).into(rechage_alipay_img);
            Glide.with(this).load(R.mipmap.unchecked).into(rechage_wxpay_img);
        } else {
            Glide.with(this).load(R.mipmap.select).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.unchecked).into(rechage_alipay_img);
        }
    }

    /**
     * Fetches products with useType "0" for this app. A successful non-empty response replaces
     * rechageList, fills the price line from the first product, updates the adapter and preselects
     * that product. An empty or unsuccessful response leaves the screen as it was.
     */
    public void getProductDataList() {
        try {
            ReqRechageBean req = new ReqRechageBean();
            req.setUseType("0");
            req.setAppId("civilcode");
            RequestGetProductInfo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // A network failure only shows a prompt, and the product list stays empty.
                    promptDialog.showError("获取不到支付产品");
                }

                @Override
                public void onResponse(String resp, int i) {
                    // The raw response is unwrapped by ResponseBaseUtils before the success check
                    // and the JSON parse, and the same pattern is used in every callback here.
                    resp = ResponseBaseUtils.getRealResponse(resp);
                    if (ResponseUtils.isSuccess(resp)) {
                        RespRechageBean bean = new Gson().fromJson(resp, RespRechageBean.class);
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            rechageList = bean.getData();
                            RechageBean itemBean = rechageList.get(0);
                            updatePriceDesc(itemBean);
                            rechageAdapter.updateData(bean.getData());
                            // Runs after the list and adapter are updated, because show reads
                            // rechageList.get(0) to decide the payment layout.
                            show(0);//默认选中第一项
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 重置下方价格信息描述
     */
    private void updatePriceDesc(RechageBean itemBean) {
        // The sale price gets a yuan sign prefix; for example, salePrice "19.9" shows as "¥19.9".
        // The product name goes into the discount view.
        pay_price.setText("¥" + itemBean.getSalePrice());
        pay_discount.setText(itemBean.getName());
    }

    /**
     * 去支付
     */
    private void toPay(int payType) {
        // Only logged-in users can place an order. Others go to LoginUtil.toLogin, and any
        // exception thrown while building the request shows the generic failure prompt.
        try {
            if (ResponseUtils.isLogin()) {
                if (rechageList == null || rechageList.size() == 0) {
                    promptDialog.showError("获取不到支付产品");
                }
                // With an empty list or an out-of-range position, no order request is sent.
                if (currentPosition >= 0 && currentPosition < rechageList.size()) {
                    RechageBean itemBean = rechageList.get(currentPosition);
                    ReqOrderBean reqOrder = new ReqOrderBean();
                    reqOrder.setPayType(payType);
                    reqOrder.setProductId(itemBean.getProductId());
                    reqOrder.setAppId("civilcode");
                    reqOrder.setToken(ResponseUtils.getUserToken());
                    // The channel number is read from the app_channel_no preference, with a fixed
                    // default when it is absent.
                    reqOrder.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
                    RequestGetOrderInfo.getData(reqOrder, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            promptDialog.showError("支付失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String resp, int i) {
                            resp = ResponseBaseUtils.getRealResponse(resp);
                            if (EmptyUtils.isNotEmpty(resp)) {
                                RespCommon msgBean = new Gson().fromJson(resp, RespCommon.class);
                                // Code "0" means the order was created. Any other code shows the
                                // server message in a dialog, and because of the + ""
                                // concatenation a null message appears as the text "null".
                                if (msgBean != null && "0".equals(msgBean.getCode())) {
                                    RespOrderBean orderInfoBean = new Gson().fromJson(resp, RespOrderBean.class);
                                    if (payType == 1) {
                                        // A non-blank mwebUrl sends the user to the H5 pay page,
                                        // using request code 2184 both as the
                                        // startActivityForResult code and as an extra. The result
                                        // is read in onActivityResult. Without that URL, payment
                                        // goes through the native WeChat SDK.
                                        if (!StringUtils.isTrimEmpty(orderInfoBean.getData().getMwebUrl())) {//使用安卓H5支付
                                            Intent intent = new Intent(context, PayWebBaseActivity.class);
                                            intent.putExtra("appId", "civilcode");
                                            intent.putExtra("title", "正在支付...");
                                            intent.putExtra("url", orderInfoBean.getData().getMwebUrl());
                                            intent.putExtra("outTradeNo", orderInfoBean.getData().getOutTradeNo());
                                            intent.putExtra("domain", orderInfoBean.getData().getPayDomain());
                                            intent.putExtra("requestCode", 2184);//通用支付结果
                                            intent.putExtra("resultKey", "resultKey");
                                            startActivityForResult(intent, 2184);
                                        } else {
                                            // This path starts no activity for result, so
                                            // onActivityResult does not refresh the user here.
                                            WXPayUtil.startPay(orderInfoBean, itemBean);
                                        }
                                    } else if (payType == 2) {
                                        // Alipay reports through the NotifyListener. Success
                                        // notifies the order with the order's prepayid, calls
                                        // ResponseUtils.updateLogin and shows a success dialog.
                                        // Failure only shows a dialog.
                                        new AlipayUtils(RechangeActivity.this, new NotifyListener() {
                                            @Override
                                            public void success(Object data) {
                                                //通知订单支付结果
                                                AlipayUtils.notifyOrder(orderInfoBean.getData().getPrepayid());
                                                ResponseUtils.updateLogin();//支付成功
                                                // Both dialog buttons have empty handlers, so
                                                // confirming or cancelling only closes the popup.
                                                new XPopup.Builder(context)
                                                        .asConfirm("提示", "支付成功", "", "确定",
                                                                new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {

                                                                    }
                                                                }, false)
                                                        .show();
                                            }

                                            @Override
                                            public void error(Object data) {
                                                new XPopup.Builder(context)
                                                        .asConfirm("提示", "支付失败", "", "确定",
                                                                new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {

                                                                    }
                                                                }, false)
                                                        .show();
                                            }
                                        }).startPay(orderInfoBean, itemBean);
                                    }
                                } else {
                                    new XPopup.Builder(context)
                                            .asConfirm("提示", msgBean.getMsg() + "", "", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                        }
                                                    }, new OnCancelListener() {
                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    }, false)
                                            .show();
                                }
                            } else {
                                // Reached when the unwrapped order response is empty.
                                new XPopup.Builder(context)
                                        .asConfirm("提示", "支付异常,请稍微重试", "", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                    }
                                                }, new OnCancelListener() {
                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                }, false)
                                        .show();
                            }
                        }
                    });
                }
            } else {
                // When the user is not logged in, LoginUtil.toLogin runs with a null second
                // argument, and no order request is sent.
                LoginUtil.toLogin(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the UMShareAPI instance, before the request-code
        // checks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 2457, a non-empty resultKey string is stored as the user token, and
        // then the profile is fetched with it.
        if (requestCode == 2457 && data != null) {
            try {
                String resp = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resp)) {
                    ResponseUtils.setUserToken(resp);
                    getUserInfo();//获取用户信息
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2184 && data != null) {
            try {
                //支付页面返回后刷新登录状态
                ResponseUtils.updateLogin();
                getUserInfo();//获取用户信息
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        try {
            // This local context shadows the field and is the one the callback's Glide calls use.
            final Context context = this;
            if (ResponseUtils.isLogin()) {//已登录
                ReqUser req = new ReqUser();
                req.setAppId("civilcode");
                req.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(req, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String resp, int i) {
                        resp = ResponseBaseUtils.getRealResponse(resp);
                        if (ResponseUtils.isSuccess(resp)) {//获取成功
                            RespUserInfoBean bean = new Gson().fromJson(resp, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = bean.getData();
                            rechage_user_name.setText(userInfo.getUserName());
                            phone.setText(userInfo.getPhonenumber());
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            // The end date is stored before getExpiresDateDays is called below, so
                            // the days shown come from this response and not from older stored
                            // data.
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            if (StringUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(context).load(R.mipmap.ic_launcher).fitCenter().into(my_user_head);
                            } else {
                                Glide.with(context).load(userInfo.getAvatar()).fitCenter().into(my_user_head);
                            }
                            // userType "1" shows the days until expiry. Any other type shows the
                            // generic member-benefits text, and the view is made visible in both
                            // cases.
                            if ("1".equals(userInfo.getUserType())) {
                                String days = ResponseUtils.getExpiresDateDays();
                                rechage_vip_desc.setText(String.format(vipDaysString, days));
                                rechage_vip_desc.setVisibility(View.VISIBLE);
                            } else {
                                rechage_vip_desc.setText(vipDescString);
                                rechage_vip_desc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Refreshes only when ResponseUtils flags changed user data, and clears the flag
        // afterwards, so later resumes skip the refresh until something sets it again.
        if (ResponseUtils.isUserDataUpdate()) {
            if (ResponseUtils.isLogin()) {
                getUserInfo();
            } else {
                // When logged out, the name view shows a login prompt and the avatar is reset to
                // the launcher icon.
                rechage_user_name.setText("请登录账号");
                Glide.with(this).load(R.mipmap.ic_launcher).fitCenter().into(my_user_head);
            }
            //清空用户数据标识
            ResponseUtils.clearUserDataUpdate();
        }
        super.onResume();
    }
}

/*
 * Shows one product's details and lets the buyer see and change its quantity in the dealer's cart.
 * onCreate reads the product id, dealer id and an optional cart from the intent; a missing id or a
 * zero dealer id closes the page, otherwise loadProductDetail starts a request whose callback gets
 * this activity. bindProductDetail fills the views from detail, and showCart attaches the cart
 * fragment, after which refreshCartState and updateCartState match this product against the cart
 * lines to show the add button or the quantity picker. On back, a cart passed in by the list page
 * goes back as the result for request code 256. FlagResult closes the page, and EnabledResult
 * reloads the dealer's cart.
 */
package com.lorvomex.buyer.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.OnlineStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.entity.ProductAttributeValueEntity;
import com.lorvomex.buyer.entity.ProductDetailEntity;
import com.lorvomex.buyer.entity.ProductImageEntity;
import com.lorvomex.buyer.event.EnabledResult;
import com.lorvomex.buyer.event.FlagResult;
import com.lorvomex.buyer.network.request.GetDealersShoppingCartRequest;
import com.lorvomex.buyer.network.request.GetProductInfoRequest;
import com.lorvomex.buyer.product.widget.ProductNumPicker;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.ImageLoaderUtils;
import com.draroro.lib.util.TextHighlighter;
import com.draroro.lib.widget.imageindicator.NetworkImageIndicatorView;
import com.draroro.lib.widget.shapeimageview.PorterCircularImageView;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * 商品详情页
 */
public class ProductDetailActivity extends BaseActivity {

    private NetworkImageIndicatorView imageIndicator;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;
    private TextView marketPriceView;
    private TextView scoreView;
    private TextView saleNumView;
    private TextView distanceView;
    private PorterCircularImageView bartenderIcon;
    private TextView bartenderNameView;
    private RatingBar ratingBar;
    private TextView arriveTimeView;
    private TextView productNumView;
    private TextView hasSendNumView;
    private TextView lowestPriceView;
    private LinearLayout deliveryAreaLayout;
    private TextView deliveryAreaNameView;
    private TextView deliveryAreaContentView;
    private TextView imageIntroView;

    private LinearLayout firstAttributeLayout;
    private LinearLayout secondAttributeLayout;
    private ProductNumPicker numberPicker;
    private ImageView addToCartButton;

    // data
    ProductDetailEntity detail;
    String productId;
    /**
     * Zero means it was missing from the intent, and onCreate then refuses to load.
     */
    long dealerId;
    ShoppingCartFragment cartFragment; // 购物车
    /**
     * Set by updateCartState to the cart line whose ProductId equals productId, or null when the
     * product is not in the cart.
     */
    CartProductEntity cartProduct; // 商品是否在购物车中
    /**
     * Present only when opened through startForResult; onBackPressed then returns it as the
     * activity result.
     */
    CartEntity passedCart;// 从商品列表页获取的购物车信息

    /**
     * Opens the page without a cart, so onBackPressed will not set a result.
     */
    public static void start(Activity a, String productId, long dealerId) {
        Intent intent = new Intent(a, ProductDetailActivity.class);
        intent.putExtra("obj", productId);
        intent.putExtra("extra", dealerId);
        a.startActivity(intent);
    }

    public static void startForResult(Activity a, String productId, long dealerId, CartEntity cart) {
        Intent intent = new Intent(a, ProductDetailActivity.class);
        intent.putExtra("obj", productId);
        intent.putExtra("extra", dealerId);
        intent.putExtra("other", cart);
        // The request code 256 must match the check in ProductActivity.onActivityResult.
        a.startActivityForResult(intent, 256);
    }

    void showCart(CartEntity cart) {
        // Reuses a fragment already tagged "productCart" so a repeat call or recreation does not
        // add a duplicate.
        cartFragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentByTag("productCart");
        if (cartFragment == null) {
            cartFragment = ShoppingCartFragment.newInstance(cart);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!cartFragment.isAdded()) {
            transaction.add(R.id.cartContainer, cartFragment, "productCart");
        }
        transaction.show(cartFragment).commitAllowingStateLoss();
        if (cartFragment != null) {
            // Pushes the given cart into the fragment even when it was reused rather than newly
            // created with that cart.
            cartFragment.refreshCart(cart);
        }
        // The add and quantity controls are only updated when the cart's owner is not offline, so
        // for offline dealers they stay hidden as initViews left them.
        if (cart.UserStatus != OnlineStatus.OffLine.getValue()) {
            refreshCartState();
        }
    }

    private void loadProductDetail(String productId, long dealerId, double latitude, double longitude) {
        showProgress(null);
        GetProductInfoRequest request = new GetProductInfoRequest();
        request.username = App.getInstance().getLoginAccount();
        request.productid = productId;
        request.DealerId = dealerId;
        // A coordinate of exactly 0 is treated as unknown and left out of the request.
        if (latitude != 0) {
            request.Latitude = latitude;
        }
        if (longitude != 0) {
            request.Longitude = longitude;
        }
        request.action(new ProductDetailLoadCallback(this));
    }

    void loadDealerCart(CartEntity cart) {
        GetDealersShoppingCartRequest request = new GetDealersShoppingCartRequest();
        request.username = App.getInstance().getLoginAccount();
        request.DealerId = dealerId;
        // Unlike ProductActivity's cart fetch, no coordinates are sent; the given cart is passed
        // on to the callback.
        request.action(new CartLoadCallback(this, cart));
    }

    private void initViews() {
        imageIndicator = (NetworkImageIndicatorView) findViewById(R.id.imageIndicator);
        titleView = (TextView) findViewById(R.id.productTitle);
        descView = (TextView) findViewById(R.id.productDec);
        priceView = (TextView) findViewById(R.id.price);
        marketPriceView = (TextView) findViewById(R.id.marketPrice);
        scoreView = (TextView) findViewById(R.id.productScore);
        saleNumView = (TextView) findViewById(R.id.saleNum);
        bartenderIcon = (PorterCircularImageView) findViewById(R.id.bartenderIcon);
        bartenderNameView = (TextView) findViewById(R.id.bartenderName);
        ratingBar = (RatingBar) findViewById(R.id.starRatingBar);
        arriveTimeView = (TextView) findViewById(R.id.arriveTime);
        distanceView = (TextView) findViewById(R.id.distance);
        productNumView = (TextView) findViewById(R.id.productNumAndBrand);
        hasSendNumView = (TextView) findViewById(R.id.hasSendProductNum);
        lowestPriceView = (TextView) findViewById(R.id.lowestPrice);
        deliveryAreaLayout = (LinearLayout) findViewById(R.id.deliveryAreaLayout);
        deliveryAreaNameView = (TextView) findViewById(R.id.deliveryAreaName);
        deliveryAreaContentView = (TextView) findViewById(R.id.deliveryAreaContent);
        imageIntroView = (TextView) findViewById(R.id.imageIntroduction);
        firstAttributeLayout = (LinearLayout) findViewById(R.id.layout01);
        secondAttributeLayout = (LinearLayout) findViewById(R.id.layout02);
        addToCartButton = (ImageView) findViewById(R.id.addToCart);
        // Both purchase controls start hidden and are only shown by updateCartState once the
        // product and cart state are known.
        addToCartButton.setVisibility(View.GONE);
        numberPicker = (ProductNumPicker) findViewById(R.id.numberPickerLayout);
        numberPicker.setVisibility(View.GONE);
        numberPicker.setOnNumberChangeListener(new ProductDetailNumberChangeListener(this)); // 数量监听

        addToCartButton.setOnClickListener(new ProductDetailBuyClickListener(this));

        // 固定相册高度为屏幕宽度
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageIndicator.getLayoutParams();
        // Makes the gallery square relative to the screen: on a 1080-pixel-wide display it is 1080
        // pixels tall.
        params.height = getResources().getDisplayMetrics().widthPixels;
        imageIndicator.setLayoutParams(params);
        imageIndicator.setBackgroundResource(R.color.gray);
    }

    @SuppressWarnings("deprecation")
    final void bindProductDetail() {
        // 绑定滚动图片
        ArrayList<String> imgs = new ArrayList<String>();
        if (detail.productinfo.LstProductImage != null) {
            for (int i = 0; i < detail.productinfo.LstProductImage.size(); i++) {
                ProductImageEntity image = detail.productinfo.LstProductImage.get(i);
                // Each image path goes through buildPicUrl before it is handed to the indicator.
                imgs.add(App.getInstance().buildPicUrl(image.ProductImage));
            }
        }
        imageIndicator.setupLayoutByImageUrl(imgs);
        imageIndicator.show();

        titleView.setText(detail.productinfo.ProductTitle);
        descView.setText(detail.productinfo.PatchMark);
        priceView.setText(App.getInstance().formatDecimal(detail.productinfo.SalePrice));
        marketPriceView.setText(getString(R.string.marketPrice1, App.getInstance().formatDecimal(detail.productinfo.MarketPrice)));
        // With no ProductExt, the score is shown as 0 and the sale count below as 0, with the
        // number highlighted in red inside the text.
        String score = App.getInstance().formatDecimal(1, detail.productinfo.ProductExt == null ? 0f
                : detail.productinfo.ProductExt.ProductScore);
        String scoreText = getString(R.string.score, score);
        TextHighlighter.setColoredText(scoreView, scoreText, score, getResources().getColor(R.color.baseRed));
        String sale = String.valueOf(detail.productinfo.ProductExt == null ? 0L : detail.productinfo.ProductExt.SaleCount);
        String saleCount = getString(R.string.saleNum, sale);
        TextHighlighter.setColoredText(saleNumView, saleCount, sale, getResources().getColor(R.color.baseRed));

        distanceView.setText(App.getInstance().formatDistance(detail.userext.Distince)); // 距离
        arriveTimeView.setText(getString(R.string.sendTimeType, String.valueOf(detail.userext.SendTimeType)));
        if (detail.userext.SendTimeType == 0) {
            // A SendTimeType of 0 replaces the text set just above with the "unknown" string.
            arriveTimeView.setText(getString(R.string.unknow));
        }

        ImageLoaderUtils.displayImage(bartenderIcon, App.getInstance().buildPicUrl(detail.dealerinfo.DealerIcon), R.drawable.ic_head_default);
        bartenderNameView.setText(detail.dealerinfo.RealName);
        ratingBar.setRating(detail.userext.UserScore);

        String brand = "";
        if (detail.userext.DtBrand != null) {
            int brandCount = detail.userext.DtBrand.size();
            for (int j = 0; j < brandCount; j++) {
                brand += detail.userext.DtBrand.get(j).BrandName + "|";
            }
            // 去掉最后一个“|"
            if (!TextUtils.isEmpty(brand)) {
                // Joins brand names with "|": ["A","B"] builds "A|B|" and the last character is
                // cut to give "A|B"; with no brands brand stays empty.
                brand = brand.substring(0, brand.length() - 1);
            }
        }
        productNumView.setText(getString(R.string.numberAndBrand, detail.userext.ProductNum, brand));
        hasSendNumView.setText(getString(R.string.hasSendProductNum, detail.userext.SaleCount));
        lowestPriceView.setText(getString(R.string.lowestPriceSend, App.getInstance().formatDecimal(detail.userext.MuchToSend)));

        // Default text when the dealer has no delivery address; the special-delivery line is only
        // added when a main address exists.
        String deliveryArea = "不限";
        if (!TextUtils.isEmpty(detail.userext.DeliveryAddress)) {
            deliveryArea = detail.userext.DeliveryAddress + "周边约" + detail.userext.DistributionDistance;
            if (!TextUtils.isEmpty(detail.userext.SpecialDeliveryAddress)) {
                deliveryArea += "<br/>特别派送小区：" + detail.userext.SpecialDeliveryAddress;
            }
        }
        // Parsed as HTML so the <br/> puts the special-delivery text on its own line.
        deliveryAreaContentView.setText(Html.fromHtml(deliveryArea));

        // 绑定参数 两列均分
        ArrayList<ProductAttributeValueEntity> attributes = detail.attribute;
        if (attributes != null && attributes.size() > 0) {
            // Splits attributes into two columns with the extra item on the left: 5 gives center 3
            // (items 0-2 left, 3-4 right), and 4 gives 2 and 2.
            int center = 0;
            if (attributes.size() % 2 == 0) {
                center = attributes.size() / 2;
            } else {
                center = attributes.size() / 2 + 1;
            }
            for (int i = 0; i < center; i++) {
                TextView attributeView = new TextView(this);
                ProductAttributeValueEntity attribute = attributes.get(i);
                attributeView.setText(attribute.AttributeName + " " + attribute.AttributeValue);
                attributeView.setTextAppearance(this, R.style.listItemNameText_666);
                attributeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                attributeView.setPadding(DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F));
                // The views are appended, so whatever the layout already held stays in place.
                firstAttributeLayout.addView(attributeView);
            }
            for (int i = center; i < attributes.size(); i++) {
                TextView attributeView = new TextView(this);
                ProductAttributeValueEntity attribute = attributes.get(i);
                attributeView.setText(attribute.AttributeName + " " + attribute.AttributeValue);
                attributeView.setTextAppearance(this, R.style.listItemNameText_666);
                attributeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                attributeView.setPadding(DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F), DeviceUtil.dp2px(5.0F));
                secondAttributeLayout.addView(attributeView);
            }
        }

        // Set here rather than in initViews so the listener exists only once detail has loaded.
        imageIntroView.setOnClickListener(new ProductDescClickListener(this));
    }

    // 更新当前商品在购物车的状态
    public void updateCartState(ArrayList<CartProductEntity> carts) {
        cartProduct = null;
        if (carts != null) {
            for (int i = 0; i < carts.size(); i++) {
                CartProductEntity temp = carts.get(i);
                // The first matching line wins; ProductId is dereferenced, so each cart line must
                // carry a non-null id.
                if (temp.ProductId.equals(productId)) {
                    cartProduct = temp;
                    break;
                }
            }
        }

        // Before detail loads, or when the dealer is offline, only cartProduct is updated and the
        // controls are left as they were.
        if (detail != null) {
            if (detail.userext.UserStatus != OnlineStatus.OffLine.getValue()) {
                if (cartProduct == null) {
                    addToCartButton.setVisibility(View.VISIBLE);
                    numberPicker.setVisibility(View.VISIBLE);
                    // Not in the cart: the picker reads 0 with both buttons disabled, and the add
                    // button is the way to start.
                    numberPicker.setNumber(0);
                    numberPicker.setReduceEnable(false);
                    numberPicker.setIncreaseEnable(false);
                } else {
                    addToCartButton.setVisibility(View.GONE);
                    numberPicker.setVisibility(View.VISIBLE);
                    numberPicker.setReduceEnable(true);
                    numberPicker.setIncreaseEnable(true);
                    // In the cart: the add button is hidden and the picker shows the cart quantity
                    // with both buttons enabled.
                    numberPicker.setNumber(cartProduct.Num);
                }
            }
        }
    }

    public void refreshCartState() {
        // Requires cartFragment to be set, which showCart does before it calls this.
        updateCartState(cartFragment.getCartProducts());
    }

    @Override
    public void onBackPressed() {
        if (cartFragment != null && cartFragment.isVisible()) {
            // True means the back press only collapsed the cart's top layout, so the page stays
            // open.
            boolean isUp = cartFragment.hideTopLayout();
            if (!isUp) {
                if (passedCart == null) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    // Returns the cart under "obj", the key ProductActivity.onActivityResult reads
                    // for request 256.
                    intent.putExtra("obj", passedCart);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            if (passedCart == null) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("obj", passedCart);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        registerEventBus();
        initToolbar();
        initViews();
        productId = getIntent().getStringExtra("obj");
        dealerId = getIntent().getLongExtra("extra", 0);
        passedCart = (CartEntity) getIntent().getSerializableExtra("other");
        // A dealer id of 0 is the getLongExtra default, so it counts as missing.
        if (!TextUtils.isEmpty(productId) && dealerId != 0) {
            loadProductDetail(productId, dealerId, App.getInstance().getLatitude(), App.getInstance().getLongitude());
        } else {
            showToast("参数错误");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * 退出本页面
     */
    @Subscribe
    public void onEventMainThread(FlagResult result) {
        finishBase();
    }

    /**
     * 重新加载购物车
     */
    @Subscribe
    public void onEventMainThread(EnabledResult result) {
        if (App.getInstance().isLoggedIn()) {
            if (detail != null) {
                // Only reloads for a logged-in user once detail has arrived, since the cart entity
                // is built from it.
                loadDealerCart(detail.toCartEntity());
            }
        }
    }
}

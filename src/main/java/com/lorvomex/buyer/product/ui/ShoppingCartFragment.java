/*
 * Shows the cart bar and the expandable cart list on the product screens and keeps them in step
 * with the server. The cart arrives as a serialized CartEntity argument or later through
 * refreshCart. cartProducts is the one list shared by the fragment, its CartAdapter and the
 * product screens that read it. Add, update and delete requests report back through callbacks to
 * onProductAdded, onProductDeleted or clearCart. Each of these rewrites the list, recomputes the
 * total and tells the host activity to redraw its cart controls.
 */
package com.lorvomex.buyer.product.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.BaseFragment;
import com.lorvomex.buyer.OnlineStatus;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.entity.CartEntity;
import com.lorvomex.buyer.entity.CartProductEntity;
import com.lorvomex.buyer.event.CartResult;
import com.lorvomex.buyer.login.ui.LoginActivity;
import com.lorvomex.buyer.network.request.AddShoppingCartRequest;
import com.lorvomex.buyer.network.request.DeleteShoppingCartRequest;
import com.lorvomex.buyer.network.request.UpdateShoppingCartRequest;
import com.lorvomex.buyer.order.ui.OrderConfirmActivity;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * Bartender购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the cart from the argument or from refreshCart. Its LstUserShoppingCart is overwritten
     * with cartProducts before the cart is handed out.
     */
    private CartEntity cartEntity;
    /**
     * Holds the live cart lines. onCreate and refreshCart always leave this non-null, and the
     * callbacks change the list in place.
     */
    public ArrayList<CartProductEntity> cartProducts;

    private ListView listView;
    private TextView deleteAllView;
    private TextView cartView;
    private TextView cartNumView;
    private TextView payPriceView;
    private TextView muchToPayPriceView;
    private Button toPayButton;
    private CartAdapter adapter;

    /**
     * Package-visible so that CartHideClickListener can collapse the panel.
     */
    LinearLayout topLayout;

    private RelativeLayout freeStateLayout;
    private RelativeLayout busyStateLayout;
    private RelativeLayout offlineStateLayout;


    /**
     * Stores the cart in the arguments Bundle under "obj", which onCreate reads back.
     */
    public static ShoppingCartFragment newInstance(CartEntity cartEntity) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", cartEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 更新购物车数量和总价
     */
    private void updateTotal(ArrayList<CartProductEntity> shoppingCarts) {
        // Sums quantity times sale price, and also the quantities alone. For example, 2 × 3.50
        // plus 1 × 1.00 gives 8.0 before formatting, and a badge of 3. Each price is formatted
        // with formatDecimal and parsed back to float before it is multiplied.
        if (shoppingCarts != null && shoppingCarts.size() > 0) {
            int cartNum = 0;
            float cartTotalPrice = 0.0f;
            for (int i = 0; i < shoppingCarts.size(); i++) {
                CartProductEntity shoppingCart = shoppingCarts.get(i);
                float num = shoppingCart.Num;
                cartTotalPrice += num * Float.valueOf(App.getInstance().formatDecimal( shoppingCart.SalePrice));
                cartNum += shoppingCarts.get(i).Num;
            }
            String price = App.getInstance().formatDecimal(cartTotalPrice);
            String totalCost = getString(R.string.totalCost, price);
            payPriceView.setText(totalCost);
            cartNumView.setVisibility(View.VISIBLE);
            cartNumView.setText(String.valueOf(cartNum));
        } else {
            // A null or empty cart shows a total of "0" and hides the count badge.
            String price = "0";
            String totalCost = getString(R.string.totalCost, price);
            payPriceView.setText(totalCost);
            cartNumView.setVisibility(View.GONE);
            cartNumView.setText(String.valueOf(0));
        }
    }


    /**
     * Wires the views and click handlers, builds the adapter on cartProducts, and sets the initial
     * total and status panel from the argument cart. onCreate has already made cartProducts
     * non-null by this point.
     */
    private void bindViews(View view) {
        topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
        deleteAllView = (TextView) view.findViewById(R.id.deleteAll);
        listView = (ListView) view.findViewById(R.id.listview);

        cartView = (TextView) view.findViewById(R.id.cart);
        cartNumView = (TextView) view.findViewById(R.id.cartNum);
        payPriceView = (TextView) view.findViewById(R.id.payPrice);
        muchToPayPriceView = (TextView) view.findViewById(R.id.muchToPayPrice);
        toPayButton = (Button) view.findViewById(R.id.toPayBtn);
        cartView.setOnClickListener(this);
        toPayButton.setOnClickListener(this);
        deleteAllView.setOnClickListener(this);
        view.findViewById(R.id.clickView).setOnClickListener(new CartHideClickListener(this));

        adapter = new CartAdapter(this, getActivity(), cartProducts);
        listView.setAdapter(adapter);

        // The total comes from the argument cart's own list, which onCreate also assigned to
        // cartProducts unless it was null.
        updateTotal(cartEntity != null ? cartEntity.LstUserShoppingCart : null);

        freeStateLayout = (RelativeLayout) view.findViewById(R.id.userStateFreeLayout);
        busyStateLayout = (RelativeLayout) view.findViewById(R.id.userStateBusyLayout);
        offlineStateLayout = (RelativeLayout) view.findViewById(R.id.userStateOfflineLayout);
        // Offline status shows only the offline panel, and any other status shows the free panel.
        // The busy panel is hidden in both cases.
        if (cartEntity != null && cartEntity.UserStatus == OnlineStatus.OffLine.getValue()) {
            freeStateLayout.setVisibility(View.GONE);
            busyStateLayout.setVisibility(View.GONE);
            offlineStateLayout.setVisibility(View.VISIBLE);
        } else {
            freeStateLayout.setVisibility(View.VISIBLE);
            busyStateLayout.setVisibility(View.GONE);
            offlineStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToolbarRightClick() {

    }

    /**
     * 添加商品到购物车
     */
    public void addProduct(long dealerId, String productId) {
        // Always requests a single unit for the logged-in account. The reply carries the resulting
        // cart line, which onProductAdded inserts or replaces.
        AddShoppingCartRequest request = new AddShoppingCartRequest();
        request.username = App.getInstance().getLoginAccount();
        request.DealerId = dealerId;
        request.productid = productId;
        request.num = 1;
        request.action(new AddCartCallback(this));
    }

    /**
     * 更新商品数量
     */
    public void updateProduct(CartProductEntity product) {
        // Sends the Num that the picker listener has already written to the product.
        // UpdateCartCallback then applies the server's answer.
        UpdateShoppingCartRequest request = new UpdateShoppingCartRequest();
        request.id = product.Id;
        request.num = product.Num;
        request.username = App.getInstance().getLoginAccount();
        request.action(new UpdateCartCallback(this, product));
    }


    /**
     * 重置购物车内容
     */
    public void refreshCart(CartEntity cartEntity) {
        // Replaces the whole cart. A null line list becomes an empty list, so the later add,
        // delete and total code needs no null check.
        this.cartEntity = cartEntity;
        this.cartProducts = cartEntity.LstUserShoppingCart;
        if (cartProducts == null) {
            cartProducts = new ArrayList<CartProductEntity>();
        }
        // Before onCreateView the adapter and panels do not exist yet. bindViews later reads the
        // stored cartEntity and cartProducts, so the new cart still appears.
        if (adapter != null) {
            adapter.setItems(cartProducts);
            updateTotal(cartProducts);
            if (cartEntity.UserStatus == OnlineStatus.OffLine.getValue()) {
                freeStateLayout.setVisibility(View.GONE);
                busyStateLayout.setVisibility(View.GONE);
                offlineStateLayout.setVisibility(View.VISIBLE);
            } else {
                freeStateLayout.setVisibility(View.VISIBLE);
                busyStateLayout.setVisibility(View.GONE);
                offlineStateLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 删除商品
     */
    public void deleteProduct(CartProductEntity product) {
        // Deletes one line by its cart Id, not its ProductId, through the same list-based request
        // that deleteAll uses. The callback keeps the product so it can remove it locally.
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(product.Id);
        DeleteShoppingCartRequest request = new DeleteShoppingCartRequest();
        request.username = App.getInstance().getLoginAccount();
        request.cartid = ids;
        request.action(new DeleteCartCallback(this, product));
    }

    /**
     * Replies to both add and update requests arrive here. indexOf uses CartProductEntity's
     * equals: a matching line is replaced where it stands and anything else is appended. An
     * updated entity that is already the list's own object therefore rewrites its own slot.
     */
    public void onProductAdded(CartProductEntity product) {
        if (product != null) {
            int index = cartProducts.indexOf(product);
            if (index != -1) {
                cartProducts.set(index, product);
            } else {
                cartProducts.add(product);
            }
            // Hands the same list object back to the adapter, then refreshes the badge and total
            // and the host's product rows.
            adapter.setItems(cartProducts);
            updateTotal(cartProducts);
            notifyProductActivity();
        }
    }

    public void onProductDeleted(CartProductEntity product) {
        // Removal also goes through equals. When the last line goes, the panel is collapsed
        // because there is nothing left to show.
        cartProducts.remove(product);
        adapter.setItems(cartProducts);
        updateTotal(cartProducts);
        if (cartProducts.size() == 0) {
            topLayout.setVisibility(View.GONE);
        }
        notifyProductActivity();
    }

    /**
     * 隐藏上面的购物车详情
     *
     * @return true表示捕获了此事件, false表示未捕获此事件
     */
    public boolean hideTopLayout() {
        boolean trigger = false;
        if (topLayout != null && topLayout.getVisibility() == View.VISIBLE) {
            topLayout.setVisibility(View.GONE);
            trigger = true;
        }
        return trigger;
    }

    public void deleteAll() {
        // An empty cart returns early, so no progress dialog or request is started.
        if (cartProducts == null || cartProducts.size() == 0){return;}
        // Collects every line's cart Id into one request. The host must be a BaseActivity for the
        // progress call below.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < cartProducts.size(); i++) {
            ids.add(cartProducts.get(i).Id);
        }
        ((BaseActivity) this.getActivity()).showProgress(R.string.progress_deleting);
        DeleteShoppingCartRequest request = new DeleteShoppingCartRequest();
        request.username = App.getInstance().getLoginAccount();
        request.cartid = ids;
        request.action(new ClearCartCallback(this));
    }

    /**
     * Writes the current cartProducts back into cartEntity before returning it, so callers see the
     * local edits.
     */
    public CartEntity getCartEntity() {
        cartEntity.LstUserShoppingCart = cartProducts;
        return cartEntity;
    }

    public ArrayList<CartProductEntity> getCartProducts() {
        return cartProducts;
    }

    /**
     * Only ProductActivity and ProductDetailActivity hosts are notified, and any other host gets
     * no call.
     */
    public void notifyProductActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProductActivity) {
            ((ProductActivity) getActivity()).refreshAdapter();
        } else if (activity instanceof ProductDetailActivity) {
            ((ProductDetailActivity) getActivity()).refreshCartState();
        }
    }

    /**
     * Empties the shared list in place, so every holder of the same reference also sees an empty
     * cart.
     */
    public void clearCart() {
        cartProducts.clear();
        adapter.setItems(cartProducts);
        topLayout.setVisibility(View.GONE);
        updateTotal(cartProducts);
        notifyProductActivity();
    }

    @Override
    public void onClick(View v) {
        // The cart view toggles the panel but opens it only when there are lines. toPayBtn hands
        // the cart to order confirmation, and deleteAll clears the cart on the server. The first
        // two send a logged-out user to login.
        switch (v.getId()) {
            case R.id.cart:
                if (!App.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity());
                } else {
                    if (topLayout.getVisibility() == View.VISIBLE) {
                        topLayout.setVisibility(View.GONE);
                    } else if (cartProducts != null && cartProducts.size() > 0) {
                        topLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.toPayBtn:
                if (!App.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity());
                } else {
                    if (cartProducts.size() > 0) {
                        // Copies the local edits into the entity before passing it on, as
                        // getCartEntity does.
                        cartEntity.LstUserShoppingCart = cartProducts;
                        OrderConfirmActivity.start(getActivity(), cartEntity);
                    } else {
                        showToast(R.string.toast_noProduct_pleaseSelect);
                    }
                }
                break;
            case R.id.deleteAll:
                deleteAll();
                break;
        }
    }

    /**
     * Registers for events here, paired with the unregister in onDestroy. A missing cart argument
     * still gets an empty list so bindViews can run, but the host activity is finished.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        cartEntity = (CartEntity) getArguments().getSerializable("obj");
        if (cartEntity != null) {
            cartProducts = cartEntity.LstUserShoppingCart;
            if (cartProducts == null) {
                cartProducts = new ArrayList<CartProductEntity>();
            }
        } else {
            cartProducts = new ArrayList<CartProductEntity>();
            this.getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bartender_cart, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Subscribes to CartResult events, but the body is empty, so a received event changes nothing.
     */
    @Subscribe
    public void onEventMainThread(CartResult cartResult) {
    }
}
